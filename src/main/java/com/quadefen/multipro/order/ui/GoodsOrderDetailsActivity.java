/*
 * Shows the details of a single goods order and drives the actions the user can take on it. The
 * order keys arrive as Intent extras and are read in initView. Loading happens on the first
 * onResume, on pull-to-refresh, and after an action finishes. Each presenter response arrives in
 * renderOrderDetailsInfo, which caches fields and then fills the countdown, title, address, goods,
 * amounts, buttons and timeline in a fixed order. Cancel, confirm-receipt and delete first pass
 * through a confirmation screen opened for a result. The presenter is called only once that screen
 * returns RESULT_OK.
 */
package com.quadefen.multipro.order.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressNavigationActivity;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.data.entity.OrderListGoodsDetailsInfo;
import com.quadefen.multipro.data.entity.OrderTimeInfo;
import com.quadefen.multipro.image.ImageLoader;
import com.quadefen.multipro.jifen.JifenListActivity;
import com.quadefen.multipro.mainframe.ui.CommonTitleContentActivity;
import com.quadefen.multipro.mainframe.ui.QrCodeBulletFrameActivity;
import com.quadefen.multipro.order.OrderComponentImpl;
import com.quadefen.multipro.order.OrderContract;
import com.quadefen.multipro.order.OrderExpressActivity;
import com.quadefen.multipro.order.OrderModule;
import com.quadefen.multipro.order.OrderToEvaluateActivity;
import com.quadefen.multipro.order.adapter.OrderInformationAdapter;
import com.quadefen.multipro.order.details.OrderDetailPresenter;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils2;
import com.quadefen.multipro.utils.PhoneHelper;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.CommonTearDownView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 商品订单详情
 */
public class GoodsOrderDetailsActivity extends BaseActivity implements OrderContract.OrderOperateView,
        CommonTearDownView.TimeOutListener, OrderInformationAdapter.OnCopyOrderNoListener {
    /**
     * Feeds the timeline RecyclerView. This activity is also its copy listener, so tapping the
     * order number there ends up in copyOrderNo.
     */
    private OrderInformationAdapter orderInformationAdapter;
    /**
     * Reused across loads. initTimeInfo clears it before refilling, so repeated refreshes never
     * stack duplicate rows.
     */
    private List<OrderTimeInfo> orderTimeInfos;
    /**
     * Starts true, so the first onResume loads the order. Afterwards it is set again only before
     * opening payment or evaluation, so returning from those screens reloads while other returns
     * do not.
     */
    private boolean isChange = true;
    private String userId;
    /**
     * Millisecond timestamps kept as strings from the last load. initCountDown parses them and
     * divides by 1000.
     */
    private String systemTime;
    private String endTime;
    private String dbName;
    private String merNo;
    private String merId;
    private String orderNo;
    private String orderType;
    private String deliveryType;
    /**
     * Total paid amount cached by initAmount and handed to PayOrderActivity when the pay button is
     * tapped.
     */
    private String payAmount;
    /**
     * Cached together with expressType so the view-logistics button can pass both to
     * OrderExpressActivity.
     */
    private String expressNo;
    private String expressType;
    private String productId;
    /**
     * The receiver fields are shared by the delivery address block and the self-pickup store
     * block. They also supply the dial number and navigation target for the store rows.
     */
    private String receiverPhone;
    private String receiverAddress;
    private String receiverUserName;
    private String latitude;
    private String longitude;
    private String deliveryCode;  // 核销码 or 取货码
    private String qrCodeTitle;
    private String qrCodeUrl;
    private String orderStatusTitle;
    private String storeId;
    private ClipboardManager myClipboard;
    private ClipData myClip;
    /**
     * Reused by several click branches, each of which replaces it with a new Bundle before filling
     * it.
     */
    private Bundle bundle;
    private List<OrderListGoodsDetailsInfo> productInfoList;

    /** 标题 */
    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    /** 返回按钮 */
    @BindView(R.id.back_iv)
    ImageView backIv;
    /** 标题 */
    @BindView(R.id.title_tv)
    ConventionalTextView titleTv;
    /** 下拉刷新控件 */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    /** 订单倒计时布局 */
    @BindView(R.id.count_down_ll)
    LinearLayout countDownLl;
    /** 倒计时 */
    @BindView(R.id.count_down)
    CommonTearDownView countDown;
    /** 统一地址信息布局 */
    @BindView(R.id.address_all)
    RelativeLayout addressAll;
    /** 配送布局 */
    @BindView(R.id.express_delivery_rl)
    RelativeLayout expressDeliveryRl;
    /** 用户名 */
    @BindView(R.id.address_name_tv)
    ConventionalTextView addressNameTv;
    /** 用户电话 */
    @BindView(R.id.address_phone_tv)
    ConventionalTextView addressPhoneTv;
    /** 用户地址 */
    @BindView(R.id.address_detail_tv)
    MediumThickTextView addressDetailTv;
    /** 自提布局 */
    @BindView(R.id.self_mention_rl)
    LinearLayout selfMentionRl;
    /** 商家名称 */
    @BindView(R.id.store_name_tv)
    MediumThickTextView storeNameTv;
    /** 商家联系方式 */
    @BindView(R.id.store_phone_rl)
    RelativeLayout storePhoneRl;
    /** 商家联系方式 */
    @BindView(R.id.store_phone_tv)
    ConventionalTextView storePhoneTv;
    /** 商家位置 */
    @BindView(R.id.store_address_rl)
    RelativeLayout storeAddressRl;
    /** 商家位置 */
    @BindView(R.id.store_address_tv)
    ConventionalTextView storeAddressTv;
    /** 商品信息布局 */
    @BindView(R.id.goods_info_ll)
    LinearLayout goodsInfoLl;
    /** 商品图 */
    @BindView(R.id.goods_iv)
    RoundCornerImageView goodsIv;
    /** 商品名称 */
    @BindView(R.id.goods_name_tv)
    ConventionalTextView goodsNameTv;
    /** 商品规格 */
    @BindView(R.id.goods_spec_tv)
    ConventionalTextView goodsSpecTv;
    /** 商品数量 */
    @BindView(R.id.goods_number_tv)
    ConventionalTextView goodsNumberTv;
    /** 只有商品积分价格 */
    @BindView(R.id.only_product_integral_price_tv)
    ConventionalTextView onlyProductIntegralPriceTv;
    /** 积分+零售价叠加布局 */
    @BindView(R.id.two_price_ll)
    LinearLayout twoPriceLl;
    /** 商品积分数量 */
    @BindView(R.id.product_integral_price_tv)
    ConventionalTextView productIntegralPriceTv;
    /** 商品零售价格 */
    @BindView(R.id.retail_price_tv)
    ConventionalTextView retailPriceTv;
    /** 商品价格 */
    @BindView(R.id.product_price_tv)
    ConventionalTextView productPriceTv;
    /** 订单商品总价布局 */
    @BindView(R.id.commodity_total_rl)
    RelativeLayout commodityTotalRl;
    /** 商品总价 */
    @BindView(R.id.commodity_total_tv)
    ConventionalTextView commodityTotalTv;
    /** 运费布局 */
    @BindView(R.id.delivery_fee_rl)
    RelativeLayout deliveryFeeRl;
    /** 运费 */
    @BindView(R.id.delivery_fee_tv)
    ConventionalTextView deliveryFeeTv;
    /** 乐享值抵扣布局 */
    @BindView(R.id.enjoy_value_deduction_rl)
    RelativeLayout enjoyValueDeductionRl;
    /** 乐享值抵扣 */
    @BindView(R.id.enjoy_value_deduction_tv)
    ConventionalTextView enjoyValueDeductionTv;
    /**优惠券*/
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    /** 优惠券 */
    @BindView(R.id.coupon_tv)
    ConventionalTextView couponTv;
    /** 钱包余额*/
    @BindView(R.id.wallet_balance_rl)
    RelativeLayout walletBalanceRl;
    /** 钱包余额*/
    @BindView(R.id.wallet_balance_tv)
    ConventionalTextView walletBalanceTv;
    /** 订单备注布局 */
    @BindView(R.id.remark_rl)
    RelativeLayout remarkRl;
    /** 订单备注信息 */
    @BindView(R.id.remark_tip)
    MediumThickTextView remarkTip;
    /** 订单备注信息 */
    @BindView(R.id.remark_tv)
    ConventionalTextView remarkTv;
    /** 实付金额 */
    @BindView(R.id.total_price_tv)
    ConventionalTextView totalPriceTv;
    /** 订单信息列表 */
    @BindView(R.id.info_rv)
    RecyclerView infoRv;
    /** 底部按钮布局 */
    @BindView(R.id.bottom_bt_rl)
    RelativeLayout bottomBtRl;
    /** 底部布局 */
    @BindView(R.id.bottom_rl)
    RelativeLayout bottomRl;
    /** 取消订单 */
    @BindView(R.id.cancel_order_bt)
    ConventionalTextView cancelOrderBt;
    /** 查看物流 */
    @BindView(R.id.view_logistics_bt)
    ConventionalTextView viewLogisticsBt;
    /** 删除订单 */
    @BindView(R.id.delete_order_bt)
    ConventionalTextView deleteOrderBt;
    /** 立即支付 */
    @BindView(R.id.pay_immediately_bt)
    MediumThickTextView payImmediatelyBt;
    /** 再来一单 */
    @BindView(R.id.another_order_bt)
    MediumThickTextView anotherOrderBt;
    /** 确认收货 */
    @BindView(R.id.confirm_receipt_bt)
    MediumThickTextView confirmReceiptBt;
    /** 立即评价 */
    @BindView(R.id.rate_now_bt)
    MediumThickTextView rateNowBt;
    /** 联系客服 */
    @BindView(R.id.contact_service_bt)
    ConventionalTextView contactServiceBt;
    /** 取货码 */
    @BindView(R.id.pickup_code_bt)
    MediumThickTextView pickupCodeBt;
    /** 核销码 */
    @BindView(R.id.verification_code_bt)
    MediumThickTextView verificationCodeBt;

    /**
     * Filled by initializeInjector. It must run before onResume, because onResume immediately
     * calls loadOrderDetails.
     */
    @Inject
    OrderDetailPresenter presenter;

    /**
     * Builds the launch Intent. Every extra key here must match the getStringExtra key read back
     * in initView, otherwise that field arrives as null.
     */
    public static void start(Context context, String orderNo, String userId, String merNo, String merId,
                             String dbName, String storeId) {
        Intent intent = new Intent(context, GoodsOrderDetailsActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("userId", userId);
        intent.putExtra("merNo", merNo);
        intent.putExtra("merId", merId);
        intent.putExtra("dbName", dbName);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    /**
     * Pull-to-refresh handler. Load-more is switched off in initView by
     * finishLoadMoreWithNoMoreData, so the empty onLoadMore is never needed.
     */
    SimpleMultiPurposeListener simpleMultiPurposeListener = new SimpleMultiPurposeListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Ends the refresh animation after a 6000 ms delay at the latest.
            // renderOrderDetailsInfo ends it earlier when a response arrives.
            refreshLayout.finishRefresh(6000);
            // Pull-to-refresh passes "0" as the first argument, while the onResume load passes
            // "1".
            presenter.loadOrderDetails("0",orderNo,merId,merNo,dbName, userId);
        }
    };

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    protected void initializeInjector() {
        // Builds the order component from the application component plus an OrderModule bound to
        // this view, then injects the @Inject presenter field.
        OrderComponentImpl.builder()
                .appComponent(getApplicationComponent())
                .orderModule(new OrderModule(GoodsOrderDetailsActivity.this))
                .build()
                .inject(this);
    }

    /**
     * Left empty because the presenter arrives through the injected field instead.
     */
    @Override
    public void setPresenter(OrderContract.OrderOperatePresenter orderListPresenter) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_details);
        // Must run before initView, which touches bound views such as refreshLayout and infoRv.
        ButterKnife.bind(this);
        setHeight(backIv,titleTv,null);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown view's timer together with the screen.
        countDown.stopCountDown();
    }

    /**
     * Saves the merchant id and store id to shared prefs, skipping a merchant id that
     * ValueFormatter treats as zero or empty and an empty store id. An existing saved value is
     * then kept rather than blanked.
     */
    private void initMerIdAndStoreId(String merId, String storeId) {
        //将整单级 merId 字段保存到 SP
        if (!ValueFormatter.isZeroOrEmpty(merId)) {
            CommonPrefs.getInstance().putString("merId", merId);
        }
        //将门店id保存到 SP
        if (!TextUtils.isEmpty(storeId)) {
            CommonPrefs.getInstance().putString("shop_id", storeId);
        }
    }

    private void initView() {
        // Cached once here so copyOrderNo can write to the clipboard without looking it up again.
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        refreshLayout.setOnMultiPurposeListener(simpleMultiPurposeListener);
        refreshLayout.finishLoadMoreWithNoMoreData();
        orderNo = getIntent().getStringExtra("orderNo");
        userId = getIntent().getStringExtra("userId");
        merNo = getIntent().getStringExtra("merNo");
        merId = getIntent().getStringExtra("merId");
        dbName = getIntent().getStringExtra("dbName");
        storeId = getIntent().getStringExtra("storeId");

        // Runs before any load, so the prefs hold this order's merchant and store before other
        // screens opened from here read them.
        initMerIdAndStoreId(merId, storeId);
        orderTimeInfos = new ArrayList<>();
        addAdapter();
    }

    /**
     * Shows the countdown only while orderStatus is "1" and both timestamps are present with
     * system time before end time. Example: systemTime "5000" and endTime "905000" become 5 and
     * 905 seconds, so the view counts down from the gap between them. Non-numeric timestamps make
     * Long.parseLong throw NumberFormatException.
     */
    private void initCountDown(String orderStatus){
        if(TextUtils.equals("1", orderStatus) && !TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(systemTime)) {
            long systemTimeLong = Long.parseLong(systemTime);
            long endTimeLong = Long.parseLong(endTime);
            if(systemTimeLong < endTimeLong) {
                // Registered on every start, so when the count reaches zero timeOut reloads the
                // order.
                countDown.setTimeOutListener(GoodsOrderDetailsActivity.this);
                countDown.setCountDown(endTimeLong /1000, systemTimeLong /1000);
                countDownLl.setVisibility(View.VISIBLE);
            } else {
                // Covers an end time already in the past: the timer stops and the block hides
                // instead of counting negative time.
                countDown.stopCountDown();
                countDownLl.setVisibility(View.GONE);
            }
        } else {
            countDown.stopCountDown();
            countDownLl.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title text from the status code. A null orderStatus makes the string switch throw
     * NullPointerException. An unlisted code leaves only the suffix.
     */
    private void initOrderStatus(String orderStatus, String statusDeliveryType) {
        orderStatusTitle = "";
        switch (orderStatus) {
            case "1":
                orderStatusTitle = getString(R.string.pending_payment_order_details);
                break;
            case "2":
                orderStatusTitle = getString(R.string.pending_order_details);
                break;
            case "3":
                // Status "3" splits on the status delivery type: "2" gives the to-be-picked-up
                // text, any other value the shop-confirmation text.
                if (TextUtils.equals("2", statusDeliveryType)) {
                    orderStatusTitle = getString(R.string.to_be_picked_up_order_details);
                } else {
                    orderStatusTitle = getString(R.string.to_be_confirmed_by_the_shop_order_details);
                }
                break;
            case "4":
                orderStatusTitle = getString(R.string.to_be_received_order_details);
                break;
            case "5":
                orderStatusTitle = getString(R.string.to_be_mentioned_order_details);
                break;
            case "6":
                orderStatusTitle = getString(R.string.order_comment_order_details);
                break;
            case "7":
                orderStatusTitle = getString(R.string.order_completed_order_details);
                break;
            case "8":
                orderStatusTitle = getString(R.string.order_closed_order_details);
                break;
            case "9":
                orderStatusTitle = getString(R.string.order_refunded_order_details);
                break;
        }
        // Reads the field deliveryType, which renderOrderDetailsInfo assigns before calling here.
        // Any value other than "1", including null, gets the (外送) suffix. Example: status "3",
        // status delivery type "2", deliveryType "1" gives the to-be-picked-up text plus "(自提)".
        if (TextUtils.equals("1", deliveryType)) {
            orderStatusTitle = orderStatusTitle + "(自提)";
        } else {
            orderStatusTitle = orderStatusTitle + "(外送)";
        }
        titleTv.setText(orderStatusTitle);

    }

    private void initAddress(OrderDetailsInfo orderDetailsInfo) {
        receiverPhone = orderDetailsInfo.getRecerverPhone();
        receiverAddress = orderDetailsInfo.getReceiverAddress();
        receiverUserName = orderDetailsInfo.getReceiverUserName();
        longitude = orderDetailsInfo.getLongitude();
        latitude = orderDetailsInfo.getLatitude();
        // Delivery type "2" shows the delivery address block and "1" the pickup block. Any other
        // value hides both.
        expressDeliveryRl.setVisibility(TextUtils.equals("2", deliveryType)? View.VISIBLE : View.GONE);
        selfMentionRl.setVisibility(TextUtils.equals("1", deliveryType)? View.VISIBLE : View.GONE);
        addressNameTv.setText(receiverUserName);
        addressPhoneTv.setText(receiverPhone);
        addressDetailTv.setText(receiverAddress);
        // In the pickup block the receiver name, phone and address are shown as the store's name,
        // phone and address, with label prefixes added.
        storeNameTv.setText(receiverUserName);
        storePhoneTv.setText(getString(R.string.business_phone_colon) + receiverPhone);
        storeAddressTv.setText(getString(R.string.self_mention_address_colon) + receiverAddress);
    }

    private void initAmount(OrderDetailsInfo orderDetailsInfo) {
        // The goods-total row appears only for order type "7", though its text is filled for every
        // type.
        commodityTotalRl.setVisibility(TextUtils.equals("7", orderDetailsInfo.getOrderType()) ? View.VISIBLE : View.GONE);
        commodityTotalTv.setText(ValueFormatter.formatYuanTwoDecimals(orderDetailsInfo.getProductTotalFee()));
        deliveryFeeRl.setVisibility(TextUtils.equals("2", deliveryType)? View.VISIBLE : View.GONE);
        deliveryFeeTv.setText(ValueFormatter.formatYuanOrZero(orderDetailsInfo.getDistributionFee()));
        // Each deduction row (points, coupon, wallet) hides when its amount is zero or empty. Its
        // text, with a leading "-", is set either way.
        enjoyValueDeductionRl.setVisibility(ValueFormatter.isZeroOrEmpty(orderDetailsInfo.getIntegralNumPay()) ? View.GONE : View.VISIBLE);
        enjoyValueDeductionTv.setText("-" + ValueFormatter.stripTrailingZeros(orderDetailsInfo.getIntegralNumPay()) + "乐享值");
        couponRl.setVisibility(ValueFormatter.isZeroOrEmpty(orderDetailsInfo.getCouponFee()) ? View.GONE : View.VISIBLE);
        couponTv.setText("-" + ValueFormatter.formatYuanTwoDecimals(orderDetailsInfo.getCouponFee()));
        walletBalanceRl.setVisibility(ValueFormatter.isZeroOrEmpty(orderDetailsInfo.getWalletFee()) ? View.GONE : View.VISIBLE);
        walletBalanceTv.setText("-" + ValueFormatter.formatYuanTwoDecimals(orderDetailsInfo.getWalletFee()));
        remarkRl.setVisibility(TextUtils.isEmpty(orderDetailsInfo.getOrderMemo()) ? View.GONE : View.VISIBLE);
        remarkTv.setText(orderDetailsInfo.getOrderMemo());
        //实付金额
        this.payAmount = orderDetailsInfo.getTotalFee();
        String totalAmountStr = ValueFormatter.formatYuanOrZero(this.payAmount);
        // The formatted total is styled by buildDigitScaleSpan with the two size arguments 18 and
        // 13.
        totalPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(totalAmountStr, 18, 13));
    }

    /**
     * Sets every action button's visibility from the status codes. Each button is explicitly shown
     * or hidden, so a reload never leaves a stale button from the previous status. The expressNo
     * parameter shadows the field of the same name.
     */
    private void initButton(String orderStatus, String expressNo, String shape, String statusDeliveryType, String deliveryType) {
        payImmediatelyBt.setVisibility(TextUtils.equals("1", orderStatus) ? View.VISIBLE : View.GONE);
        // Self-pickup orders can be cancelled in status "1" or "3". Other delivery types can be
        // cancelled only in status "1". Example: deliveryType "1" with status "3" shows cancel,
        // while deliveryType "2" with status "3" hides it.
        if (TextUtils.equals("1", deliveryType)) {  //自提
            if (TextUtils.equals("1", orderStatus) || TextUtils.equals("3", orderStatus)) {
                cancelOrderBt.setVisibility(View.VISIBLE);
            } else {
                cancelOrderBt.setVisibility(View.GONE);
            }
        } else {
            cancelOrderBt.setVisibility(TextUtils.equals("1", orderStatus) ? View.VISIBLE : View.GONE);
        }
        // Logistics needs a non-empty express number and status "4", "6" or "7".
        if (!TextUtils.isEmpty(expressNo) && (TextUtils.equals("4", orderStatus) || TextUtils.equals("6", orderStatus) || TextUtils.equals("7", orderStatus))) {
            viewLogisticsBt.setVisibility(View.VISIBLE);
        } else {
            viewLogisticsBt.setVisibility(View.GONE);
        }
        // In status "4", shape "2" hides confirm-receipt. That same combination shows the
        // verification-code button further down.
        if (TextUtils.equals("4", orderStatus) && !TextUtils.equals("2",shape)) {
            confirmReceiptBt.setVisibility(View.VISIBLE);
        } else {
            confirmReceiptBt.setVisibility(View.GONE);
        }
        rateNowBt.setVisibility(TextUtils.equals("6", orderStatus) ? View.VISIBLE : View.GONE);
        if (TextUtils.equals("8", orderStatus) || TextUtils.equals("9", orderStatus)) {
            deleteOrderBt.setVisibility(View.VISIBLE);
        } else {
            deleteOrderBt.setVisibility(View.GONE);
        }
        anotherOrderBt.setVisibility(TextUtils.equals("7", orderStatus) ? View.VISIBLE : View.GONE);
        // The pickup-code button needs status "3" together with status delivery type "2", the same
        // case that initOrderStatus titles as to-be-picked-up.
        if (TextUtils.equals("3", orderStatus) && TextUtils.equals("2", statusDeliveryType)) {
            pickupCodeBt.setVisibility(View.VISIBLE);
        } else {
            pickupCodeBt.setVisibility(View.GONE);
        }

        if ((TextUtils.equals("4", orderStatus) || TextUtils.equals("5", orderStatus))
                && TextUtils.equals("2", shape)) {
            verificationCodeBt.setVisibility(View.VISIBLE);
        } else {
            verificationCodeBt.setVisibility(View.GONE);
        }
    }

    private void addAdapter() {
        orderInformationAdapter = new OrderInformationAdapter(this);
        // Registers this activity as the adapter's OnCopyOrderNoListener, so copy requests from
        // the list reach copyOrderNo.
        orderInformationAdapter.setOnItemClickListener(this);
        infoRv.setAdapter(orderInformationAdapter);

    }

    /**
     * Rebuilds the timeline rows in a fixed order: order number, create, pay, transaction number,
     * store confirmation, pickup, receipt, cancel. Each row is added only when its value is
     * non-empty, and the time values are formatted by formatDateTimeMillis.
     */
    private void initTimeInfo(OrderDetailsInfo orderDetailsInfo) {
        orderTimeInfos.clear();
        if (!TextUtils.isEmpty(orderNo)) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.order_no), orderNo));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getCreateTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.create_time), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getCreateTime())));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getPayTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.pay_time), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getPayTime())));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getPayTransNo())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.pay_tran_no), orderDetailsInfo.getPayTransNo()));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getConfirmTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.store_confirmation), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getConfirmTime())));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getDeliveryTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.pick_up_at_store), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getDeliveryTime())));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getReceivedGoodsTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.confirm_receipt), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getReceivedGoodsTime())));
        }
        if (!TextUtils.isEmpty(orderDetailsInfo.getCancelTime())) {
            orderTimeInfos.add(new OrderTimeInfo(getString(R.string.cancel_time), DateUtils2.formatDateTimeMillis(orderDetailsInfo.getCancelTime())));
        }
        orderInformationAdapter.setData(orderTimeInfos);
    }

    /**
     * Fills the single goods block. renderOrderDetailsInfo passes only the first product of the
     * list, so later products are not shown.
     */
    private void initGoodsData(OrderListGoodsDetailsInfo productInfo) {
        if (productInfo != null) {
            // Cached so goGoodsDetails can open this product's page.
            productId = productInfo.getProductId();
            ImageLoader.loadGifAwareImage(this, productInfo.getProductCoverImg(),
                    R.mipmap.icon_default_goods, goodsIv);
            goodsNameTv.setText(productInfo.getProductName());
            goodsSpecTv.setText(productInfo.getProductPackage());
            goodsNumberTv.setText("X" + ValueFormatter.stripTrailingZeros(productInfo.getProductNum()));
            onlyProductIntegralPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.stripTrailingZeros(productInfo.getSinglePrice()) + "乐享值", 19,11));
            productIntegralPriceTv.setText(ValueFormatter.stripTrailingZeros(productInfo.getSinglePrice()));
            retailPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(productInfo.getIntegralRetailPrice()), 17, 10));
            productPriceTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(productInfo.getSinglePrice()), 17, 10));
            // Order type "8" shows the points price instead of the plain price. With a zero or
            // empty retail price only the points text shows; otherwise the points-plus-retail row
            // shows. Reads the orderType field, which is set before this is called.
            if (TextUtils.equals("8", orderType)) {
                productPriceTv.setVisibility(View.GONE);
                twoPriceLl.setVisibility(ValueFormatter.isZeroOrEmpty(productInfo.getIntegralRetailPrice()) ? View.GONE : View.VISIBLE);
                onlyProductIntegralPriceTv.setVisibility(ValueFormatter.isZeroOrEmpty(productInfo.getIntegralRetailPrice()) ? View.VISIBLE : View.GONE);
            } else {
                productPriceTv.setVisibility(View.VISIBLE);
                twoPriceLl.setVisibility(View.GONE);
                onlyProductIntegralPriceTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void copyOrderNo(String data) {
        // Stores the order number as a plain-text clip with the label "text", then confirms with a
        // message.
        myClip = ClipData.newPlainText("text", data);
        myClipboard.setPrimaryClip(myClip);
        showMessage(getString(R.string.copy_successfully));
    }

    /**
     * Handles every bound click view. Cancel, delete and confirm-receipt do not act directly: they
     * open promptBox with request codes 5, 7 and 6, and onActivityResult maps those codes back to
     * presenter calls.
     */
    @OnClick({R.id.back_iv, R.id.contact_service_bt,R.id.cancel_order_bt, R.id.delete_order_bt, R.id.view_logistics_bt,
            R.id.confirm_receipt_bt, R.id.pay_immediately_bt, R.id.rate_now_bt, R.id.another_order_bt,
            R.id.store_phone_rl, R.id.store_address_rl, R.id.goods_info_ll, R.id.pickup_code_bt, R.id.verification_code_bt})
    public void onClick(View view) {
        String content;
        int requestCode;
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.contact_service_bt:   //与客服沟通
                bundle = new Bundle();
                bundle.putString("name", "官方客服");
                bundle.putString("web_url", "http://h5c.shop.example:81/pages/customerService/index");
                bundle.putInt("type", 3);
                openActivity(CommonWebActivity.class, bundle);
                break;
            case R.id.cancel_order_bt: //取消订单
                content = getString(R.string.dialog_msg_order_cancel);
                requestCode = 5;
                promptBox(content, requestCode);
                break;
            case R.id.delete_order_bt:  //删除订单
                content = getString(R.string.dialog_msg_order_delete);
                requestCode = 7;
                promptBox(content, requestCode);
                break;
            case R.id.view_logistics_bt:    //查看物流
                bundle = new Bundle();
                bundle.putString("id_one", expressNo);
                bundle.putString("id_two", expressType);
                openActivity(OrderExpressActivity.class, bundle);
                break;
            case R.id.confirm_receipt_bt: //确认收货 售后
                content = getString(R.string.dialog_msg_shouhou_confirm);
                requestCode = 6;
                promptBox(content, requestCode);
                break;
            case R.id.pay_immediately_bt: //立即支付
                // Set before leaving so the next onResume reloads the order and shows the new
                // status after payment.
                isChange = true;
                PayOrderActivity.start(this,
                        orderNo,
                        payAmount,
                        userId,
                        merNo,
                        merId,
                        dbName,
                        storeId,
                        orderType,
                        "3");
                break;
            case R.id.rate_now_bt: //立即评价
                isChange = true;
                bundle = new Bundle();
                bundle.putString("id", orderNo);
                openActivity(OrderToEvaluateActivity.class, bundle);
                break;
            case R.id.another_order_bt:
                // Order type "3" leads to JifenListActivity and every other type to
                // ShopHomeActivity.
                openActivity(TextUtils.equals("3", orderType) ?
                        JifenListActivity.class : ShopHomeActivity.class);
                break;
            case R.id.store_phone_rl:
                // Dials only when a phone number was loaded; the tap does nothing before the first
                // successful load.
                if (!TextUtils.isEmpty(receiverPhone)) {
                    PhoneHelper.dialPhone(GoodsOrderDetailsActivity.this, receiverPhone);
                }
                break;
            case R.id.store_address_rl:
                bundle = new Bundle();
                bundle.putString("latitude", latitude); //纬度
                bundle.putString("longitude", longitude); //经度
                bundle.putString("addressStr", receiverAddress); //地址
                bundle.putString("shopName", receiverUserName); //门店名称
                openActivity(AddressNavigationActivity.class, bundle);
                break;
            case R.id.goods_info_ll:    //商品详情
                goGoodsDetails();
                break;
            case R.id.pickup_code_bt:   //取货码
                // Pickup and verification share the same deliveryCode and the same QR payload of
                // "cashcoupo:" plus the code. Only the title prefix differs.
                qrCodeTitle = "提货码：" + deliveryCode;
                qrCodeUrl = "cashcoupo:" + deliveryCode;
                QrCodeBulletFrameActivity.start(this, qrCodeTitle, qrCodeUrl);
                break;
            case R.id.verification_code_bt:     //核销码
                qrCodeTitle = "核验码：" + deliveryCode;
                qrCodeUrl = "cashcoupo:" + deliveryCode;
                QrCodeBulletFrameActivity.start(this, qrCodeTitle, qrCodeUrl);
                break;
        }
    }

    /**
     * 点击跳转商品详情
     */
    private void goGoodsDetails() {
        //存放门店 id
        CommonPrefs.getInstance().putString("shop_id", storeId);
        // Both values are written without an emptiness check, overwriting what initMerIdAndStoreId
        // saved at start.
        CommonPrefs.getInstance().putString("merId", merId);

        Bundle bundle = new Bundle();
        bundle.putString("id", productId);
        bundle.putString("shop_id", storeId);
        //8即为乐享值下的商品类型
        Class el = TextUtils.equals("8", orderType) ? PointGoodDetailsActivity.class : DaoliuDetailActivity.class;
        openActivity(el, bundle);
    }

    /**
     * Opens the shared confirmation screen for a result. requestCode is how onActivityResult later
     * tells which action was confirmed.
     */
    private void promptBox(String content, int requestCode){
        Intent intent = new Intent(this, CommonTitleContentActivity.class);
        intent.putExtra("commonTitle", getString(R.string.dialog_hint_wxts));
        intent.putExtra("commonContent", content);
        intent.putExtra("cancelText", getString(R.string.dialog_cancel));
        intent.putExtra("confirmText", getString(R.string.confirm));
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of the prompt, leaves the order
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    //取消订单
                    presenter.cancelOrder(orderNo, merNo, dbName);
                    break;
                case 6:
                    //确认收货
                    presenter.confirmReceiptOrder(orderNo, merNo, merId, userId, dbName);
                    break;
                case 7:
                    //删除订单
                    presenter.deleteOrder(orderNo, merNo);
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Cleared before loading so only one reload happens per flagged return. This load passes
        // "1" as the first argument.
        if (isChange) {
            isChange = false;
            presenter.loadOrderDetails("1",orderNo,merId,merNo,dbName, userId);
        }
    }

    @Override
    public void renderOrderDetailsInfo(OrderDetailsInfo orderDetailsInfo) {
        // Called even when the response is null, so the pull-to-refresh spinner always stops.
        refreshLayout.finishRefresh();
        if (orderDetailsInfo != null) {
            // These fields must be cached before the init calls below, which read deliveryType and
            // orderType from fields rather than from parameters.
            deliveryType = orderDetailsInfo.getDeliveryType();
            expressNo = orderDetailsInfo.getExpressNo();
            expressType = orderDetailsInfo.getExpressType();
            orderType = orderDetailsInfo.getOrderType();
            deliveryCode = orderDetailsInfo.getDeliveryCode(); //核销码 or 取货码
            systemTime = orderDetailsInfo.getSystemTime();
            endTime = orderDetailsInfo.getEndTime();

            initCountDown(orderDetailsInfo.getOrderConductStatus());
            initOrderStatus(orderDetailsInfo.getOrderConductStatus(), orderDetailsInfo.getOrderStatusDeliveryType());
            initAddress(orderDetailsInfo);

            // Products are optional. An empty or null list leaves the goods block showing whatever
            // the last load put there.
            productInfoList = orderDetailsInfo.getProductInfoList();
            if (productInfoList != null && productInfoList.size() > 0) {
                initGoodsData(productInfoList.get(0));
            }

            initAmount(orderDetailsInfo);
            initButton(orderDetailsInfo.getOrderConductStatus(), orderDetailsInfo.getExpressNo(), orderDetailsInfo.getShape(), orderDetailsInfo.getOrderStatusDeliveryType(), deliveryType);
            initTimeInfo(orderDetailsInfo);
        }
    }

    @Override
    public void renderCancelOrder() {
        showMessage(getString(R.string.order_cancelled));
        // Reloads rather than closing, so the cancelled status, buttons and cancel time appear on
        // this screen.
        presenter.loadOrderDetails("0", orderNo, merId, merNo, dbName, userId);
    }

    @Override
    public void timeOut() {
        // Fires when the payment countdown reaches zero. It stops the timer and reloads so the
        // status and buttons reflect the expired order.
        countDown.stopCountDown();
        presenter.loadOrderDetails("0",orderNo,merId,merNo,dbName, userId);
    }

    @Override
    public void renderDeleteOrder() {
        showMessage(getString(R.string.order_has_been_deleted));
        // The order no longer exists, so the screen closes instead of reloading.
        finish();
    }

    @Override
    public void renderConfirmReceiptOrder() {
        showMessage(getString(R.string.confirm_successful_receipt));
        // Reloads so the post-receipt status, buttons and receipt time appear.
        presenter.loadOrderDetails("0", orderNo, merId, merNo, dbName, userId);
    }
}
