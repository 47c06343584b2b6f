/*
 * Builds and submits an order for a single product whose id and quantity arrive as intent extras.
 * Page data is fetched on the first onResume, on retry from the error state, after a coupon is
 * picked and when submission returns error code 10019. Every displayed total is recomputed from
 * the shared fields pay_money, peisong_money, couponFee, minStartSendFee and accountSurplus, and
 * from the selected state of the delivery, pickup and wallet views, which act as toggles. downJson
 * fills those fields, initAddress and initStore redraw the delivery or pickup variant, the click
 * listener switches modes and the wallet, and onActivityResult brings back an address, coupon or
 * store and triggers the matching redraw or reload.
 */
package com.quadefen.multipro.daoliu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.DivertApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.daoliu.entity.orderInfoSuccess;
import com.quadefen.multipro.setting.CertificationActivity;
import com.quadefen.multipro.shop.GoodsCouponListActivity;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.shop.ShopPaySuccessActivity;
import com.quadefen.multipro.shop.ShopPickUpActivity;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.math.BigDecimal;

// 带单提交订单
public class DaoliuSubmitActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_title,tv_delivery,tv_to_store,tv_delivery_advice;
    private TextViewPlus tv_add_address;
    private ImageView iv_arrow_right;
    private View layout_adress;
    public View layout_peisong;
    public TextView tv_peisong;
    private LinearLayout ll_buy_method;
    private TextView tv_name, tv_phone, tv_address,tv_good_num;
    private RoundCornerImageView iv_good_image;
    private TextView tv_guige, tv_good_name, tv_discount_price, tv_origin_price, tv_total;
    private TextView tv_submit;
    private EditText et_remarks;
    // 余额
    private TextViewPlus tv_money_surplus,tv_coupon;
    private FrameLayout layout_coupon;
    private StatusViewManager mActivityLoading;
    private AddressBean addressBean;
    private ShopAddress shopAddress;
    /**
     * Set in onCreate and cleared on the first onResume, so the page loads once on first show and
     * not again each time the activity resumes, for example after returning from a picker.
     */
    private boolean isFirst;
    /**
     * Holds the String.valueOf form of the server's double, so a zero balance reads as "0.0". It
     * is parsed back with Double.parseDouble for every total and sent unchanged when the wallet is
     * used.
     */
    private String accountSurplus = "0";//账户可用余额
    /**
     * Request codes checked in onActivityResult. The store picker uses the literal 101 instead of
     * a field.
     */
    private final int Request_Addr_Code = 100;
    private final int request_conpon = 1;
    /**
     * distributeId starts as "0" and is replaced by the id each successful page response returns.
     * A coupon result overwrites it with the coupon id for the next load.
     */
    public String productId, distributeId = "0";
    public int number;
    /**
     * Goods subtotal, system price times quantity, set only on a refreshing load. The delivery fee
     * and coupon are kept apart and added or subtracted wherever a total is shown.
     */
    private double pay_money;
    private double peisong_money;
    private double couponFee;
    /**
     * Minimum goods subtotal, delivery fee excluded, below which initAddress disables submission
     * in delivery mode.
     */
    private double minStartSendFee;
    /**
     * Example: a response sets both ids to 57 and a coupon result then sets distributeId to 88. If
     * the reload with 88 fails, distributeId goes back to 57, so later requests use the last id
     * the server returned.
     */
    private String availableId; // 当带单id1失效时，使用带单id接口传的id
    private boolean isAgree = false;


    /**
     * Reads the extras, builds views and listeners and shows the full-page loading state. No
     * request is sent here: the first load starts in onResume because isFirst is set. Retry from
     * the error state reloads with isRefresh true so the whole page is redrawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                productId = bundle.getString("id");
                // A missing quantity defaults to 0 and is sent to the server as is.
                number = bundle.getInt("number",0);
            }
        }
        initUI();
        initLinstener();
        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson(true);
            }
        });
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    /**
     * Analytics page timing starts in onStart and ends in onPause, both keyed by the canonical
     * class name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        JAnalyticsInterface.onPageStart(this,DaoliuSubmitActivity.class.getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JAnalyticsInterface.onPageEnd(this,DaoliuSubmitActivity.class.getCanonicalName());
    }

    /**
     * Dismisses the status view's loading dialog so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityLoading!=null)
            mActivityLoading.dismissLoadingDialog();
    }

    /**
     * Looks up each view once. Delivery starts selected, so until the server response changes the
     * mode, totals include the delivery fee and submit sends type 2.
     */
    private void initUI() {
        setContentView(R.layout.daoliu_activity_submit_layout);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_delivery.setSelected(true);
        tv_to_store = findViewById(R.id.tv_to_store);
        tv_add_address = findViewById(R.id.tv_add_address);
        iv_arrow_right = findViewById(R.id.iv_arrow_right);
        layout_adress = findViewById(R.id.layout_adress);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_delivery_advice = findViewById(R.id.tv_delivery_advice);
        ll_buy_method = findViewById(R.id.ll_buy_method);
        iv_good_image = findViewById(R.id.iv_good_image);
        tv_guige = findViewById(R.id.tv_guige);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_num = findViewById(R.id.tv_good_num);
        tv_discount_price = findViewById(R.id.tv_discount_price);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        tv_peisong = findViewById(R.id.tv_peisong);
        layout_peisong = findViewById(R.id.layout_peisong);
        tv_total = findViewById(R.id.tv_total);
        tv_submit = findViewById(R.id.tv_submit);
        et_remarks = findViewById(R.id.et_remarks);
        tv_money_surplus = findViewById(R.id.tv_money_surplus);
        tv_coupon = findViewById(R.id.tv_coupon);
        layout_coupon = findViewById(R.id.layout_coupon);
    }

    /**
     * All clickable views share one listener, which dispatches on the view id.
     */
    private void initLinstener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_delivery.setOnClickListener(mNoDoubleClickListener);
        tv_to_store.setOnClickListener(mNoDoubleClickListener);
        tv_add_address.setOnClickListener(mNoDoubleClickListener);
        layout_adress.setOnClickListener(mNoDoubleClickListener);
        tv_submit.setOnClickListener(mNoDoubleClickListener);
        tv_money_surplus.setOnClickListener(mNoDoubleClickListener);
        layout_coupon.setOnClickListener(mNoDoubleClickListener);
        tv_coupon.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Loads page data and recomputes totals. With isRefresh true it also applies the delivery
     * mode, the tip and the product block, and resets pay_money. With false, used after a coupon
     * choice, only fees, balance and coupon change while the earlier subtotal and mode stay.
     */
    private void downJson(final boolean isRefresh) {
        DivertApi.getDivertSubmitPage(distributeId, productId, number, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object responseObj) {
                // BaseTool's dialog is closed first, before the finishing check, so it never stays
                // up. The check then stops any view update on an activity that is going away.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) responseObj;
                    if (errorCode == 0) {
                        OrderSubmitData orderSubmitBean = (OrderSubmitData) jsonInfo.getData();
                        if (orderSubmitBean != null) {
                            // The returned id replaces whatever was sent, including a coupon id,
                            // and becomes the fallback for later failures.
                            distributeId = String.valueOf(orderSubmitBean.distributeId);
                            availableId = distributeId;
                            mActivityLoading.dismissLoadingDialog();
                            if (isRefresh) {
                                // pickUpGoodsMethod "1" allows only delivery, "2" only pickup and
                                // "3" both. Only "3" shows the mode chooser. A null or other value
                                // leaves the current mode and chooser as they were.
                                if (orderSubmitBean.pickUpGoodsMethod != null) {
                                    if (orderSubmitBean.pickUpGoodsMethod.equals("1")) {
                                        tv_title.setText("提交订单（外送）");
                                        ll_buy_method.setVisibility(View.GONE);
                                        tv_delivery.setSelected(true);
                                        tv_to_store.setSelected(false);
                                        // A receiver address from the server replaces the local
                                        // one only when present, so an address picked earlier
                                        // survives a reload without one.
                                        AddressBean	address = orderSubmitBean.receiverInfo;
                                        if (address!=null)
                                            addressBean = address;
                                        initAddress();
                                        // Refreshed again below once the fees and subtotal are loaded.
                                    }else if (orderSubmitBean.pickUpGoodsMethod.equals("2")) {
                                        tv_title.setText("提交订单（自提）");
                                        ll_buy_method.setVisibility(View.GONE);
                                        tv_delivery.setSelected(false);
                                        tv_to_store.setSelected(true);
                                        initStore();
                                    } else if (orderSubmitBean.pickUpGoodsMethod.equals("3")) {
                                        ll_buy_method.setVisibility(View.VISIBLE);
                                        tv_title.setText("提交订单");
                                        initAddress();
                                    }
                                }

                                // The tip sits in the delivery area. Switching to pickup hides it
                                // and switching back shows it again.
                                tv_delivery_advice.setText(orderSubmitBean.tip);

                                GoodItem goodItemsBean = orderSubmitBean.passCheckProductInfoDTO;
                                // Reset before reading the product, so a response without product
                                // info leaves a subtotal of 0.
                                pay_money = 0;
                                if (goodItemsBean != null) {
                                    ImageLoader.loadUrlImage(goodItemsBean.productCoverImg, iv_good_image);
                                    tv_good_name.setText(orderSubmitBean.passCheckProductInfoDTO.productName);
                                    tv_guige.setText(orderSubmitBean.passCheckProductInfoDTO.productPackage);
                                    tv_discount_price.setText("¥" + NumberFormatUtil.formatPlainH(orderSubmitBean.passCheckProductInfoDTO.productSystemPrice));
                                    // Compared as doubles with !=. When the list price differs
                                    // from the system price, it is shown next to it, struck
                                    // through.
                                    if (orderSubmitBean.passCheckProductInfoDTO.productSystemPrice != orderSubmitBean.passCheckProductInfoDTO.productPrice) {
                                        tv_origin_price.setVisibility(View.VISIBLE);
                                        tv_origin_price.setText("¥"+NumberFormatUtil.formatPlainH(orderSubmitBean.passCheckProductInfoDTO.productPrice));
                                        // setFlags replaces the paint's existing flags with
                                        // strike-through plus anti-aliasing.
                                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                                    } else {
                                        tv_origin_price.setVisibility(View.GONE);
                                    }
                                    tv_good_num.setText("x" + orderSubmitBean.passCheckProductInfoDTO.productNum);

                                    // Example: system price 12.5 and quantity 2 give pay_money
                                    // 25.0.
                                    pay_money = goodItemsBean.productSystemPrice*goodItemsBean.productNum;
                                }
                            }

                            // These fields are applied on every load, including the coupon reload,
                            // so coupon, fee and balance match the latest response.
                            peisong_money = orderSubmitBean.sendGoodsFee;
                            minStartSendFee = orderSubmitBean.minStartSendFee;
                            tv_money_surplus.setText("¥" + NumberFormatUtil.formatPlainH(orderSubmitBean.accountSurplus));
                            accountSurplus = String.valueOf(orderSubmitBean.accountSurplus);
                            couponFee = orderSubmitBean.couponFee;
                            // This second initAddress call also sets the submit button from the
                            // new minimum. Its totals are then overwritten by the branch below,
                            // which depends on the coupon count.
                            if (isRefresh && tv_delivery.isSelected())
                                initAddress();
                            // Self-pickup has no delivery fee.
                            double sendFee = tv_delivery.isSelected() ? peisong_money : 0;

                            // With no usable coupon, the coupon row is disabled and couponFee is
                            // left out of the total. With coupons, the fee is subtracted. The
                            // wallet balance is subtracted only while the wallet view is selected.
                            if (orderSubmitBean.couponNum == 0) {
                                tv_coupon.setEnabled(false);
                                tv_coupon.setHint("无可用优惠券");
                                if (!tv_money_surplus.isSelected())
                                    tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money+sendFee));
                                else
                                    tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money + sendFee - Double.parseDouble(accountSurplus)));
                            } else {
                                tv_coupon.setEnabled(true);
                                tv_coupon.setText("¥" + NumberFormatUtil.formatPlainH(couponFee));
                                // A coupon at least as large as goods plus the applicable fee
                                // makes the total 0, and the wallet label is left as it was.
                                if (couponFee>=pay_money + sendFee)
                                    tv_total.setText("¥0.00");
                                else {
                                    // Example: subtotal 25, delivery 5, coupon 10 and a selected
                                    // balance of 30 give max(0, 25 + 5 - 10 - 30) = 0. The label
                                    // shows a deduction of 20, the smaller of the balance and the
                                    // amount due.
                                    if (tv_money_surplus.isSelected()) {
                                        tv_total.setText("¥" + NumberFormatUtil.formatPlainH(Math.max(0, pay_money + sendFee - couponFee - Double.parseDouble(accountSurplus))));
                                        tv_money_surplus.setText("¥" + accountSurplus + "(-" + (Double.parseDouble(accountSurplus) > (pay_money + sendFee - couponFee) ? NumberFormatUtil.formatPlainH(pay_money + sendFee - couponFee) : accountSurplus) + ")");
                                    } else
                                        tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money + sendFee - couponFee));
                                }
                            }
                        } else {
                            // A success with no data body also shows the error state, and
                            // distributeId keeps the value just sent.
                            mActivityLoading.showError();
                        }
                    } else {
                        // Server-reported failure: a coupon id placed in distributeId is reverted,
                        // and the server message is shown.
                        if (availableId != null)
                            distributeId = availableId;
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    // Request failure: here responseObj is the message string, cast and toasted
                    // after distributeId is reverted.
                    if (availableId != null)
                        distributeId = availableId;
                    mActivityLoading.showError();
                    ToastUtils.toast((String) responseObj);
                }
            }

            // No network: only the error state is shown, and distributeId is not reverted in this
            // path.
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;

                // Acts only when delivery is not already selected. It swaps the selected states
                // and colors, shows the tip, and redraws totals with the delivery fee and the
                // minimum-order check.
                case R.id.tv_delivery:
                    if (!tv_delivery.isSelected()) {
                        tv_delivery.setSelected(true);
                        tv_to_store.setSelected(false);
                        tv_delivery.setTextColor(ContextCompat.getColor(DaoliuSubmitActivity.this, R.color.white));
                        tv_to_store.setTextColor(ContextCompat.getColor(DaoliuSubmitActivity.this, R.color.red_ff4B4B));
                        tv_delivery_advice.setVisibility(View.VISIBLE);
                        initAddress();
                    }
                    break;

                // Switching to pickup hides the tip and redraws through initStore, which drops the
                // delivery fee and enables submit.
                case R.id.tv_to_store:
                    if (!tv_to_store.isSelected()) {
                        tv_to_store.setSelected(true);
                        tv_delivery.setSelected(false);
                        tv_delivery.setTextColor(ContextCompat.getColor(DaoliuSubmitActivity.this, R.color.red_ff4B4B));
                        tv_to_store.setTextColor(ContextCompat.getColor(DaoliuSubmitActivity.this, R.color.white));
                        tv_delivery_advice.setVisibility(View.GONE);
                        initStore();
                    }
                    break;

                // Opens GoodsCouponListActivity with the goods subtotal as text under "id"
                // (delivery fee not included), the product id and the current distributeId. The
                // result returns under request_conpon.
                case R.id.tv_coupon://优惠券
                    Bundle bundle = new Bundle();
                    bundle.putString("id", String.valueOf(pay_money));
                    bundle.putString("productId", productId);
                    bundle.putString("distributeId", distributeId);
                    openActivityForResult(GoodsCouponListActivity.class, bundle, request_conpon);
                    break;

                // In pickup mode the add prompt opens ShopPickUpActivity, otherwise
                // AddressSelectActivity.
                case R.id.tv_add_address:
                    if (tv_to_store.isSelected())
                        openActivityForResult(ShopPickUpActivity.class, null, 101);
                    else
                        openActivityForResult(AddressSelectActivity.class, null, Request_Addr_Code);
                    break;

                // Tapping the filled row does the same, and passes the current address under
                // "entity" when one is set.
                case R.id.layout_adress:
                    if (tv_to_store.isSelected())
                        openActivityForResult(ShopPickUpActivity.class, null, 101);
                    else {
                        Bundle bundle1 = new Bundle();
                        if (addressBean != null) {
                            bundle1.putParcelable("entity", addressBean);
                        }
                        openActivityForResult(AddressSelectActivity.class, bundle1, Request_Addr_Code);
                    }
                    break;

                // The analytics event is counted before validation, so rejected submits are
                // counted too.
                case R.id.tv_submit: {
                    CountEvent pay = new CountEvent("zxtjdd");
                    JAnalyticsInterface.onEvent(DaoliuSubmitActivity.this, pay);
                    submit();
                }
                break;

                // The wallet toggles only when the balance is not "0.0" and the coupon does not
                // already cover goods plus delivery. Selected, the label shows the deduction and
                // the total drops to 0 once the balance exceeds the amount due. Deselected, the
                // plain balance returns and only the coupon is subtracted.
                case R.id.tv_money_surplus:
                    // "0.0" is the string String.valueOf gives for a zero double.
                    if (accountSurplus.equals("0.0"))
                        ToastUtils.toast("钱包暂无余额");
                    else {
                        if (couponFee>=pay_money + peisong_money)
                            ToastUtils.toast("无需使用钱包余额");
                        else {
                            // isAgree takes the state before the toggle, and the selection is then
                            // flipped.
                            isAgree = tv_money_surplus.isSelected();
                            tv_money_surplus.setSelected(!isAgree);
                            if (tv_money_surplus.isSelected()) {
                                // Example: goods 25, delivery 5, coupon 10 and balance 8 give a
                                // deduction of 8 and a total of 12.
                                tv_money_surplus.setText("¥" + accountSurplus + "(-" + (Double.parseDouble(accountSurplus)>(pay_money + peisong_money-couponFee) ? (NumberFormatUtil.formatPlainH(pay_money + peisong_money-couponFee)) : accountSurplus) + ")");
                                if (Double.parseDouble(accountSurplus)>(pay_money + peisong_money-couponFee))
                                    tv_total.setText("¥0.00");
                                else
                                    tv_total.setText("¥" + NumberFormatUtil.formatPlainH((pay_money + peisong_money-couponFee) - Double.parseDouble(accountSurplus)));
                            } else {
                                tv_money_surplus.setText("¥" + accountSurplus);
                                tv_total.setText("¥" + NumberFormatUtil.formatPlainH((pay_money + peisong_money)-couponFee));
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 初始化自提门店
    private void initStore() {
        // Redraws pickup mode. It shows the chosen store, or blank fields with the add prompt when
        // none is set, hides the delivery fee row, and computes goods minus coupon minus the
        // selected balance, shown as 0 when the balance is larger. Submit is enabled with no
        // minimum check.
        layout_adress.setVisibility(View.VISIBLE);
        if (shopAddress!=null) {
            tv_name.setText(shopAddress.storeName);
            tv_phone.setText(shopAddress.storePhone);
            tv_address.setText(shopAddress.storeAddr);
            tv_add_address.setVisibility(View.GONE);
        }else {
            tv_name.setText("");
            tv_phone.setText("");
            tv_address.setText("");
            tv_add_address.setVisibility(View.VISIBLE);
        }
        layout_peisong.setVisibility(View.GONE);

        isAgree = tv_money_surplus.isSelected();
        if (tv_money_surplus.isSelected()) {
            tv_money_surplus.setText("¥" + accountSurplus + "(-" + (Double.parseDouble(accountSurplus)>(pay_money-couponFee) ? (NumberFormatUtil.formatPlainH(pay_money-couponFee)) : accountSurplus) + ")");
            if (Double.parseDouble(accountSurplus)>(pay_money-couponFee))
                tv_total.setText("¥0.00");
            else
                tv_total.setText("¥" + NumberFormatUtil.formatPlainH((pay_money-couponFee) - Double.parseDouble(accountSurplus)));
        } else {
            tv_money_surplus.setText("¥" + accountSurplus);
            tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money - couponFee));
        }
        tv_submit.setEnabled(true);
        tv_submit.setText("提交订单");
    }

    //初始化外送状态
    private void initAddress() {
        // Redraws delivery mode. It shows the chosen address or the add prompt, shows the delivery
        // fee and computes totals with the fee included. Unlike initStore, it gates submission on
        // pay_money reaching minStartSendFee.
        if (addressBean != null) {
            tv_add_address.setVisibility(View.GONE);
            layout_adress.setVisibility(View.VISIBLE);
            tv_name.setText(addressBean.receiverName);
            tv_phone.setText(addressBean.receiverPhone);
            tv_address.setText(addressBean.receiverDistrict + addressBean.receiverAddress);
        } else {
            layout_adress.setVisibility(View.GONE);
            tv_add_address.setVisibility(View.VISIBLE);
        }
        layout_peisong.setVisibility(View.VISIBLE);
        tv_peisong.setText("¥" + NumberFormatUtil.formatPlainH(peisong_money));

        isAgree = tv_money_surplus.isSelected();
        if (tv_money_surplus.isSelected()) {
            tv_money_surplus.setText("¥" + accountSurplus + "(-" + (Double.parseDouble(accountSurplus) > (pay_money + peisong_money - couponFee) ? (NumberFormatUtil.formatPlainH(pay_money + peisong_money - couponFee)) : accountSurplus) + ")");
            if (Double.parseDouble(accountSurplus) > (pay_money + peisong_money - couponFee))
                tv_total.setText("¥0.00");
            else
                tv_total.setText("¥" + NumberFormatUtil.formatPlainH((pay_money + peisong_money - couponFee )- Double.parseDouble(accountSurplus)));
        } else {
            tv_money_surplus.setText("¥" + accountSurplus);
            tv_total.setText("¥" + NumberFormatUtil.formatPlainH((pay_money + peisong_money) - couponFee));
        }
        // Example: subtotal 25 with a minimum of 30 disables submit and shows the 30 threshold. A
        // subtotal of exactly 30 passes, since the delivery fee is not counted.
        if (pay_money>=minStartSendFee) {
            tv_submit.setEnabled(true);
            tv_submit.setText("提交订单");
        } else {
            tv_submit.setEnabled(false);
            tv_submit.setText("满"+NumberFormatUtil.formatPlainH(minStartSendFee)+"起送\n(不含配送费)");
        }
    }

    /**
     * Validates the receiver for the current mode, computes the amount due and posts the order
     * with delivery type, receiver details, coordinates, store id and trimmed remark. On success
     * it opens ShopPaySuccessActivity when payType is 5 and ShopPayActivity otherwise, then closes
     * this page.
     */
    private void submit() {
        String receiverName = null;//收货人名称
        String receiverPhone = null; //收货人手机号
        String receiverAddress = null; //收货人详细地址
        double latitude = 0d; //纬度
        double longitude = 0d; //经度
        String storeId = null;//门店id
        // Defaults to delivery. The pickup branch switches it to 1, fills the receiver fields from
        // the store and sends the store's id as storeId.
        int deliveryDistributionType = 2; //配送类型(1:自提,2:配送)

        if (tv_delivery.isSelected()) {
            if (addressBean == null) {
                ToastUtils.toast("请填写收货人信息");
                return;
            }
            receiverName = addressBean.receiverName;
            receiverPhone = addressBean.receiverPhone;
            receiverAddress = addressBean.receiverDistrict + addressBean.receiverAddress;
            latitude = addressBean.latitude;
            longitude = addressBean.longitude;
        } else {
            deliveryDistributionType = 1;
            if (shopAddress!=null) {
                receiverName = shopAddress.storeName;
                receiverPhone = shopAddress.storePhone;
                receiverAddress = shopAddress.storeAddr;
                storeId = String.valueOf(shopAddress.id);
            }else {
                ToastUtils.toast("门店地址信息有误");
                return;
            }
        }
        // A null phone reaches this check only when the chosen address or store carries none.
        if (receiverPhone == null) {
            ToastUtils.toast("联系电话不可为空");
            return;
        }
        // Non-cancelable loading dialog, dismissed at the start of onResult.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        double money = 0;
        // Delivery fee is added only for type 2, then the coupon is subtracted. With the wallet
        // selected, the whole balance is subtracted as well, and the result is capped at zero.
        if (tv_money_surplus.isSelected()) {
            money = pay_money;
            if (deliveryDistributionType == 2)
                money += peisong_money;
            money -= couponFee;
            String surplus_money = accountSurplus;
            money -= Double.parseDouble(surplus_money);
            money = Math.max(0, money);
        } else {
            money = pay_money;
            if (deliveryDistributionType == 2)
                money += peisong_money;
            money -= couponFee;
        }
        // Example with the wallet: goods 25, delivery 5, coupon 10 and balance 30 give max(0, -10)
        // = 0. Without the wallet, the same order gives 20.
        final double submitMoney = money;

        // When the wallet is selected, the whole balance string is sent, not the deducted part.
        // Otherwise "0" is sent.
        String accountSurplusStr = tv_money_surplus.isSelected()?accountSurplus:"0";//账户可用资金（0或者具体金额字符串）

        // The amount is rounded to two decimals with HALF_UP through BigDecimal and then turned
        // into a double's string, so 19.999 is sent as "20.0".
        DivertApi.submitDivertOrderV2(Double.valueOf(new BigDecimal(submitMoney).setScale(2, BigDecimal
                .ROUND_HALF_UP).doubleValue()).toString(), distributeId, accountSurplusStr, storeId, productId, number, deliveryDistributionType, receiverName, receiverPhone, receiverAddress, longitude, latitude,et_remarks.getText().toString().trim(),
                new ResponseCallback() {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode, Object responseObj) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) return;
                        if (isSuccess) {
                            JsonInfo jsonInfo = (JsonInfo) responseObj;
                            if (errorCode == 0) {
                                orderInfoSuccess orderInfoBean = (orderInfoSuccess) jsonInfo.getData();
                                if (orderInfoBean != null) {
                                    // payType 5 opens ShopPaySuccessActivity with the order
                                    // number. Other types open ShopPayActivity with the order
                                    // number, the amount and a type flag of 1.
                                    if (orderInfoBean.getPayType() == 5) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", orderInfoBean.getOrderNo());
                                        openActivity(ShopPaySuccessActivity.class, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", orderInfoBean.getOrderNo());
                                        // The amount passed on is 0 when the coupon exceeds goods
                                        // plus delivery, and otherwise the amount computed before
                                        // the request.
                                        double payMoney = couponFee>(pay_money + peisong_money) ? 0 : submitMoney;
                                        bundle.putDouble("entity", payMoney);
                                        bundle.putInt("type", 1);
                                        openActivity(ShopPayActivity.class, bundle);
                                    }
                                    // The page closes only when the response carries order data. A
                                    // success without data leaves it open with no message.
                                    finish();
                                }
                            } else {
                                // Error code 10019 reloads the page with a full refresh and then
                                // still toasts the server message. A message exactly matching the
                                // real-name authentication text shows a two-button dialog instead
                                // of a toast, and the supplied callback opens
                                // CertificationActivity.
                                if (errorCode==10019)
                                    downJson(true);
                                else if ("系统检测到您的账户异常，为保障您的权益，请先完成【实名认证】再继续购物。".equals(jsonInfo.getMsg())) {
                                    DialogUtils.showMessageTwoButtonDialog(DaoliuSubmitActivity.this, R.string.dialog_hint_wxts, jsonInfo.getMsg(), R.string.dialog_cancel, R.string.dialog_authentication, null, new DialogUtils.CancelCallback() {
                                        @Override
                                        public void onClick() {
                                            openActivity(CertificationActivity.class);
                                        }
                                    });
                                    return;
                                }
                                ToastUtils.toast(jsonInfo.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) responseObj);
                        }
                    }
                });
    }

    /**
     * The first resume after onCreate starts the initial load. Later resumes, such as returning
     * from a picker, rely on onActivityResult instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            downJson(true);
        }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled picker leaves the current state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Request_Addr_Code:
                    // The picked address replaces the current one, and delivery mode is redrawn
                    // with the fees already loaded.
                    addressBean = data.getParcelableExtra("entity");
                    initAddress();
                    break;
                // A non-empty coupon id goes into distributeId and is sent with a non-refreshing
                // load. Mode and subtotal stay, while coupon, fee and balance update. An empty id
                // changes nothing.
                case request_conpon:
                    String conponId = data.getStringExtra("id");//优惠券id
                    if (!TextUtils.isEmpty(conponId)) {
                        distributeId = conponId;
                        downJson(false);
                    }
                    break;
                case 101:
                    // The store fields are copied into a ShopAddress created on first use and
                    // reused afterwards, then pickup mode is redrawn. Submit later sends this id
                    // as storeId.
                    if (shopAddress == null) shopAddress = new ShopAddress();
                    ShopBean shopBean = data.getParcelableExtra("entity");
                    shopAddress.storeAddr = shopBean.getAddress();
                    shopAddress.storeName = shopBean.getName();
                    shopAddress.storePhone = shopBean.getOwnerPhone();
                    shopAddress.id = shopBean.getId();
                    initStore();
                    break;
            }
        }
    }
}
