/*
 * Shows one dine-in order and drives its payment. onCreate reads the order number from the "id"
 * extra and shows a loading state, and the first onResume calls downJson. On success downJson
 * hands the server's MenuOrderDetail to initData, which fills in the status, dish list, totals and
 * table info, and keeps storeId, desktopNo, vipMoney and totalMoney for later steps. Tapping pay
 * can first send the user to the coupon list, whose result lands in onActivityResult as
 * couponMoney and couponDetailId. goPay then checks the order with the server and either asks for
 * a reload or opens the pay screen with the member price minus the coupon.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.MenuOrder;
import com.quadefen.multipro.diancan.entity.MenuOrderDetail;
import com.quadefen.multipro.diancan.entity.MenuOrderMsg;
import com.quadefen.multipro.diancan.entity.MenuSubmit;
import com.quadefen.multipro.shop.ShopCouponListActivity;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.shop.entity.JsonOrderBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.google.gson.Gson;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class DiancanOrderActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_title;
    private StatusViewManager mActivityLoading;

    /**
     * True when every dish row is shown. When false and there are more than 5 dishes, getItemCount
     * caps the list at 5 rows.
     */
    private boolean isExpand;
    /**
     * Set in onCreate and cleared by the first onResume, so the detail loads once and not again
     * when the user comes back from the coupon or pay screens.
     */
    private boolean isFirst;

    private String orderNo;
    private String storeId;
    private String desktopNo;

    /**
     * Null until a coupon is picked. It is sent to the server by goPay, and an empty value while
     * the coupon row is enabled makes pay show the coupon prompt first.
     */
    private String couponDetailId;
    /**
     * Zero means no coupon. It is subtracted from both shown totals in onActivityResult and from
     * vipMoney in toPay.
     */
    private double couponMoney;
    /**
     * The adapter is built over this same list instance, so initData clears and refills it instead
     * of assigning a new list.
     */
    private ArrayList<MenuOrder> orderList = new ArrayList<>();
    private double vipMoney;
    private double totalMoney;

    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_order_time;

    private RVAdapter<MenuOrder> goodsCommonAdapter;
    private RecyclerView list_rv;

    private TextViewPlus tv_expand;
    private TextViewPlus tv_coupon;
    private TextView tv_total;
    private TextView tv_total_price;
    private TextView tv_huiyuan_price;
    private TextView tv_huiyuan_label;

    private TextView tv_store_name;
    private TextView tv_zhuotai_num;
    private TextView tv_people_num;
    private TextView tv_open_time;
    private TextView tv_order_num;
    private TextView tv_pay_label,tv_pay_name;

    private View layout_bottom;
    private Button btn_add;
    private Button btn_pay;

    /**
     * Loads the order detail. The status view's retry calls this again, and showUpdateDialog calls
     * it after opening a blocking loading dialog, which onResult closes first. Every failure ends
     * in the status view's error state: a transport failure (data is a message String), a nonzero
     * errorCode (data is a JsonInfo carrying a message), or a null payload.
     */
    private void downJson() {
        DinnerApi.getDinnerOrderDetail(orderNo, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean result, int errorCode, Object data) {
                BaseTool.dismissLoadingDialog();
                // Stops before touching any views once the screen is closing.
                if (DiancanOrderActivity.this.isFinishing()) {
                    return;
                }
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (errorCode == 0) {
                        MenuOrderDetail menuOrderDetail = (MenuOrderDetail) jsonInfo.getData();
                        if (menuOrderDetail != null) {
                            mActivityLoading.dismissLoadingDialog();
                            initData(menuOrderDetail);
                        } else {
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(((JsonInfo) data).getMsg());
                    }
                } else {
                    mActivityLoading.showError();
                    ToastUtils.toast((String) data);
                }
            }
        });

    }

    /**
     * Rebuilds the whole screen from a fresh detail. It can run more than once, through retry or
     * the reload dialog, so every branch sets both the shown and the hidden state of its views.
     */
    private void initData(MenuOrderDetail menuOrderDetail) {
        //刷新订单状态相关的UI
        couponMoney = 0;
        couponDetailId = null;
        // isPay == 1 marks a paid order: the bottom buttons go away and the coupon row becomes
        // read-only, showing the discount that was used, if any.
        if (menuOrderDetail.isPay == 1) {
            //已支付
            layout_bottom.setVisibility(View.GONE);
            iv_status.setImageResource(R.drawable.diancan_status_paid);
            tv_status.setText("结账成功");
            tv_order_time.setText("支付时间：" + DateUtils.formatMillis(menuOrderDetail.orderTime, "yyyy-MM-dd HH:mm"));
            tv_coupon.setDrawableRight(0);
            tv_coupon.setEnabled(false);
            if (menuOrderDetail.discountFee != 0) {
                tv_coupon.setText("-¥" + NumberFormatUtil.formatAmount(menuOrderDetail.discountFee));
            } else {
                tv_coupon.setText("");
                tv_coupon.setHint("没有使用优惠券");
            }
        } else {
            //已下单
            layout_bottom.setVisibility(View.VISIBLE);
            iv_status.setImageResource(R.drawable.diancan_status_orderd);
            tv_status.setText("已下单");
            tv_order_time.setText("下单时间：" + DateUtils.formatMillis(menuOrderDetail.orderTime, "yyyy-MM-dd HH:mm"));
            tv_coupon.setDrawableRight(R.drawable.ic_arrow_right);
            // The coupon row is enabled only when couponNum is nonzero. The pay click reads this
            // enabled state to decide whether to show the coupon prompt.
            if (menuOrderDetail.couponNum != 0) {
                tv_coupon.setEnabled(true);
                tv_coupon.setText(menuOrderDetail.couponNum + "张可用");
            } else {
                tv_coupon.setEnabled(false);
                tv_coupon.setText("");
                tv_coupon.setHint("无可用优惠券");
            }
        }

        //刷新列表
        orderList.clear();
        ArrayList<MenuOrder> dinnerOrderProducts = menuOrderDetail.dinnerOrderProducts;
        if(dinnerOrderProducts!=null){
            orderList.addAll(dinnerOrderProducts);
        }
        // More than 5 dishes start collapsed. For example, 7 dishes show 5 rows until the toggle
        // is tapped. With 5 or fewer, isExpand is true and the toggle is hidden.
        if (orderList.size() > 5) {
            isExpand = false;
            tv_expand.setText("展开");
            tv_expand.setDrawableRight(R.drawable.diancan_list_expand);
            tv_expand.setVisibility(View.VISIBLE);
        } else {
            isExpand = true;
            tv_expand.setVisibility(View.GONE);
        }
        goodsCommonAdapter.notifyDataSetChanged();

        //刷新菜品合计、会员价等信息
        int total = 0;
        for (int i = 0; i < orderList.size(); i++) {
            total += orderList.get(i).productNum;
        }
        tv_total.setText("共" + total + "份，合计");
        tv_total_price.setText("¥" + NumberFormatUtil.formatAmount(menuOrderDetail.totalPrice));

        // The member price row appears only when vipPrice differs from totalPrice, using an exact
        // double comparison.
        if (menuOrderDetail.vipPrice == menuOrderDetail.totalPrice) {
            tv_huiyuan_label.setVisibility(View.GONE);
            tv_huiyuan_price.setVisibility(View.GONE);
        } else {
            tv_huiyuan_label.setVisibility(View.VISIBLE);
            tv_huiyuan_price.setVisibility(View.VISIBLE);
            tv_huiyuan_price.setText("¥" + NumberFormatUtil.formatAmount(menuOrderDetail.vipPrice));
        }

        // Both prices are kept so that a later coupon can be subtracted from them, and vipMoney is
        // the base amount passed to the pay screen.
        vipMoney = menuOrderDetail.vipPrice;
        totalMoney = menuOrderDetail.totalPrice;

        MenuOrderMsg dinnerOrderDesktop = menuOrderDetail.dinnerOrderDesktop;
        // storeId and desktopNo are set only when table info is present. If they were never set,
        // the add-dish button shows an error toast instead of opening the menu.
        if (dinnerOrderDesktop != null) {
            //下面的店铺信息
            storeId = dinnerOrderDesktop.storeId;
            desktopNo = dinnerOrderDesktop.desktopNo;
            tv_store_name.setText(dinnerOrderDesktop.storeName);
            tv_zhuotai_num.setText(menuOrderDetail.dinnerOrderDesktop.desktopNo + "号");
            tv_people_num.setText(menuOrderDetail.dinnerOrderDesktop.desktopProples + "人");
            tv_open_time.setText(DateUtils.formatMillis(menuOrderDetail.dinnerOrderDesktop.createTime, "yyyy-MM-dd HH:mm"));
            tv_order_num.setText(menuOrderDetail.dinnerOrderDesktop.orderNo);
            // The payer row is shown only when payUserName is non-empty.
            if(TextUtils.isEmpty(menuOrderDetail.dinnerOrderDesktop.payUserName)){
                tv_pay_label.setVisibility(View.GONE);
                tv_pay_name.setVisibility(View.GONE);
            }else{
                tv_pay_label.setVisibility(View.VISIBLE);
                tv_pay_name.setVisibility(View.VISIBLE);
                tv_pay_name.setText(menuOrderDetail.dinnerOrderDesktop.payUserName);
            }
        }
    }

    /**
     * Request code used by seletCoupon and matched in onActivityResult.
     */
    private final int request_conpon = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the current coupon state unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == request_conpon) {
                double money = data.getDoubleExtra("entity", 0);
                String orderDetailId = data.getStringExtra("id");
                // A coupon is taken only when both the id and a nonzero amount came back. For
                // example, with totalMoney 100, vipMoney 90 and coupon 10, the two prices show 90
                // and 80. The member price text is updated even when its row is hidden.
                if (!TextUtils.isEmpty(orderDetailId) && money != 0) {
                    couponMoney = money;
                    couponDetailId = orderDetailId;
                    tv_coupon.setText("-¥" + NumberFormatUtil.formatAmount(couponMoney));
                    tv_total_price.setText("¥" + NumberFormatUtil.formatAmount(totalMoney - couponMoney));
                    tv_huiyuan_price.setText("¥" + NumberFormatUtil.formatAmount(vipMoney - couponMoney));
                }
            }
        }
    }

    /**
     * Asks whether to use one of the available coupons. The confirm callback goes straight to
     * goPay without a coupon, and the cancel callback opens the coupon list.
     */
    private void showUseCouponDialog() {
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_diancan_coupon,
                R.string.dialog_btn_no_coupon, R.string.dialog_btn_use_coupon, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        goPay();
                    }
                },
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        seletCoupon();
                    }
                });
    }

    /**
     * The single button shows a blocking loading dialog and reloads. downJson's onResult dismisses
     * that dialog whether or not the load succeeds.
     */
    private void showUpdateDialog() {
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_diancan_update, R.string.dialog_btn_refresh,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        BaseTool.showLoadingDialog(DiancanOrderActivity.this, R.string.dialog_loading, false);
                        downJson();
                    }
                });
    }

    /**
     * Returns early when no order number was passed in. It sends the order number, the chosen
     * coupon id (null when none) and totalMoney to the server. A MenuSubmit code of 1 leads to the
     * reload dialog, any other code opens the pay screen, and a null payload does nothing.
     */
    private void goPay() {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        DinnerApi.getDinnerOrderCoupon(orderNo, couponDetailId, totalMoney, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int errorCode, Object data) {
                BaseTool.dismissLoadingDialog();
                if (DiancanOrderActivity.this.isFinishing()) {
                    return;
                }
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (errorCode == 0) {
                        MenuSubmit menuSubmit = (MenuSubmit) jsonInfo.getData();
                        if (menuSubmit != null) {
                            if (menuSubmit.code == 1) {
                                showUpdateDialog();
                            } else {
                                toPay();
                            }
                        }
                    } else {
                        ToastUtils.toast(((JsonInfo) data).getMsg());
                    }
                } else {
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    /**
     * The pay screen is given the member price minus the coupon, not totalMoney. For example,
     * vipMoney 90 with couponMoney 10 passes 80.
     */
    private void toPay() {
        Bundle bundle = new Bundle();
        bundle.putString("id", orderNo);
        bundle.putDouble("entity", vipMoney - couponMoney);
        openActivity(ShopPayActivity.class, bundle);
    }

    /**
     * Sends "-1" when no coupon is chosen yet, plus type 3 and every dish in orderList as JSON,
     * including rows hidden by the collapse. The picked coupon comes back through
     * onActivityResult.
     */
    private void seletCoupon() {
        Bundle bundle = new Bundle();
        bundle.putString("id", couponDetailId == null ? "-1" : couponDetailId);
        bundle.putInt("type", 3);
        ArrayList<JsonOrderBean> jsonOrderBeans = new ArrayList<>();
        for (int i = 0; i < orderList.size(); i++) {
            MenuOrder entity = orderList.get(i);
            jsonOrderBeans.add(new JsonOrderBean(entity.productId, entity.productNum, entity.productPrice));
        }
        bundle.putString("entity", new Gson().toJson(jsonOrderBeans));
        openActivityForResult(ShopCouponListActivity.class, bundle, request_conpon);
    }

    /**
     * orderNo stays null when the intent has no extras. In that case goPay returns without doing
     * anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderNo = bundle.getString("id");
            }
        }
        initUI();
        initLinstener();

        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading state is shown here, but the download is deferred to the first onResume.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void initLinstener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_expand.setOnClickListener(mNoDoubleClickListener);
        btn_add.setOnClickListener(mNoDoubleClickListener);
        btn_pay.setOnClickListener(mNoDoubleClickListener);
        tv_coupon.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * A single listener dispatches on the view id for all five clickable views wired in
     * initLinstener.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_expand:
                    // Flipping isExpand and then calling notifyDataSetChanged makes getItemCount
                    // switch between 5 rows and the full list.
                    isExpand = !isExpand;
                    if (isExpand) {
                        tv_expand.setText("收起");
                        tv_expand.setDrawableRight(R.drawable.diancan_list_collapse);
                    } else {
                        tv_expand.setText("展开");
                        tv_expand.setDrawableRight(R.drawable.diancan_list_expand);
                    }
                    goodsCommonAdapter.notifyDataSetChanged();
                    break;
                case R.id.tv_coupon:
                    seletCoupon();
                    break;
                case R.id.btn_add:
                    // Opening the dish menu for more items needs the store and table that initData
                    // stored.
                    if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(desktopNo)) {
                        ToastUtils.toast("数据有误");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("id", storeId);
                    bundle.putString("id_one", desktopNo);
                    openActivity(DiancanListActivity.class, bundle);
                    break;
                case R.id.btn_pay:
                    // The coupon prompt appears only when coupons are available and none has been
                    // chosen. Otherwise, including paid or coupon-less orders, the flow goes
                    // straight to goPay.
                    if (tv_coupon.isEnabled() && TextUtils.isEmpty(couponDetailId)) {
                        showUseCouponDialog();
                    } else {
                        goPay();
                    }
                    break;
            }
        }
    };

    /**
     * Binds every view and builds the list adapter over orderList. The adapter stays empty until
     * initData fills the list.
     */
    private void initUI() {
        setContentView(R.layout.diancan_activity_order_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("餐品详情");

        iv_status = findViewById(R.id.iv_status);
        tv_status = findViewById(R.id.tv_status);
        tv_order_time = findViewById(R.id.tv_order_time);

        list_rv = findViewById(R.id.list_rv);
        // Rows are grouped by orderer. A row shows the user avatar and name only when its userId
        // differs from the previous row's userId, so each run of consecutive dishes by one user
        // gets a single header.
        goodsCommonAdapter = new RVAdapter<MenuOrder>(this, R.layout.diancan_item_order_layout, orderList) {
            @Override
            protected void convert(RViewHolder holder, MenuOrder goodsCommonEntity, int position) {
                if (goodsCommonEntity != null) {
                    holder.setText(R.id.tv_good_name, goodsCommonEntity.productName);
                    holder.setText(R.id.tv_good_num, "x" + goodsCommonEntity.productNum);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatAmount(goodsCommonEntity.productPrice));
                    View layout_user = holder.getView(R.id.layout_user);
                    // nextEntity is the row just above this one, at position - 1. The first row
                    // always shows its header.
                    if (position != 0) {
                        MenuOrder nextEntity = orderList.get(position - 1);
                        if (goodsCommonEntity.userId.equals(nextEntity.userId)) {
                            layout_user.setVisibility(View.GONE);
                            // Returning here skips reloading the avatar and name for a hidden
                            // header.
                            return;
                        }
                    }
                    layout_user.setVisibility(View.VISIBLE);
                    CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.iv_user_img);
                    ImageLoader.loadUrlImage(goodsCommonEntity.userPortrait, circleImageView);
                    holder.setText(R.id.tv_user_name, goodsCommonEntity.userName);
                }
            }

            @Override
            public int getItemCount() {
                // Caps the list at 5 rows only while it is collapsed and holds more than 5 dishes.
                if (orderList.size() <= 5 || isExpand) {
                    return orderList.size();
                } else {
                    return 5;
                }
            }
        };
        list_rv.setAdapter(goodsCommonAdapter);

        tv_expand = findViewById(R.id.tv_expand);
        tv_expand.setText("展开");
        tv_expand.setDrawableRight(R.drawable.diancan_list_expand);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_total = findViewById(R.id.tv_total);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_huiyuan_price = findViewById(R.id.tv_huiyuan_price);
        tv_huiyuan_label = findViewById(R.id.tv_huiyuan_label);

        tv_store_name = findViewById(R.id.tv_store_name);
        tv_zhuotai_num = findViewById(R.id.tv_zhuotai_num);
        tv_people_num = findViewById(R.id.tv_people_num);
        tv_open_time = findViewById(R.id.tv_open_time);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_pay_label = findViewById(R.id.tv_pay_label);
        tv_pay_name = findViewById(R.id.tv_pay_name);

        layout_bottom = findViewById(R.id.layout_bottom);
        btn_add = findViewById(R.id.btn_add);
        btn_pay = findViewById(R.id.btn_pay);
    }
}
