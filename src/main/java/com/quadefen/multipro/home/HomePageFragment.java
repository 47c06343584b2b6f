/*
 * Home tab screen. onCreateView wires the views and starts a single location fix, and the first
 * location callback, successful or not, runs downJson and desktopLogo. downJson fills the banner,
 * marquee and unread badge and rebuilds content_layout with the flash-sale module, then starts
 * getSaleNav for the hot-sale module. desktopLogo fills the category grid, and getGoodsNav builds
 * the tabbed pager. Pull-to-refresh and a picked region run the same pair of loads. Before opening
 * detail screens, navigation handlers write merchant and store ids to CommonPrefs under merId and
 * shop_id.
 */
package com.quadefen.multipro.home;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadefen.base.view.ActivityStack;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ScanCodeApi;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseFragment;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CityAreaHomeSelectActivity;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.daoliu.DaoliuListSysActivity;
import com.quadefen.multipro.data.entity.DesktopLogoInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.diancan.entity.ScanCodeResult;
import com.quadefen.multipro.groupbuy.GroupBuyDialogActivity;
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.home.adapter.BannerImageAdapter;
import com.quadefen.multipro.home.adapter.HomeCategoryAdapter;
import com.quadefen.multipro.home.adapter.HomeTitleAdapter;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.home.entity.HomeData;
import com.quadefen.multipro.home.entity.HomeInitAd;
import com.quadefen.multipro.home.entity.HomeShouyiList;
import com.quadefen.multipro.home.entity.IndexProductNavDTO;
import com.quadefen.multipro.home.entity.IndexSaleNavDTO;
import com.quadefen.multipro.home.entity.SysRegionEntity;
import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import com.quadefen.multipro.huanhuo.ShowImageActivity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.main.entity.NavigationBean;
import com.quadefen.multipro.mine.HelpCentreActivity;
import com.quadefen.multipro.mine.HomeBusinessActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.msg.HomeMsgActivity;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.qr.QRcodeWriteOffActivity;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.share.ShareGoodDialogActivity;
import com.quadefen.multipro.share.ShareListActivity;
import com.quadefen.multipro.tixian.MyWalletActivity;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils2;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.JudgeNestedScrollView;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.webview.ui.ShadowWebViewActivity;
import com.quadefen.multipro.widget.MarqueeTextView;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the location listener for the AMap client and as the click target for category
 * items in HomeCategoryAdapter.
 */
public class HomePageFragment extends BaseFragment implements AMapLocationListener, HomeCategoryAdapter.OnItemClickListener {
    public static final String TAG = HomePageFragment.class.getSimpleName();
    /**
     * Full-screen status view. It shows loading from onCreateView, is dismissed by the first
     * home-data answer that has data, and shows an error on network loss or failure.
     */
    private StatusViewManager mActivityLoading;
    /**
     * Created once in initLocation and restarted by onResume and by HANDLER_LOCATION retries.
     * onDestroyView stops it, destroys it and sets it to null.
     */
    private AMapLocationClient mlocationClient;
    /**
     * initTime fills these three with the package's install and update times in milliseconds and
     * its resource path. Every getHomeData call sends them, and they stay null if the package
     * lookup fails.
     */
    private String firstInstallTime;
    private String lastUpdateTime;
    private String appPath;

    private SwipeRefreshLayout swipe_layout;//下拉刷新控件
    private LinearLayout content_layout;//主要内容视图容器
    private CitySelector citySelector;//城市选择控件
    /**
     * Set in onCreateView so that only the first onResume after view creation restarts location.
     */
    private boolean isFirst;//是否第一次进入系统
    /**
     * Scratch bundle shared by navigation branches; each branch assigns a new Bundle before
     * filling it, so no extras carry over between jumps.
     */
    private Bundle bundle;

    private String regionId;
    /**
     * Holds "longitude,latitude" from the last fix, or the stored location_point preference when a
     * fix fails. It is the location argument of getHomeData.
     */
    private String locationData;
    private TabLayout tab_layout;
    private double latitude;
    private double longitude;
    /**
     * Set true when a saved region name exists, when city resolution succeeds or when the user
     * picks an area; set false when resolution answers a nonzero code. The area picker receives it
     * under key "name".
     */
    private boolean verifyLocation;
    private ViewPager view_pager;
    private JudgeNestedScrollView scroll_layout;
    private Banner banner;
    /**
     * Root view from onCreateView; initViewPager finds the tabs, pager and scroll view inside it
     * after the first navigation data arrives.
     */
    private View viewGroup;
    private ArrayList<NavigationBean> navList = new ArrayList<>();
    private CountEvent event;
    /**
     * Backing list of the flash-sale adapter. initDaoliu and refreshDaoliu clear and refill it in
     * place, so the adapter and its click handler keep indexing the same list.
     */
    private ArrayList<DaoliuBean> daoliuList = new ArrayList<>();
    private RecyclerView rv_list;
    private RVAdapter<DaoliuBean> mDaoliuCommonAdapter;
    private MarqueeTextView tv_advertisement;
    /**
     * Becomes true on the first location callback, so the initial downJson and desktopLogo run
     * only once; later fixes only update the location state.
     */
    private boolean isLocationed;
    /**
     * Request code shared by the QR scanner and the write-off screen; onActivityResult reads both
     * results through the type extra.
     */
    private final int Request_QR = 101;
    private final int HANDLER_SHOUYI = 1;
    private final int HANDLER_LOCATION = 2;
    private final int HANDLER_DAOLIU_REFRESH = 3;
    /**
     * Blocks repeated refresh taps. A tap sets it true; refreshDaoliu's answer or a rebuilt
     * flash-sale module clears it.
     */
    private boolean isRefreshing;//标记是否正在刷新
    /**
     * Shared by BannerImageAdapter and the banner click handler. downJson clears and refills it
     * rather than replacing it, so a click position always indexes the ads being shown.
     */
    private ArrayList<HomeInitAd> banneImgDatas = new ArrayList<>();
    private final int request_add_area = 102;
    private TextViewPlus tv_address;
    private String district;
    /**
     * Lets the popup web page open at most once for each fragment instance.
     */
    private Boolean isFirstOpen = true;

    private View iv_scan;
    private View btn_add;
    private View tv_search;
    private View cl_title_search;
    private View iv_message;
    private TextView iv_unread_msg;
    private ImageView iv_sign_in;
    private ConventionalTextView smallTitle;
    /**
     * Refresh icon of the flash-sale module now in content_layout. initDaoliu sets it and downJson
     * nulls it before it rebuilds the content, so a late refresh answer for a removed module
     * returns early.
     */
    private ImageView iv_refresh;



    private LinearLayout categoryLl;
    private RecyclerView categoryRv;
    private SeekBar categorySeekBar;
    private HomeCategoryAdapter homeCategoryAdapter;

    /**
     * Handler bound to the looper of the thread that builds the fragment. It serves location
     * retries (HANDLER_LOCATION) and the delayed flash-sale refresh (HANDLER_DAOLIU_REFRESH);
     * onDestroyView drops all its pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_LOCATION:
                    // Drops any other retry still queued, so one restart happens per delivered
                    // message.
                    mHandler.removeMessages(HANDLER_LOCATION);
                    mlocationClient.startLocation();
                    break;
                case HANDLER_DAOLIU_REFRESH:
                    refreshDaoliu();
                    break;
            }
        }
    };

    /**
     * One click listener for the header controls and the flash-sale buttons, dispatched by view
     * id. SafeClickListener filters rapid repeat taps before onSafeClick runs.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.cl_title_search:
                case R.id.tv_search:
                    openActivity(HomeGoodsSearchActivity.class);
                    break;
                case R.id.btn_add:
                    openActivity(HomeStoresAllActivity.class);
                    break;
                case R.id.iv_scan:
                    openActivityForResult(QrDeviceActivity.class, null, Request_QR);
                    break;
                case R.id.iv_message:
                    openActivity(HomeMsgActivity.class);
                    break;
                case R.id.iv_sign_in://签到
                    // Passes the last fix's coordinates as strings; before any successful fix both
                    // read "0.0".
                    bundle = new Bundle();
                    bundle.putString("longitude", String.valueOf(longitude));
                    bundle.putString("latitude", String.valueOf(latitude));
                    openActivity(PointHomeActivity.class, bundle);
                    break;
                case R.id.tv_address:
                    bundle = new Bundle();
                    bundle.putBoolean("name", verifyLocation);
                    bundle.putString("regionId", regionId);
                    // The picked region comes back through onActivityResult under
                    // request_add_area.
                    openActivityForResult(CityAreaHomeSelectActivity.class, bundle, request_add_area);
                    break;
                case R.id.tv_see_more_head:
                    //查看更多
                    bundle = new Bundle();
                    bundle.putString("name", "VIP专享;超值抢购");
                    openActivity(DaoliuListSysActivity.class, bundle);
                    break;
                case R.id.tv_refresh:
                case R.id.iv_refresh:
                    // A tap is ignored while a refresh is pending. Otherwise the icon starts
                    // spinning and one refresh message is queued 1000 ms later, with any earlier
                    // one removed first.
                    if (isRefreshing) return;
                    isRefreshing = true;
                    refreshAnimation();
                    mHandler.removeMessages(HANDLER_DAOLIU_REFRESH);
                    mHandler.sendEmptyMessageDelayed(HANDLER_DAOLIU_REFRESH, 1000);
                    break;
            }
        }
    };

    private void initListener() {
        iv_scan.setOnClickListener(mNoDoubleClickListener);
        btn_add.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        cl_title_search.setOnClickListener(mNoDoubleClickListener);
        iv_message.setOnClickListener(mNoDoubleClickListener);
        iv_sign_in.setOnClickListener(mNoDoubleClickListener);
        tv_address.setOnClickListener(mNoDoubleClickListener);

        // Reruns both home loads; downJson's answer stops the spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
                desktopLogo();
            }
        });
        //轮播图界面

        ViewGroup.LayoutParams params = banner.getLayoutParams();
        banner.setLayoutParams(params);

        // The adapter and the click lambda share banneImgDatas, so position N opens the Nth ad
        // shown. The lifecycle observer ties the auto-loop playback to this fragment.
        banner.setAdapter(new BannerImageAdapter(getActivity(), banneImgDatas)).setOnBannerListener((data, position) -> jumpBannerDetail(banneImgDatas.get(position))).addBannerLifecycleObserver(this).setIndicator(new RectangleIndicator(getActivity())).isAutoLoop(true).start();
    }

    /**
     * Reads install and update times for getHomeData. If the package lookup throws
     * NameNotFoundException, the three fields stay null and loading continues.
     */
    private void initTime() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            firstInstallTime = String.valueOf(packInfo.firstInstallTime);
            lastUpdateTime = String.valueOf(packInfo.lastUpdateTime);
            appPath = getActivity().getPackageResourcePath();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the views. It must run before initListener, which sets listeners on these fields. It
     * also builds the category adapter here, so desktopLogo results always have a grid to fill.
     */
    private void initUI(View v) {
        smallTitle = v.findViewById(R.id.small_title);
        setHeight(null, smallTitle, null);
        tv_address = v.findViewById(R.id.tv_address);
        iv_scan = v.findViewById(R.id.iv_scan);
        btn_add = v.findViewById(R.id.btn_add);
        tv_search = v.findViewById(R.id.tv_search);
        cl_title_search = v.findViewById(R.id.cl_title_search);
        iv_message = v.findViewById(R.id.iv_message);
        iv_unread_msg = v.findViewById(R.id.iv_unread_msg);
        iv_sign_in = v.findViewById(R.id.iv_sign_in);
        swipe_layout = v.findViewById(R.id.swipe_layout);
        banner = v.findViewById(R.id.banner);
        tv_advertisement = v.findViewById(R.id.tv_advertisement);
        content_layout = v.findViewById(R.id.content_layout);

        categoryLl = v.findViewById(R.id.category_ll);
        categoryRv = v.findViewById(R.id.category_rv);
        categorySeekBar = v.findViewById(R.id.category_seekBar);
        initCategoryAdapter(); //商品分类
    }

    /**
     * Loads the main home data for the current locationData. On success with data it refills the
     * banner, rebuilds content_layout, sets the marquee and unread badge and can open a one-time
     * popup. Any failure shows the error state and a toast; network loss also stops the pull
     * spinner.
     */
    private void downJson() {
        HomeApi.getHomeData(locationData, firstInstallTime, lastUpdateTime, appPath, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                // Answers that arrive after the activity is gone or finishing are dropped before
                // any view is touched.
                if (getActivity() == null || getActivity().isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        // Starts the hot-sale request as soon as code 0 arrives, even when data
                        // turns out null. Its module is appended to content_layout when its own
                        // answer comes.
                        getSaleNav();
                        HomeData data = (HomeData) jsonInfo.getData();
                        if (data != null) {
                            mActivityLoading.dismissLoadingDialog();

                            // An empty or missing ad list hides the banner and leaves
                            // banneImgDatas as it was.
                            if (data.sysAds != null && data.sysAds.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                banneImgDatas.clear();
                                banneImgDatas.addAll(data.sysAds);
                                banner.setDatas(banneImgDatas);
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                            // Stops the old module's spin and drops its icon before
                            // removeAllViews, since initDaoliu assigns a fresh icon. A refresh
                            // answered in between then finds null and changes nothing.
                            if (iv_refresh != null)
                                iv_refresh.clearAnimation();
                            iv_refresh = null;
                            content_layout.removeAllViews();
                            if (data.divertProductInfos != null && data.divertProductInfos.size() > 0) {
                                initDaoliu(data.divertProductInfos, data.divertName, data.divertSubtitle);
                            }
                            // Joins each revenue entry's information, each followed by four
                            // spaces, into one marquee string. For example, entries "A" and "B"
                            // give "A    B    ".
                            if (data.revenueInfos != null && data.revenueInfos.size() > 0) {
                                tv_advertisement.setVisibility(View.VISIBLE);
                                String str = "";
                                for (HomeShouyiList item : data.revenueInfos) {
                                    str += item.information + "    ";
                                }
                                tv_advertisement.setText(str);
                            } else {
                                tv_advertisement.setVisibility(View.GONE);
                            }
                            initMsg(data.unreadMsgCount);

                            // The popup needs a first open and an openWinType that ValueFormatter
                            // does not treat as zero or empty. DateUtils2.shouldShowPopup(6,
                            // parsed type) must also agree. isFirstOpen becomes false only after
                            // the page really opens.
                            if (isFirstOpen && !ValueFormatter.isZeroOrEmpty(data.openWinType)) {
                                if (DateUtils2.shouldShowPopup(6, Integer.parseInt(data.openWinType))) {
                                    ShadowWebViewActivity.start(getActivity(), "http://h5c.mall.example:81/pages/homePopbox/index");
                                    isFirstOpen = false;
                                }
                            }
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) bean);
                }
            }
        });
    }

    /**
     * A count of zero or below hides the badge. Above 9 it reads "9+", for example 12 gives "9+"
     * and 3 gives "3".
     */
    public void initMsg(int count) {
        iv_unread_msg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 9) {
            iv_unread_msg.setText("9+");
        } else {
            iv_unread_msg.setText(String.valueOf(count));
        }
    }

    /**
     * Inflates the flash-sale module, appends it to content_layout and wires its refresh and
     * see-more buttons to the shared listener. The one-row horizontal list has 5 dp right spacing,
     * and both the adapter and its click handler read daoliuList.
     */
    private void initDaoliu(ArrayList<DaoliuBean> divertProductInfos, String divertName, String divertSubtitle) {
        // A freshly built module has no refresh in flight, so the tap guard is reset.
        isRefreshing = false;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_model_vip, content_layout, false);
        content_layout.addView(view);
        TextView tv_title = view.findViewById(R.id.tv_head_title);
        tv_title.setText("超值抢购");
        View tv_refresh = view.findViewById(R.id.tv_refresh);
        View tv_see_more = view.findViewById(R.id.tv_see_more_head);
        iv_refresh = view.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(mNoDoubleClickListener);
        tv_refresh.setOnClickListener(mNoDoubleClickListener);
        tv_see_more.setOnClickListener(mNoDoubleClickListener);

        rv_list = view.findViewById(R.id.rv_list);
        //創建并設置Adapter
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(layoutManager);
        int itemSpacing = DensityUtils.dp2px(5.0F);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = itemSpacing; // 设置item之间的水平间距
            }
        });
        daoliuList.clear();
        daoliuList.addAll(divertProductInfos);
        // Each row shows an image, a name and two prices; a null item leaves its recycled row
        // unbound.
        mDaoliuCommonAdapter = new RVAdapter<DaoliuBean>(getContext(), R.layout.homepage_item_vip, daoliuList) {
            @Override
            protected void convert(RViewHolder holder, DaoliuBean item, int position) {
                if (item == null) return;
                RoundCornerImageView iv = holder.getView(R.id.iv_good_image);
                TextView tv_cash_price = holder.getView(R.id.tv_discount_price);
                LinearLayout ll_vip = holder.getView(R.id.ll_vip);
                ImageLoader.loadUrlImage(item.productImg, iv);
                holder.setText(R.id.tv_good_name, item.productName);
                tv_cash_price.setText(Html.fromHtml("<font>¥</font><font><big>" + NumberFormatUtil.formatPlainH(item.productDivertPrice) + "</big></font>"));
                TextView tv_discount_price = holder.getView(R.id.tv_discount_price);
                TextView tv_vip_price = holder.getView(R.id.tv_vip_price);
                TextView tv_vip_img = holder.getView(R.id.tv_vip_img);

                // A retail price of exactly 0.00 hides that label; otherwise it shows "¥" plus
                // NumberFormatUtil.formatPlainH of the retail price.
                if (item.retailPrice == 0.00) {
                    tv_discount_price.setVisibility(View.GONE);
                } else {
                    tv_discount_price.setVisibility(View.VISIBLE);
                    tv_discount_price.setText("¥" + NumberFormatUtil.formatPlainH(item.retailPrice));
                }
                // A zero divert price hides the whole VIP block, including its badge and price;
                // otherwise the price shows with a "¥" prefix.
                if (item.productDivertPrice == 0.00) {
                    ll_vip.setVisibility(View.GONE);
                    tv_vip_img.setVisibility(View.GONE);
                    tv_vip_price.setVisibility(View.GONE);
                } else {
                    ll_vip.setVisibility(View.VISIBLE);
                    tv_vip_img.setVisibility(View.VISIBLE);
                    tv_vip_price.setVisibility(View.VISIBLE);
                    tv_vip_price.setText("¥" + NumberFormatUtil.formatPlainH(item.productDivertPrice));
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                // Returning false keeps the adapter from swapping in an empty view when the list
                // is empty.
                return false;
            }
        };
        rv_list.setAdapter(mDaoliuCommonAdapter);
        mDaoliuCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Items without a productId are ignored. Otherwise the click records the "czqgbtn"
                // analytics event, stores merId and shop_id, then opens the detail screen with the
                // product id under "id".
                DaoliuBean item = daoliuList.get(position);
                if (item == null || item.productId == null) return;
                event = new CountEvent("czqgbtn");
                JAnalyticsInterface.onEvent(getActivity(), event);
                Bundle bundle = new Bundle();
                bundle.putString("id", item.productId);
                CommonPrefs.getInstance().putString("merId", item.merId);
                CommonPrefs.getInstance().putString("shop_id", item.storeId);
                openActivity(DaoliuDetailActivity.class, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void refreshAnimation() {
        // Endless 500 ms spin of the refresh icon; refreshDaoliu's answer clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        iv_refresh.startAnimation(rotateAnimation);
    }

    /**
     * Called from the handler one second after a refresh tap. The answer always clears
     * isRefreshing. When the module still exists it stops the spin and, on success with data,
     * replaces daoliuList in place, notifies the adapter and scrolls back to the first item.
     */
    private void refreshDaoliu() {
        HomeApi.refreshDiverts(new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                isRefreshing = false;
                // A null icon means downJson removed the module this refresh belonged to, so
                // nothing more is updated.
                if (iv_refresh == null) return;
                iv_refresh.clearAnimation();
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        ArrayList<DaoliuBean> data = (ArrayList<DaoliuBean>) jsonInfo.getData();
                        if (data != null) {
                            daoliuList.clear();
                            daoliuList.addAll(data);
                            mDaoliuCommonAdapter.notifyDataSetChanged();
                            rv_list.scrollToPosition(0);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }
        });
    }

    /**
     * Builds the tab strip and pager of navigation categories from viewGroup. The pager height is
     * the scroll view height minus the tab height, for example 1600 - 120 = 1480 px, taken from
     * measured sizes at call time.
     */
    private void initViewPager(ArrayList<IndexProductNavDTO> regionEntityList) {
        tab_layout = viewGroup.findViewById(R.id.tab_layout);
        view_pager = viewGroup.findViewById(R.id.view_pager);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab layout is inflated the first time a tab changes state. Its
                // android.R.id.text1 view switches between the bold and normal tab styles.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.home_tab_title_item);
                }

                TextView view = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                view.setTextAppearance(getActivity(), R.style.TabLayoutStyleBold);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.home_tab_title_item);
                }

                TextView view = tab.getCustomView().findViewById(android.R.id.text1);
                view.setTextAppearance(getActivity(), R.style.TabLayoutStyleNormal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        scroll_layout = viewGroup.findViewById(R.id.scroll_layout);
        //设置适配器
        view_pager.setAdapter(new HomeTitleAdapter(getChildFragmentManager(), regionEntityList));
        //将TabLayout与ViewPager关联
        tab_layout.setupWithViewPager(view_pager);
        //设置缓存页面，当前页面的相邻N各页面都会被初始化
        view_pager.setOffscreenPageLimit(3);
        //设置当前显示的Page
        view_pager.setCurrentItem(0);
        LinearLayout.LayoutParams parms1 = (LinearLayout.LayoutParams) view_pager.getLayoutParams();
        parms1.height = scroll_layout.getHeight() - tab_layout.getHeight();
        view_pager.setLayoutParams(parms1);

        scroll_layout.setJudgeNestedScrollChanged(new JudgeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(int l, int t, int oldl, int oldt) {
                View contentView = scroll_layout.getChildAt(0);
                // At the bottom, the content height equals scrollY + view height, for example 3000
                // = 1400 + 1600. There the outer scroll view stops needing to scroll, so scrolling
                // can go to the pager content; anywhere else it keeps scrolling itself.
                if (contentView != null && contentView.getMeasuredHeight() == (scroll_layout.getScrollY() + scroll_layout.getHeight())) {
                    scroll_layout.setNeedScroll(false);
                } else {
                    scroll_layout.setNeedScroll(true);
                }
            }
        });
    }

    /**
     * Built lazily by showCitySelector with level 5 and no hot-city, location or search sections.
     * The callback hands positions 1, 2 and 3 of the selected names, in that order, to
     * showAreaSelectSureDialog.
     */
    private void initCitySelector() {
        citySelector = new CitySelector.CitySelectorBuilder(getActivity()).setShowHotCity(false).setShowLocation(false).setShowSearch(false).setLevel(5).build();
        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(String... cityName) {
                String provinceName = cityName[1];
                String mDistrictName = cityName[2];
                String areaName = cityName[3];

                showAreaSelectSureDialog(provinceName, mDistrictName, areaName);
            }
        });
    }

    /**
     * Creates the client once for a single high-accuracy fix with this fragment as listener, then
     * starts it. A second call reuses the same client and only starts another fix.
     */
    private void initLocation() {//初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听

            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            //设置定位参数

            mlocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * Resolves a place name to a server region. Type "2" marks the location verified and stores
     * selectCityId and regionName in prefs. Any other type saves the region as the selected city
     * in the database and as the regionId pref. A nonzero code clears verifyLocation, and
     * transport failures only toast.
     */
    public void getLocation(String type, String name) {
        UserApi.getLocation(type, name, new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    SysRegionEntity entity = (SysRegionEntity) jsonInfo.getData();
                    if (code == 0) {
                        if (type.equals("2")) {
                            verifyLocation = true;
                            CommonPrefs.getInstance().putString("selectCityId", String.valueOf(entity.getRegionId()));
                            CommonPrefs.getInstance().putString("regionName", entity.getRegionName());
                        } else {
                            DbManager.saveSelectCity(entity.getRegionName(), String.valueOf(entity.getRegionId()));
                            CommonPrefs.getInstance().putString("regionId", String.valueOf(entity.getRegionId()));
                        }
                    } else {
                        verifyLocation = false;
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        Log.d("111", "数据" + amapLocation.toString());
        if (amapLocation.getErrorCode() == 0) {
            longitude = amapLocation.getLongitude();
            latitude = amapLocation.getLatitude();
            String adCode = amapLocation.getAdCode();
            // Codes of four or more characters keep their first four and gain "00", for example
            // "340102" becomes "340100". Shorter or empty codes are saved unchanged.
            if (!TextUtils.isEmpty(adCode) && adCode.length() >= 4) {
                adCode = adCode.substring(0, 4) + "00";
            }
            String city = amapLocation.getCity();

            DbManager.saveCity(city, adCode);
            // Stored longitude first, for example 117.1,33.6 becomes "117.1,33.6". The same string
            // goes to the location_point pref for later failed fixes.
            locationData = longitude + "," + latitude;
            CommonPrefs.getInstance().putString("LAT", String.valueOf(latitude));
            CommonPrefs.getInstance().putString("LON", String.valueOf(longitude));
            CommonPrefs.getInstance().putString("poiName", String.valueOf(amapLocation.getPoiName()));
            CommonPrefs.getInstance().putString("location_point", locationData);
            mHandler.removeMessages(HANDLER_LOCATION);
            String name = CommonPrefs.getInstance().getString("regionName");
            district = amapLocation.getDistrict();
            // A saved regionName means a region was already resolved, so the two server lookups
            // are skipped. Otherwise the city is resolved as type "2" and the district as type
            // "3".
            if (name != null) {
                verifyLocation = true;
            } else {
                getLocation("2", city);
                getLocation("3", district);
            }
            CommonPrefs.getInstance().putString("defaultLocation", "1");
            // A user-picked city label takes precedence over the district from the fix.
            if (TextUtils.isEmpty(CommonPrefs.getInstance().getString("select_picked_city"))) {
                tv_address.setText(district);
            } else {
                tv_address.setText(CommonPrefs.getInstance().getString("select_picked_city"));
            }
        } else {
            Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            locationData = CommonPrefs.getInstance().getString("location_point", null);
            // Queues a single restart of location after 2000 ms, replacing any earlier retry.
            mHandler.removeMessages(HANDLER_LOCATION);
            mHandler.sendEmptyMessageDelayed(HANDLER_LOCATION, 2000);
            getDefaultLocation();
        }
        // Runs on failure too, so the home loads with the stored point, or with null if none was
        // ever stored.
        if (!isLocationed) {
            isLocationed = true;
            downJson();
            desktopLogo();
        }
    }

    /**
     * Fetches navigation tabs. A nonempty list builds the tab pager; other results toast, and
     * network loss does nothing.
     */
    private void getGoodsNav() {
        HomeApi.getIndexProductNav(new ResponseCallback() {
            // Requested from both desktopLogo and getSaleNav, so each call builds the pager again
            // from the latest list.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        ArrayList<IndexProductNavDTO> data = (ArrayList<IndexProductNavDTO>) jsonInfo.getData();
                        if (data != null && data.size() > 0) {
                            //  加载条目nav数据源
                            initViewPager(data);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }

            @Override
            public void onNetworkUnavailable() {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initHotSale(ArrayList<IndexSaleNavDTO> data) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_model_hot_sale, content_layout, false);
        content_layout.addView(view);
        RoundCornerImageView iv_modular1 = view.findViewById(R.id.iv_modular1);
        RoundCornerImageView iv_modular2 = view.findViewById(R.id.iv_modular2);
        RoundCornerImageView iv_modular3 = view.findViewById(R.id.iv_modular3);
        for (int i = 0; i < data.size(); i++) {
            IndexSaleNavDTO item = data.get(i);
            switch (i) {
                case 0:
                    ImageLoader.loadUrlImage(item.getImgUrl(), iv_modular1);
                    goActivity(item, iv_modular1);//跳转商品详情
                    break;
                case 1:
                    ImageLoader.loadUrlImage(item.getImgUrl(), iv_modular2);
                    goActivity(item, iv_modular2);
                    break;
                case 2:
                    ImageLoader.loadUrlImage(item.getImgUrl(), iv_modular3);
                    goActivity(item, iv_modular3);
                    break;
            }
        }
    }

    /**
     * Sets a click on one hot-sale slot that records the "rxspbtn" event. Jump type 1 opens a
     * detail screen chosen by product type: 1 flash sale, 2 points good, anything else shared
     * good. Type 2 opens a web page with the title and URL. Any other type opens a list screen
     * after clearing merId and shop_id.
     */
    private void goActivity(IndexSaleNavDTO item, RoundCornerImageView iv_modular1) {
        iv_modular1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event = new CountEvent("rxspbtn");
                JAnalyticsInterface.onEvent(getActivity(), event);
                if (item.getJumpType() == 1) {
                    if (item.getProductType() == 1) {
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(DaoliuDetailActivity.class, bundle);
                        }
                    } else if (item.getProductType() == 2) {
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(PointGoodDetailsActivity.class, bundle);
                        }

                    } else {
                        if (item != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.getProductId());
                            CommonPrefs.getInstance().putString("merId", item.getMerId());
                            CommonPrefs.getInstance().putString("shop_id", item.getStoreId());
                            openActivity(ShareDetailActivity.class, bundle);
                        }
                    }
                } else if (item.getJumpType() == 2) { // 针对后台h5页面的跳转
                    Bundle bundle = new Bundle();
                    bundle.putString("name", item.getTitle());
                    bundle.putString("web_url", item.getJumpUrl());
                    openActivity(CommonWebActivity.class, bundle);
                } else {
                    if (item.getProductType() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", item.getTitle());
                        CommonPrefs.getInstance().putString("merId", "");
                        CommonPrefs.getInstance().putString("shop_id", "");
                        openActivity(DaoliuListSysActivity.class, bundle);
                    } else if (item.getProductType() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", item.getTitle());
                        CommonPrefs.getInstance().putString("merId", "");
                        CommonPrefs.getInstance().putString("shop_id", "");
                        ExchangeGoodsListActivity.start(getActivity());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", item.getTitle());
                        CommonPrefs.getInstance().putString("merId", "");
                        CommonPrefs.getInstance().putString("shop_id", "");
                        openActivity(ShareListActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Returns a fragment with no arguments; all setup happens in onCreateView.
     */
    public static HomePageFragment newInstance() {
        HomePageFragment myHomeFragment = new HomePageFragment();
        return myHomeFragment;

    }

    /**
     * Fetches the category icons. On code 0 it also requests navigation tabs, and a nonempty list
     * fills the category grid; other results toast, and network loss does nothing.
     */
    private void desktopLogo() {
        HomeApi.getDesktopLogos(new ResponseCallback() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        getGoodsNav();
                        List<DesktopLogoInfo> data = (List<DesktopLogoInfo>) jsonInfo.getData();
                        if (data != null && data.size() > 0) {
                            initCategoryInfo(data);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }

            @Override
            public void onNetworkUnavailable() {
            }
        });
    }

    /**
     * Fetches the hot-sale entries. On code 0 it also requests navigation tabs, and a nonempty
     * list appends the hot-sale module to content_layout.
     */
    private void getSaleNav() {
        HomeApi.getIndexSaleNav(new ResponseCallback() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        getGoodsNav();
                        ArrayList<IndexSaleNavDTO> data = (ArrayList<IndexSaleNavDTO>) jsonInfo.getData();
                        if (data != null && data.size() > 0) {
                            //  加载条目nav数据源
                            initHotSale(data);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }

            @Override
            public void onNetworkUnavailable() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Request_QR:
                    if (data == null) return;
                    int type = data.getIntExtra("type", -1);
                    String result = data.getStringExtra("entity");
                    switch (type) {
                        case 11:
                            invite(result);
                            break;
                        case 8:
                            intoMer(result);
                            break;
                        case 7:
                            diancan(result);
                            break;
                    }
                    break;
                case request_add_area:
                    if (data == null) break;
                    // An "id" of 0 means no area was picked and nothing changes. Otherwise the
                    // label, database and prefs are updated and both home loads rerun.
                    int regionId = data.getIntExtra("id", 0);
                    int locationRegionId = data.getIntExtra("key", 0);
                    if (regionId != 0) {
                        String regionName = data.getStringExtra("name");
                        tv_address.setText(regionName);
                        DbManager.saveSelectCity(regionName, String.valueOf(regionId));
                        // The "key" extra is saved as selectCityId only when it is nonzero.
                        if (locationRegionId != 0) {
                            CommonPrefs.getInstance().putString("selectCityId", String.valueOf(locationRegionId));
                        }
                        CommonPrefs.getInstance().putString("regionId", String.valueOf(regionId));
                        verifyLocation = true;
                        downJson();
                        desktopLogo();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Resolves a scanned table code. On success with data it stores the result as JSON under
     * preferences_diancan, then goes to that merchant's home. The loading dialog is dismissed on
     * every answer; failures show nothing else.
     */
    public void diancan(String title) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        ScanCodeApi.getDinnerInfo(title, new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        ScanCodeResult data = (ScanCodeResult) jsonInfo.getData();
                        if (data != null) {
                            String json = new Gson().toJson(data);
                            CommonPrefs.getInstance().putString("preferences_diancan", json);
                            BaseTool.goToHomeWithMerchant(getActivity(), data.merId, data.storeId);
                        }
                    }
                }
            }
        });

    }

    /**
     * Resolves a scanned merchant code and goes to that merchant's home on success with data.
     * Other answers only dismiss the loading dialog.
     */
    public void intoMer(String title) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        ScanCodeApi.getMerchantHome(title, new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        ScanCodeResult data = (ScanCodeResult) jsonInfo.getData();
                        if (data != null) {
                            BaseTool.goToHomeWithMerchant(getActivity(), data.merId, data.storeId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Submits a scanned invitation code and toasts the outcome, using the server message for
     * nonzero codes.
     */
    private void invite(String title) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        MineApi.writeInvitationCode(title, new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        ToastUtils.toast("邀请人添加成功");
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) bean);
                }
            }
        });
    }


    private void showAreaSelectDialog() {
        // Tells the user an area is needed for the VIP upgrade; only the confirm button has an
        // action, which opens the city selector.
        DialogUtils.showTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1, R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null, new DialogUtils.CancelCallback() {

            @Override
            public void onClick() {
                showCitySelector();
            }
        });
    }

    private void showCitySelector() {
        if (citySelector == null) {
            initCitySelector();
        }
        // Builds the selector on first use and shows it through the activity's fragment manager,
        // so it needs an attached FragmentActivity.
        citySelector.showSelector(getActivity().getSupportFragmentManager(), "citySelector");
    }

    private void showAreaSelectSureDialog(String provinceName, String cityName, String mDistrictName) {
        // The message joins the first two names with a hyphen, for example "A" and "B" give "A-B".
        // Only the second and third names go on to AreaSureListener for submission.
        String regHint = getString(R.string.dialog_msg_area_setting3, provinceName + "-" + cityName);
        DialogUtils.showMessageTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts, regHint,
                R.string.dialog_second_confirm, R.string.dialog_btn_to_submit, null, new AreaSureListener(this, cityName, mDistrictName));
    }

    /**
     * Turns a stored goods code into a share dialog, but only for a logged-in user with a top
     * activity. Types 1 and 2 open the group-buy dialog; 3 to 5 open the share dialog, which also
     * gets the type. Once a top activity exists the clipboard is set to empty text, whatever the
     * type.
     */
    private void getSomeThing(String goodsCode) {
        GroupbuyApi.getGroupbuyShareInfo(goodsCode, new ResponseCallback() {
            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                BaseTool.dismissLoadingDialog();
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        GroupbuyShare data = (GroupbuyShare) jsonInfo.getData();
                        if (data != null && !TextUtils.isEmpty(DbManager.getUserId())) {
                            Activity topActivity = ActivityStack.getInstance().getTopActivity();
                            if (topActivity != null) {
                                Intent intent;
                                Bundle bundle = new Bundle();
                                bundle.putString("entity", new Gson().toJson(data));
                                switch (data.type) {
                                    case 1:
                                    case 2:
                                        intent = new Intent(topActivity, GroupBuyDialogActivity.class);
                                        intent.putExtras(bundle);
                                        topActivity.startActivity(intent);
                                        break;
                                    case 3:
                                    case 4:
                                    case 5:
                                        intent = new Intent(topActivity, ShareGoodDialogActivity.class);
                                        bundle.putInt("type", data.type);
                                        intent.putExtras(bundle);
                                        topActivity.startActivity(intent);
                                        break;
                                }
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将ClipData内容放到系统剪贴板里。
                                cmb.setPrimaryClip(ClipData.newPlainText(null, ""));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets the address label when a fix fails. On success it shows the server's default region
     * name; a nonzero code or no network shows a fixed district name, and other failures leave the
     * label unchanged.
     */
    private void getDefaultLocation() {
        HomeApi.getDefaultLocation(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                String temp = "埇桥区";
                tv_address.setText(temp);
            }

            @Override
            public void onResult(boolean isResultSuccess, int code, Object bean) {
                if (isResultSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) bean;
                    if (code == 0) {
                        SysRegionEntity data = (SysRegionEntity) jsonInfo.getData();
                        tv_address.setText(data.getRegionName());
                    } else {
                        String temp = "埇桥区";
                        tv_address.setText(temp);
                    }
                }
            }
        });
    }

    /**
     * Dismisses the status view in case it is still shown when the fragment ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params from the XML are not applied against a
        // container.
        viewGroup = inflater.inflate(R.layout.home_fragment_page, null);
        initUI(viewGroup);
        initListener();
        initTime();
        mActivityLoading = new StatusViewManager(getActivity(), new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
            }
        });
        mActivityLoading.setBackText("退出");
        mActivityLoading.showLoadingDialog();
        initLocation();
        isFirst = true;
        event = new CountEvent("homePage");
        JAnalyticsInterface.onEvent(getActivity(), event);
        return viewGroup;
    }

    @Override
    public void onStart() {
        super.onStart();
        final String goodsCode = CommonPrefs.getInstance().getString("goodsCode");
        if (!TextUtils.isEmpty(goodsCode)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSomeThing(goodsCode);
                }
            }, 1000);
            CommonPrefs.getInstance().putString("goodsCode", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            mlocationClient.startLocation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Opens the full-screen image viewer with the tapped view as a shared element, using the
     * R.string.trans transition name.
     */
    public void transitionAnim(View view, String url) {
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                getActivity(), view,
                getString(R.string.trans));
        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
        intent.putExtra("url", url);
        ContextCompat.startActivity(getActivity(), intent, optionsCompat.toBundle());
    }

    /**
     * Handles a banner tap. It returns when the ad is null or its jumpType prints as empty or
     * "null", and otherwise records the "sysAd" event. It then opens the screen for that jump
     * type; unlisted types show the ad image full screen.
     */
    private void jumpBannerDetail(HomeInitAd data) {
        if (data == null) return;
        if (TextUtils.isEmpty(String.valueOf(data.jumpType)) || TextUtils.equals("null", String.valueOf(data.jumpType)))
            return;
        event = new CountEvent("sysAd");
        JAnalyticsInterface.onEvent(getActivity(), event);
        switch (data.jumpType) {
            case 3:// 轮播图跳转
                bundle = new Bundle();
                bundle.putString("name", data.title);
                bundle.putString("web_url", data.htmlAddress);
                openActivity(CommonWebActivity.class, bundle);
                break;
            case 1:// 轮播图跳转
                bundle = new Bundle();
                bundle.putString("id", data.productId);
                CommonPrefs.getInstance().putString("merId", data.merId);
                CommonPrefs.getInstance().putString("shop_id", data.storeId);
                openActivity(DaoliuDetailActivity.class, bundle);
                break;
            // Opens the merchant home with the ad's merchant and store ids, then finishes the
            // hosting activity.
            case 2:
                CommonPrefs.getInstance().putString("merId", data.merId);
                CommonPrefs.getInstance().putString("shop_id", data.storeId);
                openActivity(UserMainActivity.class);
                getActivity().finish();
                break;
            case 4:// 轮播图跳转
                bundle = new Bundle();
                bundle.putString("name", data.title);
                // The special-activities page URL carries the user's token and the ad id as query
                // parameters.
                bundle.putString("web_url", "https://h5.mall.example/specialActivities?token=" + DbManager.getToken() + "&adId=" + data.adId);
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
                break;
            case 5:
                bundle = new Bundle();
                bundle.putString("name", data.title);
                bundle.putString("web_url", data.url);
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
                break;
            case 6:
                bundle = new Bundle();
                bundle.putString("name", data.title);
                bundle.putString("web_url", data.url);
                openActivity(CommonWebActivity.class, bundle);
                break;
            default:
                transitionAnim(banner, data.adImg);
                break;
        }
    }

    /**
     * Category click. Jump type "1" maps the jump parameter to a native screen. Anything else
     * opens it as a web page, skipped when the parameter is empty. The page gets type 4 for one
     * named entry, type 3 for jump types "21" or "31", and no type otherwise.
     */
    @Override
    public void goCategoryDetails(DesktopLogoInfo item) {
        if (item == null) return;
        if (TextUtils.equals("1", item.getJumpType())) {
            nativeJump(item.getJumpParam(), item.getDesktopTitle());
        } else {
            if (TextUtils.isEmpty(item.getJumpParam())) return;
            AnalyticsTracker.trackEvent(getActivity(), item.getDesktopTitle());
            bundle = new Bundle();
            bundle.putString("name", item.getDesktopTitle());
            bundle.putString("web_url", item.getJumpParam());

            if (TextUtils.equals("邀请有礼", item.getDesktopTitle())) {
                bundle.putInt("type", 4);
            } else if (TextUtils.equals("21", item.getJumpType()) || TextUtils.equals("31", item.getJumpType())) {
                bundle.putInt("type", 3);
            }
            openActivity(CommonWebActivity.class, bundle);
        }
    }

    /**
     * Maps a key to a local index and then to a screen; an unknown key keeps -1 and does nothing.
     * The VIP upgrade needs the user's city code; without one it asks the user to set an area.
     */
    private void nativeJump(String jumpNo, String desktopTitle) {
        if (TextUtils.isEmpty(jumpNo))
            return;

        int type = -1;
        switch (jumpNo) {
            case "signPage"://签到
                type = 0;
                break;
            case "exchangeGoods"://兑换商品
                type = 1;
                break;
            case "myWallet"://我的钱包
                type = 2;
                break;
            case "goodsMarket"://福利商城
                type = 3;
                break;
            case "joyMarket"://娱乐专区
                type = 4;
                break;
            case "vipUpgrade"://vip会员升级
                type = 5;
                break;
            case "helpCenter"://帮助中心
                type = 6;
                break;
            case "businessCollege"://商家学院
                type = 7;
                break;
            case "cancelChit"://核销券
                type = 8;
                break;
        }
        switch (type) {
            case 0: //签到
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.home_enjoy_value));
                bundle = new Bundle();
                bundle.putString("longitude", String.valueOf(longitude));
                bundle.putString("latitude", String.valueOf(latitude));
                openActivity(PointHomeActivity.class, bundle);
                break;
            case 1://兑换商品
                openActivity(HuanhuoHomeActivityNew.class);
                getActivity().overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
                break;
            case 2://我的钱包
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.home_my_wallet));// 我的钱包
                openActivity(MyWalletActivity.class);
                break;
            case 3://福利商城
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.home_benefit_mall));// 福利商城
                bundle = new Bundle();
                bundle.putString("name", desktopTitle);
                CommonPrefs.getInstance().putString("merId", "");
                CommonPrefs.getInstance().putString("shop_id", "");
                openActivity(DaoliuListSysActivity.class, bundle);
                break;
            case 4://娱乐专区
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.home_fun_zone));// 娱乐专区
                CommonPrefs.getInstance().putString("merId", "");
                CommonPrefs.getInstance().putString("shop_id", "");
                ExchangeGoodsListActivity.start(getActivity());
                break;
            case 5://vip会员升级
                AnalyticsTracker.trackEvent(getActivity(), getString(R.string.home_member_upgrade));//会员升级
                final String cityCode = DbManager.getUser().cityCode;
                if (TextUtils.isEmpty(cityCode)) {
                    showAreaSelectDialog();
                    return;
                }
                openActivity(VipCenterActivity.class);
                break;
            case 6://帮助中心
                openActivity(HelpCentreActivity.class);
                break;
            case 7://商家学院
                openActivity(HomeBusinessActivity.class);
                break;
            case 8://核销券
                // The write-off screen reuses Request_QR, so its result goes through the same type
                // dispatch in onActivityResult.
                openActivityForResult(QRcodeWriteOffActivity.class, null, Request_QR);
                break;
        }
    }

    /**
     * Cell width is the screen width less dp_20, split into four, for example (1080 - 60) / 4 =
     * 255 px. The grid has two rows and scrolls sideways.
     */
    private void initCategoryAdapter() {
        int categoryW = (getActivity().getResources().getDisplayMetrics().widthPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.dp_20)) / 4;
        homeCategoryAdapter = new HomeCategoryAdapter(getActivity(), categoryW);
        homeCategoryAdapter.setOnItemClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        categoryRv.setLayoutManager(manager);
        categoryRv.setAdapter(homeCategoryAdapter);

        // With no padding and no thumb offset, the progress maps straight onto the seek bar's full
        // width.
        categorySeekBar.setPadding(0, 0, 0, 0);
        categorySeekBar.setThumbOffset(0);
        categoryRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The seek bar acts as a scroll indicator. Its max is range - extent and its
                // progress is the offset. For example, with range 2040 and extent 1020, max is
                // 1020, so the bar ends when the grid reaches its end.
                int extent = categoryRv.computeHorizontalScrollExtent();
                int range = categoryRv.computeHorizontalScrollRange();
                int offset = categoryRv.computeHorizontalScrollOffset();
                Log.i("dx------", range + "****" + extent + "****" + offset);

                GradientDrawable thumb = (GradientDrawable) categorySeekBar.getThumb();
                // Thumb width is the visible extent divided by the column count (items / 2), for
                // example 10 items make 5 columns and extent 1020 gives 204 px. An empty adapter
                // keeps the previous size.
                int columns = homeCategoryAdapter.getItemCount() / 2;
                if (columns > 0) {
                    int width = extent / columns;
                    thumb.setSize(width, 5); // 进度圆点尺寸
                }


                categorySeekBar.setMax(range - extent);
                // Any scroll callback with dx 0, such as after a data change, resets the bar to 0.
                if (dx == 0) {
                    categorySeekBar.setProgress(0);
                } else if (dx > 0) {
                    Log.i("dx------", "右滑");
                    categorySeekBar.setProgress(offset);
                } else if (dx < 0) {
                    Log.i("dx------", "左滑");
                    categorySeekBar.setProgress(offset);
                }
            }
        });
    }

    /**
     * Shows the category grid when it has items and hides it otherwise. The indicator bar appears
     * only for 9 or more icons.
     */
    private void initCategoryInfo(List<DesktopLogoInfo> categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            categoryLl.setVisibility(View.VISIBLE);
            homeCategoryAdapter.setData(categoryList);
            categorySeekBar.setVisibility(categoryList.size() >= 9 ? View.VISIBLE : View.GONE);
        } else {
            categoryLl.setVisibility(View.GONE);
        }
    }
}
