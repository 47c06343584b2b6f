/*
 * Shows the amount due for a newly created shop order and pays it through WeChat Pay when confirm
 * is tapped. start puts the order into the intent as a ShopOrderCreateInfo extra. initView copies
 * the order ID, number and price out of it and registers for EventBus. Confirm asks the injected
 * presenter for pay info, and renderShopOrderPayInfo, the OrderPayView callback, passes its WeChat
 * part to startWxPay, which sends a PayReq through the WeChat SDK. A later success event opens
 * OnlinePaySuccessActivity and closes this screen. A failure or cancel event only shows a message.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.data.entity.OrderPayInfo;
import com.quadefen.multipro.data.entity.ShopOrderCreateInfo;
import com.quadefen.multipro.data.entity.WxPayInfo;
import com.quadefen.multipro.data.event.PayAbortEvent;
import com.quadefen.multipro.data.event.WXSuccessPayEvent;
import com.quadefen.multipro.order.di.DaggerOnlineOrderComponent;
import com.quadefen.multipro.order.di.OnlineOrderModule;
import com.quadefen.multipro.order.di.OrderContract.OrderPayPresenter;
import com.quadefen.multipro.order.di.OrderContract.OrderPayView;
import com.quadefen.multipro.home.injection.OrderPayPresenterImpl;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.TextSpanUtil;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlinePayOrderActivity extends BaseActivity implements OrderPayView {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    MediumThickTextView titleTv;
    @BindView(R.id.payment_amount_tv)
    MediumThickTextView paymentAmountTv;
    @BindView(R.id.wx_iv)
    ImageView wxIv;
    @BindView(R.id.wx_rl)
    RelativeLayout wxRl;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;

    @Inject
    OrderPayPresenterImpl presenter;

    private String orderNo;

    private String payType="1";
    private String orderId;

    private ShopOrderCreateInfo shopOrderCreateInfo;

    /**
     * Passed unchanged to OnlinePaySuccessActivity, which uses it to decide whether to open the
     * order details.
     */
    private String whereForm;

    private WxPayInfo wxPayInfo;
    private String wxAppId;
    private String wxPartnerId;
    private String wxPackageValue;
    private String wxExtData;
    private String version;

    /**
     * Callers must pass the ShopOrderCreateInfo, which travels as a Serializable extra. Without
     * it, no amount is shown and later pay requests carry a null order number.
     */
    public static void start(Context context, ShopOrderCreateInfo shopOrderCreateInfo,String whereForm){
        Intent intent = new Intent(context, OnlinePayOrderActivity.class);
        intent.putExtra("shopOrderCreateInfo",shopOrderCreateInfo);
        intent.putExtra("whereForm",whereForm);
        context.startActivity(intent);
    }

    @Override
    protected void initializeInjector() {
        // Passes this activity to OnlineOrderModule and then fills the presenter field through
        // inject.
        DaggerOnlineOrderComponent.builder()
                .setAppComponent(getApplicationComponent())
                .setModule(new OnlineOrderModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_order);
        ButterKnife.bind(this);
        setHeight(backIv,titleTv,null);
        initView();
    }

    private void initView(){
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy. Keep the two in step if either
        // moves.
        EventBus.getDefault().register(this);
        // Reassigned each time the screen is created. This string is sent with every pay-info
        // request.
        version="5.9.3";
        whereForm = getIntent().getStringExtra("whereForm");
        // getSerializableExtra gives null when the extra was not set, and then orderId, orderNo
        // and the amount label all stay unset.
        shopOrderCreateInfo = (ShopOrderCreateInfo) getIntent().getSerializableExtra("shopOrderCreateInfo");
        if(shopOrderCreateInfo!=null){
            orderId = shopOrderCreateInfo.getOrderId();
            orderNo = shopOrderCreateInfo.getOrderNo();
            // Formats the pay price to two decimals, then passes it with 40 and 25 to
            // TextSpanUtil.buildDigitScaleSpan for display.
            paymentAmountTv.setText(TextSpanUtil.buildDigitScaleSpan(ValueFormatter.formatYuanTwoDecimals(shopOrderCreateInfo.getPayPrice()),40,25));
        }
        // WeChat is the only payment option bound on this screen, so its icon is shown selected
        // from the start.
        wxIv.setSelected(true);
    }

    @OnClick({R.id.back_iv, R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_bt:
                presenter.getShopOrderPayInfo(orderNo,payType,version);
                break;
            default:
                break;
        }
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void setPresenter(OrderPayPresenter presenter) {

    }

    @Override
    public void renderShopOrderPayInfo(OrderPayInfo orderPayInfo) {
        // Nothing happens, and no message is shown, when the response or its WeChat part is null.
        if(orderPayInfo!=null) {
            wxPayInfo = orderPayInfo.getWxPayInfo();
            if (wxPayInfo != null) {
                startWxPay(wxPayInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the EventBus.getDefault().register(this) call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(WXSuccessPayEvent event){
        // Delivered on the main thread, so showing a message and starting an activity here is
        // allowed. Finishing removes the pay screen, so going back from the success screen does
        // not return to an order that is already paid.
        showMessage(getString(R.string.pay_success));
        OnlinePaySuccessActivity.start(this,orderId,whereForm);
        finish();
    }

    /**
     * 支付失败取消
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCancel(PayAbortEvent event){
        // Code -1 shows the failure message and -2 shows the cancel message. Any other code, or a
        // null event, shows nothing, and the screen stays open.
        if(event!=null){
            switch (event.code){
                case -1:
                    showMessage(getString(R.string.pay_failed));
                    break;
                case -2:
                    showMessage(getString(R.string.pay_cancel));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动微信支付
     */
    public void startWxPay(WxPayInfo wxPayInfo){
        // The app ID and partner ID come from CommonPrefs, and the given default strings are used
        // when no value is stored. The same app ID both creates the IWXAPI and fills the request.
        wxAppId = CommonPrefs.getInstance().getString("wxAppId","YOUR_WX_APP_ID");
        wxPartnerId = CommonPrefs.getInstance().getString("wxAppPartnerId","YOUR_WX_PARTNER_ID");
        wxPackageValue="Sign=WXPay";
        wxExtData ="app data";
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this,wxAppId);
        PayReq request = new PayReq();
        request.appId =wxAppId;
        request.partnerId =wxPartnerId;
        // The prepay ID, nonce, timestamp and signature come from the WxPayInfo argument. Only
        // packageValue and the IDs are set here.
        request.prepayId= wxPayInfo.getBackPrepayId();
        request.packageValue = wxPackageValue;
        request.nonceStr= wxPayInfo.getBackNonceStr();
        request.timeStamp= wxPayInfo.getTimeStart();
        request.sign=wxPayInfo.getBackSign();
        // sendReq only hands the request to WeChat. This method learns nothing of the outcome,
        // which reaches this screen through onPaySuccess or onPayCancel.
        wxapi.sendReq(request);
    }
}
