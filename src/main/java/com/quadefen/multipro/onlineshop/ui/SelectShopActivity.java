/*
 * Lists shops near a delivery location and lets the user pick one, which goes back to the caller
 * as an activity result. The location starts from the stored LON, LAT and poiName preferences.
 * Choosing an address in AddressManageActivity (request 16) replaces it. shopInfoCondition is
 * shared by the tab switch, address change, refresh and load-more paths, and each of them asks the
 * presenter for data with it. The presenter answers through renderShopListInfo or
 * renderMoreShopListInfo. A page of exactly 20 items keeps load-more open, and a shorter page ends
 * it.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressManageActivity;
import com.quadefen.multipro.address.AddressNavigationActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.mvp.DaggerShopComponent;
import com.quadefen.multipro.mvp.ShopContract;
import com.quadefen.multipro.mvp.ShopModule;
import com.quadefen.multipro.mvp.presenter.ShopListPresenter;
import com.quadefen.multipro.onlineshop.adapter.ShopItemAdapter;
import com.quadefen.multipro.utils.PhoneHelper;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import javax.inject.Inject;

public class SelectShopActivity extends BaseActivity implements ShopContract.ShopListView, ShopItemAdapter.ShopItemClickListener {

    /**
     * Set by initializeInjector through the Dagger component. initView already calls it through
     * selectShopType, so injection must be done before that.
     */
    @Inject
    ShopListPresenter presenter;

    private Bundle bundle;
    private AddressBean addressBean;
    /**
     * Current tab: the all_shop_tv click sets "1" and the shop_bought_tv click sets "2". Every
     * rebuilt or updated condition copies this value.
     */
    private String shopType ="1";


    private Intent intent;

    private String latitude;               //纬度
    private String longitude;              //经度
    private String poiName;                //收货地址

    //页面数据
    @BindView(R.id.small_title)
    ConventionalTextView smallTitle;       //标题文字      收货地址
    @BindView(R.id.small_title_rl)
    RelativeLayout smallTitleRl;           //标题布局

    @BindView(R.id.address_tv)
    MediumThickTextView addressTv;         //地址内容


    @BindView(R.id.all_shop_tv)
    ConventionalTextView allShopTv;        //所有店铺
    @BindView(R.id.shop_bought_tv)
    ConventionalTextView shopBoughtTv;

    @BindView(R.id.no_record_ll)
    LinearLayout noRecordLl;               //暂无数据展示布局
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;      //下拉刷新/上拉加载  布局
    @BindView(R.id.back_iv)
    ImageView backIv;                      //返回按钮

    @BindView(R.id.shop_rv)
    RecyclerView shopRv;

    //数据列表 适配器
    private ShopItemAdapter shopItemAdapter;
    //数据列表条件筛选
    private ShopInfoCondition shopInfoCondition;

    /***********************************初始化***********************************/
    @Override
    protected void initializeInjector() {
        // Passes this activity into ShopModule and injects the presenter field.
        DaggerShopComponent.builder()
                .appComponent(getApplicationComponent())
                .shopModule(new ShopModule(this))
                .build()
                .inject(this);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shop);
        ButterKnife.bind(this);
        setHeight(null, smallTitle, null);

        initView();


    }


    private void initView() {
        longitude = CommonPrefs.getInstance().getString("LON");
        latitude = CommonPrefs.getInstance().getString("LAT");
        poiName = CommonPrefs.getInstance().getString("poiName");
        // Must be created before selectShopType, which calls setType on it.
        shopInfoCondition = new ShopInfoCondition(longitude, latitude, shopType);
        addressTv.setText(poiName);

        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        //创建展示数据的  列表适配器
        addAdapter();

        //数据列表条件筛选
        selectShopType();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, SelectShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK answer to request 16 that carries a non-null "entity" extra changes
            // the location. Anything else leaves the current list as it is.
            if (requestCode == 16) {
                if (data != null) {
                    addressBean = (AddressBean) data.getParcelableExtra("entity");
                    if (addressBean != null) {
                        longitude = String.valueOf(addressBean.longitude);
                        latitude = String.valueOf(addressBean.latitude);
                        poiName = addressBean.receiverAddress;
                        // Rebuilds the condition from the new coordinates but keeps the current
                        // shopType, so the selected tab stays. The list then reloads with "1".
                        shopInfoCondition = new ShopInfoCondition(longitude, latitude, shopType);
                        addressTv.setText(poiName);
                        presenter.loadShopList("1", shopInfoCondition);
                    }
                }
            }
        }
    }

    /**********************************页面点击监听**********************************/
    @OnClick({R.id.back_iv, R.id.address_tv, R.id.all_shop_tv, R.id.shop_bought_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv://返回
                finish();
                break;
            case R.id.address_tv://收货地址
                addAddress();
                break;
            case R.id.all_shop_tv:
                // Changing the tab reuses the existing condition, only replacing its type, and
                // reloads with "1".
                shopType = "1";
                selectShopType();
                break;
            case R.id.shop_bought_tv:
                shopType = "2";
                selectShopType();
                break;
        }
    }

    //弹出  收货地址  服务列表
    private void addAddress() {
        intent = new Intent(this, AddressManageActivity.class);
        // The "whereForm" extra is set to "1" for AddressManageActivity. The address it picks
        // comes back through onActivityResult.
        intent.putExtra("whereForm", "1");
        this.startActivityForResult(intent, 16);
    }

    private void addAdapter() {
        shopItemAdapter = new ShopItemAdapter(this);
        shopItemAdapter.setOnItemClickListener(this);
        shopRv.setAdapter(shopItemAdapter);
    }

    /**************************数据列表条件筛选************************** */
    private void selectShopType() {

        // Both tabs take their selected state from shopType, so for "1" or "2" exactly one of them
        // is highlighted.
        allShopTv.setSelected(TextUtils.equals("1", shopType));
        shopBoughtTv.setSelected(TextUtils.equals("2", shopType));
        shopInfoCondition.setType(shopType);
        presenter.loadShopList("1", shopInfoCondition);
    }


    /**
     * 上下拉取刷新数据
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            presenter.loadMoreShopList(shopInfoCondition);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Schedules the refresh header to close after 6000 ms even if no result arrives.
            // renderShopListInfo closes it earlier when data comes back. Pull-to-refresh passes
            // "0", while tab and address changes pass "1".
            refreshLayout.finishRefresh(6000);
            presenter.loadShopList("0", shopInfoCondition);
        }
    };


    /**************************实现view************************* */
    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void setPresenter(ShopContract.ShopListPresenter presenter) {

    }


    @Override
    public void renderShopListInfo(ShopListInfo shopListInfo) {
        // A null shopListInfo only closes the refresh header and leaves the list and empty view
        // unchanged.
        refreshLayout.finishRefresh();
        if (shopListInfo != null) {
            if (shopListInfo.getShopInfos() != null && shopListInfo.getShopInfos().size() > 0) {
                shopRv.setVisibility(View.VISIBLE);
                noRecordLl.setVisibility(View.GONE);

                // Example: 20 items re-enables load-more, while 13 items marks the end of the
                // data, so the next pull-up loads nothing.
                if (shopListInfo.getShopInfos().size() == Integer.parseInt("20")) {
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                shopItemAdapter.setData(shopListInfo.getShopInfos());
            } else {
                shopRv.setVisibility(View.GONE);
                noRecordLl.setVisibility(View.VISIBLE);
                // An empty or missing list shows the no-record layout and also blocks load-more.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void renderMoreShopListInfo(ShopListInfo shopListInfo) {
        // Closes the load-more footer before the size check, so it closes even when the result is
        // null.
        refreshLayout.finishLoadMore();
        if (shopListInfo != null && shopListInfo.getShopInfos() != null) {
            // A page that is not exactly 20 items long (for example 7) marks the end. The items
            // are still appended.
            if (shopListInfo.getShopInfos().size() != Integer.parseInt("20")) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            shopItemAdapter.addMore(shopListInfo.getShopInfos());
        }
    }

    @Override
    public void goShopAddress(String latitude,  String longitude, String addressStr, String shopName) {
        // AddressNavigationActivity receives the shop's coordinates, address and name under these
        // four keys.
        bundle = new Bundle();
        bundle.putString("latitude",latitude);
        bundle.putString("longitude", longitude);
        bundle.putString("addressStr", addressStr);
        bundle.putString("shopName", shopName);
        openActivity(AddressNavigationActivity.class, bundle);

    }

    @Override
    public void callShopPhone(String phone) {
        // A null or empty phone number is ignored silently, and no dialer opens.
        if (!TextUtils.isEmpty(phone)) {
            PhoneHelper.dialPhone(this, phone);
        }
    }

    @Override
    public void returnAddress(ShopInfo shopInfo) {
        Intent intent = new Intent();
        // putExtra accepts a ShopInfo object only if it is Parcelable or Serializable. The caller
        // reads it back under "shopInfo".
        intent.putExtra("shopInfo", shopInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }
}
