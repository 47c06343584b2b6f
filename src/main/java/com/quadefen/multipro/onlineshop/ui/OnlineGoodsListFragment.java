/*
 * Runs one shop's goods list and a local cart. Through the injected presenter it loads the nearest
 * shop (or one picked elsewhere), that shop's categories and a paged goods list, and each result
 * comes back in a render callback. The cart is the ShopGoodsStore table. Every plus, minus or
 * typed count, from the goods list or from the cart panel, writes that table and copies the count
 * onto the shown row. calculatingPrice then re-reads the whole table to redraw the totals, the
 * saving line and the settle button. Fields such as shopGoodsInfo, localShopGoodsInfo and
 * currentCount are scratch state that every handler overwrites, and isFirst decides whether first
 * visibility or setData starts the first load.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressNavigationActivity;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.data.entity.CategoryInfo;
import com.quadefen.multipro.data.entity.LocalShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopCategoryInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfo;
import com.quadefen.multipro.data.entity.ShopGoodsInfoCondition;
import com.quadefen.multipro.data.entity.ShopGoodsListInfo;
import com.quadefen.multipro.data.entity.ShopInfo;
import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.quadefen.multipro.data.entity.ShopListInfo;
import com.quadefen.multipro.data.entity.UserLevelInfo;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.greendao.gen.LocalShopGoodsInfoDao;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.mvp.DaggerShopComponent;
import com.quadefen.multipro.mvp.ShopContract;
import com.quadefen.multipro.mvp.ShopModule;
import com.quadefen.multipro.mvp.presenter.ShopPresenterImpl;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderListActivity;
import com.quadefen.multipro.onlineshop.adapter.ShopCategoryAdapter;
import com.quadefen.multipro.onlineshop.adapter.ShopGoodsAdapter;
import com.quadefen.multipro.onlineshop.adapter.ShopGoodsConfirmAdapter;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.GradeIdPrefs;
import com.quadefen.multipro.utils.KeyboardHeightWatcher;
import com.quadefen.multipro.utils.OnlineOrderCache;
import com.quadefen.multipro.utils.PhoneHelper;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the presenter's view and as the listener for all three adapters and the scroll view,
 * so every callback below runs against this one instance and its shared fields.
 */
public class OnlineGoodsListFragment extends BaseFragment implements ShopContract.ShopView, ShopGoodsAdapter.OnGoodsActionListener, ShopGoodsConfirmAdapter.ConfirmItemClickListener, ShopCategoryAdapter.OnCategorySelectListener, NestedScrollView.OnScrollChangeListener {

    /**
     * Filled by initializeInjector through the Dagger shop component; setUserVisibleHint checks it
     * for null because that hint can arrive before injection has run.
     */
    @Inject
    ShopPresenterImpl presenter;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.search_et)
    ConventionalEditTextView searchEt;
    @BindView(R.id.filter_iv)
    ImageView filterIv;
    @BindView(R.id.small_title)
    ConventionalTextView smallTitle;
    @BindView(R.id.small_title_rl)
    RelativeLayout smallTitleRl;
    @BindView(R.id.shop_name_tv)
    MediumThickTextView shopNameTv;
    @BindView(R.id.shop_address_iv)
    ImageView shopAddressIv;
    @BindView(R.id.shop_address_tv)
    ConventionalTextView shopAddressTv;
    @BindView(R.id.shop_phone_iv)
    ImageView shopPhoneIv;
    @BindView(R.id.start_delivery_price_tv)
    ConventionalTextView startDeliveryPriceTv;
    @BindView(R.id.per_delivery_price_tv)
    ConventionalTextView perDeliveryPriceTv;
    @BindView(R.id.package_price_tv)
    ConventionalTextView packagePriceTv;
    @BindView(R.id.distance_tv)
    ConventionalTextView distanceTv;
    @BindView(R.id.category_rv)
    RecyclerView categoryRv;
    @BindView(R.id.shop_good_rv)
    RecyclerView shopGoodRv;
    @BindView(R.id.no_record_ll)
    LinearLayout noRecordLl;
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.clear_search_iv)
    ImageView clearSearchIv;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    /**
     * A second category strip that shares shopCategoryAdapter with categoryRv; onScrollChange
     * shows it only once the header has scrolled away.
     */
    @BindView(R.id.hide_category_rv)
    RecyclerView hideCategoryRv;
    @BindView(R.id.order_num_tv)
    MediumThickTextView orderNumTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;

    @BindView(R.id.goods_iv)
    RoundCornerImageView goodsIv;
    @BindView(R.id.goods_empty_iv)
    ImageView goodsEmptyIv;
    @BindView(R.id.cart_iv)
    ImageView cartIv;
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    @BindView(R.id.cart_number_tv)
    MediumThickTextView cartNumberTv;
    @BindView(R.id.total_price_tv)
    MediumThickTextView totalPriceTv;
    @BindView(R.id.discount_tip_tv)
    MediumThickTextView discountTipTv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;
    @BindView(R.id.shop_goods_confirm_rv)
    RecyclerView shopGoodsConfirmRv;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    /**
     * Cart panel container; clickCart shows or hides it according to goodsConfirmVis.
     */
    @BindView(R.id.goods_confirm_rl)
    RelativeLayout goodsConfirmRl;
    @BindView(R.id.order_rl)
    RelativeLayout orderRl;
    private String productName;
    /**
     * One query object that search text, shop category, recommendation flag, filter category and
     * shop id all write into, so each list request sends every filter currently set, not just the
     * latest one.
     */
    private ShopGoodsInfoCondition shopGoodsInfoCondition;
    /**
     * Cart rows behind the cart panel; confirm callbacks index into it by position, and
     * calculatingPrice replaces it with a fresh queryAll result after each change.
     */
    private List<LocalShopGoodsInfo> localShopGoodsInfos;
    private List<CategoryInfo> allCategoryInfos;
    private String longitude;
    private String latitude;
    private Bundle bundle;
    private Intent intent;
    /**
     * Goods shown by shopGoodsAdapter after a full load; doIncrease, doReduce and clickEditText
     * read the tapped row from it by adapter position.
     */
    private List<ShopGoodsInfo> shopGoodsInfos;
    private ShopGoodsInfo shopGoodsInfo;
    private LocalShopGoodsInfo localShopGoodsInfo;
    private BigDecimal memberRetailPriceBd;
    private BigDecimal retailPriceBd;
    private BigDecimal totalCountBd;
    /**
     * True while the cart panel is open; set by the cart and close icons just before clickCart
     * reads it.
     */
    private boolean goodsConfirmVis = false;
    /**
     * Index of the category last chosen in CategoryScreeningActivity, sent back to that screen so
     * it can reopen on the same entry.
     */
    private int selectPosition = 0;
    private String currentCount;
    /**
     * Starts at zero so calculatingPrice can compare totals before any shop has loaded;
     * addShopInfo replaces it with the shop's start price.
     */
    private BigDecimal startDeliveryBd = new BigDecimal("0");
    private BigDecimal totalPriceBd;
    private BigDecimal differencePriceBd;
    /**
     * Set before opening the details or submit screen; onResume uses it to reload the list and
     * totals once on return, then clears it.
     */
    private Boolean isGoDetails=false;
    private String categoryId;
    /**
     * Last count field touched in the goods list, kept so the keyboard listener can clear its
     * focus.
     */
    private ConventionalEditTextView showCountView;
    private String productId;

    private ShopInfo shopInfo;
    private String shopId;
    private List<ShopGoodsInfo> moreShopGoodsInfos;
    private String phone;
    private String shopType;
    private List<ShopCategoryInfo> allShopCategoryInfos;
    private String gradeId;
    private ShopGoodsAdapter shopGoodsAdapter;
    private ShopGoodsConfirmAdapter shopGoodsConfirmAdapter;
    private ShopCategoryAdapter shopCategoryAdapter;
    /**
     * Retail total minus member total from calculatingPrice; handed to the submit screen by the
     * settle button.
     */
    private String spreadMoney;
    private ShopInfoCondition shopInfoCondition;
    private String startDeliveryPrice;
    private String shopLatitude;
    private String shopLongitude;
    private String receiverAddress;
    private String receiverUserName;
    private String shopPhone;
    private String shopName;
    private ConventionalEditTextView showCountConfirmView;
    /**
     * True until the first shop load has been started, either by setUserVisibleHint or by setData;
     * either path sets it false so the other does not load again.
     */
    private boolean isFirst = true;

    @Override
    protected void initializeInjector() {
        DaggerShopComponent.builder()
                .appComponent(getApplicationComponent())
                .shopModule(new ShopModule(this))
                .build()
                .inject(this);
    }


    /**
     * Views are already bound here because onCreateView calls ButterKnife.bind, so initView can
     * attach listeners and adapters.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeight(null, smallTitle, null);
        initView();
    }

    /**
     * Pull-down reloads everything; pull-up asks for the next goods page using the current
     * condition.
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
            presenter.getMoreShopGoodsListInfo(shopGoodsInfoCondition);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Lets the header close on its own after 6000 ms at the latest;
            // renderShopGoodsListInfo calls finishRefresh earlier when a list arrives.
            refreshLayout.finishRefresh(6000);
            presenter.getShopCategoryInfo();
            // With no shop chosen yet the nearest shop is fetched first, and renderShopListInfo
            // then requests its goods; otherwise the goods of the known shop are reloaded
            // directly.
            if (TextUtils.isEmpty(shopId)) {
                presenter.getShopListInfo("1", shopInfoCondition);
            } else {
                presenter.getShopGoodsListInfo("0", shopGoodsInfoCondition);
            }
            presenter.getProgressNum();
        }

    };

    /**
     * Creates the collections and adapters that the render callbacks fill, and reads the stored
     * phone that getUserLevelInfo is later called with.
     */
    private void initView() {
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        scrollview.setOnScrollChangeListener(this);
        // Passed into the ShopInfoCondition built in setUserVisibleHint.
        shopType = "1";
        shopGoodsInfoCondition = new ShopGoodsInfoCondition();
        localShopGoodsInfos = new ArrayList<>();
        allCategoryInfos = new ArrayList<>();
        shopGoodsInfos = new ArrayList<>();
        allShopCategoryInfos = new ArrayList<>();
        phone = CommonPrefs.getInstance().getString("phone");
        editText();
        initAdapter();
    }


    private void initAdapter() {
        shopGoodsAdapter = new ShopGoodsAdapter(getActivity());
        shopGoodsAdapter.setOnItemClickListener(this);
        shopGoodRv.setAdapter(shopGoodsAdapter);
        shopGoodsConfirmAdapter = new ShopGoodsConfirmAdapter(getActivity());
        shopGoodsConfirmAdapter.setOnItemClickListener(this);
        shopGoodsConfirmRv.setAdapter(shopGoodsConfirmAdapter);
        shopCategoryAdapter = new ShopCategoryAdapter();
        shopCategoryAdapter.setOnItemClickListener(this);
        categoryRv.setAdapter(shopCategoryAdapter);
        // Both strips use the same adapter instance, so a selection made in either one shows in
        // both.
        hideCategoryRv.setAdapter(shopCategoryAdapter);
    }

    /**
     * Copies the shop's display data into the header and keeps coordinates, name, phone and start
     * price for navigation, dialing, details and totals. With no shop the navigation and phone
     * icons are hidden.
     */
    private void addShopInfo() {
        if (shopInfo != null) {
            shopPhoneIv.setVisibility(View.VISIBLE);
            shopAddressIv.setVisibility(View.VISIBLE);
            ImageLoader.loadGifAwareImage(getActivity(), shopInfo.getShopImg(), R.mipmap.icon_default_goods, goodsIv);
            receiverAddress = shopInfo.getAddress();
            receiverUserName = shopInfo.getName();
            shopNameTv.setText(shopInfo.getName());
            shopAddressTv.setText(shopInfo.getAddress());
            startDeliveryPriceTv.setText(getString(R.string.start_delivery_price_colon) + ValueFormatter.formatYuanTwoDecimals(shopInfo.getStartDeliveryPrice()));
            perDeliveryPriceTv.setText(getString(R.string.per_delivery_price_colon) + ValueFormatter.formatYuanTwoDecimals(shopInfo.getPerDeliveryPrice()));
            packagePriceTv.setText(getString(R.string.package_price_colon) + ValueFormatter.formatYuanTwoDecimals(shopInfo.getPackagePrice()));
            distanceTv.setText(getString(R.string.distance_colon) + ValueFormatter.formatDistanceKm(shopInfo.getDistance()));
            shopLatitude = shopInfo.getLatitude();
            shopLongitude = shopInfo.getLongitude();
            shopId = shopInfo.getId();
            shopName = shopInfo.getName();
            shopPhone = shopInfo.getOwnerPhone();
            startDeliveryPrice = shopInfo.getStartDeliveryPrice();
            // An empty price counts as zero, so every total reaches the start price; for example
            // "30" makes any cart under 30 keep the settle button disabled.
            startDeliveryBd = new BigDecimal(TextUtils.isEmpty(startDeliveryPrice) ? "0" : startDeliveryPrice);
        } else {
            shopPhoneIv.setVisibility(View.GONE);
            shopAddressIv.setVisibility(View.GONE);
        }
    }

    /**
     * Body is empty; the presenter field is filled by initializeInjector rather than through this
     * hook.
     */
    @Override
    public void setPresenter(ShopContract.ShopPresenter presenter) {

    }

    /**
     * Opens a given shop and product from outside. The chain runs getShopInfo, renderShopInfo,
     * initShopInfo, getShopGoodsInfo and renderShopGoodsInfo, which opens the details screen for
     * productId.
     */
    public void setData(String productId, String shopId) {
        this.productId = productId;
        isFirst = false;
        // Uses the shopId argument, not the field; initShopInfo later compares the field with the
        // loaded shop to decide whether the cart must be wiped.
        presenter.getShopInfo(shopId, longitude, latitude);
        presenter.getShopCategoryInfo();
        presenter.getExchangeCategoryAll();
        presenter.getUserLevelInfo(phone);
        presenter.getProgressNum();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_goods_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Rebuilds the category strip as two local entries with ids "0" and "1" followed by the server
     * categories; selectCategory tells these apart by display name, not by id.
     */
    @Override
    public void renderShopCategoryInfo(List<ShopCategoryInfo> shopCategoryInfos) {
        allShopCategoryInfos.clear();
        ShopCategoryInfo shopCategoryInfo = new ShopCategoryInfo();
        shopCategoryInfo.setId("0");
        shopCategoryInfo.setDictName("全部");
        ShopCategoryInfo MerchantRecommendationInfo = new ShopCategoryInfo();
        MerchantRecommendationInfo.setId("1");
        MerchantRecommendationInfo.setDictName("商家推荐");
        allShopCategoryInfos.add(shopCategoryInfo);
        allShopCategoryInfos.add(MerchantRecommendationInfo);
        allShopCategoryInfos.addAll(shopCategoryInfos);
        shopCategoryAdapter.setData(allShopCategoryInfos);
    }

    /**
     * Stores the shop, updates header, cart and list through initShopInfo, then fetches
     * productId's details, which renderShopGoodsInfo opens.
     */
    @Override
    public void renderShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
        initShopInfo();
        presenter.getShopGoodsInfo(shopId, productId);
    }

    private void initShopInfo() {
        // Runs on the first shop and on a switch to a different shop id: every cart row is deleted
        // and page one is requested with the new shop id. Reloading the same shop keeps the cart.
        if (TextUtils.isEmpty(shopId) || !TextUtils.equals(shopId, shopInfo.getId())) {
            clearShopGoods();
            shopId = shopInfo.getId();
            shopGoodsInfoCondition.setShopId(shopId);
            presenter.getShopGoodsListInfo("1", shopGoodsInfoCondition);
        }
        // Runs on every call, so the header and totals always reflect the shop and cart as they
        // stand now.
        addShopInfo();
        calculatingPrice();
    }

    private void clearShopGoods() {
        // Unlike clearGoods, this does not recompute totals. initShopInfo does that afterwards;
        // renderShopListInfo runs before any total is shown, so the cart bar still reads empty.
        ShopGoodsStore.getInstance().getGoodsDao().deleteAll();
        localShopGoodsInfos.clear();
        shopGoodsConfirmAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the first shop of the returned list as the current one, wipes the cart and loads that
     * shop's goods; an empty or missing list shows a message and stops load-more.
     */
    @Override
    public void renderShopListInfo(ShopListInfo shopListInfo) {
        if (shopListInfo != null && shopListInfo.getShopInfos() != null && shopListInfo.getShopInfos().size() > 0) {
            clearShopGoods();
            shopInfo = shopListInfo.getShopInfos().get(0);
            shopId = shopListInfo.getShopInfos().get(0).getId();
            shopGoodsInfoCondition.setShopId(shopId);
            presenter.getShopGoodsListInfo("0", shopGoodsInfoCondition);
            addShopInfo();
        } else {
            showMessage(getString(R.string.no_shop));
            refreshLayout.finishLoadMoreWithNoMoreData();
            shopPhoneIv.setVisibility(View.GONE);
            shopAddressIv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole goods list; a null response only closes the refresh header.
     */
    @Override
    public void renderShopGoodsListInfo(ShopGoodsListInfo shopGoodsListInfo) {
        refreshLayout.finishRefresh();
        if (shopGoodsListInfo != null) {
            if (shopGoodsListInfo.getShopGoodsInfos() != null && shopGoodsListInfo.getShopGoodsInfos().size() > 0) {
                shopGoodRv.setVisibility(View.VISIBLE);
                noRecordLl.setVisibility(View.GONE);
                shopGoodsInfos = shopGoodsListInfo.getShopGoodsInfos();
                // Each row's count is taken from the cart table by product id, or "0" when the
                // product is not in the cart, so the steppers match the saved cart.
                for (ShopGoodsInfo shopGoodsInfo : shopGoodsInfos) {
                    localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
                    shopGoodsInfo.setGoodsCount(localShopGoodsInfo != null ? localShopGoodsInfo.getGoodsCount() : "0");
                }
                // A page of exactly 20 rows leaves load-more enabled; 19 rows, for example, marks
                // the list as complete.
                if (shopGoodsListInfo.getShopGoodsInfos().size() == Integer.parseInt("20")) {
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                shopGoodsAdapter.setData(shopGoodsInfos);
            } else {
                noRecordLl.setVisibility(View.VISIBLE);
                shopGoodRv.setVisibility(View.GONE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Counts on the details copy always start at "0", and isGoDetails makes onResume refresh list
     * and totals on return.
     */
    @Override
    public void renderShopGoodsInfo(ShopGoodsInfo shopGoodsInfo) {
        isGoDetails=true;
        if (shopGoodsInfo != null) {
            shopGoodsInfo.setGoodsCount("0");
        }
        OnlineGoodsDetailsActivity.start(getActivity(), shopGoodsInfo, startDeliveryPrice, shopId, shopName);
    }

    /**
     * Builds the list sent to CategoryScreeningActivity, with an extra first entry whose id is
     * empty ahead of the server categories.
     */
    @Override
    public void renderExchangeCategoryAll(List<CategoryInfo> categoryInfos) {
        allCategoryInfos.clear();
        CategoryInfo categoryInfo = new CategoryInfo("", "全部");
        allCategoryInfos.add(categoryInfo);
        allCategoryInfos.addAll(categoryInfos);
    }

    /**
     * Appends the next page to the adapter with the same cart-count merge as a full load.
     */
    @Override
    public void renderMoreShopGoodsListInfo(ShopGoodsListInfo shopGoodsListInfo) {
        refreshLayout.finishLoadMore();
        // Fewer or more than 20 rows ends paging; a null body or list only closes the load-more
        // footer.
        if (shopGoodsListInfo != null && shopGoodsListInfo.getShopGoodsInfos() != null) {
            if (shopGoodsListInfo.getShopGoodsInfos().size() != Integer.parseInt("20")) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            moreShopGoodsInfos = shopGoodsListInfo.getShopGoodsInfos();
            for (ShopGoodsInfo shopGoodsInfo : moreShopGoodsInfos) {
                localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
                shopGoodsInfo.setGoodsCount(localShopGoodsInfo != null ? localShopGoodsInfo.getGoodsCount() : "0");
            }
            shopGoodsAdapter.addMore(moreShopGoodsInfos);
        }
    }

    /**
     * Stores the level both in GradeIdPrefs and in gradeId; calculatingPrice and the cart adapter
     * read gradeId, but totals are not redrawn here, only on their next recompute.
     */
    @Override
    public void renderUserLevelInfo(UserLevelInfo userLevelInfo) {
        if (userLevelInfo != null) {
            GradeIdPrefs.setGradeId(userLevelInfo.getLevel());
            gradeId = userLevelInfo.getLevel();
        }
    }

    /**
     * Hides the order badge for zero or empty counts; otherwise shows the value as formatted by
     * capAt99.
     */
    @Override
    public void renderProgressNum(String progressNum) {
        if (ValueFormatter.isZeroOrEmpty(progressNum)) {
            orderNumTv.setVisibility(View.GONE);
        } else {
            orderNumTv.setVisibility(View.VISIBLE);
            orderNumTv.setText(ValueFormatter.capAt99(progressNum));
        }
    }

    public static OnlineGoodsListFragment newInstance() {
        return new OnlineGoodsListFragment();
    }

    /**
     * Handles every tap that ButterKnife binds in this fragment. The two screens opened for a
     * result use request codes 38 and 15, which onActivityResult matches.
     */
    @OnClick({R.id.filter_iv, R.id.address_rl,R.id.clear_search_iv, R.id.shop_address_iv,R.id.order_rl,
            R.id.shop_phone_iv, R.id.goods_empty_iv, R.id.cart_iv, R.id.close_iv,R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter_iv://类目筛选
                intent = new Intent(getActivity(), CategoryScreeningActivity.class);
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("categoryInfos", (Serializable) allCategoryInfos);
                startActivityForResult(intent, 38);
                break;
            case R.id.address_rl://选择地址
                intent = new Intent(getActivity(), SelectShopActivity.class);
                startActivityForResult(intent, 15);
                break;
            case R.id.shop_address_iv://地址导航
                bundle=new Bundle();
                bundle.putString("latitude",shopLatitude);
                bundle.putString("longitude",shopLongitude);
                bundle.putString("addressStr",receiverAddress);
                bundle.putString("shopName",receiverUserName);
                openActivity(AddressNavigationActivity.class,bundle);
                break;
            case R.id.order_rl:
                OnlineOrderListActivity.start(getActivity());
                break;
            case R.id.shop_phone_iv://拨打电话
                if (!TextUtils.isEmpty(shopPhone)) {
                    PhoneHelper.dialPhone(getActivity(), shopPhone);
                }
                break;
            case R.id.clear_search_iv://清空搜索内容
                searchEt.setText("");
                getGoodsData();
                break;
            case R.id.goods_empty_iv://清空购物车
                clearGoods();
                break;
            case R.id.close_iv://关闭购物车
                goodsConfirmVis = false;
                clickCart();
                break;
            case R.id.cart_iv://打开购物车
                goodsConfirmVis = true;
                clickCart();
                break;
            case R.id.confirm_bt:
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.shop_settlement));
                isGoDetails=true;
                // isGoDetails is set above so onResume reloads counts and totals after the submit
                // screen closes.
                OnlineSubmitOrderActivity.start(getActivity(), shopId, shopName, spreadMoney);
                break;
        }
    }

    /**
     * Empties the cart table and the panel list, then recomputes so the badge, totals and settle
     * button show an empty cart.
     */
    private void clearGoods() {
        ShopGoodsStore.getInstance().getGoodsDao().deleteAll();
        localShopGoodsInfos.clear();
        shopGoodsConfirmAdapter.notifyDataSetChanged();
        calculatingPrice();
    }

    /**
     * Opening loads every cart row into the panel. Closing re-merges the table counts into the
     * goods rows, because panel edits change only the table and the panel rows.
     */
    private void clickCart() {
        goodsConfirmRl.setVisibility(goodsConfirmVis ? View.VISIBLE : View.GONE);
        if (goodsConfirmVis) {
            localShopGoodsInfos = ShopGoodsStore.getInstance().getGoodsDao().queryAll();
            shopGoodsConfirmAdapter.setData(localShopGoodsInfos, gradeId);
        } else {
            for (ShopGoodsInfo shopGoodsInfo : shopGoodsInfos) {
                localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
                shopGoodsInfo.setGoodsCount(localShopGoodsInfo != null ? localShopGoodsInfo.getGoodsCount() : "0");
            }
            shopGoodsAdapter.setData(shopGoodsInfos);
        }
    }

    /**
     * Wires two triggers: the keyboard listener reloads goods with the current search text each
     * time the keyboard appears, and the search action key only hides the keyboard.
     */
    private void editText() {
        KeyboardHeightWatcher.attachListener(getActivity(), new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (showCountView != null) {
                    showCountView.clearFocus();
                }
                if (showCountConfirmView!= null) {
                    showCountConfirmView.clearFocus();
                }
                searchEt.clearFocus();
                getGoodsData();
            }
        });
        //点击回车键隐藏软件盘
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Returning true only for the search action consumes that key; other actions keep
                // their default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    hiddenEdit();
                }
                return flag;
            }
        });
    }

    /**
     * Trims the search box into the shared condition and reloads from scratch; clearing the box
     * with the clear icon therefore drops the name filter.
     */
    private void getGoodsData() {
        productName = searchEt.getText().toString().trim();
        shopGoodsInfoCondition.setProductName(productName);
        presenter.getShopGoodsListInfo("0", shopGoodsInfoCondition);
    }

    /**
     * Re-reads every cart row and sums price times count for member and retail prices. Example:
     * rows at member 8, retail 10, count 2 and at member 4.5, retail 5, count 1 give member 20.5,
     * retail 25, 3 items and a spread of 4.5.
     */
    private void calculatingPrice() {
        localShopGoodsInfos = ShopGoodsStore.getInstance().getGoodsDao().queryAll();
        if (localShopGoodsInfos != null) {
            memberRetailPriceBd = new BigDecimal("0");
            retailPriceBd = new BigDecimal("0");
            totalCountBd = new BigDecimal("0");
            for (LocalShopGoodsInfo item : localShopGoodsInfos) {
                memberRetailPriceBd = memberRetailPriceBd.add(new BigDecimal(item.getMemberRetailPrice()).multiply(new BigDecimal(item.getGoodsCount())));
                retailPriceBd = retailPriceBd.add(new BigDecimal(item.getRetailPrice()).multiply(new BigDecimal(item.getGoodsCount())));
                totalCountBd = totalCountBd.add(new BigDecimal(item.getGoodsCount()));
            }
            cartNumberTv.setText(ValueFormatter.capAt99(totalCountBd.toPlainString()));
            // The badge shows the summed item count, not the number of distinct rows, and hides at
            // zero.
            cartNumberTv.setVisibility(ValueFormatter.isZeroOrEmpty(totalCountBd.toPlainString()) ? View.GONE : View.VISIBLE);
            spreadMoney = ValueFormatter.formatTwoDecimals(retailPriceBd.subtract(memberRetailPriceBd).toPlainString());
            // A level above one pays the member total and shows the saving made; anyone else pays
            // retail and sees what a membership would save, using the same spread.
            if (ValueFormatter.isGreaterThanOne(gradeId)) {
                totalPriceBd = memberRetailPriceBd;
                discountTipTv.setText("VIP已省" + ValueFormatter.formatTwoDecimals(spreadMoney));
            } else {
                totalPriceBd = retailPriceBd;
                discountTipTv.setText("开启VIP立省" + ValueFormatter.formatTwoDecimals(spreadMoney));
            }
            totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(totalPriceBd.toPlainString()), 18, 13));
            goodsNumberTv.setText(localShopGoodsInfos.size() + "款" + ValueFormatter.stripTrailingZeros(totalCountBd.toPlainString()) + "件");
            // Under the shop's start price the button is disabled and shows the gap; with a start
            // of 30 and a total of 25 it shows 5.
            if (totalPriceBd.compareTo(startDeliveryBd) == -1) {
                confirmBt.setEnabled(false);
                differencePriceBd = startDeliveryBd.subtract(totalPriceBd);
                confirmBt.setText("还差" + ValueFormatter.stripTrailingZeros(differencePriceBd.toPlainString()) + "元起送");
            } else {
                // Reaching the start price still leaves the button disabled for an empty cart,
                // which happens when the start price is zero.
                confirmBt.setEnabled(localShopGoodsInfos.size() == 0 ? false : true);
                confirmBt.setText(getString(R.string.settlement));
            }
        }
    }

    /**
     * Needs an attached activity, since getActivity() supplies the input method service.
     */
    public void hiddenEdit() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
    }

    /**
     * Cancelled or failed results are ignored before the request code is checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Category filter result: keeps the chosen id and position, then reloads page one with
            // that category added to the condition.
            case 38:
                if (data != null) {
                    categoryId = data.getStringExtra("categoryId");
                    selectPosition = data.getIntExtra("selectPosition", 0);
                    shopGoodsInfoCondition.setCategoryId(categoryId);
                    presenter.getShopGoodsListInfo("1", shopGoodsInfoCondition);
                }
                break;
            // Reuses initShopInfo, so choosing a different shop wipes the cart while choosing the
            // same one keeps it.
            case 15://门店切换后返回更新门店信息
                if (data != null) {
                    shopInfo = (ShopInfo) data.getSerializableExtra("shopInfo");
                    initShopInfo();
                }
                break;
        }
    }

    /**
     * Adds one to the tapped row. Count "2" becomes "3"; a product not yet in the table gets a new
     * row with count 1 and the chosen prices. The row, its field and the totals are then updated.
     */
    @Override
    public void doIncrease(int position, ConventionalEditTextView showCountView) {
        this.showCountView = showCountView;
        shopGoodsInfo = shopGoodsInfos.get(position);
        currentCount = shopGoodsInfo.getGoodsCount();
        currentCount = new BigDecimal(currentCount).add(new BigDecimal("1")).toPlainString();
        localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
        if (localShopGoodsInfo == null) {
            localShopGoodsInfo = new LocalShopGoodsInfo();
            localShopGoodsInfo.setSpecification(shopGoodsInfo.getSpecification());
            localShopGoodsInfo.setProductId(shopGoodsInfo.getProductId());
            localShopGoodsInfo.setProductCoverImg(shopGoodsInfo.getProductCoverImg());
            localShopGoodsInfo.setProductName(shopGoodsInfo.getProductName());
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
            // When both the discount and member discount prices are positive, they are stored as
            // the cart prices; otherwise the regular retail and member prices are used, so
            // calculatingPrice never needs to choose again.
            if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(), shopGoodsInfo.getMemberDiscountPrice())) {
                localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberDiscountPrice());
                localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getDiscountPrice());
            } else {
                localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberRetailPrice());
                localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getRetailPrice());
            }
            ShopGoodsStore.getInstance().getGoodsDao().insert(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
        showCountView.setText(ValueFormatter.stripTrailingZeros(currentCount));
        // The -1 payload requests a partial rebind of that one row instead of a full rebind.
        shopGoodsAdapter.notifyItemChanged(position, -1);
        calculatingPrice();
    }


    /**
     * Subtracts one from the tapped row; a count below 1 only shows a message. Reaching zero
     * deletes the table row; any other result updates it.
     */
    @Override
    public void doReduce(int position, ConventionalEditTextView showCountView) {
        this.showCountView = showCountView;
        shopGoodsInfo = shopGoodsInfos.get(position);
        currentCount = shopGoodsInfo.getGoodsCount();
        if (Double.parseDouble(currentCount) < 1) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            return;
        }
        localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
        currentCount = new BigDecimal(currentCount).subtract(new BigDecimal("1")).toPlainString();
        if (ValueFormatter.isZeroOrEmpty(currentCount)) {
            ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
        showCountView.setText(ValueFormatter.stripTrailingZeros(currentCount));
        shopGoodsAdapter.notifyItemChanged(position, -1);
        calculatingPrice();
    }

    @Override
    public void returnEditText(ConventionalEditTextView showCountView) {
        this.showCountView = showCountView;
    }

    /**
     * Applies a count typed into a list row, taken from the row's input number. A zero or empty
     * input shows a message and restores the previous count, so this path never removes a product.
     */
    @Override
    public void clickEditText(int position, ConventionalEditTextView showCountView) {
        this.showCountView = showCountView;
        shopGoodsInfo = shopGoodsInfos.get(position);
        if (TextUtils.isEmpty(shopGoodsInfo.getGoodsCount())) {
            return;
        }
        currentCount = shopGoodsInfo.getGoodsCount();
        if (ValueFormatter.isZeroOrEmpty(shopGoodsInfo.getInputNumber())) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            showCountView.setText(String.valueOf(shopGoodsInfo.getGoodsCount()));
            return;
        }
        currentCount = shopGoodsInfo.getInputNumber();
        localShopGoodsInfo = ShopGoodsStore.getInstance().getGoodsDao().queryUnique(LocalShopGoodsInfoDao.Properties.ProductId.eq(shopGoodsInfo.getProductId()));
        if (localShopGoodsInfo == null) {
            if (!ValueFormatter.isZeroOrEmpty(currentCount)) {
                localShopGoodsInfo = new LocalShopGoodsInfo();
                localShopGoodsInfo.setSpecification(shopGoodsInfo.getSpecification());
                localShopGoodsInfo.setProductId(shopGoodsInfo.getProductId());
                localShopGoodsInfo.setProductCoverImg(shopGoodsInfo.getProductCoverImg());
                localShopGoodsInfo.setProductName(shopGoodsInfo.getProductName());
                localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
                if (ValueFormatter.areBothPositive(shopGoodsInfo.getDiscountPrice(), shopGoodsInfo.getMemberDiscountPrice())) {
                    localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberDiscountPrice());
                    localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getDiscountPrice());
                } else {
                    localShopGoodsInfo.setMemberRetailPrice(shopGoodsInfo.getMemberRetailPrice());
                    localShopGoodsInfo.setRetailPrice(shopGoodsInfo.getRetailPrice());
                }
                ShopGoodsStore.getInstance().getGoodsDao().insert(localShopGoodsInfo);
            }
        } else {
            // Otherwise an existing row is updated in place, or deleted when the count is zero.
            if (ValueFormatter.isZeroOrEmpty(currentCount)) {
                ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
            } else {
                localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
                ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
            }
        }
        shopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(currentCount));
        showCountView.setText(ValueFormatter.stripTrailingZeros(currentCount));
        shopGoodsAdapter.notifyItemChanged(position, -1);
        calculatingPrice();
    }

    @Override
    public void goGoodsDetails(ShopGoodsInfo shopGoodsInfo) {
        isGoDetails=true;
        OnlineGoodsDetailsActivity.start(getActivity(), shopGoodsInfo, startDeliveryPrice, shopId, shopName);
    }

    /**
     * Removes one cart row from the table and the panel by position, then redraws the panel and
     * totals.
     */
    @Override
    public void deleteItem(int position) {
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
        localShopGoodsInfos.remove(position);
        shopGoodsConfirmAdapter.setData(localShopGoodsInfos, gradeId);
        calculatingPrice();
    }

    /**
     * Cart panel minus: below 1 only a message is shown, reaching zero deletes the row and redraws
     * the whole panel, and any other result updates the single row. The goods list is synced later
     * when clickCart closes the panel.
     */
    @Override
    public void confirmDoReduce(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        currentCount = localShopGoodsInfo.getGoodsCount();
        if (Double.parseDouble(currentCount) < 1) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            return;
        }
        currentCount = new BigDecimal(currentCount).subtract(new BigDecimal("1")).toPlainString();
        if (ValueFormatter.isZeroOrEmpty(currentCount)) {
            ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
            localShopGoodsInfos.remove(position);
            shopGoodsConfirmAdapter.setData(localShopGoodsInfos, gradeId);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        calculatingPrice();
    }

    /**
     * Cart panel plus: adds one to the row's count, saves it, refreshes that panel row and
     * recomputes totals.
     */
    @Override
    public void confirmDoIncrease(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        currentCount = localShopGoodsInfo.getGoodsCount();
        currentCount = new BigDecimal(currentCount).add(new BigDecimal("1")).toPlainString();
        if (ValueFormatter.isZeroOrEmpty(currentCount)) {
            ShopGoodsStore.getInstance().getGoodsDao().delete(localShopGoodsInfo);
        } else {
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
        }
        showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(currentCount));
        shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
        calculatingPrice();
    }

    /**
     * Applies a count typed in the cart panel. A stored count that is zero or empty, or an input
     * that is zero or empty, shows a message and keeps the old value; only a non-zero input is
     * saved.
     */
    @Override
    public void confirmClickEditText(int position, ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
        localShopGoodsInfo = localShopGoodsInfos.get(position);
        if (TextUtils.isEmpty(localShopGoodsInfo.getGoodsCount())) {
            return;
        }
        currentCount = localShopGoodsInfo.getGoodsCount();
        if (ValueFormatter.isZeroOrEmpty(localShopGoodsInfo.getGoodsCount())) {
            showMessage(getString(R.string.goods_can_not_be_reduced));
            showCountConfirmView.setText(String.valueOf(localShopGoodsInfo.getGoodsCount()));
            return;
        }
        if (!ValueFormatter.isZeroOrEmpty(localShopGoodsInfo.getInputNumber())) {
            currentCount = localShopGoodsInfo.getInputNumber();
            localShopGoodsInfo.setGoodsCount(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            showCountConfirmView.setText(ValueFormatter.stripTrailingZeros(String.valueOf(currentCount)));
            shopGoodsConfirmAdapter.notifyItemChanged(position, -1);
            ShopGoodsStore.getInstance().getGoodsDao().update(localShopGoodsInfo);
            calculatingPrice();
            return;
        }
        showMessage(getString(R.string.goods_can_not_be_reduced));
        localShopGoodsInfo.setGoodsCount(String.valueOf(localShopGoodsInfo.getGoodsCount()));
        showCountConfirmView.setText(String.valueOf(localShopGoodsInfo.getGoodsCount()));
    }

    @Override
    public void confirmReturnEditText(ConventionalEditTextView showCountConfirmView) {
        this.showCountConfirmView = showCountConfirmView;
    }

    /**
     * Highlights the tapped category and reloads page one. The local entries are matched by
     * display name: the first clears both filters, the second sets the recommendation flag to "1",
     * and any other entry filters by its id.
     */
    @Override
    public void selectCategory(int position, ShopCategoryInfo shopCategoryInfo) {
        shopCategoryAdapter.setPosition(position);
        if (shopCategoryInfo != null) {
            if (TextUtils.equals("全部", shopCategoryInfo.getDictName())) {
                shopGoodsInfoCondition.setShopCategoryId(null);
                shopGoodsInfoCondition.setRecommendIndex(null);
            } else if (TextUtils.equals("商家推荐", shopCategoryInfo.getDictName())) {
                shopGoodsInfoCondition.setShopCategoryId(null);
                shopGoodsInfoCondition.setRecommendIndex("1");
            } else {
                shopGoodsInfoCondition.setShopCategoryId(shopCategoryInfo.getId());
                shopGoodsInfoCondition.setRecommendIndex(null);
            }
            presenter.getShopGoodsListInfo("1", shopGoodsInfoCondition);
        }
    }

    /**
     * Shows the sticky category strip once the scroll offset passes addressRl's current height,
     * measured on each scroll; at or above that point it hides again.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        bannerHeight = addressRl.getHeight();
        if (scrollY > bannerHeight) {
            hideCategoryRv.setVisibility(View.VISIBLE);
        } else {
            hideCategoryRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * First visibility with a presenter present reads the stored coordinates, builds the
     * nearest-shop query and starts every initial request; isFirst then blocks repeats.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && presenter != null && isFirst) {
            longitude = CommonPrefs.getInstance().getString("LON");
            latitude = CommonPrefs.getInstance().getString("LAT");
            shopInfoCondition = new ShopInfoCondition(longitude, latitude, shopType);
            presenter.getShopCategoryInfo();
            presenter.getShopListInfo("1", shopInfoCondition);
            presenter.getExchangeCategoryAll();
            presenter.getUserLevelInfo(phone);
            presenter.getProgressNum();
            isFirst = false;
        }
    }

    /**
     * After the details or submit screen, reloads the goods list and recomputes totals from the
     * cart table with the stored level.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isGoDetails) {
            gradeId = GradeIdPrefs.getGradeId();
            presenter.getShopGoodsListInfo("0", shopGoodsInfoCondition);
            isGoDetails = false;
            calculatingPrice();
        }
        // A stored order-submit flag of "2" triggers the same reload once; writing "1" back stops
        // it from running on the next resume.
        if (TextUtils.equals("2",OnlineOrderCache.getOnlineOrderSubmit())){
            gradeId = GradeIdPrefs.getGradeId();
            presenter.getShopGoodsListInfo("0", shopGoodsInfoCondition);
            calculatingPrice();
            OnlineOrderCache.setOnlineOrderSubmit("1");
        }
    }

    /**
     * Last addressRl height measured by onScrollChange, which overwrites it on every scroll.
     */
    private int bannerHeight=0;
}
