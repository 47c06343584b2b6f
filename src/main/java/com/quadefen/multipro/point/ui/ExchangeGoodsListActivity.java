/*
 * Screen that lists goods exchangeable for points, with an auto-scrolling banner on top, a
 * category strip, sort and filter controls, and a paged product list. onCreate binds the views and
 * calls initView. initView wires the listeners and adapters and asks the injected presenter for
 * the share domain, banners, categories and the first page of goods. The presenter answers through
 * the render callbacks, which fill the banner, category and list views. Sort, filter, category and
 * layout changes update the shared query fields (productCategoryId, sort, sortMode, price range,
 * shape) and reload with getGoodsList. Sharing runs in order: shareGoods, then renderShareWord
 * opens a chooser, then onActivityResult with request 54 calls shareType.
 */
package com.quadefen.multipro.point.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.data.entity.CustomViewsInfo;
import com.quadefen.multipro.data.entity.PointBannerInfo;
import com.quadefen.multipro.data.entity.PointCategoryInfo;
import com.quadefen.multipro.data.entity.PointGoodListInfo;
import com.quadefen.multipro.data.entity.ProductDetailDTO;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.huanhuo.CommodityFilteringActivity;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.point.PointComponentImpl;
import com.quadefen.multipro.point.PointContract;
import com.quadefen.multipro.point.PointModule;
import com.quadefen.multipro.point.PointSearchListActivity;
import com.quadefen.multipro.point.adapter.ExchangeGoodsAdapter;
import com.quadefen.multipro.point.adapter.PointCategoryAdapter;
import com.quadefen.multipro.point.presenter.PointListPresenter;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ExchangeGoodsListActivity extends BaseActivity implements PointContract.PointListView, NestedScrollView.OnScrollChangeListener, WeChatShareHelper.BitmapCallback, PointCategoryAdapter.OnCategorySelectListener, ExchangeGoodsAdapter.OnItemClickListener {
    /**
     * Analytics event, rebuilt for each share action before it is sent with JAnalyticsInterface.
     */
    private CountEvent event;
    /**
     * Filled by the component built in initializeInjector; every data request in this screen goes
     * through it.
     */
    @Inject
    PointListPresenter presenter;
    @BindView(R.id.small_title)
    ConventionalTextView smallTitle;//小标题
    @BindView(R.id.small_title_rl)
    RelativeLayout smallTitleRl;//小标题布局

    @BindView(R.id.back_iv)
    ConventionalTextView backIv;//返回按钮
    @BindView(R.id.title_rl)
    RelativeLayout titleRl;
    //搜索
    @BindView(R.id.search_rl)
    RelativeLayout searchRl;
    @BindView(R.id.search_iv)
    ImageView searchIv;

    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    //静态banner
    @BindView(R.id.banner_ll)
    LinearLayout bannerLl;
    @BindView(R.id.banner)
    XBanner banner;

    /**
     * Banner entries from the last renderPointBannerInfo; banner page index and list index line up
     * because both come from this list in the same order.
     */
    private List<PointBannerInfo> pointBannerInfos;
    /**
     * Entry whose product text is currently shown in the static panel under the banner.
     */
    private PointBannerInfo pointBannerInfo;    //静态
    @BindView(R.id.banner_goods_name_tv)
    MediumThickTextView bannerGoodsNameTv;
    @BindView(R.id.banner_value_tv)
    ConventionalTextView bannerValueTv;
    @BindView(R.id.banner_goods_description_tv)
    ConventionalTextView bannerGoodsDescriptionTv;
    //分类
    @BindView(R.id.category_rv)
    RecyclerView categoryRv;
    //排序与筛选
    //销量
    @BindView(R.id.sell_well_tv)
    ConventionalTextView sellWellTv;
    //上新
    @BindView(R.id.new_product_tv)
    ConventionalTextView newProductTv;
    //悦享值
    @BindView(R.id.enjoyment_value_ll)
    LinearLayout enjoymentValueLl;
    @BindView(R.id.enjoyment_value_tv)
    ConventionalTextView enjoymentValueTv;
    @BindView(R.id.enjoyment_value_iv)
    ImageView enjoymentValueIv;//升降图标
    //筛选
    @BindView(R.id.filter_ll)
    LinearLayout filterLl;
    @BindView(R.id.filter_tv)
    ConventionalTextView filterTv;
    @BindView(R.id.filter_iv)
    ImageView filterIv;
    //图标
    @BindView(R.id.list_type_ll)
    LinearLayout listTypeLl;
    @BindView(R.id.list_type_iv)
    ImageView listTypeIv;
    //悬浮
    @BindView(R.id.hide_sort_ll)
    LinearLayout hideSortLl;//悬浮布局
    //销量
    @BindView(R.id.hide_sell_well_tv)
    ConventionalTextView hideSellWellTv;
    //上新
    @BindView(R.id.hide_new_product_tv)
    ConventionalTextView hideNewProductTv;
    //悦享值
    @BindView(R.id.hide_enjoyment_value_ll)
    LinearLayout hideEnjoymentValueLl;
    @BindView(R.id.hide_enjoyment_value_tv)
    ConventionalTextView hideEnjoymentValueTv;
    @BindView(R.id.hide_enjoyment_value_iv)
    ImageView hideEnjoymentValueIv;
    //筛选
    @BindView(R.id.hide_filter_ll)
    LinearLayout hideFilterLl;
    @BindView(R.id.hide_filter_tv)
    ConventionalTextView hideFilterTv;
    @BindView(R.id.hide_filter_iv)
    ImageView hideFilterIv;
    //布局
    @BindView(R.id.hide_list_type_ll)
    LinearLayout hideListTypeLl;
    @BindView(R.id.hide_list_type_iv)
    ImageView hideListTypeIv;
    //区头
    @BindView(R.id.goods_first_rv)
    RecyclerView goodsFirstRv;
    @BindView(R.id.goods_second_rv)
    RecyclerView goodsSecondRv;
    //商品详情
    @BindView(R.id.item_rl)
    RelativeLayout itemRl;

    @BindView(R.id.goods_rv)
    RecyclerView goodsRv;
    @BindView(R.id.no_record_ll)
    LinearLayout noRecordLl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in addAdapter; must exist before any render callback touches it.
     */
    private PointCategoryAdapter pointCategoryAdapter;
    private ExchangeGoodsAdapter exchangeGoodsAdapter;
    private String productId;
    private String storeId;
    private String merId;
    /**
     * Filled from the first non-null goods response only; once set, later responses no longer
     * override the user's layout toggle.
     */
    private String listType;//列表样式   0网格   1  列表



    private String productCategoryId; //商品类别id
    private String productName = "";    //商品名称
    /**
     * Sent as-is with every goods query, and parsed with Integer.parseInt in goodsFilter, so it
     * must stay a whole-number string such as "-1".
     */
    private String sysProductCategoryId = "-1";    //商品类别id
    /**
     * Filter result value; replaced by the filter screen's "filteringType" (0 when absent).
     */
    private String shape = "0";            //新旧形态
    /**
     * Only "2" enables the ascending/descending toggle; sortType resets the direction for the
     * other two values.
     */
    private String sort = "0";            //排序规则 0销量   1上新   2悦享值
    /**
     * Derived from isDescending in sortType, which runs from initView, so the initial "1" is
     * replaced by "0" before the first request.
     */
    private String sortMode = "1";            //排序模式    0降序 1升序
    /**
     * Null until a filter result arrives; goodsFilter skips null or empty bounds instead of
     * parsing them.
     */
    private String priceMin;    //最低价
    private String priceMax;    //最高价
    /**
     * Passed to the filter screen unchanged; nothing in this screen modifies it.
     */
    private int goodsType = 1;//商品类型
    /**
     * Direction for sort "2"; flipped on each tap of the value sort and forced back to true when
     * another sort is chosen.
     */
    private Boolean isDescending = true;
    /**
     * true means a one-column linear list, false a two-column staggered grid (see listType()).
     */
    private boolean isSingleRow = true;//默认单列


    /**
     * Banner image models, reused and cleared on each banner response rather than reallocated.
     */
    private List<CustomViewsInfo> data;
    /**
     * Last vertical scroll offset of the NestedScrollView, written in onScrollChange.
     */
    private int bannerScroll = 0;//记录滑动布高
    /**
     * Combined height of the banner block and category strip, recomputed on every scroll event;
     * stays 0 until the first scroll.
     */
    private int bannerHeight = 0;//banner，分类等高
    private String appName;
    /**
     * Share domain from renderDomain; shareType prefixes every shared link with it.
     */
    private String shareContent;
    private String goodsName;
    private Bitmap bitmap;
    private String goodsImageUrl;
    /**
     * Chooser result ("1" to "4") that picks the branch in shareType().
     */
    private String shareType;
    private WeChatShareHelper wxShareManager;

    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String copyLink;
    /**
     * Share word from the presenter; the code between the two ￥ markers is cut out of it in
     * shareType.
     */
    private String copyContent;

    /**
     * Web URL from the goods response, forwarded to the share chooser.
     */
    private String showWxApplets;
    /**
     * Entry the user tapped in the banner, read by bannerClick.
     */
    private PointBannerInfo selectPointBannerInfo;
    /**
     * Product of pointBannerInfo whose name, description and price fill the static banner panel.
     */
    private ProductDetailDTO bannerPointGoodItem;

    /**
     * Opens this screen with an empty intent; no extras are needed because all data is loaded by
     * the presenter.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ExchangeGoodsListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Setup order matters: adapters exist before sortType fires the first goods request, and the
     * banner listeners are set before banner data can arrive.
     */
    private void initView() {

        // The share helper delivers the loaded goods image back through returnBitmap on this
        // activity.
        wxShareManager = WeChatShareHelper.getInstance(this);
        wxShareManager.setCallback(this);
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Pull-down reloads the list and pull-up appends the next page, through the listener field
        // below.
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);

        // Drives the floating sort bar and the banner panel visibility checks (see
        // onScrollChange).
        scrollview.setOnScrollChangeListener(this);
        xBannerInit();
        addAdapter();
        // Besides highlighting the default sort, this issues the first goods list request.
        sortType();

        // Domain, banners and categories arrive asynchronously through renderDomain,
        // renderPointBannerInfo and renderCateGoryList.
        presenter.getDomain();
        appName = getString(R.string.app_name);
        presenter.getPointBannerInfo();
        presenter.getCateGoryList();
    }

    private void xBannerInit() {
        // A tap opens a product only when the banner index is inside pointBannerInfos and that
        // entry has product details.
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Guards against taps on stale pages after a shorter banner list replaced the old
                // one.
                if (pointBannerInfos != null && position < pointBannerInfos.size()) {
                    selectPointBannerInfo = pointBannerInfos.get(position);
                    bannerClick();
                }
            }
        });
        // Called as each banner page is bound; besides the image it refreshes the text panel from
        // the banner's current index, which can differ from the page being bound.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Assumes R.layout.xbanner_item's root is a RoundCornerImageView, since the view
                // is cast directly.
                RoundCornerImageView roundCornerImageView = (RoundCornerImageView) view;
                CustomViewsInfo customViewsInfo = (CustomViewsInfo) model;
                ImageLoader.loadGifAwareImage(ExchangeGoodsListActivity.this, customViewsInfo.getXBannerUrl(), R.mipmap.icon_default_goods, roundCornerImageView);


                // Skips the text update when the current index falls outside the list, for example
                // after an empty response.
                if (pointBannerInfos != null && pointBannerInfos.size() > 0 && banner.getBannerCurrentItem() < pointBannerInfos.size()) {
                    pointBannerInfo = pointBannerInfos.get(banner.getBannerCurrentItem());
                    if (pointBannerInfo != null && pointBannerInfo.getProductDetailDTO() != null) {
                        bannerPointGoodItem = pointBannerInfo.getProductDetailDTO();
                        bannerGoodsNameTv.setText(bannerPointGoodItem.getProductName());
                        bannerGoodsDescriptionTv.setText(bannerPointGoodItem.getDescribe());
                        // Price has trailing zeros stripped, and digits and text get two different
                        // sizes (25 and 11); an empty price hides the view on the next line.
                        bannerValueTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.stripTrailingZeros(bannerPointGoodItem.getProductPrice()) + "乐享值", 25, 11));
                        bannerValueTv.setVisibility(TextUtils.isEmpty(bannerPointGoodItem.getProductPrice()) ? View.GONE : View.VISIBLE);
                        // The name and description visibility changes only while the scroll offset
                        // has not passed the banner and category height; past that point their
                        // visibility is left as it was.
                        if (bannerHeight >= bannerScroll) {
                            bannerGoodsNameTv.setVisibility(TextUtils.isEmpty(bannerPointGoodItem.getProductName()) ? View.GONE : View.VISIBLE);
                            bannerGoodsDescriptionTv.setVisibility(TextUtils.isEmpty(bannerPointGoodItem.getDescribe()) ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        bannerGoodsNameTv.setText("");
                        bannerGoodsDescriptionTv.setText("");
                        bannerValueTv.setVisibility(View.GONE);
                        if (bannerHeight >= bannerScroll) {
                            bannerGoodsNameTv.setVisibility(View.GONE);
                            bannerGoodsDescriptionTv.setVisibility(View.GONE);
                        }
                    }


                }
            }
        });
    }

    /**
     * Opens the product detail only for entries with product details; other banner entries do
     * nothing on tap.
     */
    private void bannerClick() {
        if (selectPointBannerInfo != null) {
            if (selectPointBannerInfo.getProductDetailDTO() != null) {
                productId = selectPointBannerInfo.getProductId();
                storeId = selectPointBannerInfo.getStoreId();
                merId = selectPointBannerInfo.getMerId();
                // Store and merchant ids are stored under "shop_id" and "merId" so the
                // mini-program share can recover them when the fields are empty.
                CommonPrefs.getInstance().putString("shop_id", storeId);
                CommonPrefs.getInstance().putString("merId", merId);
                Bundle bundle = new Bundle();
                bundle.putString("id", productId);
                openActivity(PointGoodDetailsActivity.class, bundle);
            }
        }

    }

    /**
     * The category adapter reports taps to selectCategory and the goods adapter reports to
     * goGoodsDetails and shareGoods on this activity.
     */
    private void addAdapter() {
        pointCategoryAdapter = new PointCategoryAdapter();
        pointCategoryAdapter.setOnItemClickListener(this);
        categoryRv.setAdapter(pointCategoryAdapter);

        exchangeGoodsAdapter = new ExchangeGoodsAdapter(this);
        exchangeGoodsAdapter.setOnItemClickListener(this);
        goodsRv.setAdapter(exchangeGoodsAdapter);
    }

    /**
     * Replaces the layout manager on each call, so switching layouts takes effect when
     * renderProductAll next calls this with a non-empty list.
     */
    private void listType() {
        if (isSingleRow) {
            exchangeGoodsAdapter.setType(1);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            goodsRv.setLayoutManager(layoutManager);
        } else {
            exchangeGoodsAdapter.setType(2);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            goodsRv.setLayoutManager(layoutManager);
        }
    }

    /**
     * Each link appends the code between the ￥ markers and the stored phone number, so with
     * copyContent "abc￥X1￥" the key becomes ￥X1￥; a null copyContent gives an empty code.
     */
    private void shareType() {
        // Null copyContent gives an empty code, so the key in every link below becomes just the
        // two ￥ markers.
        String shareCode = copyContent != null ? DeviceUtils2.extractByRegex(copyContent, "￥(.*?)￥") : "";
        if (TextUtils.equals("1", shareType)) {//微信好友
            event = new CountEvent("lxspxqwxhy");
            JAnalyticsInterface.onEvent(this, event);
            // The first argument selects the target: false for a chat share, true for the timeline
            // in the next branch; both send the goods bitmap as the thumbnail.
            wxShareManager.shareWebpage(false, shareContent + "pages/goods/detail?key=￥" + shareCode + "￥" + "&phone=" + DbManager.getPhone(), bitmap, goodsName, "成为星光优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
        } else if (TextUtils.equals("2", shareType)) {//朋友圈
            event = new CountEvent("lxspxqpyq");
            JAnalyticsInterface.onEvent(this, event);
            wxShareManager.shareWebpage(true, shareContent + "pages/goods/detail?key=￥" + shareCode + "￥" + "&phone=" + DbManager.getPhone(), bitmap, goodsName, "成为星光优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。");
        } else if (TextUtils.equals("3", shareType)) {//复制口令
            // Copies the same link to the clipboard and shows a toast instead of sending it.
            copyLink = shareContent + "pages/goods/detail?key=￥" + shareCode + "￥" + "&phone=" + DbManager.getPhone();
            myClip = ClipData.newPlainText("text", copyLink);
            myClipboard.setPrimaryClip(myClip);
            showMessage(getString(R.string.password_copied_successfully));
        } else if (TextUtils.equals("4", shareType)) {//微信小程序
            event = new CountEvent("lxspxqxcx");
            JAnalyticsInterface.onEvent(this, event);
            // Falls back to the ids saved in CommonPrefs when this screen's fields are empty.
            if (TextUtils.isEmpty(storeId)) {
                storeId = CommonPrefs.getInstance().getString("shop_id");
            }
            if (TextUtils.isEmpty(merId)) {
                merId = CommonPrefs.getInstance().getString("merId");
            }
            // Sends a fallback web URL, the mini-program id, an in-app path carrying store,
            // product, merchant and share code, a title, a description and the bitmap.
            wxShareManager.shareMiniProgram("http://h5.example:81/" + "pages/enjoy/detail?key=￥" + shareCode + "￥" + "&phone=" + DbManager.getPhone(), "YOUR_MINI_PROGRAM_ID", "/pages/shop/goodsDetail?storeId=" + storeId + "&productId=" + productId + "&merId=" + merId + "&shareCode=￥" + shareCode + "￥", "免费兑换 " + goodsName, "成为星光优选会员，签到领乐享值，即可免费领取本商品。快来加入吧。", bitmap);
        }
    }

    /**
     * The last page is reached when a page holds fewer than 20 items (see renderProductAll and
     * renderMoreProductAll).
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // The presenter receives the same filters as the first page, without the leading flag
            // string passed to getGoodsList.
            presenter.getMoreGoodsList(productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Ends the refresh animation after 6000 ms as a fallback; renderProductAll ends it
            // sooner when data arrives.
            refreshLayout.finishRefresh(6000);
            // Passes "0" as the first argument, where every other reload in this screen passes
            // "1".
            presenter.getGoodsList("0", productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
        }
    };

    @Override
    protected void initializeInjector() {
        PointComponentImpl.builder()
                .applicationComponent(getApplicationComponent())
                .pointModule(new PointModule(this))
                .build()
                .inject(this);
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    /**
     * The presenter field is filled by injection, so this callback stores nothing.
     */
    @Override
    public void setPresenter(PointContract.PointListPresenter presenter) {

    }

    /**
     * An empty or null list hides the whole banner block; otherwise each entry's ad image becomes
     * an absolute URL for the banner.
     */
    @Override
    public void renderPointBannerInfo(List<PointBannerInfo> pointBannerInfos) {
        this.pointBannerInfos = pointBannerInfos;
        if (pointBannerInfos != null && pointBannerInfos.size() > 0) {
            bannerLl.setVisibility(View.VISIBLE);
            // The model list is reused and cleared, so a later response fully replaces the pages.
            if (data == null) {
                data = new ArrayList<>();
            } else {
                data.clear();
            }
            for (PointBannerInfo info : pointBannerInfos) {
                data.add(new CustomViewsInfo(ImageLoader.toAbsoluteImageUrl(info.getAdImg())));
            }
            // Indicator dots appear only with two or more pages.
            banner.setPointsIsVisible(data.size() > 1);
            banner.setBannerData(R.layout.xbanner_item, data);
        } else {
            bannerLl.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the list so selectCategory can map a tapped position to its category id; null or empty
     * hides the strip.
     */
    @Override
    public void renderCateGoryList(List<PointCategoryInfo> pointCategoryInfos) {
        this.pointCategoryInfos = pointCategoryInfos;
        if (pointCategoryInfos != null && pointCategoryInfos.size() > 0) {
            categoryRv.setVisibility(View.VISIBLE);
            pointCategoryAdapter.setData(pointCategoryInfos);
        } else {
            categoryRv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole list with a fresh first page and decides from its size whether load-more
     * stays open.
     */
    @Override
    public void renderProductAll(PointGoodListInfo pointGoodListInfo) {
        // Ends any pull-down refresh early, cancelling the 6000 ms fallback from onRefresh.
        refreshLayout.finishRefresh();
        if (pointGoodListInfo != null) {
            showWxApplets = pointGoodListInfo.getWebUrl();

            // Only the first response sets the layout, so a later server value does not undo the
            // user's toggle.
            if (TextUtils.isEmpty(listType)) {
                listType = pointGoodListInfo.getListType();
                isSingleRow = TextUtils.equals("1", listType);
                listTypeIv.setSelected(isSingleRow);
                hideListTypeIv.setSelected(isSingleRow);
            }
            if (pointGoodListInfo.getPointGoodItems() != null && pointGoodListInfo.getPointGoodItems().size() > 0) {
                goodsRv.setVisibility(View.VISIBLE);
                noRecordLl.setVisibility(View.GONE);

                listType();
                // A full page of 20 items means more may exist and re-enables loading; a shorter
                // page marks the end.
                if (pointGoodListInfo.getPointGoodItems().size() == Integer.parseInt("20")) {
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                exchangeGoodsAdapter.setData(pointGoodListInfo.getPointGoodItems());
                // Jumps to the top because the data set was replaced, for example after a new sort
                // or filter.
                goodsRv.scrollToPosition(0);
            } else {
                goodsRv.setVisibility(View.GONE);
                noRecordLl.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

        }
    }

    /**
     * Appends the next page; a page other than 20 items marks the end, and a null response only
     * stops the spinner.
     */
    @Override
    public void renderMoreProductAll(PointGoodListInfo pointGoodListInfo) {
        refreshLayout.finishLoadMore();
        if (pointGoodListInfo != null && pointGoodListInfo.getPointGoodItems() != null) {
            // A size other than 20 also covers an empty page, which marks the end while adding
            // nothing.
            if (pointGoodListInfo.getPointGoodItems().size() != Integer.parseInt("20")) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            exchangeGoodsAdapter.addMore(pointGoodListInfo.getPointGoodItems());
        }
    }

    /**
     * Stored for shareType; it stays null until the presenter answers getDomain.
     */
    @Override
    public void renderDomain(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Goods adapter callback; saves the store and merchant ids to CommonPrefs like bannerClick
     * does before opening the detail screen.
     */
    @Override
    public void goGoodsDetails(String productId, String storeId, String merId) {

        this.productId = productId;
        this.storeId = storeId;
        this.merId = merId;
        CommonPrefs.getInstance().putString("shop_id", storeId);
        CommonPrefs.getInstance().putString("merId", merId);
        Bundle bundle = new Bundle();
        bundle.putString("id", productId);
        openActivity(PointGoodDetailsActivity.class, bundle);

    }

    /**
     * Set in renderCateGoryList; stays null until categories arrive, which disables category
     * filtering.
     */
    private List<PointCategoryInfo> pointCategoryInfos;

    /**
     * The tapped item is highlighted even if the list has no entry at that position, but the list
     * reloads only when it does.
     */
    @Override
    public void selectCategory(int position) {
        pointCategoryAdapter.setPosition(position);
        // A position at or past the list end is ignored.
        if(pointCategoryInfos!=null&&position<pointCategoryInfos.size()){
            productCategoryId = pointCategoryInfos.get(position).getId();
            presenter.getGoodsList("1", productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
        }
    }

    /**
     * Shows the floating copy of the sort bar once the page scrolls past the banner and
     * categories, e.g. banner 300 px plus categories 200 px means a scrollY of 520 shows it and
     * 480 hides it.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //banner与分类的总高度
        bannerHeight = bannerLl.getHeight() + categoryRv.getHeight();
        bannerScroll = scrollY;
        // Uses strict greater-than, so at exactly the combined height the floating bar stays
        // hidden.
        if (scrollY > bannerHeight) {
            hideSortLl.setVisibility(View.VISIBLE);
        } else {
            hideSortLl.setVisibility(View.GONE);
        }
    }

    /**
     * Inline and floating controls share cases, so both bars always change the same state.
     */
    @OnClick({R.id.back_iv, R.id.sell_well_tv, R.id.new_product_tv, R.id.enjoyment_value_ll, R.id.filter_ll, R.id.list_type_ll, R.id.hide_sell_well_tv, R.id.hide_new_product_tv, R.id.hide_enjoyment_value_ll, R.id.hide_filter_ll, R.id.hide_list_type_ll, R.id.search_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.sell_well_tv:
            case R.id.hide_sell_well_tv:
                sort = "0";
                sortType();
                break;
            case R.id.new_product_tv:
            case R.id.hide_new_product_tv:
                sort = "1";
                sortType();
                break;
            case R.id.enjoyment_value_ll:
            case R.id.hide_enjoyment_value_ll:
                // Choosing the value sort flips the direction each tap; coming from another sort,
                // isDescending is true, so the first tap gives ascending ("1").
                sort = "2";
                // Flipping before sortType lets sortType turn the new direction into sortMode and
                // the matching arrow icons.
                isDescending = !isDescending;
                sortType();
                break;
            case R.id.filter_ll:
            case R.id.hide_filter_ll:
                goodsFilter();
                break;
            case R.id.list_type_ll:
            case R.id.hide_list_type_ll:
                // Both layout icons follow the flag; the new layout is applied when the reloaded
                // list arrives in renderProductAll.
                isSingleRow = !isSingleRow;
                listTypeIv.setSelected(isSingleRow);
                hideListTypeIv.setSelected(isSingleRow);
                // Reloads instead of redrawing, because listType() is only called from
                // renderProductAll.
                presenter.getGoodsList("1", productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
                break;

            case R.id.search_rl:
                openActivity(PointSearchListActivity.class, new Bundle());
                break;
        }
    }

    /**
     * Views must be bound by ButterKnife before initView, which reads many of them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_goods_list);
        // Every @BindView field is null until this call.
        ButterKnife.bind(this);
        setHeight(null, smallTitle, null);
        initView();
    }

    /**
     * 跳转商品筛选
     */
    private void goodsFilter() {
        // Only non-empty values are passed, each parsed to int; a non-numeric string would throw
        // NumberFormatException here.
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(sysProductCategoryId)) {
            // With the default "-1" the filter screen receives id -1.
            bundle.putInt("id", Integer.parseInt(sysProductCategoryId));//商品系统分类id
        }
        bundle.putInt("goodsType", goodsType);//商品类型
        if (!TextUtils.isEmpty(priceMin)) {
            bundle.putInt("lowPrice", Integer.parseInt(priceMin));//价格最小值
        }
        if (!TextUtils.isEmpty(priceMax)) {
            bundle.putInt("highPrice", Integer.parseInt(priceMax));//价格最大值
        }
        if (!TextUtils.isEmpty(shape)) {
            bundle.putInt("filteringType", Integer.parseInt(shape));//新旧形态
        }
        Intent intent = new Intent(this, CommodityFilteringActivity.class);
        intent.putExtras(bundle);
        // Request code 11 is handled in onActivityResult to apply the chosen filters.
        startActivityForResult(intent, 11);
    }

    /**
     * Results are applied only when the result code is RESULT_OK; a cancelled filter or share
     * chooser changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        // Missing extras become "0", so after the first filter result the price
                        // bounds are never null again.
                        sysProductCategoryId = String.valueOf(data.getIntExtra("id", 0));
                        priceMin = String.valueOf(data.getIntExtra("lowPrice", 0));
                        priceMax = String.valueOf(data.getIntExtra("highPrice", 0));
                        shape = String.valueOf(data.getIntExtra("filteringType", 0));
                        presenter.getGoodsList("1", productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
                    }
                    break;
                // Request 54 carries the chosen share type in "typeBack", then performs the share.
                case 54:
                    if (data != null) {
                        shareType = data.getStringExtra("typeBack");
                        shareType();
                    }
                    break;
            }
        }
    }

    /**
     * Syncs both sort bars to the current sort, turns isDescending into sortMode and icons, then
     * reloads the list.
     */
    private void sortType() {
        sellWellTv.setSelected(TextUtils.equals("0", sort));
        newProductTv.setSelected(TextUtils.equals("1", sort));
        enjoymentValueTv.setSelected(TextUtils.equals("2", sort));

        hideSellWellTv.setSelected(TextUtils.equals("0", sort));
        hideNewProductTv.setSelected(TextUtils.equals("1", sort));
        hideEnjoymentValueTv.setSelected(TextUtils.equals("2", sort));
        // Only the value sort shows a direction; isDescending true gives "0", false gives "1".
        if (TextUtils.equals("2", sort)) {
            if (isDescending) {
                sortMode = "0";
                enjoymentValueIv.setBackgroundResource(R.mipmap.icon_black_up_red_down);
                hideEnjoymentValueIv.setBackgroundResource(R.mipmap.icon_black_up_red_down);
            } else {
                sortMode = "1";
                enjoymentValueIv.setBackgroundResource(R.mipmap.icon_red_up_black_down);
                hideEnjoymentValueIv.setBackgroundResource(R.mipmap.icon_red_up_black_down);
            }
        } else {
            // Resets the direction, so the next switch to the value sort starts by flipping to
            // ascending.
            isDescending = true;
            sortMode = "0";
            enjoymentValueIv.setBackgroundResource(R.mipmap.icon_black_up_down);
            hideEnjoymentValueIv.setBackgroundResource(R.mipmap.icon_black_up_down);
        }
        // Every sort change reloads with the full current filter set.
        presenter.getGoodsList("1", productCategoryId, productName, sysProductCategoryId, shape, sort, sortMode, priceMin, priceMax);
    }

    /**
     * Goods adapter share callback; stores the ids used by shareType and starts both the share
     * word request and the image load.
     */
    @Override
    public void shareGoods(String goodsName, String productId, String storeId, String merId, String imageUrl) {
        this.goodsName = goodsName;
        this.productId = productId;
        this.storeId = storeId;
        this.merId = merId;
        CommonPrefs.getInstance().putString("shop_id", storeId);
        CommonPrefs.getInstance().putString("merId", merId);
        this.goodsImageUrl = BaseTool.getFullImageUrl(imageUrl);
        // The answer arrives in renderShareWord, which then opens the share chooser.
        presenter.getShareWord(appName, "2", storeId, productId, "5");
        // The loaded image comes back through returnBitmap.
        wxShareManager.loadBitmapAndShare(goodsImageUrl);
    }

    /**
     * Holds the latest loaded image; shareType sends whatever is stored here.
     */
    @Override
    public void returnBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Stores the share word for code extraction, then opens the share chooser; its result returns
     * as request 54.
     */
    @Override
    public void renderShareWord(String shareWord) {
        copyContent = shareWord;
        // The web URL from the latest goods response is forwarded to the chooser.
        SelectShareTypeActivity.start(this, showWxApplets);
    }

}
