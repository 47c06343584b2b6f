/*
 * Builds the home screen: a one-shot device location fix is stored in locationData, then the home
 * payload is loaded and fills a banner, a four-column navigation grid, a two-row revenue ticker
 * and a stack of optional sections. The first location callback for each view starts the load;
 * pull-to-refresh and the error view's retry start later ones. One Handler drives the ticker,
 * location retries and the delayed refresh of the daoliu section, and onDestroyView empties its
 * queue. Other flows handle scan results, item and banner taps, and a city selection chain that
 * ends in CitySubmitListener.
 */
package com.quadefen.multipro.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ScanCodeApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.daoliu.DaoliuListSysActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.diancan.entity.ScanCodeResult;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.home.entity.HomeData;
import com.quadefen.multipro.home.entity.HomeInitAd;
import com.quadefen.multipro.home.entity.HomeShouyiList;
import com.quadefen.multipro.home.entity.ShareBean;
import com.quadefen.multipro.home.entity.StoreNearbyBean;
import com.quadefen.multipro.huanhuo.HuanhuoHomeActivityNew;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.main.entity.NavigationBean;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.msg.HomeMsgActivity;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.point.entity.PointGoodItem;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.share.ShareListActivity;
import com.quadefen.multipro.tixian.MyWalletActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.JBanner;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own location listener in initLocation, so onLocationChanged receives each fix
 * or failure.
 */
public class HomeFirstFragment extends BaseFragment implements AMapLocationListener {
    public static final String TAG = HomeFirstFragment.class.getSimpleName();

    /**
     * Install time, update time and APK path are filled once by initTime and sent with every home
     * load; they stay null if the package lookup fails.
     */
    private String firstInstallTime;
    private String lastUpdateTime;
    private String appPath;

    /**
     * Set in onCreateView and cleared by the first onResume, which then starts one more location
     * request for the new view.
     */
    private boolean isFirst;// false
    /**
     * Becomes true on the first location callback, whether it succeeded or failed, so the
     * automatic downJson runs only once per view. Later loads come from pull-to-refresh or retry.
     */
    private boolean isLocationed;

    /**
     * Request code for the QR scanner; onActivityResult handles only results that carry it.
     */
    private final int Request_QR = 101;
    /**
     * Full-screen loading and error view for the page; its retry button calls downJson again.
     */
    private StatusViewManager mActivityLoading;

    private View iv_scan;
    private View tv_search;
    private View iv_message;
    /**
     * Unread badge; initMsg sets its text and visibility from the home payload.
     */
    private TextView iv_unread_msg;
    /**
     * Refresh icon of the current daoliu section. initDaoliu sets it, downJson nulls it before
     * rebuilding the sections, and refreshDaoliu checks it to drop replies that arrive after a
     * rebuild.
     */
    private ImageView iv_refresh;
    private SwipeRefreshLayout swipe_layout;
    private JBanner banner;
    private RecyclerView rv_nav;
    private RVAdapter<NavigationBean> navAdapter;
    /**
     * Backing list shared by reference with navAdapter, so it is cleared and refilled in place and
     * then the adapter is notified.
     */
    private ArrayList<NavigationBean> navList = new ArrayList<>();
    private View cv_shouyi;
    private RecyclerView rv_shouyi;
    private RVAdapter<HomeShouyiList> shouyiAdapter;
    /**
     * Holds all revenue entries; the adapter shows only the first two, and the ticker rotates the
     * list so the others come into view.
     */
    private ArrayList<HomeShouyiList> shouyiList = new ArrayList<>();
    private LinearLayout content_layout;
    /**
     * RecyclerView and adapter of the latest daoliu section; both are reassigned on every rebuild
     * and used by refreshDaoliu.
     */
    private RecyclerView rv_list;
    private RVAdapter<DaoliuBean> mDaoliuCommonAdapter;

    /**
     * Message codes for mHandler: one ticker step, one location retry and one delayed daoliu
     * refresh.
     */
    private final int HANDLER_SHOUYI = 1;
    private final int HANDLER_LOCATION = 2;
    private final int HANDLER_DAOLIU_REFRESH = 3;
    /**
     * Runs on the thread that creates the fragment. Each case removes its own pending messages
     * first, so at most one of each kind stays queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_SHOUYI:
                    // Rotates only with more than two entries. With two or fewer, all are already
                    // shown, and the ticker stops without rescheduling. Example: [A,B,C] shows A,B
                    // and after one step becomes [B,C,A], showing B,C.
                    if (shouyiList.size() > 2) {
                        HomeShouyiList shouYiList = shouyiList.remove(0);
                        shouyiList.add(shouYiList);
                        // The removal at index 0 lets the 500 ms item animator move the rows; the
                        // moved entry is reported at the list's end, e.g. index 2 for three
                        // entries.
                        shouyiAdapter.notifyItemRemoved(0);
                        shouyiAdapter.notifyItemInserted(shouyiList.size() - 1);
                        mHandler.removeMessages(HANDLER_SHOUYI);
                        // The next step comes 8 seconds later; after a load, the first step is
                        // scheduled at 5 seconds.
                        mHandler.sendEmptyMessageDelayed(HANDLER_SHOUYI, 8000);
                    }
                    break;
                case HANDLER_LOCATION:
                    // Retry after a failed fix: it drops duplicate retries, then requests another
                    // one-shot fix, whose callback schedules the next retry if it fails again.
                    mHandler.removeMessages(HANDLER_LOCATION);
                    mlocationClient.startLocation() ;
                    break;

                case HANDLER_DAOLIU_REFRESH:
                    refreshDaoliu();
                    break;
            }
        }
    };

    /**
     * Created once per view in initLocation, then stopped, destroyed and nulled in onDestroyView.
     */
    private AMapLocationClient mlocationClient;
    /**
     * Last known position as "longitude,latitude", e.g. "120.5,30.2". It stays null until a fix
     * succeeds or a saved point is restored after a failure.
     */
    private String locationData;

    /**
     * Built lazily on the first call to showCitySelector and reused after that.
     */
    private CitySelector citySelector;


    /**
     * Dispatches clicks by view id for the toolbar views and for the controls inside the daoliu
     * section, which initDaoliu wires to this same listener.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_scan://扫一扫
                    // The scan result comes back in onActivityResult under Request_QR.
                    openActivityForResult(QrDeviceActivity.class, null, Request_QR);
                    break;
                case R.id.tv_search://搜索
                    Bundle bundle = new Bundle();
                    // Location is attached only when known, so the search screen may receive no
                    // "entity" extra.
                    if (!TextUtils.isEmpty(locationData)) {
                        bundle.putString("entity", locationData);
                    }
                    openActivity(HomeStoresSearchActivity.class, bundle);
                    break;
                case R.id.iv_message:
                    openActivity(HomeMsgActivity.class);
                    break;
                case R.id.tv_refresh:
                case R.id.iv_refresh:
                    // isRefreshing blocks repeated taps until the refresh reply arrives or the
                    // section is rebuilt. The request itself is sent one second after the spin
                    // starts, and removeMessages keeps only one delayed refresh queued.
                    if (!isRefreshing) {
                        isRefreshing = true;
                        refreshAnimation();
                        mHandler.removeMessages(HANDLER_DAOLIU_REFRESH);
                        mHandler.sendEmptyMessageDelayed(HANDLER_DAOLIU_REFRESH, 1000);
                    }
                    break;
                case R.id.tv_see_more_head:
                    Bundle bundle1 = new Bundle();
                    // A fixed name in the same "title;subtitle" form that the other sections store
                    // in their header tags.
                    String name = "VIP专享;" +  "超值抢购" ;
                    bundle1.putString("name", name);
                    openActivity(DaoliuListSysActivity.class, bundle1);
                    break;

                case R.id.btn_add:
                    openActivity(HomeStoresAllActivity.class);
                    break;

            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_first, null);
        // Order matters here. initUI creates the adapters that initListener wires, and initTime
        // fills the values downJson sends. mActivityLoading must exist before initLocation,
        // because its first callback calls downJson, which uses it.
        initUI(view);
        initListener();
        initTime();
        mActivityLoading = new StatusViewManager(getActivity(), new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.setBackText("退出");
        // The loading view stays up until a load succeeds with data; every failure path replaces
        // it with the error view.
        mActivityLoading.showLoadingDialog();
        initLocation();
        isFirst = true;
        return view;
    }

    private void initUI(View view) {
        iv_scan = view.findViewById(R.id.iv_scan);
        tv_search = view.findViewById(R.id.tv_search);
        iv_message = view.findViewById(R.id.iv_message);
        iv_unread_msg = view.findViewById(R.id.iv_unread_msg);
        swipe_layout = view.findViewById(R.id.swipe_layout);
        banner = view.findViewById(R.id.banner);
        rv_nav = view.findViewById(R.id.rv_nav);
        // Four navigation entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rv_nav.setLayoutManager(layoutManager);
        navAdapter = new RVAdapter<NavigationBean>(getContext(), R.layout.homepage_item_nav, navList) {
            @Override
            protected void convert(RViewHolder holder, NavigationBean data, int position) {
                if (data != null) {
                    ImageView iv_cover = holder.getView(R.id.iv_cover);
                    ImageLoader.loadUrlImage(data.desktopLogo, iv_cover);
                    holder.setText(R.id.tv_nav, data.desktopTitle);
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_nav.setAdapter(navAdapter);


        cv_shouyi = view.findViewById(R.id.cv_shouyi);
        rv_shouyi = view.findViewById(R.id.rv_shouyi);
        rv_shouyi.setLayoutManager(new LinearLayoutManager(getActivity()));
        shouyiAdapter = new RVAdapter<HomeShouyiList>(getActivity(), R.layout.home_item_shouyi, shouyiList) {
            @Override
            protected void convert(RViewHolder holder, HomeShouyiList data, int position) {
                if (data != null) {
                    RoundedImageView iv_user_cover = holder.getView(R.id.iv_user_cover);
                    ImageLoader.loadUrlImage(data.userPortrait, iv_user_cover);
                    holder.setText(R.id.tv_content, data.information);
                }
            }

            @Override
            public int getItemCount() {
                // Caps the visible rows at two: 5 entries give 2 rows, and 1 entry gives 1 row.
                return shouyiList.size() <= 2 ? shouyiList.size() : 2;
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_shouyi.setAdapter(shouyiAdapter);
        // 500 ms add and remove animations, so each ticker step visibly slides instead of jumping.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500);
        itemAnimator.setRemoveDuration(500);
        rv_shouyi.setItemAnimator(itemAnimator);

        content_layout = view.findViewById(R.id.content_layout);
    }

    private void initListener() {
        iv_scan.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        iv_message.setOnClickListener(mNoDoubleClickListener);
        // Pull-to-refresh reloads the whole page; each branch of downJson's callback stops the
        // spinner.
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                downJson();
            }
        });
        banner.setImageHandleListener(new JBanner.ImageHandleListener() {
            @Override
            public View createView(Object dataBean) {
                View inflate = getLayoutInflater().inflate(R.layout.homepage_head_banner, null);
                ImageView iv_img = inflate.findViewById(R.id.iv_img);
                // Banner items are the HomeInitAd objects that downJson passes to
                // setViewPagerViews; a tap on the image hands the same object to jumpBannerDetail.
                HomeInitAd homeInitAd = (HomeInitAd) dataBean;
                if (homeInitAd != null) {
                    ImageLoader.loadUrlImage(homeInitAd.adImg, iv_img);
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpBannerDetail(homeInitAd);
                        }
                    });
                }
                return inflate;
            }
        });

        navAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes navList directly, so the list must match what the adapter
                // currently shows.
                NavigationBean navigationBean = navList.get(position);
                if (navigationBean != null) {
                    // Each desktopId is matched against fixed values; an id not listed here does
                    // nothing on tap.
                    switch (navigationBean.desktopId) {
                        case 86://积分商城
                            openActivity(PointHomeActivity.class);
                            break;
                        case 87://换货
                            openActivity(HuanhuoHomeActivityNew.class);
                            getActivity().overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_none);
                            break;
                        case 88://我的邀请
                            Bundle bundle4 = new Bundle();
                            bundle4.putString("name", "我的邀请");
                            bundle4.putString("web_url", "https://h5.shop.example/myInvite?token=" + DbManager.getToken());
                            bundle4.putInt("type", 4);
                            openActivity(CommonWebActivity.class, bundle4);
                            break;
                        case 89://钱包
                            openActivity(MyWalletActivity.class);
                            break;
                        case 90:
                            Bundle bundle = new Bundle();
                            String name = navigationBean.desktopTitle ;
                            bundle.putString("name", name);
                            // Several entries blank the stored merId and shop_id before opening a
                            // list, while item taps elsewhere in this class write an item's own
                            // ids under the same keys.
                            CommonPrefs.getInstance().putString("merId", "");
                            CommonPrefs.getInstance().putString("shop_id", "");
                            ExchangeGoodsListActivity.start(getActivity());
                            break;
                        case 91://分享好物
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("name", navigationBean.desktopTitle);
                            CommonPrefs.getInstance().putString("merId", "");
                            CommonPrefs.getInstance().putString("shop_id", "");
                            openActivity(ShareListActivity.class, bundle2);
                            break;
                        case 92:
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("name", navigationBean.desktopTitle);
                            CommonPrefs.getInstance().putString("merId", "");
                            CommonPrefs.getInstance().putString("shop_id", "");
                            openActivity(DaoliuListSysActivity.class, bundle1);
                            break;
                        case 93://VIP会员专享
                            // An empty user cityCode sends the user through area selection first;
                            // any non-empty value opens the VIP center directly.
                            boolean isLocation = !TextUtils.isEmpty(DbManager.getUser().cityCode);
                            if (!isLocation) {
                                showAreaSelectDialog();
                            } else {
                                openActivity(VipCenterActivity.class);
                            }
                            break;

                    }
                }
            }
        });
    }

    private void showAreaSelectDialog() {
        // Only the second button has a callback, and it opens the city selector.
        DialogUtils.showTwoButtonDialog(getActivity(),
                R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1,
                R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        showCitySelector();
                    }
                });
    }

    /**
     * The confirm message shows "province-city", e.g. "A-B". The area is not shown, but
     * CitySubmitListener submits it as the district along with the city.
     */
    private void showAreaSelectSureDialog(String province, String city, String area) {
        String areaStr = province + "-" + city;
        String content = getString(R.string.dialog_msg_area_setting3, areaStr);
        DialogUtils.showMessageTwoButtonDialog(getActivity(), R.string.dialog_hint_wxts,
                content, R.string.dialog_second_confirm, R.string.dialog_btn_to_submit, null,
                new CitySubmitListener(this, city, area));
    }

    private void initCitySelector() {
        // Configured once: the hot list, the all option and the street level are off, with up to
        // five levels.
        citySelector = new CitySelector.CitySelectorBuilder(getActivity())
                .setShowHot(false)
                .setShowAll(false)
                .setShowStreet(false)
                .setMaxLevel(5)
                .build();
        citySelector.setOnCitySelectListener(new CitySelector.CitySelectListener() {
            @Override
            public void onCitySelected(String... successTxt) {
                // Index 0 is skipped, and indexes 1 to 3 are read as province, city and area, so
                // the selector must deliver at least four values.
                String province = successTxt[1];
                String city = successTxt[2];
                String area = successTxt[3];
                showAreaSelectSureDialog(province, city, area);
            }

        });
    }

    private void showCitySelector() {
        if (citySelector == null) {
            initCitySelector();
        }
        citySelector.show(getActivity().getSupportFragmentManager(), "citySelector");
    }

    private void initLocation() {
        // Client and options are built once per view; later calls only start another request on
        // the existing client.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(getActivity());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once-location mode: each startLocation yields a single callback, so any further fix
            // needs an explicit restart, as the retry message and onResume do.
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix.
        if (amapLocation.getErrorCode() == 0) {
            double longitude = amapLocation.getLongitude();
            double latitude = amapLocation.getLatitude();
            String cityCode = amapLocation.getAdCode();
            // Keeps the first four digits of the district code and ends it in 00, e.g. "123456"
            // becomes "123400". Codes that are empty or shorter than four characters are saved
            // unchanged.
            if (!TextUtils.isEmpty(cityCode) && cityCode.length() >= 4) {
                String newCode = cityCode.substring(0, 4) + "00";
                cityCode = newCode;
            }
            DbManager.saveCity(amapLocation.getCity(), cityCode);
            locationData = longitude + "," + latitude;
            // The saved point is the fallback read when a later fix fails, possibly in a later
            // session.
            CommonPrefs.getInstance().putString("location_point", locationData);
            // A success cancels any queued retry.
            mHandler.removeMessages(HANDLER_LOCATION);
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
            // Falls back to the last saved point, which is null if no fix has ever succeeded, and
            // retries in 2 seconds. Retries continue until a fix succeeds or onDestroyView clears
            // the queue.
            locationData = CommonPrefs.getInstance().getString("location_point", null);
            mHandler.removeMessages(HANDLER_LOCATION);
            mHandler.sendEmptyMessageDelayed(HANDLER_LOCATION, 2000) ;
        }
        // Runs after locationData is set in either branch, so the first load carries either the
        // fresh fix or the fallback.
        if(!isLocationed){
            isLocationed = true ;
            downJson();
        }
    }

    private void initTime() {
        try {
            // Install and update times are epoch milliseconds, converted to decimal strings.
            final PackageManager pm = getActivity().getApplicationContext().getPackageManager();
            final PackageInfo pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
            firstInstallTime = String.valueOf(pInfo.firstInstallTime);
            lastUpdateTime = String.valueOf(pInfo.lastUpdateTime);
            appPath = getActivity().getApplicationContext().getPackageResourcePath();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the three values stay null and are sent as null by downJson.
            e.printStackTrace();
        }
    }

    private void downJson() {
        // Sends the location, which may be null, together with the install metadata read in
        // initTime.
        HomeApi.getHomeData(locationData, firstInstallTime, lastUpdateTime, appPath, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // Stops early if the host activity is gone, because everything below touches
                // views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                // When isSuccess is false, result carries an error message string. When it is
                // true, result carries a JsonInfo, and resultCode is the server's code.
                if (isSuccess) {
                    JsonInfo json = (JsonInfo) result;
                    if (resultCode == 0) {
                        HomeData data = (HomeData) json.getData();
                        if (data != null) {
                            // Only this path hides the loading view; a null payload or any error
                            // shows the error view instead.
                            mActivityLoading.dismissLoadingDialog();
                            ArrayList<HomeInitAd> sysAds = data.sysAds;
                            // A missing or empty list hides its block instead of showing it empty.
                            if (sysAds != null && sysAds.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                banner.setViewPagerViews(data.sysAds);
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                            List<NavigationBean> desktopList = data.desktopList;
                            if (desktopList != null && desktopList.size() > 0) {
                                rv_nav.setVisibility(View.VISIBLE);
                                // Refilling in place keeps navAdapter's list reference valid.
                                navList.clear();
                                navList.addAll(data.desktopList);
                                navAdapter.notifyDataSetChanged();
                            } else {
                                rv_nav.setVisibility(View.GONE);
                            }
                            // Stops the old section's spinning icon before its view is removed.
                            // iv_refresh stays null unless a new daoliu section is built below.
                            if (iv_refresh != null) {
                                iv_refresh.clearAnimation();
                            }
                            iv_refresh = null;
                            // The sections are rebuilt from scratch on every load, in a fixed
                            // order: daoliu, share, point, nearby stores, then recommended stores.
                            // Each appears only when its list is non-empty.
                            content_layout.removeAllViews();
                            ArrayList<DaoliuBean> divertProductInfos = data.divertProductInfos;
                            if (divertProductInfos != null && divertProductInfos.size() > 0) {
                                initDaoliu(data.divertProductInfos, data.divertName, data.divertSubtitle);
                            }
                            ArrayList<ShareBean> shareProductInfos = data.shareProductInfos;
                            if (shareProductInfos != null && shareProductInfos.size() > 0) {
                                initShare(data.shareProductInfos, data.shareName, data.shareSubtitle);
                            }
                            ArrayList<PointGoodItem> integralProductInfos = data.integralProductInfos;
                            if (integralProductInfos != null && integralProductInfos.size() > 0) {
                                initPoint(data.integralProductInfos, data.integralName, data.integralSubtitle);
                            }
                            ArrayList<StoreNearbyBean> storeInfos = data.storeInfos;
                            if (storeInfos != null && storeInfos.size() > 0) {
                                initNearBy(data.storeInfos);
                            }
                            ArrayList<StoreNearbyBean> nearbyStoreInfos = data.nearbyStoreInfos;
                            if (nearbyStoreInfos != null && nearbyStoreInfos.size() > 0) {
                                initTuijian(data.nearbyStoreInfos);
                            }

                            ArrayList<HomeShouyiList> revenueInfos = data.revenueInfos;
                            if (revenueInfos != null && revenueInfos.size() > 0) {
                                cv_shouyi.setVisibility(View.VISIBLE);
                                // New entries restart the ticker 5 seconds out, replacing any
                                // pending step from an earlier load.
                                shouyiList.clear();
                                shouyiList.addAll(data.revenueInfos);
                                shouyiAdapter.notifyDataSetChanged();
                                mHandler.removeMessages(HANDLER_SHOUYI);
                                mHandler.sendEmptyMessageDelayed(HANDLER_SHOUYI, 5000);
                            } else {
                                cv_shouyi.setVisibility(View.GONE);
                            }
                            // The badge updates only on a successful load with data.
                            initMsg(data.unreadMsgCount);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        // A server-reported failure shows the server's own message.
                        ToastUtils.toast(json.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) result);
                }
            }

        });
    }

    private void initPoint(ArrayList<PointGoodItem> pointList, String title, String subtitle) {
        // Inflated with content_layout as parent for layout params but attached explicitly, so the
        // next load's removeAllViews clears it.
        View view_point = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_model_point, content_layout, false);
        content_layout.addView(view_point);
        ImageView iv_head_bg = view_point.findViewById(R.id.iv_head_bg);
        iv_head_bg.setImageResource(R.drawable.home_head_point);
        TextView tv_head_title = view_point.findViewById(R.id.tv_head_title);
        tv_head_title.setText(title);
        TextView tv_sub_title = view_point.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(subtitle);
        TextView tv_see_more_head = view_point.findViewById(R.id.tv_see_more_head);
        // The header tag holds "title;subtitle" and is read back on tap.
        tv_see_more_head.setTag(title + ";" + subtitle);
        tv_see_more_head.setVisibility(View.VISIBLE);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String headTitle = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("name", headTitle == null ? "" : headTitle);
                CommonPrefs.getInstance().putString("merId", "");
                CommonPrefs.getInstance().putString("shop_id", "");
                ExchangeGoodsListActivity.start(getActivity());
            }
        });
        RecyclerView rv_list = view_point.findViewById(R.id.rv_list);
        // Two horizontal rows that scroll sideways.
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        int margin = DensityUtils.dp2px(10);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 (the first item of each row when items fill the rows in order)
                // get a 10 dp left inset; later items get none.
                if (position == 0 || position == 1) {
                    outRect.left = margin;
                }
            }
        });
        // The adapter and the tap handler both read this copy of the server list.
        ArrayList<PointGoodItem> dataList = new ArrayList<>();
        dataList.addAll(pointList);
        MultiItemTypeAdapter<PointGoodItem> myAdapter = new RVAdapter<PointGoodItem>(getContext(), R.layout.home_item_point_layout, dataList) {
            @Override
            protected void convert(RViewHolder holder, PointGoodItem data, int position) {
                if (data != null) {
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(data.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, data.productName);
                    // A value of -1 means no limit and yields no text. Example: limitNum 2 with
                    // limitPersonNum 3 gives "每次限兑2份,限兑3次"; only limitPersonNum 3 gives "限兑3次";
                    // both -1 give an empty string.
                    String num = data.limitNum != -1 ? "每次限兑" + data.limitNum + "份" : "";
                    num += data.limitPersonNum != -1 ? TextUtils.isEmpty(num) ? "限兑" + data.limitPersonNum + "次" : ",限兑" + data.limitPersonNum + "次" : "";
                    holder.setText(R.id.tv_exchange_num, num);
                    // The points price is shown as a plain number.
                    holder.setText(R.id.tv_need_point, data.productIntegralPrice + "");
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                PointGoodItem pointGoodItem = dataList.get(position);
                if (pointGoodItem != null && pointGoodItem != null && pointGoodItem.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", pointGoodItem.productId);
                    // Stores the item's merchant and store ids under the shared keys before
                    // opening the detail screen by product id.
                    CommonPrefs.getInstance().putString("merId", pointGoodItem.merId);
                    CommonPrefs.getInstance().putString("shop_id", pointGoodItem.storeId);
                    openActivity(PointGoodDetailsActivity.class, bundle);
                }
            }
        });
    }

    private void initShare(ArrayList<ShareBean> shareList, String title, String subtitle) {
        // Reuses the point module layout, with a different header image and card layout.
        View view_share = LayoutInflater.from(getActivity()).inflate(R.layout.homepage_model_point, content_layout, false);
        content_layout.addView(view_share);
        ImageView iv_head_bg = view_share.findViewById(R.id.iv_head_bg);
        iv_head_bg.setImageResource(R.drawable.home_head_share);
        TextView tv_head_title = view_share.findViewById(R.id.tv_head_title);
        tv_head_title.setText(title);
        TextView tv_sub_title = view_share.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(subtitle);
        TextView tv_see_more_head = view_share.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setTag(title + ";" + subtitle);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                String headTitle = (String) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("name", headTitle == null ? "" : headTitle);
                CommonPrefs.getInstance().putString("merId", "");
                CommonPrefs.getInstance().putString("shop_id", "");
                // Unlike the point section, this header passes the "title;subtitle" tag to the
                // list screen as "name".
                openActivity(ShareListActivity.class, bundle);
            }
        });
        RecyclerView rv_list = view_share.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        int margin = DensityUtils.dp2px(10);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0 || position == 1) {
                    outRect.left = margin;
                }
            }
        });
        ArrayList<ShareBean> dataList = new ArrayList<>();
        dataList.addAll(shareList);
        MultiItemTypeAdapter<ShareBean> myAdapter = new RVAdapter<ShareBean>(getContext(), R.layout.homepage_item_share, dataList) {
            @Override
            protected void convert(RViewHolder holder, ShareBean data, int position) {
                if (data != null) {
                    RoundedImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(data.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, data.productName);
                    // A zero backFee hides the reward text.
                    holder.setText(R.id.tv_share_price, data.backFee == 0 ? "" : "分享赚" + NumberFormatUtil.formatPrice(data.backFee) + "元");
                    ProgressBar pb_progress = holder.getView(R.id.pb_progress);
                    TextView tv_last_percent = holder.getView(R.id.tv_last_percent);
                    // A canSellNum of 0 hides the progress bar and percentage, which also keeps
                    // the division below from dividing by zero.
                    if (data.canSellNum == 0) {
                        pb_progress.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setMax(data.canSellNum);
                        pb_progress.setProgress(data.surplusSellNum);
                        // Integer percentage remaining, truncated: 30 of 120 gives 25, and 1 of 3
                        // gives 33.
                        int percent = data.surplusSellNum * 100 / data.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + percent + "%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(data.productSharePrice));
                    TextView tv_origin_price = holder.getView(R.id.tv_origin_price);
                    // The original price is shown struck through only when it differs from the
                    // share price.
                    if (data.productSharePrice == data.productPrice) {
                        tv_origin_price.setVisibility(View.GONE);
                    } else {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(data.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }
        };
        rv_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                ShareBean shareBean = dataList.get(position);
                if (shareBean != null && shareBean != null && shareBean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", shareBean.productId);
                    // Stores the item's merchant and store ids under the shared keys, then opens
                    // the share detail by product id.
                    CommonPrefs.getInstance().putString("merId", shareBean.merId);
                    CommonPrefs.getInstance().putString("shop_id", shareBean.storeId);
                    openActivity(ShareDetailActivity.class, bundle);
                }
            }
        });
    }

    private void initDaoliu(ArrayList<DaoliuBean> divertProductInfos, String divertName, String divertSubtitle) {
        // Building a new section ends any refresh in progress, so the new refresh icon accepts
        // taps.
        isRefreshing = false;
        View view_daoliu = LayoutInflater.from(getActivity()).inflate(R.layout.home_model_daoliu, content_layout, false);
        content_layout.addView(view_daoliu);
        TextView tv_head_title = view_daoliu.findViewById(R.id.tv_head_title);
        tv_head_title.setText(divertName);
        TextView tv_sub_title = view_daoliu.findViewById(R.id.tv_sub_title);
        tv_sub_title.setText(divertSubtitle);
        View tv_refresh = view_daoliu.findViewById(R.id.tv_refresh);
        View tv_see_more_head = view_daoliu.findViewById(R.id.tv_see_more_head);
        // Kept in the field so refreshAnimation and refreshDaoliu act on this section's icon.
        iv_refresh = view_daoliu.findViewById(R.id.iv_refresh);
        // The icon, the text and the see-more header all route through mNoDoubleClickListener by
        // view id.
        iv_refresh.setOnClickListener(mNoDoubleClickListener);
        tv_refresh.setOnClickListener(mNoDoubleClickListener);
        tv_see_more_head.setOnClickListener(mNoDoubleClickListener);

        rv_list = view_daoliu.findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(layoutManager);
        int margin = DensityUtils.dp2px(10);
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0 || position == 1) {
                    outRect.left = margin;
                }
            }
        });
        // daoliuList is a field reused across rebuilds and by refreshDaoliu, so it is cleared and
        // refilled rather than copied.
        daoliuList.clear();
        daoliuList.addAll(divertProductInfos);
        mDaoliuCommonAdapter = new RVAdapter<DaoliuBean>(getContext(), R.layout.homepage_item_daoliu, daoliuList) {
            @Override
            protected void convert(RViewHolder holder, DaoliuBean data, int position) {
                if (data != null) {
                    RoundedImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(data.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, data.productName);
                    // A limit of -1 shows nothing; a limit of 3 shows "限购3份".
                    holder.setText(R.id.tv_limit_num, data.limitNum == -1 ? "" : "限购" + data.limitNum + "份");
                    ProgressBar pb_progress = holder.getView(R.id.pb_progress);
                    TextView tv_last_percent = holder.getView(R.id.tv_last_percent);
                    if (data.canSellNum == 0) {
                        pb_progress.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setMax(data.canSellNum);
                        pb_progress.setProgress(data.surplusSellNum);
                        // Same truncated percentage as the share cards, e.g. 45 of 90 gives 50.
                        int percent = data.surplusSellNum * 100 / data.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + percent + "%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(data.productDivertPrice));
                    TextView tv_origin_price = holder.getView(R.id.tv_origin_price);
                    // The struck-through original price appears only when it differs from the
                    // divert price.
                    if (data.productDivertPrice == data.productPrice) {
                        tv_origin_price.setVisibility(View.GONE);
                    } else {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(data.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                }
            }

            @Override
            public boolean isEmptyViewShowed() {
                return false;
            }

        };

        rv_list.setAdapter(mDaoliuCommonAdapter);
        mDaoliuCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Reads daoliuList, which refreshDaoliu may have replaced since this section was
                // built.
                DaoliuBean daoliuBean = daoliuList.get(position);
                if (daoliuBean != null && daoliuBean.productId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", daoliuBean.productId);
                    CommonPrefs.getInstance().putString("merId", daoliuBean.merId);
                    CommonPrefs.getInstance().putString("shop_id", daoliuBean.storeId);
                    openActivity(DaoliuDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Product list of the daoliu section, shared by its adapter, its tap handler and
     * refreshDaoliu.
     */
    private ArrayList<DaoliuBean> daoliuList = new ArrayList<>();

    private void jumpBannerDetail(HomeInitAd homeInitAd) {
        // Types 1 and 2 store the merchant and store ids (type 1 also the product id), open
        // UserMainActivity and finish the host activity. Type 3 opens the ad's page in the web
        // screen, and any other value is ignored.
        switch (homeInitAd.jumpType) {
            case 1://商品
                CommonPrefs.getInstance().putString("merId", homeInitAd.merId);
                CommonPrefs.getInstance().putString("shop_id", homeInitAd.storeId);
                CommonPrefs.getInstance().putString("preferences_good_id", homeInitAd.productId);
                openActivity(UserMainActivity.class);
                getActivity().finish();
                break;
            case 2://商家
                CommonPrefs.getInstance().putString("merId", homeInitAd.merId);
                CommonPrefs.getInstance().putString("shop_id", homeInitAd.storeId);
                openActivity(UserMainActivity.class);
                getActivity().finish();
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("name", "详情");
                bundle.putString("web_url", homeInitAd.htmlAddress);
                openActivity(CommonWebActivity.class, bundle);
                break;
            default:
                break;
        }


    }

    /**
     * Nearby-store block whose see-more link passes locationData when it is known.
     */
    private void initNearBy(ArrayList<StoreNearbyBean> storeInfos) {
        View view_nearby = LayoutInflater.from(getActivity()).inflate(R.layout.home_model_nearby, content_layout, false);
        content_layout.addView(view_nearby);
        TextView tv_title_label = view_nearby.findViewById(R.id.tv_title_label);
        tv_title_label.setText("附近商家");
        TextView tv_see_more_head = view_nearby.findViewById(R.id.tv_see_more_head);
        tv_see_more_head.setVisibility(View.VISIBLE);
        tv_see_more_head.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(locationData)) {
                    bundle.putString("entity", locationData);
                }
                openActivity(HomeStoreNearbyActivity.class, bundle);
            }
        });
        ArrayList<StoreNearbyBean> nearbyList = new ArrayList<>();
        nearbyList.addAll(storeInfos);
        RecyclerView rv_list = view_nearby.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        MultiItemTypeAdapter<StoreNearbyBean> myAdapter = new RVAdapter<StoreNearbyBean>(getActivity(), R.layout.home_item_store_nearby, nearbyList) {
            @Override
            protected void convert(RViewHolder holder, StoreNearbyBean data, int position) {
                if (data != null) {
                    ImageView iv_img = holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.storeImg, iv_img);
                    holder.setText(R.id.tv_name, data.storeName);
                    holder.setText(R.id.tv_store_location, data.storeAddr);
                    // The distance text comes from NumberFormatUtil.formatThousands applied to the
                    // raw distance.
                    holder.setText(R.id.tv_distance, NumberFormatUtil.formatThousands(data.distance));
                }
            }
        };
        rv_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                StoreNearbyBean storeNearbyBean = nearbyList.get(position);
                if (storeNearbyBean != null) {
                    // Tapping a store opens that merchant's home through BaseTool, using the
                    // store's merchant and store ids.
                    BaseTool.goToHomeWithMerchant(getActivity(), storeNearbyBean.merId, storeNearbyBean.storeId);
                }
            }
        });
    }

    /**
     * Uses the same layout as the nearby block, but shows no distance, no see-more link and passes
     * no location.
     */
    private void initTuijian(ArrayList<StoreNearbyBean> storeInfos) {
        View view_nearby = LayoutInflater.from(getActivity()).inflate(R.layout.home_model_nearby, content_layout, false);
        content_layout.addView(view_nearby);
        TextView tv_title_label = view_nearby.findViewById(R.id.tv_title_label);
        tv_title_label.setText("推荐商家");
        ArrayList<StoreNearbyBean> nearbyList = new ArrayList<>();
        nearbyList.addAll(storeInfos);
        RecyclerView rv_list = view_nearby.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        MultiItemTypeAdapter<StoreNearbyBean> myAdapter = new RVAdapter<StoreNearbyBean>(getActivity(), R.layout.home_item_store_nearby, nearbyList) {
            @Override
            protected void convert(RViewHolder holder, StoreNearbyBean data, int position) {
                if (data != null) {
                    ImageView iv_img = holder.getView(R.id.iv_img);
                    ImageLoader.loadUrlImage(data.storeImg, iv_img);
                    holder.setText(R.id.tv_name, data.storeName);
                    holder.setText(R.id.tv_store_location, data.storeAddr);
                }
            }
        };
        rv_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                StoreNearbyBean storeNearbyBean = nearbyList.get(position);
                if (storeNearbyBean != null) {
                    BaseTool.goToHomeWithMerchant(getActivity(), storeNearbyBean.merId, storeNearbyBean.storeId);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans that return data under Request_QR are handled. The type defaults
        // to -1, which matches no case, and unlisted types are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Request_QR && data != null) {
                int scanType = data.getIntExtra("type", -1);
                String scanEntity = data.getStringExtra("entity");
                switch (scanType) {
                    case 11://邀请卡
                        invite(scanEntity);
                        break;
                    case 7://点餐类码
                        diancan(scanEntity);
                        break;

                    case 8://进店类码
                        intoMer(scanEntity);
                        break;

                }
            }
        }
    }

    private void invite(String inviteData) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        MineApi.writeInvitationCode(inviteData, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // The loading dialog is hidden first, even when the activity is already gone.
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo json = (JsonInfo) result;
                    // Code 0 shows a fixed success text; any other code shows the server's
                    // message.
                    String msg = resultCode == 0 ? "邀请人添加成功" : json.getMsg();
                    ToastUtils.toast(msg);
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    public void intoMer(String entity) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        ScanCodeApi.getMerchantHome(entity, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo json = (JsonInfo) result;
                    // Only code 0 with data navigates; every other outcome ends silently after the
                    // dialog is hidden.
                    if (resultCode == 0) {
                        ScanCodeResult scanCodeResult = (ScanCodeResult) json.getData();
                        if (scanCodeResult != null) {
                            BaseTool.goToHomeWithMerchant(getActivity(), scanCodeResult.merId, scanCodeResult.storeId);
                        }
                    }
                }
            }
        });
    }

    public void diancan(String entity) {
        BaseTool.showLoadingDialog(getActivity(), R.string.dialog_loading, false);
        ScanCodeApi.getDinnerInfo(entity, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                BaseTool.dismissLoadingDialog();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo json = (JsonInfo) result;
                    if (resultCode == 0) {
                        ScanCodeResult scanCodeResult = (ScanCodeResult) json.getData();
                        if (scanCodeResult != null) {
                            // The scan result is serialized with Gson and stored under
                            // "preferences_diancan" before the merchant home opens.
                            Gson gson = new Gson();
                            String scanCodeResultString = gson.toJson(scanCodeResult);
                            CommonPrefs.getInstance().putString("preferences_diancan", scanCodeResultString);
                            BaseTool.goToHomeWithMerchant(getActivity(), scanCodeResult.merId, scanCodeResult.storeId);
                        }
                    }
                }
            }
        });
    }

    public void initMsg(int unreadMsgCount) {
        // Hidden at zero or below. Counts over 9 show with a plus, e.g. 12 becomes "12+", while 9
        // shows "9".
        iv_unread_msg.setVisibility(unreadMsgCount > 0 ? View.VISIBLE : View.GONE);
        if (unreadMsgCount > 9) {
            iv_unread_msg.setText(unreadMsgCount + "+");
        } else {
            iv_unread_msg.setText(String.valueOf(unreadMsgCount));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after a view is created, this starts another one-shot request on top
        // of the one started by initLocation. Only the first callback triggers downJson, because
        // of isLocationed.
        if (isFirst) {
            isFirst = false;
            mlocationClient.startLocation() ;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
        // Stopping, destroying and nulling the client lets the next onCreateView build a fresh one
        // in initLocation.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        // Reset so a recreated view loads automatically after its first location callback.
        isLocationed = false;
        if (mHandler != null) {
            // Drops pending ticker steps, location retries and daoliu refreshes, so none of them
            // runs against destroyed views.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    /**
     * True from a refresh tap until the refresh reply arrives or initDaoliu builds a new section.
     */
    private boolean isRefreshing;

    private void refreshAnimation() {
        // One full turn around the icon's centre every 500 ms, repeated without end at constant
        // speed. It is stopped only by clearAnimation in refreshDaoliu's callback or in downJson.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // iv_refresh is set whenever its tap can reach here, because the refresh controls exist
        // only inside a built daoliu section.
        iv_refresh.startAnimation(rotateAnimation);
    }

    private void refreshDaoliu() {
        // Fetches a new product set for the daoliu section only, leaving the rest of the page
        // unchanged.
        HomeApi.refreshDiverts(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The flag is cleared before the null check. A reply arriving after a rebuild with
                // no daoliu block therefore still re-enables taps, but its data is dropped.
                isRefreshing = false;
                if (iv_refresh == null) {
                    return;
                }
                iv_refresh.clearAnimation();
                if (isSuccess) {
                    JsonInfo json = (JsonInfo) result;
                    if (resultCode == 0) {
                        ArrayList<DaoliuBean> data = (ArrayList<DaoliuBean>) json.getData();
                        if (data != null) {
                            // Replaces the shared list in place, notifies the current adapter and
                            // scrolls back to the first item.
                            daoliuList.clear();
                            daoliuList.addAll(data);
                            mDaoliuCommonAdapter.notifyDataSetChanged();
                            rv_list.scrollToPosition(0);
                        }
                    } else {
                        String msg = json.getMsg();
                        ToastUtils.toast(msg);
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }

        });
    }
}
