/*
 * Shows the order-submission screen for one shop. It reads the shop from the launch intent and
 * rebuilds the line items from the locally stored cart, pricing each at member or retail price
 * according to the stored grade. After the address screen (request code 16) returns an address, it
 * builds a price request and asks the presenter to calculate. renderShopCalculatePrice then fills
 * in the fees and total and enables or disables the submit button. Submitting sends the same
 * request to create the order; on success the cart is emptied and the pay screen opens. Coming
 * back from the VIP screen refetches the user level, and the items are repriced if the grade has
 * changed.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressManageActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopCalculatePriceInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.ShopProductInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.data.request.ShopCalculatePriceRequest;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.mvp.DaggerShopComponent;
import com.quadefen.multipro.mvp.ShopContract;
import com.quadefen.multipro.mvp.ShopModule;
import com.quadefen.multipro.mvp.presenter.ShopOrderPresenter;
import com.quadefen.multipro.onlineorder.ui.OnlinePayOrderActivity;
import com.quadefen.multipro.onlineshop.adapter.SubmitShopGoodsItemAdapter;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.GradeIdPrefs;
import com.quadefen.multipro.utils.OnlineOrderCache;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 *  网上商城 提交订单
 */
public class OnlineSubmitOrderActivity extends BaseActivity implements ShopContract.SubmitOrderView {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title)
    ConventionalTextView title;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.no_address_rl)
    RelativeLayout noAddressRl;
    @BindView(R.id.right_arrow_iv)
    ImageView rightArrowIv;
    @BindView(R.id.address_name_tv)
    MediumThickTextView addressNameTv;
    @BindView(R.id.address_mobile_tv)
    ConventionalTextView addressMobileTv;
    @BindView(R.id.address_detail_tv)
    MediumThickTextView addressDetailTv;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.address_all)
    RelativeLayout addressAll;
    @BindView(R.id.shop_name_tv)
    MediumThickTextView shopNameTv;
    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    @BindView(R.id.goods_price_type_tv)
    ConventionalTextView goodsPriceTypeTv;
    @BindView(R.id.goods_price_tv)
    ConventionalTextView goodsPriceTv;
    @BindView(R.id.delivery_fee_tv)
    ConventionalTextView deliveryFeeTv;
    @BindView(R.id.packaging_fee_tv)
    ConventionalTextView packagingFeeTv;
    @BindView(R.id.total_price_tv)
    ConventionalTextView totalPriceTv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;
    @BindView(R.id.upgrade_membership_bt)
    MediumThickTextView upgradeMembershipBt;

    /**
     * Set only from the address screen's result; while null, addressInfo leaves the "no address"
     * layout showing.
     */
    private AddressBean addressBean;
    private SubmitShopGoodsItemAdapter submitShopGoodsItemAdapter;
    /**
     * Filled from local cart rows by initGoodsData, then replaced by the list in each server price
     * result.
     */
    private List<ShopProductInfo> shopProductInfos;

    /** 订单包含的商品信息 */
    private ShopProductInfo shopProductInfo;
    /** 本地数据库存储的数据 */
    private List<LocalShopGoodsInfo> localShopGoodsInfos;

    @Inject
    ShopOrderPresenter presenter;
    /**
     * Stays empty until an address is picked. While it is empty, initGoodsData shows only local
     * prices and confirmOrder refuses to submit.
     */
    private String addressId;
    private String shopId;
    private String shopName;
    /**
     * Passed in by start and shown only as the saving amount in the goods price text.
     */
    private String spreadMoney;
    private Intent intent;
    private Bundle bundle;
    private String longitude;
    private String latitude;
    /**
     * Null until the first address is chosen. After that it is reused for every recalculation and
     * for order creation, with only its address id changed.
     */
    private ShopCalculatePriceRequest shopCalculatePriceRequest;

    /**
     * Read from GradeIdPrefs by gradIdType; any value isGreaterThanOne accepts is treated as a
     * member grade.
     */
    private String gradeId;
    /**
     * Phone saved in CommonPrefs, used to refetch the user level after a visit to the VIP screen.
     */
    private String phone;
    /** 判断是否充值VIP */
    private boolean isChange=false;

    @Nullable
    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    protected void initializeInjector() {
        // Builds the shop component with a ShopModule bound to this view and fills the @Inject
        // presenter field, so the presenter can call back the render methods below.
        DaggerShopComponent.builder()
                .appComponent(getApplicationComponent())
                .shopModule(new ShopModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_submit_order);
        // Binding must come before initView, which writes to the bound views.
        ButterKnife.bind(this);
        setHeight(backIv, title, null);
        initView();
    }

    private void initView() {
        // These extras are set by start; if the activity is launched another way they may be null.
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        spreadMoney = getIntent().getStringExtra("spreadMoney");
        shopNameTv.setText(shopName);

        phone = CommonPrefs.getInstance().getString("phone");
        shopProductInfos = new ArrayList<>();
        // The adapter must exist before initGoodsData, because the no-address branch calls setData
        // on it.
        addAdapter();
        initGoodsData();
    }

    /**
     * For a member grade it shows the member price label and hides the upgrade button; for any
     * other grade it shows the retail label and offers the upgrade.
     */
    private void gradIdType(){
        gradeId = GradeIdPrefs.getGradeId();
        if (ValueFormatter.isGreaterThanOne(gradeId)) {
            goodsPriceTypeTv.setText(getString(R.string.member_retail_price_colon));
            upgradeMembershipBt.setVisibility(View.GONE);
        } else {
            goodsPriceTypeTv.setText(getString(R.string.retail_price_colon));
            upgradeMembershipBt.setVisibility(View.VISIBLE);
        }
    }

    private void initGoodsData(){
        // Cleared first so that a rerun (after an address or grade change) does not append to the
        // earlier items.
        shopProductInfos.clear();
        gradIdType();
        // Every stored cart row becomes a line item; the loop does not look at shopId.
        localShopGoodsInfos = ShopGoodsStore.getInstance().getGoodsDao().queryAll();
        if (localShopGoodsInfos!=null) {
            for (LocalShopGoodsInfo localShopGoodsInfo : localShopGoodsInfos) {
                shopProductInfo = new ShopProductInfo();
                shopProductInfo.setProductId(localShopGoodsInfo.getProductId());
                shopProductInfo.setProductName(localShopGoodsInfo.getProductName());
                shopProductInfo.setProductImg(localShopGoodsInfo.getProductCoverImg());
                shopProductInfo.setNums(localShopGoodsInfo.getGoodsCount());
                // The line price is unit price times count, at the member price when the grade
                // qualifies. For example, 12.50 × 3 gives 37.50.
                if (ValueFormatter.isGreaterThanOne(gradeId)) {
                    shopProductInfo.setUnitPrice(localShopGoodsInfo.getMemberRetailPrice());
                    shopProductInfo.setPrice(ValueFormatter.multiplyToScale2(localShopGoodsInfo.getMemberRetailPrice(),localShopGoodsInfo.getGoodsCount()));
                } else {
                    shopProductInfo.setUnitPrice(localShopGoodsInfo.getRetailPrice());
                    shopProductInfo.setPrice(ValueFormatter.multiplyToScale2(localShopGoodsInfo.getRetailPrice(),localShopGoodsInfo.getGoodsCount()));
                }

                shopProductInfos.add(shopProductInfo);
            }
        }
        // With no address, only the item list is shown and the fee and total views are left as
        // they are. With an address, a fresh request carrying the rebuilt list replaces any
        // earlier one and is sent for server pricing.
        if(TextUtils.isEmpty(addressId)){
            submitShopGoodsItemAdapter.setData(shopProductInfos,gradeId);
        }else {
            shopCalculatePriceRequest = new ShopCalculatePriceRequest();
            shopCalculatePriceRequest.setAddressId(addressId);
            shopCalculatePriceRequest.setShopId(shopId);
            shopCalculatePriceRequest.setShopName(shopName);
            shopCalculatePriceRequest.setShopProductInfos(shopProductInfos);
            presenter.shopCalculatePrice(shopCalculatePriceRequest);
        }

    }

    private void addAdapter() {
        submitShopGoodsItemAdapter = new SubmitShopGoodsItemAdapter(this);
        goodsRv.setAdapter(submitShopGoodsItemAdapter);
    }

    /**
     * Launches the screen with the three extras that initView reads back.
     */
    public static void start(Context context, String shopId,String shopName,String spreadMoney) {
        Intent intent = new Intent(context, OnlineSubmitOrderActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("shopName",shopName);
        intent.putExtra("spreadMoney",spreadMoney);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code used by addAddress; any other result is ignored.
        if(resultCode==RESULT_OK&&requestCode==16){
            if(data!=null){
                addressBean = data.getParcelableExtra("entity");
                if(addressBean != null){
                    addressId = addressBean.receiverAddressId;
                    // An existing request only needs its new address id before pricing again.
                    // Without one, initGoodsData builds the first request, which works because
                    // addressId is now non-empty.
                    if(shopCalculatePriceRequest!=null){
                        shopCalculatePriceRequest.setAddressId(addressId);
                        presenter.shopCalculatePrice(shopCalculatePriceRequest);
                    }else{
                        initGoodsData();
                    }
                    addressInfo();
                }
            }
        }
    }

    private void addressInfo(){
        if(addressBean!=null){
            noAddressRl.setVisibility(View.GONE);
            addressRl.setVisibility(View.VISIBLE);
            addressId = addressBean.receiverAddressId;
            addressNameTv.setText(addressBean.receiverName);//收货人姓名
            addressMobileTv.setText(addressBean.receiverPhone);//收货人电话
            // District and street are joined with no separator.
            addressDetailTv.setText(addressBean.receiverDistrict + addressBean.receiverAddress);//收货人地址
            longitude = String.valueOf(addressBean.longitude);
            latitude = String.valueOf(addressBean.latitude);
        }
    }

    @OnClick({R.id.back_iv,R.id.address_all,R.id.confirm_bt,R.id.upgrade_membership_bt})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.address_all:
                addAddress();
                break;
            case R.id.confirm_bt:
                confirmOrder();
                break;
            case R.id.upgrade_membership_bt:
                AnalyticsTracker.trackEvent(this, getString(R.string.shop_member_upgrade));
                // Flags onResume to refetch the member level when the user comes back from the VIP
                // screen.
                isChange = true;
                openActivity(VipCenterActivity.class);
                break;
        }
    }

    private void addAddress(){
        intent = new Intent(this, AddressManageActivity.class);
        intent.putExtra("whereForm", "1");
        startActivityForResult(intent, 16);
    }

    private void confirmOrder(){
        // A non-empty addressId means onActivityResult has already created
        // shopCalculatePriceRequest, so the order call below never gets a null request.
        if(TextUtils.isEmpty(addressId)){
            showMessage(getString(R.string.please_select_address));
            return;
        }
        AnalyticsTracker.trackEvent(this, getString(R.string.shop_submit_orders));

        presenter.shopOrderCreate(shopCalculatePriceRequest);
    }

    @Override
    public void renderShopCalculatePrice(ShopCalculatePriceInfo shopCalculatePriceInfo) {
        // A null result leaves the screen unchanged.
        if(shopCalculatePriceInfo!=null){
            // The server's list replaces the locally built one, so a later recalculation also
            // sends these items.
            shopProductInfos = shopCalculatePriceInfo.getShopProductInfos();
            submitShopGoodsItemAdapter.setData(shopProductInfos,gradeId);
            goodsNumberTv.setText(shopCalculatePriceInfo.getNumsDesc());
            // The label is chosen again from the current grade. Members see the spread as already
            // saved; other users see it as what a VIP would save.
            if (ValueFormatter.isGreaterThanOne(gradeId)) {
                goodsPriceTypeTv.setText(getString(R.string.member_retail_price_colon));
                goodsPriceTv.setText(ValueFormatter.formatYuanTwoDecimals(shopCalculatePriceInfo.getActualPrice()) + "(VIP已省" + ValueFormatter.formatTwoDecimals(spreadMoney) + ")");
            } else {
                goodsPriceTypeTv.setText(getString(R.string.retail_price_colon));
                goodsPriceTv.setText(ValueFormatter.formatYuanTwoDecimals(shopCalculatePriceInfo.getActualPrice()) + "(开启VIP立省" + ValueFormatter.formatTwoDecimals(spreadMoney) + ")");
            }
            deliveryFeeTv.setText(ValueFormatter.formatYuanTwoDecimals(shopCalculatePriceInfo.getDeliveryFee()));
            packagingFeeTv.setText(ValueFormatter.formatYuanTwoDecimals(shopCalculatePriceInfo.getPackagingFee()));
            // The formatted total is passed through TextSpanUtil.buildDigitScaleSpan with 17 and
            // 13.
            totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopCalculatePriceInfo.getTotalAmount()),17,13));
            // A true scope flag disables submission and shows the out-of-delivery-range text in
            // the button instead.
            if(shopCalculatePriceInfo.getScope()){
                confirmBt.setEnabled(false);
                confirmBt.setText(getString(R.string.not_in_the_scope_of_delivery));
            }else{
                confirmBt.setEnabled(true);
                confirmBt.setText(getString(R.string.submit_order));
            }
        }

    }

    @Override
    public void renderShopOrderCreate(ShopOrderCreateInfo shopOrderCreateInfo) {
        // On success it sets the online order cache to "2", closes the goods details screen,
        // deletes every cart row, and opens the pay screen with this order before finishing.
        if(shopOrderCreateInfo!=null){
            OnlineOrderCache.setOnlineOrderSubmit("2");
            OnlineGoodsDetailsActivity.finishActivity();//关闭商品详情页面
            ShopGoodsStore.getInstance().getGoodsDao().deleteAll();//清空购物车
            OnlinePayOrderActivity.start(this, shopOrderCreateInfo, "1");
            finish();
        }
    }

    /**
     * The presenter is supplied by injection, so nothing is stored here.
     */
    @Override
    public void setPresenter(ShopContract.SubmitOrderPresenterContract presenter) {

    }

    /**
     * 获取用户信息+会员等级
     */
    @Override
    public void renderUserLevelInfo(UserLevelInfo info) {
        // Acts only when the fetched level differs from the current grade. It saves the new grade,
        // then initGoodsData rereads it, relabels the prices and reprices, asking the server again
        // if an address is already set.
        if (info != null && !TextUtils.equals(info.getLevel(), gradeId)) {
            GradeIdPrefs.setGradeId(info.getLevel());
            initGoodsData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset so that later resumes do not fetch again until the upgrade button is
        // pressed once more.
        if (isChange) {
            presenter.getUserLevelInfo(phone);
            isChange = false;
        }
    }
}
