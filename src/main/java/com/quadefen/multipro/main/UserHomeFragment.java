/*
 * Builds a store's home page from one network reply: banners, store info, a navigation grid,
 * activity sections and a product list are each inflated and appended to the container content in
 * that order. Pull-to-refresh, retry and store switching re-run downJson, which clears content
 * first; its isLoading flag is shared with the product sort request so only one runs at a time.
 * After rendering, pending deep-link keys in CommonPrefs are read once to open a screen and are
 * then blanked. Clicks open other activities with ids in a Bundle, scan results return through
 * onActivityResult, and a scroll listener shrinks the header.
 */
package com.quadefen.multipro.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ScanCodeApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.cart.entity.EventCart;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.daoliu.DaoliuListSysActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.diancan.CartData;
import com.quadefen.multipro.diancan.DiancanDialogActivity;
import com.quadefen.multipro.diancan.DiancanListActivity;
import com.quadefen.multipro.diancan.DiancanOrderActivity;
import com.quadefen.multipro.diancan.entity.ScanCodeResult;
import com.quadefen.multipro.groupbuy.GroupbuyDetailActivity;
import com.quadefen.multipro.groupbuy.GroupbuyListActivity;
import com.quadefen.multipro.groupbuy.GroupbuyOneActivity;
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.invite.MyInviteActivity;
import com.quadefen.multipro.jifen.JifenDetailActivity;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.main.entity.HomeAd;
import com.quadefen.multipro.main.entity.HomeItem;
import com.quadefen.multipro.main.entity.HomeItemChild;
import com.quadefen.multipro.main.entity.NavigationBean;
import com.quadefen.multipro.main.entity.StoreInfo;
import com.quadefen.multipro.main.entity.UserHomeData;
import com.quadefen.multipro.mine.CouponListActivity;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.share.ShareListActivity;
import com.quadefen.multipro.shop.ShopAllListActivity;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.shop.SpecialPriceListActivity;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.store.StoreDetailActivity;
import com.quadefen.multipro.store.StoreListSwitchActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.JBanner;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.yuyue.YuyueDetailActivity;
import com.quadefen.multipro.yuyue.YuyueListActivity;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Implements OnScrollChangedListener so the fragment itself can be registered on the scroll view's
 * tree observer; registration happens in initListener and removal in onDestroyView and onDestroy.
 */
public class UserHomeFragment extends BaseFragment implements ViewTreeObserver.OnScrollChangedListener {
    public static final String TAG = UserHomeFragment.class.getSimpleName();
    /**
     * Request codes passed to openActivityForResult; onActivityResult tells store-switch results
     * from QR scan results by these values, so the two must stay distinct.
     */
    private final int Request_Store_Switch = 100;
    private final int Request_QR = 101;
    private SwipeRefreshLayout swipe_layout;
    private TextViewPlus tv_store_header;
    private TextViewPlus tv_store_name;
    private ImageView iv_collect;
    private ImageView iv_store;
    private ImageView iv_exit;
    private View layout_header;
    private NestedScrollView scroll_layout;

    /**
     * Vertical container holding every section; downJson empties it and each init method appends
     * its own inflated view, so the order of sections on screen follows the order of the calls.
     */
    private LinearLayout content;

    /**
     * The sort buttons and allAdapter are bound by initAll on each rebuild and used by initSort;
     * initSort only runs from clicks on these buttons, so they are always set by the time it reads
     * them.
     */
    private TextView tv_xiaoliang;
    private TextView tv_new_goods;
    private TextViewPlus tv_choice_price;
    private RVAdapter<GoodItem> allAdapter;
    /**
     * Shared by reference with allAdapter; downJson and initSort refill it in place and notify the
     * adapter rather than handing it a new list.
     */
    private ArrayList<GoodItem> allList = new ArrayList<>();

    /**
     * Full-page status overlay: shown as loading on creation, dismissed after a successful render
     * and switched to error on a failed download.
     */
    private StatusViewManager mActivityLoading;
    /**
     * True while downJson or initSort has a request in flight; both test and set it, so a refresh
     * is refused during a sort and a sort click is ignored during a refresh.
     */
    private boolean isLoading;
    /**
     * Whether the current merchant is collected; starts from the local database in onCreateView
     * and flips only after the server confirms a change.
     */
    private boolean isCollect;
    /**
     * Store id sent with every download and sort; read from prefs at view creation and replaced by
     * storeInfo.storeId whenever a reply carries one.
     */
    private String shopId;
    /**
     * Set in onCreate, which runs before onCreateView, so initUI and the column size calculations
     * see the real width instead of zero.
     */
    private int screenWidth;
    /**
     * Makes onResume start the download once per view creation rather than on every resume.
     */
    private boolean isFirst;

    /**
     * 顶部商家欢迎语显示隐藏，以header高度控制
     */
    private int visibilityHeight = DensityUtils.dp2px(48);
    /**
     * Last scroll offset handled by onScrollChanged, used to skip callbacks whose offset has not
     * moved.
     */
    private int curScrollY;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.main_fragment_user_homepage, null);
        initUI(view);
        initListener();
        // Retry reloads with the current shopId; the back action finishes the host activity,
        // giving the error screen a way off the page.
        mActivityLoading = new StatusViewManager(getActivity(), new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson(shopId);
            }
        });
        mActivityLoading.setBackText("返回主页");
        mActivityLoading.setBackListener(new StatusViewManager.BackListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }
        });
        // The overlay goes up before any request; the download itself waits for the first
        // onResume.
        mActivityLoading.showLoadingDialog();
        // Read here because the first download in onResume sends this value.
        shopId = CommonPrefs.getInstance().getString("shop_id");
        // A stored current store counts as collected; from here on the icon's selected state
        // mirrors isCollect.
        isCollect = DbManager.getCurrentStore() != null;
        iv_collect.setSelected(isCollect);
        isFirst = true;
        return view;
    }

    /**
     * Looks up the header views; the store header's width is capped at the screen width less
     * 141dp, e.g. 1080 - 423 = 657px at density 3.
     */
    private void initUI(View view) {
        swipe_layout = view.findViewById(R.id.swipe_layout);
        iv_collect = view.findViewById(R.id.iv_collect);
        iv_store = view.findViewById(R.id.iv_store);
        iv_exit = view.findViewById(R.id.iv_exit);
        layout_header = view.findViewById(R.id.layout_header);

        tv_store_header = view.findViewById(R.id.tv_store_header);
        tv_store_header.setDrawableRight(R.drawable.home_switch_store);
        tv_store_header.setMaxWidth(screenWidth - DensityUtils.dp2px(141));
        tv_store_name = view.findViewById(R.id.tv_store_name);
        tv_store_name.setDrawableLeft(R.drawable.store_gray);
        scroll_layout = view.findViewById(R.id.scroll_layout);
        content = view.findViewById(R.id.content);
    }

    /**
     * Pull-to-refresh reloads the same store; the four header views share mNoDoubleClickListener,
     * which is already non-null because field initializers run when the fragment is constructed.
     */
    private void initListener() {
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson(shopId);
            }
        });
        // Registers this fragment for scroll changes of the scroll view; the matching removals are
        // in onDestroyView and onDestroy.
        scroll_layout.getViewTreeObserver().addOnScrollChangedListener(this);
        tv_store_header.setOnClickListener(mNoDoubleClickListener);
        iv_exit.setOnClickListener(mNoDoubleClickListener);
        iv_collect.setOnClickListener(mNoDoubleClickListener);
        iv_store.setOnClickListener(mNoDoubleClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once per fragment instance; the size math in initUI, initHot, initSpecialPrice
        // and initAll uses this value.
        screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after onCreateView loads; later resumes keep the page as rendered
        // until the user refreshes.
        if (isFirst) {
            isFirst = false;
            downJson(shopId);
        }
    }

    /**
     * Downloads the home page for id and rebuilds every section. When a load is already running it
     * only stops the refresh spinner, so a pull during a load ends without a second request. On
     * success with data the container is cleared and rebuilt, the pending deep link is followed
     * and the overlay dismissed; every other result shows the error overlay. Deep-link keys are
     * blanked on network loss and after any reply that arrives while the host activity is alive.
     */
    public void downJson(String id) {
        if (isLoading) {
            // Stops the spinner a pull has just started, since no new request will come back to
            // end it.
            swipe_layout.setRefreshing(false);
            return;
        }
        isLoading = true;
        HomeApi.getUserHomePage(id, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Network loss resets the flag so retry or refresh can try again, and drops
                // pending deep links since the page was not shown.
                isLoading = false;
                mActivityLoading.showError();
                swipe_layout.setRefreshing(false);
                clearPreferences();
            }

            @Override
            public void onResult(boolean result, int netResult, Object entity) {
                // Closes the dialog shown by a store switch; it runs before the activity check, so
                // the dialog is closed even when the activity is finishing.
                BaseTool.dismissLoadingDialog();
                // Views are touched only while the host activity lives; if it is finishing nothing
                // else runs, including the isLoading reset.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    swipe_layout.setRefreshing(false);
                    isLoading = false;
                    if (result) {
                        JsonInfo jsonInfo = (JsonInfo) entity;
                        // result true with netResult 0 is the only success path; a non-zero
                        // netResult carries a server message shown as a toast.
                        if (netResult == 0) {
                            UserHomeData data = (UserHomeData) jsonInfo.getData();
                            if (data != null) {
                                // Old sections must go first, because every init method below
                                // appends to content rather than replacing what is there.
                                content.removeAllViews();
                                // The head banner and store info are built every time; the nav
                                // grid and the product list are skipped when their lists are null
                                // or empty.
                                initHead(data.bannerList);
                                initStore(data.storeInfo);
                                if (data.desktopList != null && data.desktopList.size() > 0) {
                                    initNav(data.desktopList);
                                }

                                // Each activity entry adds at most one section; entries with an
                                // unknown category or type add nothing.
                                if (data.activityList != null) {
                                    for (int i = 0; i < data.activityList.size(); i++) {
                                        HomeItem item = data.activityList.get(i);
                                        initContent(item);
                                    }
                                }

                                if (data.productAll != null && data.productAll.size() > 0) {
                                    // Refilled in place because allAdapter holds this same list.
                                    allList.clear();
                                    allList.addAll(data.productAll);
                                    initAll();
                                }

                                //跳转
                                skipTo();

                                mActivityLoading.dismissLoadingDialog();
                            } else {
                                mActivityLoading.showError();
                            }
                        } else {
                            mActivityLoading.showError();
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast((String) entity);
                    }
                    // Deep-link keys are blanked after success or failure alike, so a pending link
                    // is acted on at most once.
                    clearPreferences();
                }
            }
        });
    }

    /**
     * Follows at most one pending deep link from CommonPrefs, testing keys in a fixed order:
     * share, duihuan, daoliu, goods, diancan, then groupbuy share. The first non-empty key decides
     * the target; the first four open a detail activity with an id, the last two parse JSON and
     * hand off to initDianData or initShare. Every path that reaches openActivity has set both
     * activity and bundle, because the other paths return early.
     */
    private void skipTo() {
        Class activity;
        Bundle bundle;

        String share = CommonPrefs.getInstance().getString("preferences_good_share_id");
        if (!TextUtils.isEmpty(share)) {
            activity = ShareDetailActivity.class;
            bundle = new Bundle();
            String keyId = "id";
            // A value with a colon carries two parts: "12:34" becomes id 12 and user_id 34.
            // Without a colon the whole value goes under id.
            if (share.contains(":")) {
                String[] ss = share.split(":");
                bundle.putString(keyId, ss[0]);
                keyId = "user_id";
                share = ss[1];
            }

            bundle.putString(keyId, share);
        } else {
            share = CommonPrefs.getInstance().getString("preferences_good_duihuan_id");
            if (!TextUtils.isEmpty(share)) {
                activity = PointGoodDetailsActivity.class;
                bundle = new Bundle();
                bundle.putString("id", share);
            } else {
                share = CommonPrefs.getInstance().getString("preferences_good_daoliu_id");
                if (!TextUtils.isEmpty(share)) {
                    activity = DaoliuDetailActivity.class;
                    bundle = new Bundle();
                    bundle.putString("id", share);
                } else {
                    share = CommonPrefs.getInstance().getString("preferences_good_id");
                    if (!TextUtils.isEmpty(share)) {
                        activity = ShopGoodsDetailActivity.class;
                        bundle = new Bundle();
                        bundle.putString("id", share);
                    } else {
                        share = CommonPrefs.getInstance().getString("preferences_diancan");
                        if (!TextUtils.isEmpty(share)) {
                            // Malformed JSON is ignored and no screen opens, but the key is still
                            // cleared below.
                            try {
                                ScanCodeResult result = new Gson().fromJson(share, ScanCodeResult.class);
                                if (result != null) {
                                    initDianData(result);
                                }
                            } catch (Exception e) {
                            }
                            clearPreferences();
                            // Returns before openActivity because initDianData opens its own
                            // target.
                            return;
                        }
                        share = CommonPrefs.getInstance().getString("preferences_groupby_share");
                        if (!TextUtils.isEmpty(share)) {
                            try {
                                GroupbuyShare result = new Gson().fromJson(share, GroupbuyShare.class);
                                if (result != null) {
                                    initShare(result);
                                }
                            } catch (Exception e) {
                            }
                            clearPreferences();
                        }
                        // Reached when no key is set or after a groupbuy share was handled; in
                        // both cases there is nothing left for openActivity to open.
                        return;
                    }
                }
            }
        }
        openActivity(activity, bundle);
        clearPreferences();
    }

    /**
     * Writes empty strings to all six deep-link keys; skipTo and downJson call it so each stored
     * link is acted on once.
     */
    private void clearPreferences(){
        CommonPrefs.getInstance().putString("preferences_diancan", "");
        CommonPrefs.getInstance().putString("preferences_groupby_share", "");
        CommonPrefs.getInstance().putString("preferences_good_id", "");
        CommonPrefs.getInstance().putString("preferences_good_daoliu_id", "");
        CommonPrefs.getInstance().putString("preferences_good_duihuan_id", "");
        CommonPrefs.getInstance().putString("preferences_good_share_id", "");
    }

    /**
     * Applies store info: the store id goes into shopId and into the "shop_id" pref, which
     * initGroupbuy and the product click handler read back. A null storeId keeps the previous id.
     * A doBusiness of 0 shows the closed-store notice; any other value shows nothing.
     */
    private void initStore(StoreInfo bean) {
        if (bean == null) return;
        if (bean.storeId != null) {
            shopId = bean.storeId;
            CommonPrefs.getInstance().putString("shop_id", shopId);
        }
        tv_store_header.setText(bean.merName);
        tv_store_name.setText(bean.storeName);
        //营业状态
        if (bean.doBusiness == 0) {
            showEndDialog();
        }
    }

    /**
     * Adds the top banner as the first section. JBanner asks the factory for one view per element
     * of bannerList, each cast to HomeAd; only ads with isJump equal to 1 open the web page, and a
     * null jumpUrl is sent as an empty string.
     */
    private void initHead(ArrayList<HomeAd> bannerList) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_head, content, false);
        JBanner banner = itemView.findViewById(R.id.banner);
        content.addView(itemView);

        banner.setImageHandleListener(new JBanner.BannerViewFactory() {
            @Override
            public View createView(final Object obj) {
                final HomeAd ad = (HomeAd) obj;
                View view = getActivity().getLayoutInflater().inflate(R.layout.homepage_head_banner, null);
                ImageView iv = view.findViewById(R.id.iv_img);
                if (ad != null) {
                    ImageLoader.loadUrlImage(ad.coverImg, iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ad.isJump == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", "详情");
                                bundle.putString("web_url", ad.jumpUrl == null ? "" : ad.jumpUrl);
                                openActivity(CommonWebActivity.class, bundle);
                            }
                        }
                    });
                }
                return view;
            }
        });
        banner.setViewPagerViews(bannerList);
    }

    /**
     * Adds a five-column navigation grid. The list is copied so the adapter and the click handler
     * index the same private list. A click maps desktopId to an activity; ids not in the switch do
     * nothing, and 81 opens the QR screen for a result handled under Request_QR in
     * onActivityResult.
     */
    private void initNav(ArrayList<NavigationBean> dataList) {
        final ArrayList<NavigationBean> list = new ArrayList<>();
        list.addAll(dataList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.common_rv_nomal, content, false);
        content.addView(itemView);
        RecyclerView rv_common_list = itemView.findViewById(R.id.rv_nomal_list);
        //为RecyclerView指定一个布局管理者
        rv_common_list.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        RVAdapter<NavigationBean> adapter = new RVAdapter<NavigationBean>(getContext(), R.layout.homepage_item_nav, list) {
            @Override
            protected void convert(RViewHolder holder, NavigationBean item, int position) {
                if (item != null) {
                    ImageView iv = holder.getView(R.id.iv_cover);
                    ImageLoader.loadUrlImage(item.desktopLogo, iv);
                    holder.setText(R.id.tv_nav, item.desktopTitle);
                }
            }
        };
        rv_common_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                NavigationBean bean = list.get(position);
                if (bean != null) {
                    switch (bean.desktopId) {
                        case 46://我的邀请
                            openActivity(MyInviteActivity.class);
                            break;
                        case 47://预约中心
                            openActivity(YuyueListActivity.class);
                            break;
                        case 45://积分兑换
                            openActivity(JifenListActivity.class);
                            break;
                        case 76://优惠券
                            openActivity(CouponListActivity.class);
                            break;
                        case 34://商城
                            openActivity(ShopHomeActivity.class);
                            break;
                        case 81:
                            //扫码点餐
                            openActivityForResult(QrDeviceActivity.class, null, Request_QR);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Routes one activity entry: category 1 builds an image carousel, category 2 picks a section
     * by activityType, with types 1 and 4 both going to initSpecialPrice. Any other category or
     * type is skipped.
     */
    private void initContent(HomeItem item) {
        if (item == null) return;
        if (item.activityCategory == 1) {//banner
            initBanner(item);
        } else if (item.activityCategory == 2) {
            switch (item.activityType) {
                case 1://限时特价
                case 4://促销
                    initSpecialPrice(item);
                    break;
                case 2://热卖
                    initHot(item);
                    break;
                case 3://积分兑换
                    initJifen(item);
                    break;
                case 5://拼团
                    initGroupbuy(item);
                    break;
                case 6:
                    initDaoliu(item);
                    break;
                case 7://兑换
                    initPoint(item);
                    break;
                case 8://分享购
                    initShare(item);
                    break;
            }
        }
    }

    /**
     * Adds a carousel from activityPhotoList, or nothing when it is null or empty. Each element is
     * treated as a HomeItem whose activityType picks the click target. Goods and type 5 links
     * check only for a null id, so an empty id still opens the detail screen, while the special
     * price page and type 6 also reject an empty id; external links check only for a null url.
     */
    private void initBanner(HomeItem item) {
        if (item.activityPhotoList == null || item.activityPhotoList.size() == 0)
            return;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_banner, content, false);
        JBanner banner = itemView.findViewById(R.id.m_banner);
        content.addView(itemView);

        banner.setImageHandleListener(new JBanner.BannerViewFactory() {
            @Override
            public View createView(final Object obj) {
                final HomeItem q = (HomeItem) obj;
                View view = getActivity().getLayoutInflater().inflate(R.layout.homepage_item_banner, null);
                ImageView iv = view.findViewById(R.id.iv_img);
                if (q != null) {
                    ImageLoader.loadUrlImage(q.activityImgUrl, iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (q.activityType) {
                                case 2://商品
                                    if (q.activitySkipId != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", q.activitySkipId);
                                        openActivity(ShopGoodsDetailActivity.class, bundle);
                                    }
                                    break;
                                case 3://页面
                                    // Page links switch again on activitySkipType; values 1 and 4
                                    // share the special price list, which needs a non-empty id.
                                    switch (q.activitySkipType) {
                                        case 1://限时特价
                                        case 4://促销
                                            if (!TextUtils.isEmpty(q.activitySkipId)) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", q.activitySkipId);
                                                openActivity(SpecialPriceListActivity.class, bundle);
                                            }
                                            break;
                                        case 2://商城首页
                                            openActivity(ShopHomeActivity.class);
                                            break;
                                        case 3://积分兑换
                                            openActivity(JifenListActivity.class);
                                            break;
                                    }
                                    break;
                                case 4://外部链接
                                    if (q.activitySkipUrl != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("web_url", q.activitySkipUrl);
                                        bundle.putString("name", "详情");
                                        openActivity(CommonWebActivity.class, bundle);
                                    }
                                    break;
                                case 5://积分
                                    if (q.activitySkipId != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", q.activitySkipId);
                                        openActivity(JifenDetailActivity.class, bundle);
                                    }
                                    break;
                                case 6:
                                    if (!TextUtils.isEmpty(q.activitySkipId)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", q.activitySkipId);
                                        openActivity(YuyueDetailActivity.class, bundle);
                                    }
                                    break;
                            }
                        }
                    });
                }
                return view;
            }
        });
        banner.setViewPagerViews(item.activityPhotoList);
    }

    /**
     * Adds a two-column grid of hot products whose "see more" opens the shop home. Image height is
     * set to the column width (screenWidth - 18dp) / 2, e.g. (1080 - 54) / 2 = 513px at density 3,
     * so each cover is as tall as its column is wide.
     */
    private void initHot(HomeItem item) {
        // Copied so click positions index the same list the adapter draws from.
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_hot, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        TextViewPlus tv_head_title = itemView.findViewById(R.id.tv_head_title);
        tv_head_title.setText(item.activityName);
        tv_head_title.setDrawableLeft(R.drawable.home_model_hot);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(ShopHomeActivity.class);
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        rv.setVisibility(View.VISIBLE);
        //为RecyclerView指定一个布局管理者
        int lineCount = 2;
        rv.setLayoutManager(new GridLayoutManager(getActivity(), lineCount));

        final int width = (screenWidth - DensityUtils.dp2px(18)) / lineCount;

        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getActivity(), R.layout.homepage_item_hot_v, list) {

            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    ImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    holder.setText(R.id.tv_guige, bean.productPackage);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    // The original price is shown struck through only when it differs from the
                    // selling price; setting GONE otherwise keeps a recycled row from showing a
                    // stale price. setFlags replaces all paint flags with strike-through plus
                    // anti-alias.
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
                super.onViewHolderCreated(holder, itemView, viewType);
                // Holders of view type 0 are left as inflated; for the others the image height is
                // set once at creation, before the first layout reads it.
                if (viewType == 0) return;

                ImageView iv = holder.getView(R.id.iv_good_image);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.height = width;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                // Items without a productId open nothing.
                if (bean != null && bean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(ShopGoodsDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds a horizontal list of jifen goods; "see more" opens JifenListActivity and an item click
     * opens JifenDetailActivity, passing productId even when it is null.
     */
    private void initJifen(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_jifen, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        TextViewPlus tv_head_title = itemView.findViewById(R.id.tv_head_title);
        tv_head_title.setText(item.activityName);
        tv_head_title.setDrawableLeft(R.drawable.home_model_jifen);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(JifenListActivity.class);
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        //为RecyclerView指定一个布局管理者
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.homepage_item_jifen, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    RoundedImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    // The price is cast to int, which truncates rather than rounds: 99.9 shows as
                    // 99.
                    holder.setText(R.id.tv_jifen, (int) bean.productSystemPrice + "");
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(JifenDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds an exchange section on the shared point layout, set apart from the daoliu and share
     * sections only by its header image and item layout. The items sit in a two-row horizontal
     * staggered grid, and clicks with a product id open PointGoodDetailsActivity.
     */
    private void initPoint(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_point, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        ((ImageView) itemView.findViewById(R.id.iv_head_bg)).setImageResource(R.drawable.home_head_point);
        ((TextView) itemView.findViewById(R.id.tv_head_title)).setText(item.activityName);
        ((TextView) itemView.findViewById(R.id.tv_sub_title)).setText(item.subtitle);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        // The tag joins title and subtitle with a semicolon; a null part is written as "null",
        // e.g. "Deals;null".
        tv_see_more_head.setTag(item.activityName + ";" + item.subtitle);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String tag = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("name", tag == null ? "" : tag);
                bundle.putString("type", "shopHome");
                // Opens the exchange list through its static start helper, passing only the host
                // activity.
                ExchangeGoodsListActivity.start(getActivity());

            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        //为RecyclerView指定一个布局管理者
        int lineCount = 2;
        rv.setLayoutManager(new StaggeredGridLayoutManager(lineCount, StaggeredGridLayoutManager.HORIZONTAL));
        final int edge = DensityUtils.dp2px(10);
        // Adds a 10dp left gap to adapter positions 0 and 1, the two items that start the two
        // rows, so the strip begins indented; every later item gets no offset.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0 && pos != 1) return;

                outRect.left = edge;
            }
        });

        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.home_item_point_layout, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    ImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    // Builds the limit text from two optional caps where -1 means none: limitNum 2
                    // and limitPersonNum 3 give "每次限兑2份,限兑3次", only the second gives "限兑3次", and
                    // both -1 leave it empty. The comma is added only when text is already
                    // present.
                    StringBuilder sb = new StringBuilder("");
                    if (bean.limitNum != -1)
                        sb.append("每次限兑" + bean.limitNum + "份");

                    if (bean.limitPersonNum != -1) {
                        if (TextUtils.isEmpty(sb.toString()))
                            sb.append("限兑" + bean.limitPersonNum + "次");
                        else
                            sb.append(",限兑" + bean.limitPersonNum + "次");
                    }
                    holder.setText(R.id.tv_exchange_num, sb.toString());
                    // Points are shown as the truncated integer of productSystemPrice.
                    holder.setText(R.id.tv_need_point, (int) bean.productSystemPrice + "");
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                if (bean != null && bean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(PointGoodDetailsActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds a daoliu section on the same point layout with its own header image; "see more" passes
     * the title;subtitle tag as name and "shopHome" as type to DaoliuListSysActivity. Each card
     * shows a purchase cap, a remaining-stock bar and both prices.
     */
    private void initDaoliu(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_point, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        ((ImageView) itemView.findViewById(R.id.iv_head_bg)).setImageResource(R.drawable.home_head_daoliu);
        ((TextView) itemView.findViewById(R.id.tv_head_title)).setText(item.activityName);
        ((TextView) itemView.findViewById(R.id.tv_sub_title)).setText(item.subtitle);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setTag(item.activityName + ";" + item.subtitle);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String tag = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("name", tag == null ? "" : tag);
                bundle.putString("type", "shopHome");
                openActivity(DaoliuListSysActivity.class, bundle);
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        //为RecyclerView指定一个布局管理者
        int lineCount = 2;
        rv.setLayoutManager(new StaggeredGridLayoutManager(lineCount, StaggeredGridLayoutManager.HORIZONTAL));
        final int edge = DensityUtils.dp2px(10);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0 && pos != 1) return;

                outRect.left = edge;
            }
        });

        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.homepage_item_daoliu, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    RoundedImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    // A limitNum of -1 leaves the cap text empty.
                    holder.setText(R.id.tv_limit_num, bean.limitNum == -1 ? "" : "限购" + bean.limitNum + "份");
                    ProgressBar pb = holder.getView(R.id.pb_progress);
                    TextView tv_last_percent = holder.getView(R.id.tv_last_percent);
                    // A canSellNum of 0 hides the bar and the percentage; this branch also keeps
                    // the division below from dividing by zero. INVISIBLE keeps the bar's space
                    // while GONE drops the text's.
                    if (bean.canSellNum == 0) {
                        pb.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.VISIBLE);
                        pb.setMax(bean.canSellNum);
                        pb.setProgress(bean.surplusSellNum);
                        // Integer percentage, rounded down: 7 left of 30 gives 700 / 30 = 23,
                        // shown as "剩余23%".
                        int percent = bean.surplusSellNum * 100 / bean.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + percent + "%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                if (bean != null && bean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(DaoliuDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds a share section on the point layout, opening ShareDetailActivity per item and
     * ShareListActivity for "see more", with the same stock bar as initDaoliu. This overload takes
     * a HomeItem; the GroupbuyShare overload further down handles a pending share link instead,
     * and Java picks between them by argument type.
     */
    private void initShare(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_point, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        ((ImageView) itemView.findViewById(R.id.iv_head_bg)).setImageResource(R.drawable.home_head_share);
        ((TextView) itemView.findViewById(R.id.tv_head_title)).setText(item.activityName);
        ((TextView) itemView.findViewById(R.id.tv_sub_title)).setText(item.subtitle);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setTag(item.activityName + ";" + item.subtitle);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String tag = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("name", tag == null ? "" : tag);
                bundle.putString("type", "shopHome");
                openActivity(ShareListActivity.class, bundle);
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        //为RecyclerView指定一个布局管理者
        int lineCount = 2;
        rv.setLayoutManager(new StaggeredGridLayoutManager(lineCount, StaggeredGridLayoutManager.HORIZONTAL));
        final int edge = DensityUtils.dp2px(10);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != 0 && pos != 1) return;

                outRect.left = edge;
            }
        });

        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.homepage_item_share, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    RoundedImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    // A backFee of exactly 0.0 leaves the reward text empty; any other value is
                    // formatted as a price.
                    holder.setText(R.id.tv_share_price, bean.backFee == 0.0 ? "" : "分享赚" + NumberFormatUtil.formatPrice(bean.backFee) + "元");
                    ProgressBar pb = holder.getView(R.id.pb_progress);
                    TextView tv_last_percent = holder.getView(R.id.tv_last_percent);
                    if (bean.canSellNum == 0) {
                        pb.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb.setVisibility(View.VISIBLE);
                        pb.setMax(bean.canSellNum);
                        pb.setProgress(bean.surplusSellNum);
                        // Rounded down as in initDaoliu; the canSellNum check above keeps the
                        // divisor non-zero.
                        int percent = bean.surplusSellNum * 100 / bean.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + percent + "%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                if (bean != null && bean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(ShareDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds a special price or promotion section. With a positive activityEndTime it shows a
     * countdown header and a grid, three columns for type 1 and two otherwise; without one it
     * shows a plain header and a horizontal strip of fixed-size cards. A lineCount of 0 marks the
     * strip layout in the sizing code below.
     */
    private void initSpecialPrice(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        int lineCount = 0;
        if (item.activityEndTime > 0) {
            lineCount = item.activityType == 1 ? 3 : 2;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_special, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        if (item.activityEndTime > 0) {
            // Only one of the two stubs is inflated per section; the null check covers a stub no
            // longer in the tree. The image and countdown lookups come after inflate so views
            // brought in by the stub can be found.
            ViewStub viewStub = itemView.findViewById(R.id.stub_import_head1);
            if (viewStub != null) viewStub.inflate();
            ImageView iv_bg = itemView.findViewById(R.id.iv_bg);
            iv_bg.setImageResource(item.activityType == 1 ? R.drawable.home_special_xianshi : R.drawable.home_special_cuxiao);

            final CountDownTimerView tv_countdown = itemView.findViewById(R.id.tv_countdown);
            // The countdown is given activityEndTime and started as soon as the section is built.
            tv_countdown.setTime(item.activityEndTime);
            tv_countdown.beginRun();
        } else {
            ViewStub viewStub = itemView.findViewById(R.id.stub_import_head2);
            if (viewStub != null) viewStub.inflate();
        }
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(item.activityName);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more);
        // activityId is stored as the tag and read back as a String; a null or empty id makes the
        // button do nothing.
        tv_see_more_head.setTag(item.activityId);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    openActivity(SpecialPriceListActivity.class, bundle);
                }
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        int width = 0;
        int height;
        if (lineCount > 0) {
            //为RecyclerView指定一个布局管理者
            rv.setLayoutManager(new GridLayoutManager(getActivity(), lineCount));
            // Image height fills a column after margins of (lineCount + 1) * 10 + 28 dp: three
            // columns use 68dp, so a 1080px screen at density 3 gives (1080 - 204) / 3 = 292px;
            // two columns give (1080 - 174) / 2 = 453px.
            height = (screenWidth - DensityUtils.dp2px((lineCount + 1) * 10 + 28)) / lineCount;
        } else {
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            height = DensityUtils.dp2px(120);
            // Strip mode uses a fixed 130dp card width and 120dp image height.
            width = DensityUtils.dp2px(130);
        }

        // Copied to final locals so the adapter subclass can capture them.
        final int itemWidth = width;
        final int itemHeight = height;
        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.homepage_item_tejia, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    RoundedImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
                super.onViewHolderCreated(holder, itemView, viewType);
                if (viewType == 0) return;

                // A zero width means grid mode, where the card keeps its layout width and only the
                // image height changes.
                if (itemWidth != 0) {
                    ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                    lp.width = itemWidth;
                }
                RoundedImageView iv = holder.getView(R.id.iv_good_image);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.height = itemHeight;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                // Opens the goods detail even when productId is null; only a null item is skipped.
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    openActivity(ShopGoodsDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds a horizontal group-buy strip; "see more" opens the list for activityId when it is
     * non-empty. Item clicks open GroupbuyDetailActivity with the product id and, as id_one, the
     * store id that initStore last saved to prefs.
     */
    private void initGroupbuy(HomeItem item) {
        final ArrayList<HomeItemChild> list = new ArrayList<>();
        if (item.activityDetailList != null)
            list.addAll(item.activityDetailList);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.homepage_model_groupby, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        TextViewPlus tv_head_title = itemView.findViewById(R.id.tv_head_title);
        tv_head_title.setText(item.activityName);
        tv_head_title.setDrawableLeft(R.drawable.home_model_groupbuy);
        TextView tv_see_more_head = itemView.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setTag(item.activityId);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    openActivity(GroupbuyListActivity.class, bundle);
                }
            }
        });

        RecyclerView rv = itemView.findViewById(R.id.rv_list);
        //为RecyclerView指定一个布局管理者
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        MultiItemTypeAdapter<HomeItemChild> adapter = new RVAdapter<HomeItemChild>(getContext(), R.layout.homepage_item_groupbuy, list) {
            @Override
            protected void convert(RViewHolder holder, HomeItemChild bean, int position) {
                if (bean != null) {
                    RoundedImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeItemChild bean = list.get(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.productId);
                    bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                    openActivity(GroupbuyDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Adds the full product section at the end of content. It rebinds the three sort buttons and
     * allAdapter to the new views on every rebuild, marks sales order as selected, and shows
     * allList in a two-column vertical staggered grid whose minimum height is the screen height
     * less 180dp.
     */
    private void initAll() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View itemView = inflater.inflate(R.layout.home_model_product_all, content, false);
        content.addView(itemView);
        //添加布局中的控件监听
        tv_xiaoliang = itemView.findViewById(R.id.tv_xiaoliang);
        tv_new_goods = itemView.findViewById(R.id.tv_new_goods);
        tv_choice_price = itemView.findViewById(R.id.tv_choice_price);
        TextView tv_see_all = itemView.findViewById(R.id.tv_see_all);
        tv_xiaoliang.setSelected(true);
        tv_xiaoliang.setOnClickListener(mNoDoubleClickListener);
        tv_new_goods.setOnClickListener(mNoDoubleClickListener);
        tv_choice_price.setOnClickListener(mNoDoubleClickListener);
        tv_see_all.setOnClickListener(mNoDoubleClickListener);

        RecyclerView rv = itemView.findViewById(R.id.rv_goods);
        //为RecyclerView指定一个布局管理者
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        int height = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(180);
        rv.setMinimumHeight(height);

        // Column width, e.g. (1080 - 54) / 2 = 513px at density 3; applied as the image height in
        // onViewHolderCreated.
        final int width = (screenWidth - DensityUtils.dp2px(18)) / 2;

        allAdapter = new RVAdapter<GoodItem>(getActivity(), R.layout.homepage_item_all_v, allList) {
            @Override
            protected void convert(RViewHolder holder, GoodItem bean, int position) {
                if (bean != null) {
                    ImageView iv = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(bean.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name, bean.productName);
                    holder.setText(R.id.tv_guige, bean.productPackage);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(bean.productSystemPrice));
                    TextView tv = holder.getView(R.id.tv_origin_price);
                    if (bean.productSystemPrice != bean.productPrice) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("¥" + NumberFormatUtil.formatPrice(bean.productPrice));
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                    TextView tv_limit_num = holder.getView(R.id.tv_limit_num);
                    // A productLimitNumber of 0 hides the cap; any other value is shown as the
                    // limit.
                    if (bean.productLimitNumber == 0) {
                        tv_limit_num.setVisibility(View.GONE);
                    } else {
                        tv_limit_num.setVisibility(View.VISIBLE);
                        tv_limit_num.setText("限购" + bean.productLimitNumber + "件");
                    }
                    ImageView iv_groupbuy_label = holder.getView(R.id.iv_groupbuy_label);
                    // isTgProduct of 1 shows the group-buy label and, in the click handler below,
                    // sends the item to GroupbuyDetailActivity instead of the goods detail.
                    iv_groupbuy_label.setVisibility(bean.isTgProduct == 1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int viewType) {
                super.onViewHolderCreated(holder, itemView, viewType);
                if (viewType == 0) return;

                ImageView iv = holder.getView(R.id.iv_good_image);
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.height = width;
            }
        };
        rv.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Reads from allList, the list the adapter shows, so positions stay in step after
                // a sort refill.
                GoodItem bean = allList.get(position);
                if (bean != null && bean.productId != null) {
                    if (bean.isTgProduct == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.productId);
                        bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                        openActivity(GroupbuyDetailActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.productId);
                        openActivity(ShopGoodsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * One SafeClickListener instance serves the header and sort views, dispatching on view id.
     * Collecting happens at once, while uncollecting asks for confirmation first. The store header
     * opens the store switcher with the current id, or an empty string when there is none, for a
     * result under Request_Store_Switch.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_collect://收藏
                    if (isCollect) {
                        showCancelCollectDialog();
                    } else {
                        changeMerchantCollect();
                    }
                    break;
                case R.id.iv_exit:
                    getActivity().finish();
                    break;
                case R.id.tv_store_header://店铺标题
                    Bundle bundle = new Bundle();
                    bundle.putString("id", shopId == null ? "" : shopId);
                    openActivityForResult(StoreListSwitchActivity.class, bundle, Request_Store_Switch);
                    break;
                case R.id.iv_store://店铺详情
                    openActivity(StoreDetailActivity.class);
                    break;
                case R.id.tv_see_all://全部商品
                    openActivity(ShopAllListActivity.class);
                    break;
                case R.id.tv_xiaoliang://销量
                    initSort(0);
                    break;
                case R.id.tv_new_goods://上新
                    initSort(1);
                    break;
                case R.id.tv_choice_price://价格
                    initSort(2);
                    break;
            }
        }
    };

    /**
     * Reloads page 1 of the store's products with sort type 0, 1 or 2. It is ignored while
     * isLoading is set and holds the flag itself until the reply arrives. The list is emptied and
     * redrawn before the request, so the grid stays empty until data returns.
     */
    private void initSort(int type) {
        if (isLoading) return;
        isLoading = true;
        initChoiceButton();
        int order = 0;
        if (type == 0) {//销量
            tv_choice_price.setTag(null);
            tv_xiaoliang.setSelected(true);
        } else if (type == 1) {//上新
            tv_choice_price.setTag(null);
            tv_new_goods.setSelected(true);
        } else {//价格
            tv_choice_price.setSelected(true);
            // Price order toggles through the tag: no tag or 1 gives order 0 and the down arrow, a
            // tag of 0 gives order 1 and the up arrow. Successive price clicks therefore go 0, 1,
            // 0, and picking sales or new clears the tag so the next price click starts at 0.
            if (tv_choice_price.getTag() != null && (int) tv_choice_price.getTag() == 0) {
                order = 1;
            }
            tv_choice_price.setDrawableRight(order == 1 ? R.drawable.home_price_up : R.drawable.home_price_down);
            tv_choice_price.setTag(order);
        }
        allList.clear();
        allAdapter.notifyDataSetChanged();
        HomeApi.getProductsByStore(shopId, 1, type, order, -1, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int netResult, Object entity) {
                BaseTool.dismissLoadingDialog();
                // With the activity gone the reply is dropped and isLoading stays set.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isLoading = false;
                    if (result) {
                        JsonInfo jsonInfo = (JsonInfo) entity;
                        if (netResult == 0) {
                            // A null list leaves the grid empty rather than bringing back the old
                            // items.
                            ArrayList<GoodItem> data = (ArrayList<GoodItem>) jsonInfo.getData();
                            allList.clear();
                            if (data != null)
                                allList.addAll(data);
                            allAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) entity);
                    }
                }
            }

            @Override
            public void onNetworkUnavailable() {
                // Network loss only clears the flag; the emptied grid is left as it is.
                isLoading = false;
            }
        });
    }

    /**
     * Clears all three selections and resets the price arrow to its neutral icon; initSort then
     * selects the chosen button, so exactly one stays selected.
     */
    private void initChoiceButton() {
        tv_xiaoliang.setSelected(false);
        tv_new_goods.setSelected(false);
        tv_choice_price.setSelected(false);
        tv_choice_price.setDrawableRight(R.drawable.home_price_nor);
    }

    /**
     * Only RESULT_OK results are handled. A store switch with an id posts EventCart(0) on the
     * default EventBus, shows the loading dialog that downJson's reply dismisses, and reloads for
     * the new id. A scan result starts ordering only when its type extra is 7; other types, and a
     * missing type read as -1, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Request_Store_Switch:
                    if (data != null) {
                        String id = data.getStringExtra("id");
                        if (id != null) {
                            EventBus.getDefault().post(new EventCart(0));
                            BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
                            downJson(id);
                        }
                    }
                    break;
                case Request_QR:
                    if (data != null) {
                        int type = data.getIntExtra("type", -1);
                        String entity = data.getStringExtra("entity");
                        if (type == 7) {
                            diancan(entity);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the scanned sign and passes a non-null result to initDianData. The loading dialog
     * is closed on each onResult reply; failures and server errors otherwise show nothing.
     */
    public void diancan(String sign) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        ScanCodeApi.getDinnerInfo(sign, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int netResult, Object entity) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result) {
                        JsonInfo jsonInfo = (JsonInfo) entity;
                        if (netResult == 0) {
                            ScanCodeResult data = (ScanCodeResult) jsonInfo.getData();
                            if (data != null) {
                                initDianData(data);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the ordering flow for a scan or a stored diancan link. The merchant must match the
     * "merId" pref, otherwise a toast is shown and nothing opens; data.merId must be non-null for
     * the comparison. A saved cart is then checked and cleared when stale or mismatched, and the
     * table state picks the screen.
     */
    private void initDianData(ScanCodeResult data) {
        String merId = CommonPrefs.getInstance().getString("merId");
        if (!data.merId.equals(merId)) {
            ToastUtils.toast("商家信息不符");
            return;
        }

        //判断是否是错误的购物车
        String cartJson = CommonPrefs.getInstance().getString("diancan_cart");
        if (!TextUtils.isEmpty(cartJson)) {
            try {
                CartData cart = new Gson().fromJson(cartJson, CartData.class);
                // Carts older than 15 minutes (900000 ms) are dropped. A younger cart is kept only
                // if it is for the same store and desk and still holds products; e.g. one saved 10
                // minutes ago for the same desk with items survives. Parse errors leave the saved
                // cart as it is.
                if (System.currentTimeMillis() - cart.timestamp >= 60 * 15 * 1000) {//超过15分钟
                    CommonPrefs.getInstance().putString("diancan_cart", "");
                } else if (cart.storeId.equals(data.storeId) && cart.desktopNo.equals(data.desktopNo)) {
                    if (cart.productMap == null || cart.productMap.isEmpty()) {
                        CommonPrefs.getInstance().putString("diancan_cart", "");
                    }
                } else {
                    CommonPrefs.getInstance().putString("diancan_cart", "");
                }

            } catch (Exception e) {
            }
        }

        Bundle bundle;
        Class activity;
        // An isEmpty of 1 takes precedence over an order number; otherwise a non-empty orderNo
        // opens the order, and when neither holds the menu list opens with store and desk.
        if (data.isEmpty == 1) {//空桌
            bundle = new Bundle();
            bundle.putString("id", data.storeId);
            bundle.putString("id_one", data.desktopNo);
            activity = DiancanDialogActivity.class;
        } else if (!TextUtils.isEmpty(data.orderNo)) {//订单
            bundle = new Bundle();
            bundle.putString("id", data.orderNo);
            activity = DiancanOrderActivity.class;
        } else {//点餐
            bundle = new Bundle();
            bundle.putString("id", data.storeId);
            bundle.putString("id_one", data.desktopNo);
            activity = DiancanListActivity.class;
        }
        openActivity(activity, bundle);
    }

    /**
     * Routes a pending groupbuy share link: with no tgId it opens the product detail with
     * productId and storeId, otherwise GroupbuyOneActivity for that tgId.
     */
    private void initShare(GroupbuyShare bean) {
        Bundle bundle;
        Class activity;
        if (TextUtils.isEmpty(bean.tgId)) {//拼团未开始
            bundle = new Bundle();
            bundle.putString("id", bean.productId);
            bundle.putString("id_one", bean.storeId);
            activity = GroupbuyDetailActivity.class;
        } else {//拼团已开始
            bundle = new Bundle();
            bundle.putString("id", bean.tgId);
            activity = GroupbuyOneActivity.class;
        }
        openActivity(activity, bundle);
    }

    /**
     * Asks the server to set the collect state to the opposite of isCollect, sending 1 to collect
     * and 0 to uncollect for the merchant id in prefs. Local state, database and icon change only
     * when the reply succeeds with a StoreBean; on any failure isCollect keeps its value, so the
     * next tap asks for the same change again.
     */
    private void changeMerchantCollect() {
        String merId = CommonPrefs.getInstance().getString("merId");
        // Captured before the request so the reply applies the value that was asked for.
        final boolean selectState = !isCollect;
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_submiting, false);
        HomeApi.changeMerchantCollect(merId, selectState ? 1 : 0, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int netResult, Object entity) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result) {
                        JsonInfo jsonInfo = (JsonInfo) entity;
                        if (netResult == 0) {
                            StoreBean data = (StoreBean) jsonInfo.getData();
                            if (data != null) {
                                isCollect = selectState;
                                if (isCollect) {
                                    ToastUtils.toast("收藏成功");
                                    // Inserting on collect and deleting by merId on uncollect keep
                                    // the local database in step; onCreateView derives isCollect
                                    // from DbManager the next time the view is created.
                                    DbManager.insertStoreOne(data);
                                    iv_collect.setSelected(true);
                                } else {
                                    ToastUtils.toast("取消收藏");
                                    DbManager.deleteStoreOne(data.merId);
                                    iv_collect.setSelected(false);
                                }
                            }
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) entity);
                    }
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void showCancelCollectDialog() {
        // The callback passed last runs changeMerchantCollect; null is passed in the other
        // callback slot.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_cancel_collect_store, R.string.dialog_second_confirm, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                changeMerchantCollect();
            }
        });
    }

    /**
     * 商家结束营业
     */
    private void showEndDialog() {
        // The callback does nothing, so the dialog only informs and the page stays usable.
        DialogUtils.showIntOneButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_shop_end, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
            }
        });
    }

    /**
     * Collapses the header as the page scrolls, with visibilityHeight (48dp) as h. From scrollY 0
     * up to h/2 the store name is full size and the header is 4h/3 tall. Between h/2 and h the
     * name is scaled in Y to 2*(h-scrollY)/h and the header is h+2*(h-scrollY)/3 tall. Past h the
     * header is h tall and the name is gone. At density 3, h is 144px, so scrollY 108 gives scale
     * 0.5 and a 168px header.
     */
    @Override
    public void onScrollChanged() {
        int scrollY = scroll_layout.getScrollY();
        // The tree observer can call back without the offset moving; an unchanged offset returns
        // early and avoids a needless layout request.
        if (curScrollY == scrollY) return;
        curScrollY = scrollY;
        if (scrollY <= visibilityHeight) {
            int changeHeight = visibilityHeight - scrollY;
            if (changeHeight >= visibilityHeight / 2) {
                tv_store_name.setScaleY(1f);
                layout_header.getLayoutParams().height = visibilityHeight * 4 / 3;
            } else {
                tv_store_name.setScaleY((float) changeHeight * 2 / visibilityHeight);
                layout_header.getLayoutParams().height = visibilityHeight + changeHeight * 2 / 3;
            }
            tv_store_name.setVisibility(View.VISIBLE);
        } else {
            layout_header.getLayoutParams().height = visibilityHeight;
            tv_store_name.setVisibility(View.GONE);
        }
        // The header height is written into its existing LayoutParams object, which does not
        // trigger layout by itself, so requestLayout is needed to apply it.
        layout_header.requestLayout();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in initListener, so scroll callbacks stop once the view is
        // torn down.
        scroll_layout.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The same removal again when the fragment itself is destroyed.
        scroll_layout.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroy();
    }

}
