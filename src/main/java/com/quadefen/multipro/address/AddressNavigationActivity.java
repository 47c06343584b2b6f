/*
 * Shows a shop's location on an AMap 2D map and lets the user pass navigation to that shop to an
 * installed Baidu, AMap or Tencent map app. onCreate reads the shop's coordinates and name from
 * the intent extras, then sets up the map, the loading dialog and the navigation popup. Because
 * the activity registers itself as the map's location source, the map calls activate(), which
 * starts the location client. The first successful fix in onLocationChanged places the shop
 * marker, centres the camera and stops location. Each finished camera move then runs a POI search
 * around the new centre.
 */
package com.quadefen.multipro.address;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.utils.MapIntentUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航地图页面
 *
 */
public class AddressNavigationActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMapLoadedListener,
        AMap.OnCameraChangeListener {
    /**
     * Scheme prefix for the Tencent route-plan URI; openTengXunMap appends "routeplan?" and the
     * query parameters to it.
     */
    public static final String BASE_URL = "qqmap://map/";

    private static final String TAG = AddressPoiActivity.class.getSimpleName();
    private View iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private MapView mapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private LocationSource.OnLocationChangedListener mListener;
    private AMap aMap;
    private UiSettings mUiSettings;
    private String shopName;// 小店地址
    /**
     * addressX and addressY hold the longitude and latitude extras as strings and are joined as
     * "latitude,longitude" for the Baidu and Tencent destinations.
     */
    private String addressX;// 小店地址经度
    private String addressY;// 小店地址纬度
    /**
     * These raw extras are parsed with Double.parseDouble on every successful location callback to
     * place the shop marker.
     */
    private String longitude;// 小店经度
    private String latitude;// 小店纬度
    /**
     * Last camera target reported by onCameraChangeFinish and used as the centre of the POI
     * search.
     */
    private LatLng centerLocation; // 定位地图中心点坐标
    /**
     * False until the first successful location callback, which is the only one that adds the
     * marker and zooms the camera.
     */
    private boolean mFirstFix;
    /**
     * Only shop marker on the map; addMyLocation removes the previous one before adding a new one.
     */
    private Marker mLocMarker;
    private TextView tv_shop_name;
    private String locationCity;
    /**
     * 导航弹框
     */
    private PopupWindow navigationPopup;
    /**
     * Installed package names, captured once when the popup is built, so an app installed while
     * this page is open is not detected until the popup is built again.
     */
    private List<String> packageNames;
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Views are told apart by id, because the same listener instance is attached to both
            // the back view and the right-hand title view.
            switch (v.getId()) {
                case R.id.iv_back: // 返回
                    finish();
                    break;
                case R.id.tv_right: // 导航
                    // navigationPopup is built in onCreate, so it exists before this button can be
                    // tapped.
                    navigationPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
                    //显示popupWindow
                    navigationPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    //设置屏幕透明度
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims the activity window to 70% opacity while the popup is shown; the
                    // popup's dismiss listener sets it back to 1.
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 添加地图定位点小图标
     */
    private void addMyLocation(LatLng latLng) {
        // Removing the old marker first keeps a single shop marker when this method runs again.
        if (mLocMarker != null) {
            mLocMarker.remove();
            mLocMarker = null;
        }
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.point_location_img);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);

        MarkerOptions options = new MarkerOptions();
        options.title(shopName);
        options.icon(des);
        // A centred anchor puts the middle of the icon on the coordinate, and a z-index of -1
        // places the marker below markers with a higher z-index.
        options.anchor(.5f, .5f);
        options.position(latLng);
        options.zIndex(-1f);
        mLocMarker = aMap.addMarker(options);
        // The info window shows the marker title, which is the shop name, right after the marker
        // is added.
        mLocMarker.showInfoWindow();

        // Tapping the info window toggles it between hidden and shown; the listener is set on the
        // whole map and replaces any earlier one.
        AMap.OnInfoWindowClickListener onInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
            }
        };
        aMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
    }

    private void doMapQuery(LatLng location) {
        // A null centre ends the method without starting a search.
        if (null == location) {
            return;
        }

        // Keyword, category and city are all empty, so the search is limited only by the bound set
        // below; page size 20 and page 0 request the first 20 results.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(20);
        query.setPageNum(0);
        // LatLonPoint takes latitude first, then longitude.
        LatLonPoint current = new LatLonPoint(location.latitude, location.longitude);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int resultCode) {
                String errMsg = "";
                // A result code of 1000 with a non-null POI list returns with no toast; a null
                // result or list shows the no-data toast, and any other code shows the data-error
                // toast.
                if (resultCode == 1000) {
                    if (poiResult != null && poiResult.getPois() != null) {
                        poiResult.getPois();
                        return;
                    } else {
                        errMsg = "对不起，没有搜索到相关数据！";
                    }
                } else {
                    errMsg = "数据异常";
                }
                ToastUtils.toast(errMsg);
            }
        });
        // Limits the search to a 1000 m radius around the camera centre.
        search.setBound(new PoiSearch.SearchBound(current, 1000, true));
        // The search runs asynchronously and its result arrives in onPoiSearched above.
        search.searchPOIAsyn();// 异步搜索
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
    }

    private void initMap() {
        // The map and its UI settings are fetched only once; mapView.onCreate must have run first,
        // which onCreate ensures by calling it before initUI.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // Registering this activity as the location source and enabling my-location makes the map
        // call activate(), which starts location updates.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * 初始化导航弹框
     */
    private void initNavigationPopup() {
        // The popup and its button listeners are built only once, so later calls do nothing.
        if (null == navigationPopup) {
            View contentView = getLayoutInflater().inflate(R.layout.popup_navigation_ios, null);
            // The content view is inflated with no parent, so the width and height are given here
            // explicitly.
            navigationPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focus and a transparent background drawable let a back press or an outside touch
            // dismiss the popup, which runs the dismiss listener.
            navigationPopup.setFocusable(true);
            navigationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            navigationPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            navigationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //popupwindow消失时屏幕透明度设置
            navigationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.7 dimming set when the popup was shown.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });

            packageNames = packNames(this);
            //点击百度地图
            View btn_baidu = contentView.findViewById(R.id.btn_baidu_maps);
            btn_baidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty message means no toast. Before the launch the message is set to the
                    // failure text, so a throw keeps that text; a normal return sets it to null
                    // and no toast is shown.
                    String errmessage = "";
                    if (isAvilible("com.baidu.BaiduMap", packageNames)) {
                        errmessage = "地图打开失败，请稍后重试";
                        try {
                            // For latitude "31.2" and longitude "121.4" the location argument is
                            // "31.2,121.4".
                            openBaiDuMap(AddressNavigationActivity.this, null, shopName, addressY + "," + addressX);
                            errmessage = null;
                        } catch (Throwable e) {
                        }
                    } else {
                        errmessage = "请先安装百度地图app";
                    }
                    if (!TextUtils.isEmpty(errmessage)) {
                        ToastUtils.toast(errmessage);
                    }
                    navigationPopup.dismiss();
                }
            });

            //点击高德地图
            View btn_gaode = contentView.findViewById(R.id.takePictureFromCamera);
            btn_gaode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errmessage = "";
                    if (isAvilible("com.autonavi.minimap", packageNames)) {
                        errmessage = "地图打开失败，请稍后重试";
                        try {
                            // openGaoDeMap catches its own exceptions. Launch failures there
                            // show their own toast and return normally.
                            openGaoDeMap(addressY, addressX, shopName);
                            errmessage = null;
                        } catch (Throwable e) {
                        }
                    } else {
                        errmessage = "请先安装高德地图app";
                    }
                    if (!TextUtils.isEmpty(errmessage)) {
                        ToastUtils.toast(errmessage);
                    }
                    navigationPopup.dismiss();
                }
            });

            //点击腾讯地图
            View btn_tenxun = contentView.findViewById(R.id.takePictureFromLib);
            btn_tenxun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String errmessage = "";
                    // The Tencent map app is opened only if its package appears in the snapshot
                    // taken when the popup was built.
                    if (isAvilible("com.tencent.map", packageNames)) {
                        errmessage = "地图打开失败，请稍后重试";
                        try {
                            // Requests a driving route from the current position (no start name or
                            // coordinates) to the shop, with referer "textApp".
                            openTengXunMap(AddressNavigationActivity.this, "drive", null
                                    , null, null, shopName, addressY + "," + addressX, null, "textApp");
                            errmessage = null;
                        } catch (Throwable e) {
                        }
                    } else {
                        errmessage = "请先安装腾讯地图app";
                    }
                    if (!TextUtils.isEmpty(errmessage)) {
                        ToastUtils.toast(errmessage);
                    }
                    // Every outcome, whether launched, failed or not installed, closes the popup
                    // and so restores the window opacity.
                    navigationPopup.dismiss();
                }
            });

            //点击取消
            contentView.findViewById(R.id.takeCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });
        }
    }

    /**
     * Fills in the title bar and the shop name, then sets up the map; it runs after
     * mapView.onCreate in onCreate.
     */
    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("小店地址");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("导航");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_shop_name.setText(shopName);
        initMap();
    }

    /**
     * 调用百度地图
     *
     * @param context  上下文
     * @param coordTyp 可选参数，坐标体系类型
     * @param src      必选参数，建议参数取值为公司名或app名称
     * @param latLng   必选参数，坐标顺序为：lat,lng
     */
    public static void openBaiDuMap(Context context, String coordTyp, @NonNull String src, @NonNull String latLng) {
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/navi?");
        if (!TextUtils.isEmpty(coordTyp)) {
            stringBuffer.append("coord_type=").append(coordTyp);
        }
        stringBuffer.append("&src=").append(Uri.encode(src)).append("&location=").append(latLng);
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException,
        // which the popup's click handler catches.
        context.startActivity(intent);
    }

    /**
     * 调用高德地图
     *
     * @param dlat  终点坐标-纬度
     * @param dlon  终点坐标-经度
     * @param dname 终点名称
     */
    private void openGaoDeMap(String dlat, String dlon, String dname) {
        try {
            String appName = "com.purchase.sls";
            // MapIntentUtils builds the navigation URI from the app name and the destination
            // latitude, longitude and name.
            String urlValue = MapIntentUtils.buildGaoDeNavigationUrl(appName, dlat, dlon, dname);
            //开始跳转
            Intent intent = new Intent("android.intent.action.VIEW");
            // Limits the VIEW intent to the AMap app's package, so only that app can handle it.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(urlValue));
            startActivity(intent);
        } catch (Exception e) {
            // The failure is handled here, so callers see a normal return even when the launch
            // fails.
            e.printStackTrace();
            ToastUtils.toast("地图打开失败，请稍后重试");
        }
    }

    /**
     * 调用腾讯地图
     *
     * @param context  上下文
     * @param type     驱车导航
     * @param coordTyp 坐标体系类型
     * @param from     可选参数：起点名称
     * @param fromCoor 可选参数：起点坐标体系(lat,lng)
     * @param to       必填参数：终点名称
     * @param toCoor   必填参数：终点体系
     * @param policy   可选参：行程类型
     * @param referer  来源("textApp")
     */
    public static void openTengXunMap(Context context, @NonNull String type, String coordTyp, String from, String fromCoor, @NonNull String to, @NonNull String toCoor, String policy, @NonNull String referer) {
        StringBuffer sb = new StringBuffer(BASE_URL);
        sb.append("routeplan?");
        sb.append("type=");
        sb.append(type);
        sb.append("&to=");
        sb.append(Uri.encode(to));
        sb.append("&tocoord=");
        sb.append(toCoor);
        sb.append("&referer=");
        sb.append(referer);
        if (!TextUtils.isEmpty(from)) {
            sb.append("&from=");
            sb.append(from);
        }
        if (!TextUtils.isEmpty(fromCoor)) {
            sb.append("&fromcoord=");
            sb.append(fromCoor);
        }
        if (!TextUtils.isEmpty(policy)) {
            sb.append("&policy=");
            sb.append(policy);
        }
        if (!TextUtils.isEmpty(coordTyp)) {
            sb.append("&coord_type=");
            sb.append(coordTyp);
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }

    /**
     * 激活定位事件
     *
     * @param listener
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener is stored on every call, but a client is created only while none
        // exists, so repeated activation does not start a second client.
        mListener = listener;
        if (mlocationClient == null) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // Hides the map's own my-location indicator; the device fix is still passed to
            // mListener, and the visible marker is the shop.
            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears it, so a later activate() creates a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 判断是否安装目标应用
     *
     * @param packageName  目标应用安装后的包名
     * @param packageNames 已安装应用的包名列表
     * @return 是否已安装目标应用
     */
    public boolean isAvilible(String packageName, List<String> packageNames) {
        // Exact match against the snapshot list; it does not query the package manager again.
        return packageNames.contains(packageName);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished camera move, including the initial zoom to the shop, starts a POI search
        // around the new centre.
        centerLocation = cameraPosition.target;
        doMapQuery(centerLocation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity_navigation_layout);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Coordinates arrive as string extras; shopName defaults to "" when missing.
                longitude = bundle.getString("longitude");
                latitude = bundle.getString("latitude");
                addressX = String.valueOf(longitude); // 经度
                addressY = String.valueOf(latitude); // 纬度
                shopName = bundle.getString("shopName", ""); // 地址名称
            }
        }
        mapView = findViewById(R.id.map);
        // Must run before initUI, because initMap calls mapView.getMap().
        mapView.onCreate(savedInstanceState); // 此方法必须重写
        initUI();
        initListener();
        // The loading dialog stays up until the first location callback dismisses it.
        BaseTool.showLoadingDialog(this, R.string.dialog_loading);
        // Built last; the navigation button's handler expects navigationPopup to be non-null.
        initNavigationPopup();
    }

    /**
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and any remaining location client are destroyed together with the activity.
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Runs on every callback, whether the fix succeeded or failed.
        BaseTool.dismissLoadingDialog();
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                // The marker and camera use the shop's coordinates from the intent, not the device
                // fix, which is passed only to the map's listener.
                LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                if (!mFirstFix) {
                    // On the first fix the city is recorded, the marker is added, the camera jumps
                    // to zoom level 15 and location is stopped, so later fixes normally do not
                    // arrive.
                    mFirstFix = true;
                    locationCity = amapLocation.getCity();
                    addMyLocation(latLng); // 标出小店位置
                    //移动到指定中心点
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    mlocationClient.stopLocation();
                } else {
                    // Later fixes only move the existing marker, which the first fix created.
                    mLocMarker.setPosition(latLng);
                    //移动到指定中心点
                    CameraUpdateFactory.changeLatLng(latLng);
                }
            } else {
                ToastUtils.toast("定位失败");
                // Logs the AMap error code and message, for example "定位失败,12: ..." for code 12.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 地图加载完成后回调函数
     */
    @Override
    public void onMapLoaded() {
    }

    //生命周期方法
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause (),实现地图生命周期管理
        mapView.onPause();
    }

    //生命周期方法
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
        mapView.onResume();
    }

    //生命周期方法
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Collects the package names that PackageManager.getInstalledPackages returns to this app;
     * isAvilible can find only apps in this list, and a null list yields an empty result.
     */
    public List<String> packNames(Context mContext) {
        PackageManager packageManager = mContext.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> packlist = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packlist != null) {
            for (int i = 0; i < packlist.size(); i++) {
                PackageInfo pack = packlist.get(i);
                packageNames.add(pack.packageName);
            }
        }
        return packageNames;
    }
}
