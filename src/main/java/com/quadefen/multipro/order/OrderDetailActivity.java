/*
 * Shows one order's full details, reloading them from OrderApi and offering only the actions that
 * fit the order's current status. onCreate reads the order and merchant identifiers from the
 * intent extras, builds the views and shows a loading state; the first onResume then calls
 * downJson. A successful load stores mOrderDetail, and initData copies it into the views and
 * relabels the bottom buttons according to orderConductStatus. A click on a bottom button is
 * routed by its current text to buttonClick, which opens other screens or runs cancel, delete or
 * confirm-receipt requests. isChanged records that the order changed so that closing the screen
 * reports RESULT_OK to the caller. A popup and several static helpers build URI intents for
 * external map apps, and a distance helper is also kept here.
 */
package com.quadefen.multipro.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.OrderApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.address.AddressNavigationActivity;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.order.entity.OrderDetail;
import com.quadefen.multipro.order.entity.OrderGoodBean;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.MapIntentUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Scheme prefix for the Tencent map route URI that openTengXunMap appends its path and query
     * to.
     */
    public static final String BASE_URL = "qqmap://map/";

    /**
     * Filled from the intent extras and passed unchanged to every OrderApi call. orderNo stays
     * null if the "id" extra is missing, while userId, merNo and dbName default to an empty string
     * and merId defaults to 0.
     */
    private String orderNo, userId, merNo, dbName;
    private int merId;

    private View iv_back;

    private TextView tv_send_way, tv_address_receiver, tv_address_phone, tv_address, tv_ziti_advice;
    private RecyclerView rv_goods;
    private RVAdapter<OrderGoodBean> mGoodsAdapter;
    private TextView tv_goods_cost;
    private FrameLayout layout_goods_money;
    private View layout_peisong_money;
    private TextView tv_delivery_cost;
    private View layout_dazhe;
    private TextView tv_dazhe;
    private View layout_youhuiquan;
    private TextView tv_youhuiquan;
    private View layout_qianbao;
    private TextView tv_qianbao;
    private View layout_jifen;
    private TextViewPlus tv_jifen;
    private TextView tv_jifen_price;
    private View layout_diyongquan;
    private TextView tv_diyongquan, tv_coupon;
    private TextView tv_total_cost;
    private TextView tv_remarks;
    private TextView tv_order_id, tv_create_time;
    private View layout_pay_time;
    private TextView tv_pay_time;
    private View layout_business_num;
    private TextView tv_business_id;
    private View layout_deal_time;
    private TextView tv_deal, tv_deal_time;
    private View layout_order_cancel;
    private TextView tv_order_cancel;
    private View layout_tuikuan;
    private TextView tv_tuikuan_way, tv_tuikuan_time, tv_tuikuan_show;
    private View layout_countdown;
    private CountDownTimerView tv_countdown;

    /**
     * The three bottom buttons and tv_delivery_code have no fixed role: initData rewrites their
     * text for each status, and that text alone decides the action taken in buttonClick.
     */
    private TextView tv_bottom_left, tv_bottom_mid, tv_bottom_right, tv_delivery_code;
    private CircleImageView iv_store_img;
    private TextView tv_store_name;
    private View tv_look;

    private StatusViewManager mActivityLoading;
    /**
     * Null until the first successful downJson and replaced on each reload. The adapter's convert
     * and item-click code read orderType and integralNumPay from it, which works because goodList
     * is empty until this field is set.
     */
    private OrderDetail mOrderDetail;
    /**
     * Backing list shared with mGoodsAdapter. initData clears and refills this same instance, so
     * the adapter never needs a new list reference.
     */
    private ArrayList<OrderGoodBean> goodList = new ArrayList<>();

    /**
     * isFirst makes onResume load the order only once. isChanged is set after a successful child
     * result or confirm-receipt, and makes onBackPressed return RESULT_OK.
     */
    private boolean isFirst, isChanged;

    private ImageView iv_navigation;
    private PopupWindow navigationPopup;
    /**
     * Radius in kilometres, so getDistance first computes kilometres and then converts to metres.
     */
    private double EARTH_RADIUS = 6378.137;//地球半径
    //本机已安装应用的包名
    private List<String> packageNames;
    /**
     * Destination coordinates and label, with addressY as latitude and addressX as longitude. They
     * are copied from mOrderDetail when the navigation icon is clicked and are read by the popup's
     * map-app buttons.
     */
    private String addressX, addressY, addressStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read without a default, so orderNo is null when the extras bundle lacks "id".
                orderNo = bundle.getString("id");
                userId = bundle.getString("userId", "");
                merNo = bundle.getString("merNo", "");
                merId = bundle.getInt("merId", 0);
                dbName = bundle.getString("dbName", "");
            }
        }
        // The order matters: initUI must inflate the layout and find the views before initListener
        // attaches click handlers to them.
        initUI();
        initListener();
        initNavigationPopup();

        // The retry action on the error view repeats the same detail request.
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();

        // The first load is left to onResume rather than started here; isFirst is the flag that
        // lets onResume start it.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume fetches data. Later resumes, such as returning from the pay
        // screen, keep the old data; refreshes come from onActivityResult, confirm-receipt and the
        // retry listener.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its tick callback no longer writes to the view after destruction.
        if (tv_countdown != null) {
            tv_countdown.stopRun();
        }
        if (mActivityLoading != null) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored, so any RESULT_OK marks the order changed and reloads it
        // behind a loading dialog. Here only the evaluation screen is started for a result.
        if (resultCode == RESULT_OK) {
            isChanged = true;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading);
            downJson();
        }
    }

    @Override
    public void onBackPressed() {
        // The parent's onBackPressed is not called; the result is set only when something changed,
        // and then the activity finishes.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    private void initUI() {
        setContentView(R.layout.order_activity_detail_layout);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);

        tv_title.setText("订单详情");
        tv_send_way = findViewById(R.id.tv_send_way);
        tv_address_receiver = findViewById(R.id.tv_address_receiver);
        tv_address_phone = findViewById(R.id.tv_address_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_ziti_advice = findViewById(R.id.tv_ziti_advice);
        iv_navigation = findViewById(R.id.iv_navigation);

        rv_goods = findViewById(R.id.rv_goods);
        // Binds one order line per OrderGoodBean using the submit-order item layout.
        mGoodsAdapter = new RVAdapter<OrderGoodBean>(OrderDetailActivity.this, R.layout.shop_item_submit_order, goodList) {
            @Override
            protected void convert(RViewHolder holder, OrderGoodBean goodBean, int position) {
                if (goodBean != null) {
                    RoundedImageView image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    TextView tv_discount_price = (TextView) holder.getView(R.id.tv_discount_price);

                    ImageLoader.loadUrlImage(goodBean.productCoverImg, image);
                    holder.setText(R.id.tv_good_name, goodBean.productName);
                    String price = "¥" + NumberFormatUtil.formatPrice(goodBean.productPrice);
                    tv_discount_price.setText(price);
                    // Hides the paid price when part of the order was paid with integral, unless
                    // orderType is 3. For example, integralNumPay 200 with orderType 8 hides it,
                    // and the same value with orderType 3 keeps it.
                    if (mOrderDetail.integralNumPay != 0) {
                        if (mOrderDetail.orderType != 3) {
                            tv_discount_price.setVisibility(View.GONE);
                        }
                    }

                    TextView tv_origin_price = (TextView) holder.getView(R.id.tv_origin_price);
                    double origin_price = goodBean.productOriginPrice;
                    double discount_price = goodBean.productPrice;
                    // Hidden first on every bind so that a recycled row from a discounted item
                    // does not keep showing a struck-through price.
                    tv_origin_price.setVisibility(View.GONE);
                    // Compares the doubles exactly, so the struck-through original price appears
                    // whenever the two values differ at all.
                    if (origin_price != discount_price) {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        String origin = "¥" + NumberFormatUtil.formatPrice(goodBean.productOriginPrice);
                        tv_origin_price.setText(origin);
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }

                    // For saleType 1 the product number is shown in the spec line after the "散装"
                    // label, and the count is fixed at x1. Otherwise the package text is shown and
                    // the count reads x plus productNum, for example "x3".
                    if (goodBean.saleType == 1) {
                        String guige = "散装 " + goodBean.productNum;
                        holder.setText(R.id.tv_guige, guige);

                        String num = "x1";
                        holder.setText(R.id.tv_good_num, num);
                    } else {
                        holder.setText(R.id.tv_guige, goodBean.productPackage);
                        String num = "x" + goodBean.productNum;
                        holder.setText(R.id.tv_good_num, num);
                    }

                    TextView tv_tuikuan = (TextView) holder.getView(R.id.tv_tuikuan);
                    // The refund label appears only when the item has a non-empty refund type
                    // string.
                    if (!TextUtils.isEmpty(goodBean.productRefundTypeStr)) {
                        tv_tuikuan.setVisibility(View.VISIBLE);
                        tv_tuikuan.setText(goodBean.productRefundTypeStr);
                    } else {
                        tv_tuikuan.setVisibility(View.GONE);
                    }
                }
            }
        };
        rv_goods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only orderType 7, 8 and 9 open a product screen, each passing productId as a
                // string under "id". Clicks on any other order type do nothing.
                OrderGoodBean goodBean = goodList.get(position);
                if (mOrderDetail.orderType == 7) {
                    Bundle gBundle = new Bundle();
                    gBundle.putString("id", String.valueOf(goodBean.productId));
                    openActivity(DaoliuDetailActivity.class, gBundle);
                } else if (mOrderDetail.orderType == 8) {
                    Bundle gBundle = new Bundle();
                    gBundle.putString("id", String.valueOf(goodBean.productId));
                    openActivity(PointGoodDetailsActivity.class, gBundle);
                } else if (mOrderDetail.orderType == 9) {
                    Bundle gBundle = new Bundle();
                    gBundle.putString("id", String.valueOf(goodBean.productId));
                    openActivity(ShareDetailActivity.class, gBundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });

        tv_goods_cost = findViewById(R.id.tv_goods_cost);
        layout_goods_money = findViewById(R.id.layout_goods_money);
        layout_peisong_money = findViewById(R.id.layout_peisong_money);
        tv_delivery_cost = findViewById(R.id.tv_delivery_cost);
        layout_dazhe = findViewById(R.id.layout_dazhe);
        tv_dazhe = findViewById(R.id.tv_dazhe);
        layout_youhuiquan = findViewById(R.id.layout_youhuiquan);
        tv_youhuiquan = findViewById(R.id.tv_youhuiquan);
        layout_qianbao = findViewById(R.id.layout_qianbao);
        tv_qianbao = findViewById(R.id.tv_qianbao);
        layout_jifen = findViewById(R.id.layout_jifen);
        tv_jifen = findViewById(R.id.tv_jifen);
        tv_jifen_price = findViewById(R.id.tv_jifen_price);
        layout_diyongquan = findViewById(R.id.layout_diyongquan);
        tv_diyongquan = findViewById(R.id.tv_diyongquan);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_total_cost = findViewById(R.id.tv_total_cost);

        tv_remarks = findViewById(R.id.tv_remarks);
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_create_time = findViewById(R.id.tv_create_time);

        layout_pay_time = findViewById(R.id.layout_pay_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);

        layout_business_num = findViewById(R.id.layout_business_num);
        tv_business_id = findViewById(R.id.tv_business_id);

        layout_deal_time = findViewById(R.id.layout_deal_time);
        tv_deal = findViewById(R.id.tv_deal);
        tv_deal_time = findViewById(R.id.tv_deal_time);

        layout_order_cancel = findViewById(R.id.layout_order_cancel);
        tv_order_cancel = findViewById(R.id.tv_order_cancel);

        layout_tuikuan = findViewById(R.id.layout_tuikuan);
        tv_tuikuan_way = findViewById(R.id.tv_tuikuan_way);
        tv_tuikuan_time = findViewById(R.id.tv_tuikuan_time);
        tv_tuikuan_show = findViewById(R.id.tv_tuikuan_show);

        layout_countdown = findViewById(R.id.layout_countdown);
        tv_countdown = findViewById(R.id.tv_countdown);

        tv_bottom_left = findViewById(R.id.tv_bottom_left);
        tv_bottom_mid = findViewById(R.id.tv_bottom_mid);
        tv_bottom_right = findViewById(R.id.tv_bottom_right);
        tv_delivery_code = findViewById(R.id.tv_delivery_code);

        iv_store_img = findViewById(R.id.iv_store_img);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_look = findViewById(R.id.tv_look);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_bottom_left.setOnClickListener(mNoDoubleClickListener);
        tv_bottom_mid.setOnClickListener(mNoDoubleClickListener);
        tv_bottom_right.setOnClickListener(mNoDoubleClickListener);
        tv_delivery_code.setOnClickListener(mNoDoubleClickListener);
        tv_look.setOnClickListener(mNoDoubleClickListener);
        iv_navigation.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * All clickable views share this listener, which dispatches on view id; the SafeClickListener
     * base is what invokes onSafeClick.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_bottom_left:
                case R.id.tv_bottom_mid:
                case R.id.tv_bottom_right:
                case R.id.tv_delivery_code:
                    // The four action views share one path because the text initData gave them is
                    // the only thing that decides the action.
                    String btnName = ((TextView) view).getText().toString().trim();
                    buttonClick(btnName);
                    break;
                case R.id.tv_look:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 7);
                    openActivity(UserMainActivity.class, bundle);
                    break;
                case R.id.iv_navigation:
                    // Stores the destination for the popup's map buttons and forwards latitude,
                    // longitude, address and receiver name to the navigation screen.
                    addressY = mOrderDetail.latitude;
                    addressX = mOrderDetail.longitude;
                    addressStr = mOrderDetail.receiverAddress;
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("latitude", addressY);
                    bundle1.putString("longitude", addressX);
                    bundle1.putString("addressStr", addressStr);
                    bundle1.putString("shopName", mOrderDetail.receiverUserName);
                    openActivity(AddressNavigationActivity.class, bundle1);
                    break;
            }
        }
    };

    private void buttonClick(String btnName) {
        // The case labels must match exactly the texts set in initData; any other text falls into
        // the empty default branch.
        switch (btnName) {
            case "联系客服":
                Bundle bundle = new Bundle();
                bundle.putString("name", "官方客服");
                // Opens the built-in web screen with a fixed customer service page, a fixed title
                // and type 3.
                bundle.putString("web_url", "http://h5.shop.example:81/pages/customerService/index");
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
                break;
            case "取消订单":
                cancelOrder();
                break;
            case "立即支付":
                bundle = new Bundle();
                bundle.putString("id", orderNo);
                // The pay screen receives the order number and the order's totalFee.
                bundle.putDouble("entity", mOrderDetail.totalFee);
                openActivity(ShopPayActivity.class, bundle);
                break;
            case "删除订单":
                deleteOrder();
                break;
            case "确认收货":
                receiveOrder();
                break;
            case "立即评价":
                bundle = new Bundle();
                bundle.putString("id", orderNo);
                // Started for a result with request code 0, so a RESULT_OK on return triggers a
                // reload in onActivityResult.
                openActivityForResult(OrderToEvaluateActivity.class, bundle, 0);
                break;
            case "再次购买":
                // Buy-again depends on orderType. Type 3 opens the integral list. Type 8 opens the
                // first product's detail page, but only when the list is non-empty. Every other
                // type opens the shop home.
                if (mOrderDetail.orderType == 3) {
                    openActivity(JifenListActivity.class);
                } else if (mOrderDetail.orderType == 8) {
                    if (mOrderDetail.productInfoList != null && mOrderDetail.productInfoList.size() > 0) {
                        String id = "" + mOrderDetail.productInfoList.get(0).productId;
                        bundle = new Bundle();
                        bundle.putString("id", id);
                        openActivity(PointGoodDetailsActivity.class, bundle);
                    }
                } else {
                    openActivity(ShopHomeActivity.class);
                }
                break;
            case "核验码":
            case "自提码":
                // The QR content is a fixed prefix followed by deliveryCode, drawn at 1100 by
                // 1100. The dialog uses the clicked label as its title and shows the plain code
                // under it.
                String value = "cashcoupo:" + mOrderDetail.deliveryCode;
                Bitmap qrCode = QrCodeUtils.createQrCode(value, 1100, 1100, "4");
                DialogUtils.showTitleImageDialog(this, btnName, mOrderDetail.deliveryCode, qrCode, R.string.dialog_ok, false, null);
                break;
            case "查看物流":
                bundle = new Bundle();
                // The logistics screen receives the express number and the express type converted
                // to a string.
                bundle.putString("id_one", mOrderDetail.expressNo);
                bundle.putString("id_two", String.valueOf(mOrderDetail.expressType));
                openActivity(OrderExpressActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The request is sent only after the user confirms in the two-button dialog; cancelling
        // the dialog does nothing.
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_order_cancel, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                BaseTool.showLoadingDialog(OrderDetailActivity.this, R.string.dialog_submiting, false);
                OrderApi.cancelOrder(orderNo, merNo, dbName, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int what, Object entity) {
                        BaseTool.dismissLoadingDialog();
                        // Dismissing the dialog comes first so it is always closed; the
                        // isFinishing check then stops view updates on a screen that is already
                        // closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (isSuccess) {
                            JsonInfo jsonInfo = (JsonInfo) entity;
                            if (what == 0) {
                                ToastUtils.toast("订单已取消");
                                // Finishing with RESULT_OK lets the caller refresh its order list,
                                // since this order is no longer pending.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            String str = (String) entity;
                            ToastUtils.toast(str);
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_order_delete, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                BaseTool.showLoadingDialog(OrderDetailActivity.this, R.string.dialog_submiting);
                // Unlike cancel and confirm-receipt, the delete call sends only orderNo and merNo.
                OrderApi.deleteOrder(orderNo, merNo, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int what, Object entity) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (isSuccess) {
                            JsonInfo jsonInfo = (JsonInfo) entity;
                            if (what == 0) {
                                ToastUtils.toast("订单已删除");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            String str = (String) entity;
                            ToastUtils.toast(str);
                        }
                    }
                });
            }
        });
    }

    /**
     * 确认收货
     */
    private void receiveOrder() {
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_shouhou_confirm, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                BaseTool.showLoadingDialog(OrderDetailActivity.this, R.string.dialog_submiting);
                OrderApi.confirmReceipt(orderNo, userId, merId, merNo, dbName, new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int what, Object entity) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (isSuccess) {
                            JsonInfo jsonInfo = (JsonInfo) entity;
                            if (what == 0) {
                                ToastUtils.toast("确认收货成功");
                                // Confirm-receipt keeps the screen open, marks it changed and
                                // reloads, so the buttons move to the post-receipt status.
                                isChanged = true;
                                downJson();
                            } else {
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            String str = (String) entity;
                            ToastUtils.toast(str);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取数据
     */
    private void downJson() {
        // Single loader for the order. It is reached from the first onResume, the retry action,
        // onActivityResult and confirm-receipt.
        OrderApi.getOrderDetails(orderNo, userId, merId, merNo, dbName, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // With no network only the error view is shown, with no toast.
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isSuccess, int what, Object entity) {
                // Closes the BaseTool dialog opened by the refresh paths; the StatusViewManager
                // loading view is dismissed separately, and only when data arrives.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) entity;
                    if (what == 0) {
                        // A successful response with null data is treated like a failure and shows
                        // the error view.
                        OrderDetail orderDetail = (OrderDetail) jsonInfo.getData();
                        if (orderDetail != null) {
                            mActivityLoading.dismissLoadingDialog();
                            mOrderDetail = orderDetail;
                            initData();
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    String str = (String) entity;
                    ToastUtils.toast(str);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void initData() {
        // The navigation icon shows only for deliveryType 1. The delivery-way label reads "外送地址"
        // only for deliveryType 2 and the pickup label for every other value, so the two checks
        // use different type values.
        if (mOrderDetail.deliveryType == 1) {
            iv_navigation.setVisibility(View.VISIBLE);
        } else {
            iv_navigation.setVisibility(View.GONE);
        }
        String send_way = "门店自提";
        if (mOrderDetail.deliveryType == 2) {
            send_way = "外送地址";
        }
        tv_send_way.setText(send_way);
        tv_address_receiver.setText(mOrderDetail.receiverUserName);
        tv_address_phone.setText(mOrderDetail.recerverPhone);
        tv_address.setText(mOrderDetail.receiverAddress);
        // Clearing before addAll keeps a reload from appending a second copy of the items.
        goodList.clear();
        if (mOrderDetail.productInfoList != null) {
            goodList.addAll(mOrderDetail.productInfoList);
        }
        mGoodsAdapter.notifyDataSetChanged();

        String goods_cost = "¥" + NumberFormatUtil.formatPrice(mOrderDetail.productTotalFee);
        tv_goods_cost.setText(goods_cost);
        // The delivery fee row needs both orderType 1, 7, 8 or 9 and deliveryType 2; every other
        // combination hides it.
        if (mOrderDetail.orderType == 1 || mOrderDetail.orderType == 7 || mOrderDetail.orderType == 8 || mOrderDetail.orderType == 9) {
            if (mOrderDetail.deliveryType == 2) {
                layout_peisong_money.setVisibility(View.VISIBLE);
                String delivery_cost = "¥" + NumberFormatUtil.formatPrice(mOrderDetail.distributionFee);
                tv_delivery_cost.setText(delivery_cost);
            } else {
                layout_peisong_money.setVisibility(View.GONE);
            }
        } else {
            layout_peisong_money.setVisibility(View.GONE);
        }
        // The coupon and wallet rows appear only for non-zero amounts and show them as deductions
        // prefixed "-¥".
        if (mOrderDetail.couponFee != 0.0) {
            layout_youhuiquan.setVisibility(View.VISIBLE);
            String youhui_money = "-" + "¥" + NumberFormatUtil.formatPrice(mOrderDetail.couponFee);
            tv_youhuiquan.setText(youhui_money);
        } else {
            layout_youhuiquan.setVisibility(View.GONE);
        }
        if (mOrderDetail.walletFee != 0.0) {
            layout_qianbao.setVisibility(View.VISIBLE);
            String money = "-" + "¥" + NumberFormatUtil.formatPrice(mOrderDetail.walletFee);
            tv_qianbao.setText(money);
        } else {
            layout_qianbao.setVisibility(View.GONE);
        }
        // The integral row appears when integralNumPay is non-zero. orderType 3 uses the 积分 label
        // and icon, while every other type uses the 乐享值 label and also hides the goods-money row.
        // For example, 500 with type 3 reads "-500积分".
        if (mOrderDetail.integralNumPay != 0) {
            layout_jifen.setVisibility(View.VISIBLE);

            if (mOrderDetail.orderType == 3) {
                tv_jifen.setText("积分换购");
                tv_jifen.setDrawableLeft(R.drawable.jifen_submit_dikou);
                String jifen = "-" + mOrderDetail.integralNumPay + "积分";
                tv_jifen_price.setText(jifen);
            } else {
                tv_jifen.setText("乐享值换购");
                tv_jifen.setDrawableLeft(R.drawable.point_submit_dikou);
                String jifen = "-" + mOrderDetail.integralNumPay + "乐享值";
                tv_jifen_price.setText(jifen);
                layout_goods_money.setVisibility(View.GONE);
            }
        } else {
            layout_jifen.setVisibility(View.GONE);
        }
        // A non-zero faceValue shows the voucher name with its spending threshold from limitValue,
        // and the face value as a deduction.
        if (mOrderDetail.faceValue != 0.0) {
            layout_diyongquan.setVisibility(View.VISIBLE);
            String yu = mOrderDetail.couponName + "(满" + NumberFormatUtil.formatPrice(mOrderDetail.limitValue) + "元可用)";
            tv_diyongquan.setText(yu);
            String money = "-" + "¥" + NumberFormatUtil.formatPrice(mOrderDetail.faceValue);
            tv_coupon.setText(money);
        } else {
            layout_diyongquan.setVisibility(View.GONE);
        }
        // The order total is always shown, with no deduction step computed here; the value comes
        // straight from totalFee.
        String cost_total = "¥" + NumberFormatUtil.formatPrice(mOrderDetail.totalFee);
        tv_total_cost.setText(cost_total);

        String remark = "无";
        // An empty or null memo is shown as "无".
        if (!TextUtils.isEmpty(mOrderDetail.orderMemo)) {
            remark = mOrderDetail.orderMemo;
        }
        tv_remarks.setText(remark);

        tv_order_id.setText(mOrderDetail.orderNo);
        // The timestamps are treated as epoch milliseconds and formatted to the minute.
        tv_create_time.setText(DateUtils.formatMillis(mOrderDetail.createTime, "yyyy-MM-dd HH:mm"));

        // A zero payTime means the order is unpaid, and the row is hidden.
        if (mOrderDetail.payTime != 0) {
            layout_pay_time.setVisibility(View.VISIBLE);
            tv_pay_time.setText(DateUtils.formatMillis(mOrderDetail.payTime, "yyyy-MM-dd HH:mm"));
        } else {
            layout_pay_time.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mOrderDetail.payTransNo)) {
            layout_business_num.setVisibility(View.GONE);
        } else {
            layout_business_num.setVisibility(View.VISIBLE);
            tv_business_id.setText(mOrderDetail.payTransNo);
        }
        // Group-buy orders (orderType 5) show the group-formed time under the "成团时间" label, and
        // all other orders show receivedGoodsTime as "成交时间". A zero value hides the row in both
        // cases.
        if (mOrderDetail.orderType == 5) {
            if (mOrderDetail.tgSuccessTime == 0) {
                layout_deal_time.setVisibility(View.GONE);
            } else {
                tv_deal.setText("成团时间");
                layout_deal_time.setVisibility(View.VISIBLE);
                tv_deal_time.setText(DateUtils.formatMillis(mOrderDetail.tgSuccessTime, "yyyy-MM-dd HH:mm"));
            }
        } else {
            if (mOrderDetail.receivedGoodsTime == 0) {
                layout_deal_time.setVisibility(View.GONE);
            } else {
                tv_deal.setText("成交时间");
                layout_deal_time.setVisibility(View.VISIBLE);
                tv_deal_time.setText(DateUtils.formatMillis(mOrderDetail.receivedGoodsTime, "yyyy-MM-dd HH:mm"));
            }
        }
        // A non-zero refundTime is what shows the refund block with its way, time and explanation.
        if (mOrderDetail.refundTime != 0) {
            layout_tuikuan.setVisibility(View.VISIBLE);
            tv_tuikuan_way.setText(mOrderDetail.refundType);
            tv_tuikuan_time.setText(DateUtils.formatMillis(mOrderDetail.refundTime, "yyyy-MM-dd HH:mm"));
            tv_tuikuan_show.setText(mOrderDetail.refundExplain);
        } else {
            layout_tuikuan.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mOrderDetail.cancelType)) {
            layout_order_cancel.setVisibility(View.GONE);
        } else {
            layout_order_cancel.setVisibility(View.VISIBLE);
            tv_order_cancel.setText(mOrderDetail.cancelType);
        }

        // Reset before the switch so a reload coming from another status starts with the pickup
        // advice hidden and any running countdown stopped; only status 1 restarts the timer.
        tv_ziti_advice.setVisibility(View.GONE);
        layout_countdown.setVisibility(View.GONE);
        tv_countdown.stopRun();
        // Each status sets the visibility and text of all four action views, because their text
        // drives buttonClick.
        switch (mOrderDetail.orderConductStatus) {
            case 1://待支付
                tv_bottom_left.setVisibility(View.VISIBLE);
                tv_bottom_mid.setVisibility(View.VISIBLE);
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_bottom_left.setText("联系客服");
                tv_bottom_mid.setText("取消订单");
                tv_bottom_right.setText("立即支付");
                tv_delivery_code.setVisibility(View.GONE);

                layout_countdown.setVisibility(View.VISIBLE);
                tv_countdown.setCallback(new CountDownTimerView.TimeCallback() {
                    @Override
                    public void onTick(int day, int hour, int minute, int second) {
                        // The message uses only minutes and seconds; day and hour values from the
                        // callback are not shown.
                        String countStr = "订单将在" + minute + "分" + second + "秒后自动关闭，请尽快完成支付";
                        tv_countdown.setText(countStr);
                    }
                });
                // Remaining seconds come from the server's own systemTime, not the device clock.
                // For example, endTime 1,800,000 ms after systemTime gives 1800, and the int cast
                // drops any leftover milliseconds.
                int leaveTimer = (int) ((mOrderDetail.endTime - mOrderDetail.systemTime) / 1000);
                tv_countdown.setLeaveTime(leaveTimer);
                tv_countdown.beginRun();
                break;
            case 2:
            case 3://隐藏取消订单，显示联系客服
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_mid.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("联系客服");
                tv_delivery_code.setVisibility(View.GONE);
                // The null check is needed because the field is compared as a boxed value. Pickup
                // orders (2) also get a "自提码" button that shows the QR dialog.
                if (mOrderDetail.orderStatusDeliveryType != null && mOrderDetail.orderStatusDeliveryType == 2) {
                    tv_bottom_right.setVisibility(View.VISIBLE);
                    tv_delivery_code.setVisibility(View.VISIBLE);
                    tv_delivery_code.setText("自提码");
                }
                break;
            case 4://待收货
                // The "查看物流" button appears only when an express number exists. When shape is "2",
                // confirm-receipt is replaced by the "核验码" verification-code button.
                if (!TextUtils.isEmpty(mOrderDetail.expressNo)) {//有物流
                    tv_bottom_left.setVisibility(View.VISIBLE);
                    tv_bottom_left.setText("查看物流");
                } else {
                    tv_bottom_left.setVisibility(View.GONE);
                }
                tv_bottom_mid.setVisibility(View.VISIBLE);
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_delivery_code.setVisibility(View.GONE);
                tv_bottom_mid.setText("联系客服");
                tv_bottom_right.setText("确认收货");
                if (mOrderDetail.shape != null && mOrderDetail.shape.equals("2")) {
                    tv_bottom_right.setVisibility(View.GONE);
                    tv_delivery_code.setVisibility(View.VISIBLE);
                    tv_bottom_mid.setVisibility(View.VISIBLE);
                    tv_delivery_code.setText("核验码");
                }
                break;
            case 5:
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_mid.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_bottom_right.setText("联系客服");
                tv_delivery_code.setVisibility(View.GONE);

                // Status 5 shows only customer service plus the pickup advice text.
                tv_ziti_advice.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Status 6 offers evaluation on the right, and logistics in the middle when an
                // express number exists.
                if (!TextUtils.isEmpty(mOrderDetail.expressNo)) {//有物流
                    tv_bottom_mid.setVisibility(View.VISIBLE);
                    tv_bottom_mid.setText("查看物流");
                } else {
                    tv_bottom_mid.setVisibility(View.GONE);
                }
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.VISIBLE);
                tv_delivery_code.setVisibility(View.GONE);
                tv_bottom_left.setText("再次购买");
                tv_bottom_right.setText("立即评价");
                break;
            case 7:
                // Status 7 can show only the logistics button, and only when an express number
                // exists; the other views are hidden.
                if (!TextUtils.isEmpty(mOrderDetail.expressNo)) {//有物流
                    tv_bottom_mid.setVisibility(View.VISIBLE);
                    tv_bottom_mid.setText("查看物流");
                } else {
                    tv_bottom_mid.setVisibility(View.GONE);
                }
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.GONE);
                tv_delivery_code.setVisibility(View.GONE);
                tv_bottom_right.setText("再次购买");
                break;
            case 8:
            case 9:
                // Statuses 8 and 9 offer only deletion, through the middle button.
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.GONE);
                tv_bottom_mid.setVisibility(View.VISIBLE);
                tv_delivery_code.setVisibility(View.GONE);
                tv_bottom_mid.setText("删除订单");
                break;
            default:
                // Unknown status values hide all four action views.
                tv_bottom_left.setVisibility(View.GONE);
                tv_bottom_right.setVisibility(View.GONE);
                tv_bottom_mid.setVisibility(View.GONE);
                tv_delivery_code.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化导航弹窗
     */
    private void initNavigationPopup() {
        // The null check keeps the popup from being built twice, so its views and listeners are
        // created once per activity.
        if (navigationPopup == null) {
            View popView = getLayoutInflater().inflate(R.layout.popup_navigation_ios, null);
            navigationPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            navigationPopup.setFocusable(true);
            navigationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background drawable is set together with focusability. The dismiss
            // listener restores full window alpha, so any dimming applied while the popup shows is
            // undone.
            navigationPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            navigationPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            navigationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            //获取本地app集合
            packageNames = packNames(this);
            View bt1 = popView.findViewById(R.id.btn_baidu_maps);
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//百度地图
                    // Each map button checks its app's package in the cached list, then either
                    // launches it or shows an install prompt. The popup is dismissed in both
                    // cases.
                    if (isAvilible("com.baidu.BaiduMap", packageNames)) {//传入指定应用包名
                        openBaiDuMap(OrderDetailActivity.this, null, addressStr, addressY + "," + addressX);
                    } else {
                        ToastUtils.toast("请先安装百度地图app");
                    }
                    navigationPopup.dismiss();
                }
            });

            View bt2 = popView.findViewById(R.id.takePictureFromCamera);
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//高德地图
                    if (isAvilible("com.autonavi.minimap", packageNames)) {//传入指定应用包名
                        openGaoDeMap(addressY, addressX, addressStr);
                    } else {
                        ToastUtils.toast("请先安装高德地图app");
                    }
                    navigationPopup.dismiss();
                }
            });
            View bt3 = popView.findViewById(R.id.takePictureFromLib);
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//腾讯地图
                    if (isAvilible("com.tencent.map", packageNames)) {//传入指定应用包名
                        // Requests a driving route to addressStr, passing coordinates as
                        // "latitude,longitude" from addressY and addressX.
                        openTengXunMap(OrderDetailActivity.this, "drive", null, null, null, addressStr, addressY + "," + addressX, null, "textApp");
                    } else {
                        ToastUtils.toast("请先安装腾讯地图app");
                    }
                    navigationPopup.dismiss();
                }
            });
            View bt4 = popView.findViewById(R.id.takeCancel);
            bt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationPopup.dismiss();
                }
            });
        }
    }

    /**
     * 腾讯地图路线规划
     *
     * @param context   上下文
     * @param type      路线类型，如 drive
     * @param coordType 坐标类型，可为空
     * @param from      出发地，可为空
     * @param fromCoord 出发地坐标，可为空
     * @param to        目的地
     * @param toCoord   目的地坐标 lat,lng
     * @param policy    路线策略，可为空
     * @param referer   调用来源
     */
    public static void openTengXunMap(Context context, @NonNull String type, String coordType, String from, String fromCoord, @NonNull String to,
                                      @NonNull String toCoord, String policy, @NonNull String referer) {
        StringBuffer satrBufffer = new StringBuffer(BASE_URL);
        satrBufffer.append("routeplan?");
        satrBufffer.append("type=");
        satrBufffer.append(type);

        satrBufffer.append("&to=");
        satrBufffer.append(to);
        satrBufffer.append("&tocoord=");
        satrBufffer.append(toCoord);

        satrBufffer.append("&referer=");
        satrBufffer.append(referer);
        if (!TextUtils.isEmpty(from)) {
            satrBufffer.append("&from=");
            satrBufffer.append(from);
        }
        if (!TextUtils.isEmpty(fromCoord)) {
            satrBufffer.append("&fromcoord=");
            satrBufffer.append(fromCoord);
        }
        if (!TextUtils.isEmpty(policy)) {
            satrBufffer.append("&policy=");
            satrBufffer.append(policy);
        }
        if (!TextUtils.isEmpty(coordType)) {
            satrBufffer.append("&coord_type=");
            satrBufffer.append(coordType);
        }

        Intent intent = new Intent();
        // The intent has only data and no action or package, so the system resolves it from the
        // URI scheme.
        intent.setData(Uri.parse(satrBufffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 百度地图导航
     *
     * @param coordType 坐标类型，可为空
     * @param src       src 参数
     * @param location  目的地坐标 lat,lng
     */
    public static void openBaiDuMap(Context context, String coordType, @NonNull String src, @NonNull String location) {
        StringBuffer satrBufffer = new StringBuffer("baidumap://map/navi?");
        if (!TextUtils.isEmpty(coordType)) {
            satrBufffer.append("coord_type=");
            satrBufffer.append(coordType);
        }
        satrBufffer.append("&src=");
        satrBufffer.append(src);
        satrBufffer.append("&location=");
        satrBufffer.append(location);

        Intent intent = new Intent();
        intent.setData(Uri.parse(satrBufffer.toString()));
        context.startActivity(intent);
    }

    /**
     * 高德地图
     */
    private void openGaoDeMap(String lat, String lng, String toName) {
        try {
            // MapIntentUtils builds the URI from this package-name string plus latitude, longitude
            // and destination name. The intent is pinned to the Amap package, and any exception,
            // such as a failed launch, is printed and swallowed.
            String GOOGLE_PKG_NAME = "com.purchase.sls";
            String uri = MapIntentUtils.buildGaoDeUri(GOOGLE_PKG_NAME, lat, lng, toName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts degrees to radians.
     */
    private double rad(double d) {
        return d * Math.PI / 180.0;
    }

    // 经度1，纬度1，经度2，纬度2
    public double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s * 1000;
    }

    public List<String> packNames(Context context) {
        // Collects the package name of each PackageInfo returned for flags 0; a null result yields
        // an empty list instead of null.
        PackageManager packageManager = context.getPackageManager();
        // 获取手机中所有已安装的应用程序的信息
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        List<String> packNames = new ArrayList<String>();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                packNames.add(info.get(i).packageName);
            }
        }
        return packNames;
    }

    /**
     * 判断是否安装应用
     */
    public boolean isAvilible(String pkgName, List<String> packageNames) {
        // Exact string match against the list cached in initNavigationPopup, so the package name
        // must be written exactly as installed.
        return packageNames.contains(pkgName);//是否安装该包名的应用
    }
}
