/*
 * Lets the user pick either a delivery address or a pickup shop, and returns the choice to the
 * calling screen through setResult with an "entity" extra and a "type" extra (1 for an address, 0
 * for a shop). onCreate reads the launch extras, then builds both lists, the click listeners and
 * the map-app popup, in that order. The first onResume loads page 1 of saved addresses through
 * MineApi and the nearby shops through UserApi. The adapters render the shared addressList and
 * shopList fields in place, so every load mutates those lists and then notifies its adapter.
 * Returning from the add or edit screen with RESULT_OK clears the address list and reloads it.
 */
package com.quadefen.multipro.address;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.MapIntentUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class PointAddressSelectActivity extends BaseActivity {
    public static final String BASE_URL = "";

    private TextViewPlus tv_add_address;
    private Button btn_add;
    private RecyclerView list_rv, rv_shop_address;
    private View iv_back;

    /**
     * Last page number that loaded successfully; downJson stores its argument here, and
     * onActivityResult resets it to 0 before reloading.
     */
    private int mCurrentPage;
    /**
     * Address passed in by the caller; edit and delete results replace it or clear it when their
     * receiverAddressId matches.
     */
    private AddressBean tempAddress;
    /**
     * pickUpGoodsMethod decides the layout: "1" hides the shop section, "2" hides the address
     * section, and any other value shows both.
     */
    private String productId, pickUpGoodsMethod, merId;
    /**
     * Coordinates and label read by the map-app popup buttons; the shop adapter overwrites them on
     * each bind, so they hold the values of the most recently bound shop row.
     */
    private String addressY,addressX,addressStr;
    /**
     * Set true at the end of onCreate so that only the first onResume starts the network loads.
     */
    private boolean isFirst;

    private ArrayList<AddressBean> addressList = new ArrayList<>();
    private ArrayList<ShopBean> shopList = new ArrayList<>();
    private RVAdapter<AddressBean> moreAdapter;
    private RelativeLayout rl_shop_title;
    private PopupWindow navigationPopup;
    private List<String> packageNames;
    private RVLoadMoreAdapter<ShopBean> shopAdapter;

    /**
     * Loads one page of saved addresses; a loadDataType of 1 replaces the list and any other value
     * appends to it. The loading dialog is dismissed before the isFinishing check, so it closes
     * even when the activity is already going away.
     */
    private void downJson(final int loadDataType) {
        MineApi.loadSelectAddress(loadDataType, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object responseResult) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo result = (JsonInfo) responseResult;
                    if (code == 0) {
                        ArrayList<AddressBean> tempList = (ArrayList<AddressBean>) result.getData();
                        // The page is recorded only after a success with code 0, so a failed
                        // request leaves mCurrentPage unchanged.
                        mCurrentPage = loadDataType;
                        if (loadDataType == 1) {
                            addressList.clear();
                        }
                        if (tempList != null)
                            addressList.addAll(tempList);

                        // With method "2" the list data is still updated, but the visibility
                        // toggle is skipped so the address section stays hidden as set in
                        // onCreate.
                        if (!pickUpGoodsMethod.equals("2")) {
                            // An empty result swaps the list for the add-address prompt; the
                            // adapter is only notified when rows exist.
                            if (null != addressList && addressList.size() > 0) {
                                list_rv.setVisibility(View.VISIBLE);
                                tv_add_address.setVisibility(View.GONE);
                                moreAdapter.notifyDataSetChanged();
                            } else {
                                list_rv.setVisibility(View.GONE);
                                tv_add_address.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ToastUtils.toast(result.getMsg());
                    }
                } else {
                    // When success is false, the response object is shown directly as a toast, so
                    // it is cast to String here.
                    ToastUtils.toast((String) responseResult);
                }
            }

            @Override
            public void onNetworkUnavailable() {

            }
        });
    }

    /**
     * Fetches page 1 of nearby shops for merId and productId and replaces shopList entirely.
     * Failures and non-zero codes are ignored, so the previous shop rows stay on screen.
     */
    private void getShopAddress() {
        UserApi.getNearbyShopPage(merId,productId, 1, "", new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object responseResult) {
                if (success) {
                    JsonInfo result = (JsonInfo) responseResult;
                    if (code == 0) {
                        ArrayList<ShopBean> tempList = (ArrayList<ShopBean>) result.getData();
                        shopList.clear();
                        if (tempList != null)
                            shopList.addAll(tempList);
                        shopAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNetworkUnavailable() {

            }
        });
    }

    /**
     * Routes clicks by view id: back finishes the screen, and both add controls open
     * AddressAddActivity with request code 0. Its result is handled in onActivityResult.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_add_address:
                // The empty-list prompt and the add button share this case, so both open the same
                // add screen.
                case R.id.btn_add:
                    //跳转新增地址
                    openActivityForResult(AddressAddActivity.class, null, 0);
                    break;
            }
        }
    };

    //初始化监听事件
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_add.setOnClickListener(mNoDoubleClickListener);
        tv_add_address.setOnClickListener(mNoDoubleClickListener);
        // Shop rows return the shop straight away with type 0, so the caller can tell a shop from
        // an address (type 1).
        shopAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes shopList directly, which works because the adapter was
                // built on this same list instance.
                ShopBean shopBean = (ShopBean) shopList.get(position);
                Intent intent = new Intent();
                intent.putExtra("entity", shopBean);
                intent.putExtra("type", 0);

                PointAddressSelectActivity.this.setResult(RESULT_OK, intent);
                PointAddressSelectActivity.this.finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Address rows return the address only when isAvailable is 1; tapping a disabled row does
        // nothing.
        moreAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                final AddressBean address = addressList.get(position);
                // For method "1" the address is returned at once; otherwise a two-button dialog
                // suggests self pickup, and only the confirm button returns the address.
                if (pickUpGoodsMethod.equals("1")) {//没有门店
                    if (address != null && address.isAvailable == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("entity", address);
                        intent.putExtra("type", 1);
                        PointAddressSelectActivity.this.setResult(RESULT_OK, intent);
                        PointAddressSelectActivity.this.finish();
                    }
                } else {//有门店
                    // The cancel callback is empty, so cancelling just closes the dialog and
                    // leaves the user on this screen.
                    DialogUtils.showStringTwoButtonDialog(PointAddressSelectActivity.this, "推荐选择自提，可更快拿货", R.string.dialog_active, R.string.dialog_passive, false, new DialogUtils.CancelCallback() {
                        @Override
                        public void onClick() {
                        }
                    }, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onClick() {
                            // The availability check runs again inside the confirm callback
                            // because the dialog opens for any row, including unavailable ones.
                            if (address != null && address.isAvailable == 1) {

                                Intent intent = new Intent();
                                intent.putExtra("entity", address);
                                intent.putExtra("type", 1);
                                PointAddressSelectActivity.this.setResult(RESULT_OK, intent);
                                PointAddressSelectActivity.this.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * Builds the map-chooser popup once; later calls return early because navigationPopup is no
     * longer null.
     */
    private void initNavigationPopup() {
        if (navigationPopup == null) {
            View mTakePictureParent = getLayoutInflater().inflate(R.layout.popup_navigation_ios, null);
            navigationPopup = new PopupWindow(mTakePictureParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            navigationPopup.setFocusable(true);
            navigationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background drawable is set together with focusable mode.
            navigationPopup.setBackgroundDrawable(new ColorDrawable(0));
            navigationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // On dismiss, the window alpha is restored to fully opaque.
            navigationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            //过滤手机未安装地图
            packageNames = packNames(this);
            // Each map button checks that the target package is installed, launches that app with
            // the stored coordinates in "latitude,longitude" order, and then dismisses the popup
            // whether or not the launch happened.
            mTakePictureParent.findViewById(R.id.btn_baidu_maps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAvilible("com.baidu.BaiduMap", packageNames)) {
                        openBaiDuMap(PointAddressSelectActivity.this, null, addressStr, addressY + "," + addressX);
                    } else {
                        ToastUtils.toast("");
                    }
                    navigationPopup.dismiss();
                }
            });

            mTakePictureParent.findViewById(R.id.takePictureFromCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAvilible("com.autonavi.minimap", packageNames)) {
                        // addressY carries latitude and addressX longitude, matching the parameter
                        // order of openGaoDeMap.
                        openGaoDeMap(addressY, addressX, addressStr);
                    } else {
                        ToastUtils.toast("");
                    }
                    navigationPopup.dismiss();
                }
            });

            mTakePictureParent.findViewById(R.id.takePictureFromLib).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //驾车导航
                    if (isAvilible("com.tencent.map", packageNames)) {
                        openTengXunMap(PointAddressSelectActivity.this, "drive", null, null, null, addressStr, addressY + "," + addressX, null, "textApp");
                    } else {
                        ToastUtils.toast("");
                    }
                    navigationPopup.dismiss();
                }
            });
            mTakePictureParent.findViewById(R.id.takeCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });
        }
    }


    /**
     * 百度地图导航
     *
     * @param coordType 目的地坐标类型，为空时不传
     * @param referer   来源信息
     * @param point     目的地坐标
     */
    public static void openBaiDuMap(Context context, String coordType, @NonNull String referer, @NonNull String point) {
        // Builds a navigation URI. coord_type is added only when non-empty, and src and location
        // are always appended with a leading ampersand. The intent carries only data, with no
        // explicit action or package.
        StringBuffer sb = new StringBuffer("baidumap://map/navi?");
        if (!TextUtils.isEmpty(coordType))
            sb.append("coord_type=").append(coordType);
        sb.append("&src=").append(referer);
        sb.append("&location=").append(point);
        Intent intent = new Intent();
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }


    /**
     * 打开高德地图导航
     *
     * @param latitude  终点的纬度
     * @param longitude 终点的经度
     * @param name      终点名称
     */
    private void openGaoDeMap(String latitude, String longitude, String name) {
        // A launch failure, such as no activity handling the URI, is caught and printed, so the
        // user stays on this screen.
        try {
            String uri = MapIntentUtils.buildGaoDeUri("", latitude, longitude, name);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 腾讯地图导航
     *
     * @param type      路线类型，如drive（驾车）
     * @param coordType 坐标类型，为空时不传
     * @param fromName  起点名称，为空时不传
     * @param fromCoord 起点坐标，为空时不传
     * @param toName    终点名称
     * @param toCoord   终点坐标
     * @param policy    路线策略，为空时不传
     * @param referer   来源参数
     */
    public static void openTengXunMap(Context context, @NonNull String type, String coordType, String fromName, String fromCoord, @NonNull String toName, @NonNull String toCoord, String policy, @NonNull String referer) {
        // The required route fields come first; each optional field is appended only when
        // TextUtils.isEmpty is false, so both null and "" leave the field out.
        StringBuffer sb = new StringBuffer("");
        sb.append("routeplan?");
        sb.append("type=").append(type);
        sb.append("").append(toName);
        sb.append("&tocoord=").append(toCoord);
        sb.append("&referer=").append(referer);

        if (!TextUtils.isEmpty(fromName))
            sb.append("&from=").append(fromName);

        if (!TextUtils.isEmpty(fromCoord))
            sb.append("&fromcoord=").append(fromCoord);

        if (!TextUtils.isEmpty(policy))
            sb.append("&policy=").append(policy);

        if (!TextUtils.isEmpty(coordType))
            sb.append("&coord_type=").append(coordType);

        Intent intent = new Intent();
        intent.setData(Uri.parse(sb.toString()));
        context.startActivity(intent);
    }

    /**
     * Inflates the layout, then binds the address list to addressList and the shop list to
     * shopList. Both adapters must exist before initListener runs, because it attaches listeners
     * to them.
     */
    private void initUI() {
        setContentView(R.layout.point_address_activity_manage_layout);
        iv_back = (View) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择收货地址");
        rl_shop_title = (RelativeLayout) findViewById(R.id.rl_shop_title);

        list_rv = (RecyclerView) findViewById(R.id.list_rv);
        // Address rows show district plus street, the default badge when receiverStatus is 1, the
        // receiver name and the phone number.
        moreAdapter = new RVAdapter<AddressBean>(PointAddressSelectActivity.this, R.layout.address_item_select_layout, addressList) {
            @Override
            protected void convert(RViewHolder holder, final AddressBean address, final int position) {
                if (address != null) {
                    holder.setText(R.id.tv_address, address.receiverDistrict + address.receiverAddress);
                    holder.setVisible(R.id.tv_default_address, address.receiverStatus == 1);
                    holder.setText(R.id.tv_receiver, address.receiverName);
                    holder.setText(R.id.tv_phone, address.receiverPhone);
                    ImageView iv_alter = (ImageView) holder.getView(R.id.iv_alter);
                    // The row position is stored in the edit icon's tag so that the click handler
                    // reads the index from the view rather than from the captured variable.
                    iv_alter.setTag(position);
                    iv_alter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            //跳转修改地址界面
                            AddressBean entity = addressList.get(index);
                            if (null != entity) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("entity", entity);
                                // The edit screen gets the address as a Parcelable "entity" with
                                // request code 0; its result comes back through onActivityResult.
                                openActivityForResult(AddressAddActivity.class, bundle, 0);
                            }
                        }
                    });

                    // The header and enabled state rely on available rows being listed before
                    // unavailable ones. The header appears only on the first unavailable row, and
                    // every row from there on is disabled. For isAvailable values [1,1,0,0], row 2
                    // shows the header, and rows 2 and 3 are disabled.
                    View layout_adress = (View) holder.getView(R.id.layout_adress);
                    if (position == 0) {
                        if (address.isAvailable == 0) {
                            layout_adress.setEnabled(false);
                            holder.setVisible(R.id.tv_head, true);
                        } else {
                            holder.setVisible(R.id.tv_head, false);
                            layout_adress.setEnabled(true);
                        }
                    } else {
                        // Once the previous row is unavailable, this row is disabled with no
                        // header, whatever its own isAvailable value.
                        if (addressList.get(position - 1).isAvailable == 0) {
                            layout_adress.setEnabled(false);
                            holder.setVisible(R.id.tv_head, false);
                        } else {
                            if (address.isAvailable == 0) {
                                holder.setVisible(R.id.tv_head, true);
                                layout_adress.setEnabled(false);
                            } else {
                                holder.setVisible(R.id.tv_head, false);
                                layout_adress.setEnabled(true);
                            }
                        }
                    }
                }
            }
        };
        list_rv.setAdapter(moreAdapter);


        rv_shop_address = (RecyclerView) findViewById(R.id.rv_shop_address);
        btn_add = (Button) findViewById(R.id.btn_add);
        tv_add_address = (TextViewPlus) findViewById(R.id.tv_add_address);

        rv_shop_address.setLayoutManager(new LinearLayoutManager(PointAddressSelectActivity.this));
        // Shop rows show the name, phone number, address and an optional distance; the phone and
        // navigation icons get fresh listeners on every bind.
        shopAdapter = new RVLoadMoreAdapter<ShopBean>(PointAddressSelectActivity.this, rv_shop_address, R.layout.shop_item_pick_up, shopList) {

            @Override
            protected void convert(RViewHolder holder, final ShopBean shop, int position) {
                if (shop != null) {
                    ImageView iv_iphone = (ImageView) holder.getView(R.id.iv_iphone);
                    final TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
                    TextView tv_distance = (TextView) holder.getView(R.id.tv_distance);
                    TextView tv_address = (TextView) holder.getView(R.id.tv_address);
                    ImageView iv_navigation = (ImageView) holder.getView(R.id.iv_navigation);

                    TextViewPlus tv_name = (TextViewPlus) holder.getView(R.id.tv_name);
                    tv_name.setText(shop.getName());

                    tv_phone.setText(shop.getOwnerPhone() + "");
                    tv_address.setText(shop.getAddress() + "");
                    // An empty or null distance hides the field. Otherwise the value is parsed as
                    // a long, so a non-numeric string makes parseLong throw.
                    if (TextUtils.isEmpty(shop.getDistance())) {
                        tv_distance.setVisibility(View.GONE);
                    } else {
                        tv_distance.setVisibility(View.VISIBLE);
                        // Long.MAX_VALUE shows as blank. Integer division by 1000 must exceed 1,
                        // so "2500" gives 2 and goes through formatThousands, while "1500" gives 1
                        // and is shown unchanged.
                        tv_distance.setText(Long.parseLong(shop.getDistance())==Long.MAX_VALUE?"":(Long.parseLong(shop.getDistance())/1000>1? NumberFormatUtil.formatThousands(Long.parseLong(shop.getDistance())):shop.getDistance()) + "");
                    }
                    addressY = String.valueOf(shop.getLatitude());
                    addressX = String.valueOf(shop.getLongitude());
                    addressStr = shop.getAddress();

                    iv_iphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dial call runs only when the visible phone text is non-blank
                            // after trimming.
                            if (!TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
                                DeviceUtils2.callPhone(PointAddressSelectActivity.this, tv_phone.getText().toString().trim());
                            }
                        }
                    });

                    // Navigation opens AddressNavigationActivity with this shop's coordinates as
                    // strings, instead of using the map popup.
                    iv_navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("latitude", String.valueOf(shop.getLatitude()));
                            bundle.putString("longitude", String.valueOf(shop.getLongitude()));
                            bundle.putString("addressStr", shop.getAddress());
                            bundle.putString("shopName", shop.getName());
                            openActivity(AddressNavigationActivity.class, bundle);
                        }
                    });

                }
            }
        };
        rv_shop_address.setAdapter(shopAdapter);


    }

    /**
     * Earth radius in kilometres, so the raw result of getDistance is in kilometres before
     * conversion.
     */
    private double EARTH_RADIUS = 6378.137;


    /**
     * Converts degrees to radians; for example, 180 becomes Math.PI.
     */
    private double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 根据经纬度计算两点间的距离（米）
     */
    public double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double Lat1 = rad(lat1); // 纬度
        double Lat2 = rad(lat2);
        double a = Lat1 - Lat2;//两点纬度之差
        double b = rad(lng1) - rad(lng2); //经度之差
        // Haversine central angle: 2·asin of the square root of sin²(Δlat/2) +
        // cos(lat1)·cos(lat2)·sin²(Δlng/2), in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        //计算两点距离的公式
        s = s * EARTH_RADIUS;
        //弧长乘地球半径（半径为千米）
        s = Math.round(s * 10000) / 10000.0;
        // The distance is rounded to four decimal places in kilometres and then scaled to metres.
        // For example, 1.23456789 km becomes 1.2346 km, which gives about 1234.6 m, so the result
        // resolves to about 0.1 m.
        s = s * 1000;
        return s;
    }


    /**
     * 判断是否安装目标应用
     */
    public boolean isAvilible(String packageName, List<String> packageNames) {
        // A plain list lookup against the snapshot taken by packNames; the package manager is not
        // queried again here.
        return packageNames.contains(packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, including one with null data, reloads addresses from page 1. Cancelled
        // results leave the list untouched.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Type 102 (edit) replaces tempAddress and type 103 (delete) clears it, but only
                // when receiverAddressId matches. Other types, and a null tempAddress, change
                // nothing.
                int type = data.getIntExtra("type", 0);
                switch (type) {
                    case 102://编辑操作
                        AddressBean entity2 = data.getParcelableExtra("entity");
                        if (null != entity2 && null != tempAddress) {
                            if (tempAddress.receiverAddressId.equals(entity2.receiverAddressId)) {
                                tempAddress = entity2;
                            }
                        }
                        break;
                    case 103://删除操作
                        AddressBean entity3 = data.getParcelableExtra("entity");
                        if (null != entity3 && null != tempAddress) {
                            if (tempAddress.receiverAddressId.equals(entity3.receiverAddressId)) {
                                tempAddress = null;
                            }
                        }
                        break;
                }
            }
            // The list is cleared and the adapter notified before the request, so stale rows are
            // not shown while page 1 loads.
            addressList.clear();
            moreAdapter.notifyDataSetChanged();
            mCurrentPage = 0;
            downJson(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives the default canceled result.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, the three strings stay null, and the equals call on pickUpGoodsMethod
        // further down then throws a NullPointerException.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                tempAddress = bundle.getParcelable("entity");
                productId = bundle.getString("", "0");
                pickUpGoodsMethod = bundle.getString("pickUpGoodsMethod", "1");//1：无自提点  非1：有自提点
                merId = bundle.getString("");
            }
        }

        // The order matters: initUI creates the views and adapters, initListener attaches handlers
        // to them, and only then are the sections hidden according to pickUpGoodsMethod.
        initUI();
        initListener();
        initNavigationPopup();
        isFirst = true;

        if (pickUpGoodsMethod.equals("1")) {
            rv_shop_address.setVisibility(View.GONE);
            rl_shop_title.setVisibility(View.GONE);
        } else if (pickUpGoodsMethod.equals("2")) {
            list_rv.setVisibility(View.GONE);
            tv_add_address.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, such as returning from the add or edit screen, do not reload here; that
        // refresh comes through onActivityResult.
        if (isFirst) {
            isFirst = false;
            downJson(1);
            getShopAddress();
        }
    }


    /**
     * 获取设备上已安装应用的包名
     */
    public List<String> packNames(Context context){
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests basic package info only; each packageName is copied into a new list, and
        // a null result yields an empty list.
        List<PackageInfo> packageInfoList= pm.getInstalledPackages(0);
        List<String> list = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pName = packageInfoList.get(i).packageName;
                list.add(pName);
            }
        }
        return list;
    }
}
