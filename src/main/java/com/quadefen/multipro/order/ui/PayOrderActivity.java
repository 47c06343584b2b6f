/*
 * Lets the user pay one order by WeChat or Alipay and moves on to the success screen once payment
 * completes. Order identifiers arrive as intent extras, and initView shows the amount and asks the
 * presenter for the pay-order info. That reply decides which pay methods are visible and starts a
 * countdown that closes the screen when time runs out. Confirming sends the chosen pay type to the
 * presenter, whose reply starts either Alipay on a worker thread, with its result posted back
 * through PayHandler, or a WeChat request whose outcome returns as EventBus events. Both success
 * paths open PaySuccessActivity with the same extras and finish.
 */
package com.quadefen.multipro.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.AliPayInfo;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.PayOrderInfo;
import com.quadefen.multipro.shop.entity.PayResult;
import com.quadefen.multipro.data.entity.WxPayInfo;
import com.quadefen.multipro.data.event.PayAbortEvent;
import com.quadefen.multipro.data.event.WXSuccessPayEvent;
import com.quadefen.multipro.order.OrderComponentImpl;
import com.quadefen.multipro.order.OrderContract;
import com.quadefen.multipro.order.OrderModule;
import com.quadefen.multipro.order.details.PayPresenter;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.utils.WeakHandler;
import com.quadefen.multipro.widget.textview.CommonTearDownView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderActivity extends BaseActivity implements OrderContract.OrderPayView, CommonTearDownView.TimeOutListener {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    MediumThickTextView titleTv;
    @BindView(R.id.count_down)
    CommonTearDownView countDown;
    @BindView(R.id.payment_amount_tv)
    MediumThickTextView paymentAmountTv;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.ali_rl)
    RelativeLayout aliRl;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;
    @BindView(R.id.wx_iv)
    ImageView wxIv;
    @BindView(R.id.ali_iv)
    ImageView aliIv;
    @BindView(R.id.count_down_ll)
    LinearLayout countDownLl;

    @Inject
    PayPresenter presenter;
    private String orderNo;
    /**
     * 支付金额
     */
    private String payAmount;
    /**
     * Fixed request values set in initView and sent unchanged with every pay request.
     */
    private String isWallet;
    private String deviceType;
    /**
     * Selected method: "2" means Alipay and "3" means WeChat. It stays null until the user taps a
     * row, and confirm refuses to go on while it is empty.
     */
    private String payType;
    private String version;


    /**
     * Both come from renderPayOrderInfo as numeric strings and feed initTime; if either is
     * missing, the countdown is hidden.
     */
    private String systemTime;
    private String endTime;


    private WxPayInfo wxPayInfo;
    private AliPayInfo aliPayInfo;

    private String whereForm;
    private String orderType;
    private String wxExtData;
    private String wxAppId;
    private String wxPartnerId;
    private String wxPackageValue;

    /**
     * Created in a field initializer, so it is bound to the main thread. It receives the Alipay
     * result from the worker thread in startAliPay.
     */
    private Handler mHandler = new PayHandler(this);
    private String userId;
    private String merNo;
    private String merId;
    private String dbName;
    private String storeId;

    /**
     * Dispatches on msg.what. Only 13, the code startAliPay uses, is handled; any other message is
     * dropped.
     */
    public class PayHandler extends WeakHandler<PayOrderActivity> {
        public PayHandler(PayOrderActivity activity) {
            super(activity);
        }

        @Override
        public void onMessage(PayOrderActivity activity, Message msg) {
            switch (msg.what) {
                case 13:
                    activity.aliPay(msg);
                    break;
            }
        }
    }

    /**
     * Must run after ButterKnife.bind and injection, because it writes to paymentAmountTv and
     * calls the presenter. The EventBus registration here pairs with the unregister in onDestroy.
     */
    private void initView() {
        isWallet = "0";
        deviceType = "2";
        //版本号
        version = "5.9.3";

        EventBus.getDefault().register(this);


        orderNo = getIntent().getStringExtra("orderNo");
        payAmount = getIntent().getStringExtra("payAmount");

        userId = getIntent().getStringExtra("userId");
        merNo = getIntent().getStringExtra("merNo");
        merId = getIntent().getStringExtra("merId");
        dbName = getIntent().getStringExtra("dbName");
        storeId = getIntent().getStringExtra("storeId");

        orderType = getIntent().getStringExtra("orderType");
        whereForm = getIntent().getStringExtra("whereForm");

        paymentAmountTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(payAmount), 40, 25));

        // payType is still null here, so both selection icons start unselected.
        payTypeIv();

        // The reply arrives in renderPayOrderInfo, which sets the visible pay rows and the
        // countdown.
        presenter.getPayOrderInfo(orderNo);
    }

    /**
     * Long.parseLong throws NumberFormatException if either value is not numeric. Example:
     * systemTime "5000" and endTime "65000" pass 65 and 5 to the countdown. If systemTime is
     * "65000" or greater, the countdown is stopped and hidden instead.
     */
    private void initTime() {
        if (TextUtils.isEmpty(endTime) || TextUtils.isEmpty(systemTime)) {
            countDown.stopCountDown();
            countDownLl.setVisibility(View.GONE);
            return;
        }

        long nowold = Long.parseLong(systemTime);
        long limitEnd = Long.parseLong(endTime);
        if (nowold < limitEnd) {
            countDown.setTimeOutListener(this);
            countDown.setCountDown(limitEnd / 1000, nowold / 1000);
            countDownLl.setVisibility(View.VISIBLE);
        } else {
            countDown.stopCountDown();
            countDownLl.setVisibility(View.GONE);
        }
    }

    /**
     * Called by countDown when it runs out (the listener is set in initTime), and it simply closes
     * the payment screen.
     */
    @Override
    public void timeOut() {
        finish();
    }

    /**
     * The extra keys here must match the getStringExtra keys in initView. Null arguments are
     * stored and read back as null.
     */
    public static void start(Context context, String orderNo, String payAmount, String userId,
                             String merNo, String merId, String dbName, String storeId,
                             String orderType, String whereForm) {
        Intent intent = new Intent(context, PayOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("payAmount", payAmount);

        intent.putExtra("userId", userId);
        intent.putExtra("merNo", merNo);
        intent.putExtra("merId", merId);
        intent.putExtra("dbName", dbName);
        intent.putExtra("storeId", storeId);

        intent.putExtra("orderType", orderType);
        intent.putExtra("whereForm", whereForm);

        context.startActivity(intent);
    }

    @Override
    protected void initializeInjector() {
        OrderComponentImpl.builder()
                .appComponent(getApplicationComponent())
                .orderModule(new OrderModule(this))
                .build().inject(this);
    }

    /**
     * Tapping a pay row only records the choice and refreshes the icons. Nothing is sent until
     * confirm_bt is tapped.
     */
    @OnClick({R.id.back_iv, R.id.wx_rl, R.id.ali_rl, R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.wx_rl:
                payType = "3";
                payTypeIv();
                break;
            case R.id.ali_rl:
                payType = "2";
                payTypeIv();
                break;
            case R.id.confirm_bt:
                confirm();
                break;
        }
    }

    /**
     * Mirrors payType in the two icons. At most one can be selected, because payType holds a
     * single value.
     */
    private void payTypeIv() {
        wxIv.setSelected(TextUtils.equals("3", payType));
        aliIv.setSelected(TextUtils.equals("2", payType));
    }

    /**
     * The presenter answers through renderOrderPayInfo, which reads payType as it stands when the
     * reply arrives.
     */
    private void confirm() {
        if (TextUtils.isEmpty(payType)) {
            showMessage(getString(R.string.select_pay_type));
        } else {
            presenter.getOrderPayInfo(orderNo, isWallet, deviceType, payType, payAmount, version);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        setHeight(backIv, titleTv, null);
        initView();
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    /**
     * Stops the countdown so it no longer runs for a destroyed screen, and unregisters from
     * EventBus to balance initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDown.stopCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles a failed or cancelled WeChat payment: -1 shows the failure text and -2 the cancel
     * text. Other codes and null events are ignored, and the screen stays open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancel(PayAbortEvent event) {
        if (event != null) {
            switch (event.code) {
                case -1:
                    showMessage(getString(R.string.pay_failed));
                    break;
                case -2:
                    showMessage(getString(R.string.pay_cancel));
                    break;
            }
        }
    }

    /**
     * WeChat success path, matching aliPay's 9000 branch: the same message, the same extras passed
     * to PaySuccessActivity, then finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(WXSuccessPayEvent event) {
        showMessage(getString(R.string.pay_success));
        PaySuccessActivity.start(this, orderNo, whereForm, orderType, userId,
                merNo, merId, dbName, storeId);
        finish();
    }

    @Override
    public void setPresenter(OrderContract.OrderPayPresenter p) {

    }

    /**
     * Null info leaves the rows and countdown as laid out. A pay flag of "0" hides that method's
     * row; any other value, including null, shows it. initTime runs last because it needs the two
     * time fields set just above.
     */
    @Override
    public void renderPayOrderInfo(PayOrderInfo info) {
        if (info != null) {
            systemTime = info.getSystemTime();
            endTime = info.getEndTime();

            aliRl.setVisibility(TextUtils.equals("0", info.getAliPayType()) ? View.GONE : View.VISIBLE);
            wxRl.setVisibility(TextUtils.equals("0", info.getWxPayType()) ? View.GONE : View.VISIBLE);

            initTime();
        }
    }

    /**
     * Branches on payType at reply time. Alipay needs a non-empty back sign, and WeChat needs a
     * non-null WxPayInfo; otherwise nothing happens and no message is shown.
     */
    @Override
    public void renderOrderPayInfo(OrderPayInfo info) {
        if (info != null) {
            if (TextUtils.equals("2", payType)) {
                aliPayInfo = info.getAliPayInfo();
                if (aliPayInfo != null && !TextUtils.isEmpty(aliPayInfo.getBackSign())) {
                    startAliPay(aliPayInfo.getBackSign());
                }
            } else if (TextUtils.equals("3", payType)) {
                wxPayInfo = info.getWxPayInfo();
                if (wxPayInfo != null) {
                    startWxPay(wxPayInfo);
                }
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * goes to mHandler as message 13, which calls aliPay back on the main thread. The true
     * argument asks the SDK to show its loading indicator.
     */
    private void startAliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = Message.obtain();
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A resultStatus of 6001 shows the cancel text. Any status other than 9000 or 6001, including
     * null, shows the failure text and keeps the screen open for a retry.
     */
    private void aliPay(Message msg) {
        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultInfo, "9000")) {
            showMessage(getString(R.string.pay_success));
            PaySuccessActivity.start(this, orderNo, whereForm, orderType, userId,
                    merNo, merId, dbName, storeId);
            finish();
        } else {
            showMessage(getString(TextUtils.equals(resultInfo, "6001") ?
                    R.string.pay_cancel : R.string.pay_failed));
        }
    }

    /**
     * The app id and partner id are read from CommonPrefs, falling back to the literal defaults
     * when nothing is stored. The prepay id, nonce, timestamp and signature come from the server
     * reply. The payment outcome is not returned here; it arrives later through onPaySuccess or
     * onPayCancel.
     */
    public void startWxPay(WxPayInfo info) {
        wxAppId = CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
        wxPartnerId = CommonPrefs.getInstance().getString("wxAppPartnerId", "YOUR_WX_PARTNER_ID");
        wxPackageValue = "Sign=WXPay";
        wxExtData = "app data";

        IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);

        PayReq request = new PayReq();

        request.appId = wxAppId;

        request.partnerId = wxPartnerId;  //微信支付分配的商户号
        request.prepayId = info.getBackPrepayId(); //微信返回的支付交易会话ID
        request.packageValue = wxPackageValue;
        request.nonceStr = info.getBackNonceStr(); //随机字符串
        request.timeStamp = info.getTimeStart();  //时间戳
        request.sign = info.getBackSign();  // 签名

        api.sendReq(request);
    }
}
