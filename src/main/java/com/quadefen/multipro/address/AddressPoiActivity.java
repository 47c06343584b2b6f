/*
 * Lets the user pick a point of interest, either from places near the map centre or from a keyword
 * search, and returns the chosen PoiItem to the caller as the "entity" extra with RESULT_OK.
 * Turning on the map's my-location layer calls activate, which starts a high-accuracy location
 * client. The first fix fills the city label, places a marker, zooms the camera to 15 and stops
 * locating. Each finished camera move reruns a 1000 m nearby search around the new centre, and
 * each text change runs a keyword search limited to the labelled city. Both searches store their
 * query in a field, and the callback drops any response whose query is no longer the stored one,
 * so only the latest request fills its list.
 */
package com.quadefen.multipro.address;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.ClearEditText;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class AddressPoiActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener {
    private static final String TAG = AddressPoiActivity.class.getSimpleName();
    private View iv_back;
    private TextView tv_title;
    private TextView tv_city;
    private ClearEditText et_search;
    private TextView tv_cancel;
    private RecyclerView rv_search;
    private RecyclerView rv_map;
    private View layout_loading;
    /**
     * Both adapters render searchList and nearByList directly, so those lists are changed in place
     * and each change is followed by notifyDataSetChanged.
     */
    private RVAdapter<PoiItem> searchCommonAdapter;
    private RVAdapter<PoiItem> nearByAdapter;
    private MapView mapView;
    private AMap aMap;
    private OnLocationChangedListener mListener;//声明定位回调监听器
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Stays false until the first successful fix; it decides whether a fix sets up the city,
     * marker and zoom or only moves the existing marker.
     */
    private boolean mFirstFix = false;
    private Marker mLocMarker;
    private UiSettings mUiSettings;

    /**
     * Filled from the first fix and copied into tv_city, whose text becomes the city for keyword
     * searches.
     */
    private String locationCity;

    // 地图中心点位置
    private LatLng centerLocation;
    /**
     * The latest nearby query; its callback compares against it by reference to discard stale
     * responses.
     */
    private PoiSearch.Query mapQuery;
    /**
     * The latest keyword query; it is set to null when the text changes, so a search still in
     * flight for older text is ignored on arrival.
     */
    private PoiSearch.Query searchQuery;
    private ArrayList<PoiItem> nearByList = new ArrayList<>();
    private ArrayList<PoiItem> searchList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity_poi_layout);
        mapView = findViewById(R.id.map);
        // The saved state is passed to the MapView before initUI, which reaches getMap through
        // initMap.
        mapView.onCreate(savedInstanceState);
        initUI();
        initListener();
        // The dialog is dismissed at the start of onLocationChanged, whether or not the fix
        // succeeded.
        BaseTool.showLoadingDialog(this, R.string.dialog_loading);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_cancel.setOnClickListener(mNoDoubleClickListener);
        et_search.setOnClickListener(mNoDoubleClickListener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old results are cleared and the query reference is dropped before searching
                // again, so a late result for the previous text fails the identity check and is
                // not appended. Empty or whitespace-only text leaves the list empty and starts no
                // search.
                searchList.clear();
                searchQuery = null;
                searchCommonAdapter.notifyDataSetChanged();
                String string=s.toString().trim();
                if (!TextUtils.isEmpty(string)){
                    doSearchQuery(string);
                }
            }
        });
        searchCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes searchList, which is the list this adapter displays.
                PoiItem poiItem = searchList.get(position);
                if (poiItem != null) {
                    Intent intent = new Intent();
                    // The chosen item is returned as the "entity" extra, and the activity then
                    // closes.
                    intent.putExtra("entity", poiItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        nearByAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                PoiItem poiItem = nearByList.get(position);
                if (poiItem != null) {
                    Intent intent = new Intent();
                    intent.putExtra("entity", poiItem);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加收货地址");
        tv_city = findViewById(R.id.tv_city);
        et_search = findViewById(R.id.et_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));
        searchCommonAdapter = new RVAdapter<PoiItem>(this, R.layout.address_item_search, searchList) {
            @Override
            protected void convert(RViewHolder viewHolder, PoiItem poiItem, int position) {
                if (poiItem != null) {
                    viewHolder.setText(R.id.tv_building, poiItem.getTitle());
                    // The address line joins the province, city, district and snippet with no
                    // separators between them.
                    viewHolder.setText(R.id.tv_location, poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                }
            }
        };
        rv_search.setAdapter(searchCommonAdapter);
        layout_loading = findViewById(R.id.layout_loading);
        rv_map = findViewById(R.id.rv_map);
        rv_map.setLayoutManager(new LinearLayoutManager(this));
        nearByAdapter = new RVAdapter<PoiItem>(this, R.layout.address_item_location, nearByList) {
            @Override
            protected void convert(RViewHolder viewHolder, PoiItem poiItem, int position) {
                if (poiItem != null) {
                    // Only the first row shows the location icon and the highlight colour. With
                    // the distance-sorted nearby search, that row is the closest result; every
                    // other row is black.
                    viewHolder.setVisible(R.id.iv_location,position==0);
                    viewHolder.setTextColorRes(R.id.tv_building,position==0?R.color.color_txt_price:R.color.black_333333);
                    viewHolder.setText(R.id.tv_building, poiItem.getTitle());
                    viewHolder.setText(R.id.tv_location, poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                }
            }
        };
        rv_map.setAdapter(nearByAdapter);
        initMap();
    }

    /**
     * 初始化AMap
     */
    private void initMap() {
        // The map and its UI settings are fetched only once and reused on any later call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        // The source is set before the my-location layer is enabled, so enabling the layer reaches
        // this activity's activate and starts locating.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        mUiSettings.setMyLocationButtonEnabled(true);
        mUiSettings.setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(this);//地图加载完成事件
        // Camera changes are how the user picks a spot: onCameraChangeFinish reloads the nearby
        // list for the new centre.
        aMap.setOnCameraChangeListener(this);//手动拖动地图加载完成事件
    }

    /**
     * The old marker is removed first, so at most one location marker exists. Anchor 0.5, 0.5
     * centres the icon on the point, and zIndex -1 draws it beneath other overlays.
     */
    private void addMyLocation(LatLng locationLatLng) {
        if (mLocMarker != null) {
            mLocMarker.remove();
            mLocMarker = null;
        }
        BitmapDescriptor locationBit = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navi_map_gps_locked));
        MarkerOptions locOption = new MarkerOptions();
        locOption.icon(locationBit);
        locOption.anchor(0.5f, 0.5f);
        locOption.position(locationLatLng);
        locOption.zIndex(-1f);
        mLocMarker = aMap.addMarker(locOption);
    }

    private void doMapQuery(LatLng point) {
        if (point == null) {
            return;
        }
        // The keyword and type are empty, so the search returns whatever lies inside the bound set
        // below. Page 0 with a page size of 20 means at most 20 nearby items.
        final PoiSearch.Query query = new PoiSearch.Query("", "", "");
        mapQuery = query;
        query.setPageSize(20);
        query.setPageNum(0);
        LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // When the map is dragged again before the earlier search returns, the earlier
                // callback exits here without touching the views. The loading view then stays up
                // until the latest search answers.
                if (query != mapQuery) {
                    return;
                }
                // The loading view is hidden and the list shown for any answer to the current
                // query, including failures.
                layout_loading.setVisibility(View.GONE);
                rv_map.setVisibility(View.VISIBLE);
                String errMsg = "";
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null && poiResult.getPois() != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null) {
                            // The results are appended to the list that onCameraChangeFinish
                            // cleared before this search started.
                            nearByList.addAll(poiItems);
                        }
                        nearByAdapter.notifyDataSetChanged();
                    } else {
                        errMsg = "对不起，没有搜索到相关数据！";
                        ToastUtils.toast(errMsg);
                    }
                } else {
                    errMsg = "数据异常";
                    ToastUtils.toast(errMsg);
                }
            }
        });
        // The search is limited to a 1000 m radius around the map centre, and the true flag sorts
        // results by distance.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000, true));
        poiSearch.searchPOIAsyn();
    }

    private void doSearchQuery(String string) {
        // The city comes from tv_city, and setCityLimit(true) keeps results inside that city.
        final PoiSearch.Query query = new PoiSearch.Query(string, "", tv_city.getText().toString());
        searchQuery = query;
        query.setPageSize(20);
        query.setPageNum(0);
        query.setCityLimit(true);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }

            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (query != searchQuery) {
                    return;
                }
                String errMsg = "";
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (poiResult != null && poiResult.getQuery() != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        if (poiItems != null) {
                            searchList.addAll(poiItems);
                        }
                        searchCommonAdapter.notifyDataSetChanged();
                    } else {
                        errMsg = "对不起，没有搜索到相关数据！";
                        ToastUtils.toast(errMsg);
                    }
                } else {
                    errMsg = "数据异常";
                    ToastUtils.toast(errMsg);
                }
            }
        });
        poiSearch.searchPOIAsyn();
    }


    /**
     * Nothing is done while the camera is still moving; the search waits for onCameraChangeFinish.
     */
    public void onCameraChange(CameraPosition arg0) {
    }

    /**
     * 地图加载结束
     */
    public void onMapLoaded() {
    }

    /**
     * 地图拖动结束
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The old results are cleared and the loading view shown before the new centre is
        // searched, so stale places are never listed against the new position.
        nearByList.clear();
        nearByAdapter.notifyDataSetChanged();
        layout_loading.setVisibility(View.VISIBLE);
        rv_map.setVisibility(View.GONE);
        centerLocation = cameraPosition.target;
        doMapQuery(centerLocation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the MapView here and in the methods below.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            // The location client exists only after activate, so it is released only if it was
            // created.
            mlocationClient.onDestroy();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        BaseTool.dismissLoadingDialog();
        if (mListener != null && aMapLocation != null) {
            // An error code of 0 marks a successful fix; any other code takes the failure branch
            // below.
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // The fix is handed to the map's own listener, though its dot is hidden by the
                // style set in activate.
                mListener.onLocationChanged(aMapLocation);
                LatLng locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first fix sets the city label, adds the marker and zooms to 15. A later fix
                // only moves the marker and pans, keeping the current zoom. Either way, locating
                // stops after one fix.
                if (!mFirstFix) {
                    mFirstFix = true;
                    locationCity = aMapLocation.getCity();
                    tv_city.setText(locationCity);
                    addMyLocation(locationLatLng);//添加定位图标
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15f));
                    mlocationClient.stopLocation();
                } else {
                    // This branch runs only after a first fix, so mLocMarker already exists.
                    mLocMarker.setPosition(locationLatLng);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(locationLatLng));
                    mlocationClient.stopLocation();
                }
            } else {
                ToastUtils.toast("定位失败");
                // The error code and info are written to the log alongside the toast.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is built only when none exists.
        // After deactivate nulls the client, the next activate starts a fresh one.
        mListener = listener;
        if (mlocationClient == null) {
            //隐藏蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The built-in location dot is hidden; addMyLocation draws this activity's own marker
            // instead.
            myLocationStyle.showMyLocation(false);
            aMap.setMyLocationStyle(myLocationStyle);

            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is dropped and the client is stopped, destroyed and nulled, so onDestroy
        // will not release it a second time.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Clicks on the back button, the cancel text and the search field are dispatched by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_cancel:
                    // Clearing the text runs afterTextChanged, which empties the results and
                    // invalidates any pending keyword search. Making the field unfocusable lets
                    // the next tap on it pass the isFocusable check and reopen search mode.
                    et_search.setText("");
                    et_search.setFocusable(false);
                    tv_cancel.setVisibility(View.GONE);
                    KeyboardUtil.clearFocusAndHideKeyboard(et_search, AddressPoiActivity.this);
                    rv_search.setVisibility(View.GONE);
                    break;
                case R.id.et_search:
                    // Search mode is entered only while the field is not focusable, for example
                    // after cancel, so taps while already searching do nothing here.
                    if (!et_search.isFocusable()) {
                        et_search.setFocusableInTouchMode(true);
                        et_search.requestFocus();
                        tv_cancel.setVisibility(View.VISIBLE);
                        KeyboardUtil.showKeyboard(et_search, AddressPoiActivity.this);
                        rv_search.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // While search mode is open, which is shown by the visible cancel text, back closes it
        // with the same steps as cancel. Otherwise back finishes the activity.
        if (tv_cancel.getVisibility() == View.VISIBLE) {
            et_search.setText("");
            et_search.setFocusable(false);
            tv_cancel.setVisibility(View.GONE);
            KeyboardUtil.clearFocusAndHideKeyboard(et_search, AddressPoiActivity.this);
            rv_search.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
