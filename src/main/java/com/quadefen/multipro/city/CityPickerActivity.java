/*
 * Lets the user set a resident city in three ways: from an alphabetical list read through
 * CityDbManager, from a keyword search of the same store, or from a one-shot AMap location. The
 * order in onCreate matters: initData builds the adapters, initView attaches them, and
 * initLocation starts the location request. The location callback sends its result to the list
 * header through setLocateState. Every path ends in showAreaSelectSureDialog, whose confirm button
 * hands the name and code to CityPickConfirmListener.
 */
package com.quadefen.multipro.city;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.city.entity.CityDb;
import com.quadefen.multipro.widget.SideLetterBar;

import app.dialog.DialogUtils;

import java.util.List;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CityPickerActivity";

    private ListView mListView;
    private SideLetterBar mLetterBar;
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ImageView iv_back;

    private List<CityDb> mAllCities;
    private CityDbManager dbManager;
    private CityListAdapter mCityAdapter;
    private CitySearchResultAdapter mResultAdapter;

    private AMapLocationClient mLocationClient;
    private double lon,lat;
    /**
     * Set by the last successful location fix; cityCode is what gets submitted when the located
     * header is tapped.
     */
    private String cityCode,cityName;

    private void initData() {
        dbManager = new CityDbManager(this);
        // The opened manager is kept in a field because the search watcher queries it on every
        // keystroke.
        dbManager.open();

        // The adapter constructor adds the location header at index 0 of this same list.
        mAllCities = dbManager.getAllCities();
        mCityAdapter = new CityListAdapter(this,mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.CityListListener() {
            @Override
            public void onLocateClick() {
                // The header goes back to the locating state before the one-shot client runs
                // again. mLocationClient is created in initLocation, which onCreate runs before
                // any click can arrive.
                mCityAdapter.setLocateState(CityListAdapter.NOT_LOCATE, null);
                mLocationClient.startLocation();
            }

            @Override
            public void onCityClick(CityDb city) {
                //進行區域選定
                showAreaSelectSureDialog(city.getName(),city.getCityCode());
            }

            @Override
            public void onLocatedCityClick(String city) {
                // Uses the cityCode field from the last fix, not a parameter. It stays null if no
                // fix has supplied a valid adCode.
                showAreaSelectSureDialog(city,cityCode);
            }
        });

        // The search adapter starts with no data and is filled by setData as the user types.
        mResultAdapter = new CitySearchResultAdapter(this,null);
    }

    private void initLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 是否采用高精度和GPS模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        // 设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null location is ignored, so the header keeps its current state.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        lat=amapLocation.getLatitude();
                        lon=amapLocation.getLongitude();
                        String adCode=amapLocation.getAdCode();
                        // The six-digit code keeps its first four digits and gets "00" appended.
                        // Example: "123456" becomes "123400". A missing or shorter adCode leaves
                        // cityCode unchanged.
                        if(!TextUtils.isEmpty(adCode) && adCode.length()>=4){
                            cityCode=adCode.substring(0,4)+"00";
                        }
                        cityName=amapLocation.getCity();
                        mCityAdapter.setLocateState(CityListAdapter.LOCATE_SUCCESS, cityName);
                    }
                    else {
                        mCityAdapter.setLocateState(CityListAdapter.LOCATE_FAILED, null);
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Jumps the list to the first row with the touched initial; an unknown letter
                // gives -1.
                int position = mCityAdapter.getPositionForLetter(letter);
                mListView.setSelection(position);
            }
        });

        searchBox = (EditText) findViewById(R.id.et_search);
        // The watcher uses clearBtn, emptyView and mResultListView, which are assigned further
        // down in initView, before any text can be typed.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                // An empty keyword hides the clear button, the empty view and the result list. Any
                // other keyword shows the result list, then swaps it for the empty view when
                // nothing matches.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    List<CityDb> result = dbManager.searchCities(keyword);
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        mResultListView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.setData(result);
                    }
                }
            }
        });
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        mResultListView = (ListView) findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the result adapter's current data, which is the last search
                // result passed to setData.
                CityDb cityDb = mResultAdapter.getItem(position);
                showAreaSelectSureDialog(cityDb.getName(),cityDb.getCityCode());
            }
        });

        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        iv_back=findViewById(R.id.iv_back);
        clearBtn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        TextView title=findViewById(R.id.tv_title);
        title.setText("设置常驻城市");
    }

    private void showAreaSelectSureDialog(String cityName,String cityCode){
        // Every selection path goes through this confirmation; the submit work happens only in the
        // confirm callback.
        DialogUtils.showMessageTwoButtonDialog(CityPickerActivity.this,R.string.dialog_hint_wxts,getString(R.string.dialog_msg_area_setting3,cityName), R.string.dialog_second_confirm, R.string.dialog_btn_to_submit,null,new CityPickConfirmListener(this,cityName,cityCode));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear) {
            // Clearing the text also fires afterTextChanged, which hides the same three views.
            searchBox.setText("");
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);

        initData();
        initView();
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client so a pending location callback does not update the adapter after the
        // screen is gone.
        mLocationClient.stopLocation();
    }
}
