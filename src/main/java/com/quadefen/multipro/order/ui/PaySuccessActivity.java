/*
 * Shows the result of a completed payment for one order. start packs the order and merchant
 * identifiers into the intent, and initView reads them back and asks the presenter for the order
 * details. renderOrderDetailsInfo then fills the amount, discount, wallet and time rows from the
 * reply. Confirming opens the goods order details screen when whereForm is "1" or "2", and closes
 * this screen in every case.
 */
package com.quadefen.multipro.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.OrderDetailsInfo;
import com.quadefen.multipro.order.OrderComponentImpl;
import com.quadefen.multipro.order.OrderContract;
import com.quadefen.multipro.order.OrderModule;
import com.quadefen.multipro.order.details.OrderDetailsPresenter;
import com.quadefen.multipro.utils.DateUtils2;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

import javax.inject.Inject;

public class PaySuccessActivity extends BaseActivity implements OrderContract.OrderDetailsView {

    @BindView(R.id.title_rel)
    RelativeLayout titleRel;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.payment_amount_tv)
    ConventionalTextView paymentAmountTv;
    @BindView(R.id.payment_amount_rl)
    RelativeLayout paymentAmountRl;
    @BindView(R.id.coupon_tv)
    ConventionalTextView couponTv;
    @BindView(R.id.coupon_rl)
    RelativeLayout couponRl;
    @BindView(R.id.wallet_balance_tv)
    ConventionalTextView walletBalanceTv;
    @BindView(R.id.wallet_balance_rl)
    RelativeLayout walletBalanceRl;
    @BindView(R.id.order_time_tv)
    ConventionalTextView orderTimeTv;
    @BindView(R.id.order_time_rl)
    RelativeLayout orderTimeRl;
    @BindView(R.id.confirm_bt)
    ConventionalTextView confirmBt;

    @BindView(R.id.enjoy_value_deduction_tv)
    ConventionalTextView enjoyValueDeductionTv;
    @BindView(R.id.enjoy_value_deduction_rl)
    RelativeLayout enjoyValueDeductionRl;
    @BindView(R.id.order_no_tv)
    ConventionalTextView orderNoTv;

    /**
     * Must be injected before initView runs, since initView calls it straight away.
     */
    @Inject
    OrderDetailsPresenter presenter;

    /**
     * Copied from the intent in initView and used for the details request and for confirm.
     */
    private String orderNo;
    private String whereForm;
    private String orderType;
    private String userId;
    private String merNo;
    private String merId;
    private String dbName;
    private String storeId;

    /**
     * Called from PayOrderActivity after a successful payment. The argument order differs from
     * PayOrderActivity.start: whereForm and orderType come right after orderNo. The keys must
     * match those read in initView.
     */
    public static void start(Context context, String orderNo, String whereForm, String orderType,
                             String userId, String merNo, String merId, String dbName, String storeId) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("whereForm", whereForm);
        intent.putExtra("orderType", orderType);

        intent.putExtra("userId", userId);
        intent.putExtra("merNo", merNo);
        intent.putExtra("merId", merId);
        intent.putExtra("dbName", dbName);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }

    private void initView() {
        orderNo = getIntent().getStringExtra("orderNo");
        whereForm = getIntent().getStringExtra("whereForm");
        orderType = getIntent().getStringExtra("orderType");
        userId = getIntent().getStringExtra("userId");
        merNo = getIntent().getStringExtra("merNo");
        merId = getIntent().getStringExtra("merId");
        dbName = getIntent().getStringExtra("dbName");
        storeId = getIntent().getStringExtra("storeId");

        // Only five of the extras go to this request. whereForm and storeId are kept for confirm,
        // and orderType is stored but not sent.
        presenter.getOrderDetailsInfo(orderNo, merId, merNo, dbName, userId);
    }

    @Override
    protected void initializeInjector() {
        OrderComponentImpl.builder()
                .appComponent(getApplicationComponent())
                .orderModule(new OrderModule(this))
                .build().inject(this);
    }

    /**
     * Both buttons close the screen. Only confirm may open another screen first.
     */
    @OnClick({R.id.back_iv, R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_bt:
                confirm();
                break;
        }
    }

    /**
     * Any other whereForm, including null, just closes this screen without opening a details page.
     * finish runs after start, so the details screen replaces this one in the back stack.
     */
    private void confirm() {
        if (TextUtils.equals("1", whereForm) || TextUtils.equals("2", whereForm)) {
            //商品订单详情
            GoodsOrderDetailsActivity.start(this, orderNo, userId, merNo, merId, dbName, storeId);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before initView, since the render
        // callbacks write to the bound text views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        setHeight(backIv, null, null);

        initView();
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void setPresenter(OrderContract.OrderDetailsPresenter p) {

    }

    /**
     * Null info leaves the layout unchanged. Each discount row is hidden when
     * ValueFormatter.isZeroOrEmpty reports true for its value, yet its text is still set. For
     * example, a couponFee judged zero hides the coupon row while couponTv still receives "-" plus
     * the formatted value. Deduction and coupon get a leading "-", but the wallet amount does not.
     */
    @Override
    public void renderOrderDetailsInfo(OrderDetailsInfo info) {
        if (info != null) {
            orderNoTv.setText(info.getOrderNo());

            enjoyValueDeductionRl.setVisibility(ValueFormatter.isZeroOrEmpty(info.getIntegralNumPay()) ?
                    View.GONE : View.VISIBLE);
            enjoyValueDeductionTv.setText("-" + ValueFormatter.stripTrailingZeros(info.getIntegralNumPay()) + "乐享值");
            couponRl.setVisibility(ValueFormatter.isZeroOrEmpty(info.getCouponFee()) ?
                    View.GONE : View.VISIBLE);
            couponTv.setText("-" + ValueFormatter.formatYuanOrZero(info.getCouponFee()));
            walletBalanceRl.setVisibility(ValueFormatter.isZeroOrEmpty(info.getWalletFee()) ?
                    View.GONE : View.VISIBLE);
            walletBalanceTv.setText(ValueFormatter.formatYuanOrZero(info.getWalletFee()));
            // The paid amount and order time are always written, with no visibility check.
            paymentAmountTv.setText(ValueFormatter.formatYuanOrZero(info.getTotalFee()));
            orderTimeTv.setText(DateUtils2.formatDateTimeMinute(info.getCreateTime()));
        }
    }
}
