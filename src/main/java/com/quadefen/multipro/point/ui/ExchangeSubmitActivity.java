/*
 * Shows the checkout screen for redeeming a points-priced product and submits the exchange order.
 * The launching intent supplies the product, quantity, coordinates and invitation id; initView
 * fills the goods and price views, then asks the presenter for exchange info. That info comes back
 * through renderExchangeInfo with the delivery method, fee, coupon and wallet balance, and it ends
 * in calculationPayPrice. Address or store picking, coupon picking and the confirm dialog are
 * activities started for result with request codes 3, 4, 8 and 14, and onActivityResult maps their
 * results into the shared address, coupon and delivery fields. Confirming the dialog calls
 * presenter.exchangeSubmitOrder, whose answer opens the payment or success page and closes this
 * screen.
 */
package com.quadefen.multipro.point.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.PointAddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.ExchangeInfo;
import com.quadefen.multipro.data.entity.ExchangeSubmitOrderInfo;
import com.quadefen.multipro.data.entity.PointGoodsDetailsInfo;
import com.quadefen.multipro.data.entity.ReceiverInfo;
import com.quadefen.multipro.data.entity.StoreInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.mainframe.ui.CommonTitleContentActivity;
import com.quadefen.multipro.order.ui.PayOrderActivity;
import com.quadefen.multipro.order.ui.PaySuccessActivity;
import com.quadefen.multipro.point.PointComponentImpl;
import com.quadefen.multipro.point.PointContract;
import com.quadefen.multipro.point.PointModule;
import com.quadefen.multipro.point.presenter.ExchangePresenter;
import com.quadefen.multipro.shop.GoodsCouponListActivity;
import com.quadefen.multipro.shop.ShopPickUpActivity;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.AnalyticsTracker;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import java.math.BigDecimal;

import javax.inject.Inject;

/**
 * 文件描述：积分兑换提交订单页
 */
public class ExchangeSubmitActivity extends BaseActivity implements PointContract.ExchangeSubmitView {
    /**
     * Every view field below is filled by ButterKnife.bind in onCreate, so none of them can be
     * touched before that call.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    ConventionalTextView title;
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.address_rl)
    RelativeLayout addressRl;
    @BindView(R.id.address_name_tv)
    ConventionalTextView addressNameTv;
    @BindView(R.id.address_mobile_tv)
    ConventionalTextView addressMobileTv;
    @BindView(R.id.address_detail_tv)
    MediumThickTextView addressDetailTv;
    @BindView(R.id.no_address_rl)
    RelativeLayout noAddressRl;
    @BindView(R.id.address_all)
    RelativeLayout addressAll;
    @BindView(R.id.goods_iv)
    RoundCornerImageView goodsIv;
    @BindView(R.id.goods_name_tv)
    ConventionalTextView goodsNameTv;
    @BindView(R.id.goods_spec_tv)
    ConventionalTextView goodsSpecTv;
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    @BindView(R.id.product_integral_price_tv)
    ConventionalTextView productIntegralPriceTv;
    @BindView(R.id.retail_price_tv)
    ConventionalTextView retailPriceTv;
    @BindView(R.id.only_product_integral_price_tv)
    ConventionalTextView onlyProductIntegralPriceTv;
    @BindView(R.id.two_price_ll)
    LinearLayout twoPriceLl;
    @BindView(R.id.delivery_fee_tv)
    ConventionalTextView deliveryFeeTv;
    @BindView(R.id.delivery_fee_rl)
    RelativeLayout deliveryFeeRl;
    @BindView(R.id.coupon_tv)
    ConventionalTextView couponTv;
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    @BindView(R.id.enjoy_value_deduction_tv)
    ConventionalTextView enjoyValueDeductionTv;
    @BindView(R.id.wallet_balance_tv)
    ConventionalTextView walletBalanceTv;
    @BindView(R.id.wallet_balance_iv)
    ImageView walletBalanceIv;
    @BindView(R.id.wallet_balance_rl)
    RelativeLayout walletBalanceRl;
    @BindView(R.id.remark_et)
    ConventionalEditTextView remarkEt;
    @BindView(R.id.remark_tip)
    MediumThickTextView remarkTip;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;
    @BindView(R.id.total_price_tv)
    MediumThickTextView totalPriceTv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;
    @BindView(R.id.right_arrow_iv)
    ImageView rightArrowIv;

    /**
     * Injected by the component built in initializeInjector; it reports back through
     * renderExchangeInfo and renderExchangeSubmitOrder.
     */
    @Inject
    ExchangePresenter presenter;
    /**
     * Only used to build the confirmation dialog launched by confirm.
     */
    private Intent intent;
    // 是否使用钱包余额
    private Boolean useWallet = false;
    // 提交订单或者跳转地址页携带的地址信息
    private ReceiverInfo receiverInfo;
    /**
     * Last delivery address returned by the address picker when it reports type 1.
     */
    private AddressBean addressBean;
    /**
     * Shared by delivery and pick-up: initReceiverInfo and initStoreInfo both overwrite them,
     * confirm checks them and the submit call sends them; addressId is filled only for a pick-up
     * store, while lon and lat are filled only for a delivery address.
     */
    private String addressName, addressPhone, addressDetail, addressId, lon, lat, deliveryType;
    // 自提点
    private StoreInfo storeInfo;
    // 自提拼接字段
    private ShopBean shopBean;
    /**
     * Comes from the exchange info; the value "2" sends the address click to the pick-up store
     * list instead of the address picker.
     */
    private String pickUpGoodsMethod;
    // 支付金额计算
    private String retailPrice, payAmount, productIntegralPrice, totalProductIntegralPrice, productNum,
            couponFee, accountSurplus;
    /**
     * Decimal working copies used by calculationPayPrice; productNumBd is only set by
     * initTotalProductIntegralPrice, which must run first.
     */
    private BigDecimal retailPriceBd, totalRetailPriceBd, couponFeeBd, surplusPriceBd, accountSurplusBd,
            payAmountBd, productIntegralPriceBd, totalProductIntegralPriceBd, productNumBd;
    private Bundle bundle;
    /**
     * longitude and latitude come from the start intent and are only sent when fetching exchange
     * info, unlike lon and lat; distributeId is the current coupon id, null on the first request
     * and later set by the server response or the coupon picker.
     */
    private String invitationId, storeId, addressTip, remark, userId, merId, merNo, dbName, productId, totalRetailPrice,
            distributeId, longitude, latitude, sendGoodsFee;
    /**
     * Type reported by the address picker: 1 means a delivery address, any other value a pick-up
     * store.
     */
    private int addressType;
    private PointGoodsDetailsInfo pointGoodsDetailsInfo;
    private String confirmTip;

    /**
     * Extra keys must match those read in initView; productNum must be a decimal string or empty,
     * because it is later parsed with new BigDecimal, which throws on other text.
     */
    public static void start(Context context, PointGoodsDetailsInfo pointGoodsDetailsInfo, String lon, String lat, String invi, String productNum) {
        Intent intent = new Intent(context, ExchangeSubmitActivity.class);
        intent.putExtra("pointGoodsDetailsInfo", pointGoodsDetailsInfo);
        intent.putExtra("longitude", lon);
        intent.putExtra("latitude", lat);
        intent.putExtra("invitationId", invi);
        intent.putExtra("productNum", productNum);
        context.startActivity(intent);
    }

    /**
     * 监听备注
     */
    @OnTextChanged(R.id.remark_et)
    public void checkRemarkEnable() {
        // Runs on every edit, so remark always holds the trimmed text sent with the order; it
        // stays null if the field is never edited.
        remark = remarkEt.getText().toString().trim();
    }

    /**
     * 页面点击事件
     *
     * @param view 被点击的控件
     */
    @OnClick({R.id.address_all, R.id.back, R.id.confirm_bt, R.id.coupon_rl, R.id.wallet_balance_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_all:
                // 选择收货地址
                selectAddress();
                break;
            case R.id.coupon_rl:
                // 跳转优惠券选择
                bundle = new Bundle();
                bundle.putString("id", totalRetailPrice);
                bundle.putString("productId", productId);
                bundle.putString("distributeId", distributeId);
                openActivityForResult(GoodsCouponListActivity.class, bundle, 8);
                break;
            case R.id.wallet_balance_rl:
                // 钱包选择
                useWallet = !useWallet;
                walletBalanceIv.setSelected(useWallet);
                // 计算总价，会自动根据钱包更新应付金额
                calculationPayPrice();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.confirm_bt:
                confirm();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void confirm() {
        // 地址不可为空
        if (TextUtils.isEmpty(addressName) || TextUtils.isEmpty(addressPhone) || TextUtils.isEmpty(addressDetail)) {
            showMessage(getString(R.string.please_select_address));
            return;
        }

        AnalyticsTracker.trackEvent(ExchangeSubmitActivity.this, getString(R.string.fun_zone_submit_orders));

        // 自提订单提示到自提点自提，否则提示确认兑换
        confirmTip = TextUtils.isEmpty(addressId) ? "是否确定兑换本商品？" : "您的订单需要到【" + addressName + "】自提。" +
                "是否确定兑换？";
        intent = new Intent(ExchangeSubmitActivity.this, CommonTitleContentActivity.class);
        intent.putExtra("commonTitle", getString(R.string.dialog_hint_wxts));
        intent.putExtra("commonContent", confirmTip);
        intent.putExtra("cancelText", getString(R.string.dialog_cancel));
        intent.putExtra("confirmText", getString(R.string.confirm));
        // Request code 14: only an OK result from the dialog reaches the submit call in
        // onActivityResult.
        startActivityForResult(intent, 14);
    }

    /**
     * 选择地址值
     */
    private void selectAddress() {
        bundle = new Bundle();
        bundle.putString("id", productId);
        bundle.putString("merId", merId);
        bundle.putString("pickUpGoodsMethod", pickUpGoodsMethod);
        // Only "2" opens the store list (code 3); any other value, null included, opens the
        // address picker (code 4), which can itself return either a delivery address or a store.
        if (TextUtils.equals("2", pickUpGoodsMethod)) {
            // 打开自提点
            openActivityForResult(ShopPickUpActivity.class, bundle, 3);
        } else {
            // 打开收货地址选择
            openActivityForResult(PointAddressSelectActivity.class, bundle, 4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, so the previous selection, coupon
        // or unsent order stays as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                if (data == null) {
                    return;
                }
                // 自提拼接
                if (storeInfo == null) {
                    storeInfo = new StoreInfo();
                }
                shopBean = data.getParcelableExtra("entity");
                storeInfo.setStoreAddr(shopBean.getAddress());

                // 自提点
                storeInfo.setStoreName(shopBean.getName());
                // 自提点电话
                storeInfo.setStorePhone(shopBean.getOwnerPhone());
                storeInfo.setId(String.valueOf(shopBean.getId()));
                initStoreInfo();
                break;
            case 4:
                if (data == null) {
                    return;
                }
                // 选中的地址
                addressType = data.getIntExtra("type", 0);
                if (addressType == 1) {
                    // 外卖
                    title.setText(getString(R.string.submit_order_takeaway));
                    addressBean = data.getParcelableExtra("entity");
                    if (addressBean != null) {
                        receiverInfo = new ReceiverInfo();
                        receiverInfo.setReceiverName(addressBean.receiverName);
                        receiverInfo.setReceiverPhone(addressBean.receiverPhone);
                        receiverInfo.setReceiverDistrict(addressBean.receiverDistrict);
                        receiverInfo.setReceiverAddress(addressBean.receiverAddress);
                        receiverInfo.setLatitude(String.valueOf(addressBean.latitude));
                        receiverInfo.setLongitude(String.valueOf(addressBean.longitude));
                        // Also shows the fee row, clears addressId and sets deliveryType to "2".
                        initReceiverInfo();
                    }
                } else {
                    // 自提
                    title.setText(getString(R.string.submit_order_self_mention));
                    shopBean = data.getParcelableExtra("entity");
                    if (shopBean == null) {
                        return;
                    }
                    // 自提拼接
                    storeInfo = new StoreInfo();
                    storeInfo.setStoreAddr(shopBean.getAddress());
                    // 自提点
                    storeInfo.setStoreName(shopBean.getName());
                    // 自提点电话
                    storeInfo.setStorePhone(shopBean.getOwnerPhone());
                    storeInfo.setId(String.valueOf(shopBean.getId()));
                    initStoreInfo();
                }
                break;
            case 8:
                // An empty id means no coupon was picked; otherwise exchange info is fetched again
                // with the new coupon, and renderExchangeInfo then refreshes couponFee and the
                // amount to pay.
                String id = data.getStringExtra("id");
                // 优惠券
                if (!TextUtils.isEmpty(id)) {
                    distributeId = id;
                    presenter.getExchangeInfo(productId, storeId, longitude, latitude, distributeId);
                }
                break;
            case 14:
                // 提交订单
                presenter.exchangeSubmitOrder(storeId, productId, productNum, totalProductIntegralPrice, deliveryType,
                        addressId, addressName, addressPhone, addressDetail, lon, lat, "2", "5.9.3",
                        invitationId, remark, payAmount, useWallet,distributeId);
                break;
        }
    }

    @Override
    protected void initializeInjector() {
        // PointModule gets this activity so the presenter can call its render methods.
        PointComponentImpl.builder().applicationComponent(getApplicationComponent())
                .pointModule(new PointModule(this)).build().inject(this);
    }

    @Override
    public View getSnackBarHolderView() {
        // No view is supplied as the snackbar holder.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_submit);
        ButterKnife.bind(this);

        setHeight(back, title, null);

        // Runs after bind because initView writes straight into the bound views.
        initView();
    }

    private void initView() {
        // Must be the Serializable object put under this key by start.
        pointGoodsDetailsInfo = (PointGoodsDetailsInfo) this.getIntent().getSerializableExtra("pointGoodsDetailsInfo");
        longitude = this.getIntent().getStringExtra("longitude");
        latitude = this.getIntent().getStringExtra("latitude");
        invitationId = this.getIntent().getStringExtra("invitationId");
        productNum = this.getIntent().getStringExtra("productNum");
        // initData runs first so productId is set before the exchange-info request below.
        initData();

        // storeId is reused for the exchange-info request, the order submission and the payment
        // pages; userId is only passed on to the payment pages.
        storeId = CommonPrefs.getInstance().getString("shop_id");
        userId = CommonPrefs.getInstance().getString("user_id");
        // distributeId is still null on this first request.
        presenter.getExchangeInfo(productId, storeId, longitude, latitude, distributeId);
    }

    private void initData() {
        // Without product details nothing is filled, and productNumBd stays null.
        if (pointGoodsDetailsInfo == null) {
            return;
        }
        merId = pointGoodsDetailsInfo.getMerId();
        dbName = pointGoodsDetailsInfo.getDbName();
        merNo = pointGoodsDetailsInfo.getMerNo();
        productId = pointGoodsDetailsInfo.getProductId();
        // 商品照片
        ImageLoader.loadGifAwareImage(ExchangeSubmitActivity.this, pointGoodsDetailsInfo.getProductCoverImg(), R.mipmap.icon_default_goods, goodsIv);
        // 商品名称
        goodsNameTv.setText(pointGoodsDetailsInfo.getProductName());
        // 商品规格
        goodsSpecTv.setText(pointGoodsDetailsInfo.getProductPackage());
        // 商品数量
        goodsNumberTv.setText("X" + ValueFormatter.stripTrailingZeros(productNum));
        // 乐享值
        productIntegralPrice = pointGoodsDetailsInfo.getProductIntegralPrice();
        // 零售价
        retailPrice = pointGoodsDetailsInfo.getIntegralRetailPrice();
        // A zero or empty retail price means points only: the two-price row is hidden and the
        // points-only label shown, and the coupon and wallet rows below are hidden because there
        // is no cash part to reduce.
        twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(retailPrice) ? View.GONE : View.VISIBLE);
        onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(retailPrice) ? View.VISIBLE : View.GONE);
        // 乐享值/积分（只有乐享值显示）
        onlyProductIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(productIntegralPrice + "乐享值", 19, 11));
        // 乐享值（双价）
        productIntegralPriceTv.setText(productIntegralPrice);
        // 零售价（双价）
        retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(retailPrice), 17, 10));
        couponRl.setVisibility(ValueFormatter.isZeroOrEmpty(retailPrice) ? View.GONE : View.VISIBLE);
        walletBalanceRl.setVisibility(ValueFormatter.isZeroOrEmpty(retailPrice) ? View.GONE : View.VISIBLE);
        // 使用乐享值
        initTotalProductIntegralPrice();
    }

    /**
     * 初始化收货地址信息
     */
    private void initReceiverInfo() {
        // Delivery shows the fee row; initStoreInfo hides it for pick-up.
        deliveryFeeRl.setVisibility(View.VISIBLE);
        if (receiverInfo != null) {
            addressRl.setVisibility(View.VISIBLE);
            noAddressRl.setVisibility(View.GONE);
            addressName = receiverInfo.getReceiverName();
            addressPhone = receiverInfo.getReceiverPhone();
            // District and street are joined with no separator.
            addressDetail = receiverInfo.getReceiverDistrict() + receiverInfo.getReceiverAddress();
            // Cleared so confirm shows the plain prompt and the order carries no store id.
            addressId = "";
            lon = receiverInfo.getLongitude();
            lat = receiverInfo.getLatitude();

            addressNameTv.setText(addressName);
            addressMobileTv.setText(addressPhone);
            addressDetailTv.setText(addressDetail);
            // 配送类型（1：自提，2：配送）
            deliveryType = "2";
        } else {
            addressRl.setVisibility(View.GONE);
            noAddressRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化自提点信息
     */
    private void initStoreInfo() {
        deliveryFeeRl.setVisibility(View.GONE);
        if (storeInfo != null) {
            addressRl.setVisibility(View.VISIBLE);
            noAddressRl.setVisibility(View.GONE);
            addressName = storeInfo.getStoreName();
            addressPhone = storeInfo.getStorePhone();
            addressDetail = storeInfo.getStoreAddr();
            addressId = storeInfo.getId();
            // Pick-up orders send empty coordinates.
            lon = "";
            lat = "";
            addressNameTv.setText(addressName);
            addressMobileTv.setText(addressPhone);
            addressDetailTv.setText(addressDetail);

            // 配送类型（1：自提，2：配送）
            deliveryType = "1";
        } else {
            addressRl.setVisibility(View.GONE);
            noAddressRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void renderExchangeInfo(ExchangeInfo exchangeInfo) {
        // A null response is ignored, keeping the earlier fee, coupon and wallet state.
        if (exchangeInfo == null) {
            return;
        }
        pickUpGoodsMethod = exchangeInfo.getPickUpGoodsMethod();
        sendGoodsFee = exchangeInfo.getSendGoodsFee();
        addressTip = exchangeInfo.getTip();
        // 配送信息
        deliveryFeeTv.setText(ValueFormatter.formatYuanTwoDecimals(sendGoodsFee));

        couponFee = exchangeInfo.getCouponFee();
        accountSurplus = exchangeInfo.getAccountSurplus();
        // 当前使用的优惠券
        distributeId = exchangeInfo.getDistributeId();
        // 优惠券信息
        if (ValueFormatter.isZeroOrEmpty(couponFee)) {
            couponTv.setText(getString(R.string.no_coupons_available));
            couponRl.setEnabled(false);
        } else {
            couponRl.setEnabled(true);
            couponTv.setText("-" + ValueFormatter.formatYuanTwoDecimals(couponFee));
        }

        // 钱包无余额时不可选，并隐藏选择图标
        if (ValueFormatter.isZeroOrEmpty(accountSurplus)) {
            walletBalanceRl.setEnabled(false);
            walletBalanceIv.setVisibility(View.GONE);
        } else {
            walletBalanceRl.setEnabled(true);
            walletBalanceIv.setVisibility(View.VISIBLE);
        }

        // 折后价 = 商品总价-优惠之和
        calculationPayPrice();
    }

    @Override
    public void renderExchangeSubmitOrder(ExchangeSubmitOrderInfo info) {
        if (info == null) {
            return;
        }
        // Pay type "5" is treated as needing no payment, so the order goes straight to the success
        // page.
        boolean freePayment = TextUtils.equals("5", info.getPayType());
        String orderNo = info.getOrderNo();
        // 跳转免支付订单
        if (freePayment) {
            PaySuccessActivity.start(ExchangeSubmitActivity.this, orderNo, "1", "8",
                    userId, merNo, merId, dbName, storeId);
        } else {
            // 跳转支付页
            PayOrderActivity.start(ExchangeSubmitActivity.this, orderNo, payAmount, userId, merNo,
                    merId, dbName, storeId, "8", "1");
        }
        // Runs on both paths, so returning from payment never lands back on this form.
        finish();
    }

    /**
     * 计算商品实付款
     */
    private void calculationPayPrice() {
        // Reset to the plain balance first; only the wallet branches below append a deduction.
        walletBalanceTv.setText(ValueFormatter.formatYuanOrZero(accountSurplus));
        // A points-only order has no cash part, so the amount to pay and the total sent to the
        // coupon list are both "0".
        if (ValueFormatter.isZeroOrEmpty(retailPrice)) {
            payAmount = "0";
            totalRetailPrice = "0";
        } else {
            // 订单金额
            retailPriceBd = new BigDecimal(TextUtils.isEmpty(retailPrice) ? "0" : retailPrice);
            // Example: retail price "12.5" and quantity "2" give a total of 25.0.
            totalRetailPriceBd = retailPriceBd.multiply(productNumBd);
            totalRetailPrice = totalRetailPriceBd.toPlainString();

            // 优惠券金额
            couponFeeBd = new BigDecimal(TextUtils.isEmpty(couponFee) ? "0" : couponFee);
            accountSurplusBd = new BigDecimal(TextUtils.isEmpty(accountSurplus) ? "0" : accountSurplus);
            // 优惠券超过订单金额时无需支付
            if (totalRetailPriceBd.compareTo(couponFeeBd) == -1) {
                payAmount = "0";
            } else {
                surplusPriceBd = totalRetailPriceBd.subtract(couponFeeBd);
                // 使用钱包时需要完成两点计算工作
                // 第一显示余额
                // 第二应付款
                if (useWallet) {
                    // Example with 15 left after the coupon: a wallet of 20 shows a deduction of
                    // 15 and pays 0, while a wallet of 10 shows a deduction of 10 and pays 5; a
                    // wallet exactly equal to the remainder takes the else branch and pays 0.
                    if (surplusPriceBd.compareTo(accountSurplusBd) == -1) {
                        // 钱包余额足够抵扣，无需支付
                        walletBalanceTv.setText(ValueFormatter.formatYuanOrZero(accountSurplus) + "(-" + ValueFormatter.formatTwoDecimals(surplusPriceBd.toPlainString()) + ")");
                        payAmount = "0";
                    } else {
                        // 应付款为优惠券折扣后的价格-钱包
                        walletBalanceTv.setText(ValueFormatter.formatYuanOrZero(accountSurplus) + "(-" + ValueFormatter.formatTwoDecimals(accountSurplus) + ")");
                        payAmountBd = surplusPriceBd.subtract(accountSurplusBd);
                        payAmount = ValueFormatter.formatTwoDecimals(payAmountBd.toPlainString());
                    }
                } else {
                    payAmountBd = surplusPriceBd;
                    payAmount = ValueFormatter.formatTwoDecimals(payAmountBd.toPlainString());
                }
            }
        }
        // payAmount is shown as the total due, whichever branch set it.
        totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanOrZero(payAmount), 18, 13));
    }

    /**
     * 计算商品使用积分的价格
     */
    private void initTotalProductIntegralPrice() {
        // Empty price or quantity count as 0; e.g. price "100" and quantity "3" give 300 points.
        productIntegralPriceBd = new BigDecimal(TextUtils.isEmpty(productIntegralPrice) ? "0" : productIntegralPrice);
        productNumBd = new BigDecimal(TextUtils.isEmpty(productNum) ? "0" : productNum);
        totalProductIntegralPriceBd = productIntegralPriceBd.multiply(productNumBd);
        totalProductIntegralPrice = ValueFormatter.stripTrailingZeros(totalProductIntegralPriceBd.toPlainString());
        // Shown with a leading minus as the points taken by this order; the same total is sent on
        // submission.
        enjoyValueDeductionTv.setText("-" + totalProductIntegralPrice + "乐享值");
    }

    /**
     * Left empty; the presenter comes from injection instead.
     */
    @Override
    public void setPresenter(PointContract.ExchangeSubmitPresenter presenter) {

    }
}
