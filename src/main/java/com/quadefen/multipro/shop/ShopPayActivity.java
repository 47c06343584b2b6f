/*
 * Runs the payment page for one order. It takes the price, order number and source from the launch
 * extras, and the first onResume loads the payment options through PaymentApi.getPayPage. The user
 * can combine the wallet balance with WeChat or Alipay. goPay then submits the choice through
 * payOrder and hands the response to one of four paths: the Alipay SDK on a pool thread, a WeChat
 * SDK request, a WeChat H5 web page, or straight to the success screen. Alipay results come back
 * through mHandler. Other payment results come back through the shared UrlConfig.statusFlag, which
 * onResume reads when the user returns.
 */
package com.quadefen.multipro.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.PaymentApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.common.WxPayWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.DiancanPaySuccessActivity;
import com.quadefen.multipro.groupbuy.GroupbuyPaySuccessActivity;
import com.quadefen.multipro.image.UrlConfig;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.point.PointExchangeSuccessActivity;
import com.quadefen.multipro.shop.entity.Alizfb;
import com.quadefen.multipro.shop.entity.H5PayInfo;
import com.quadefen.multipro.shop.entity.PayResult;
import com.quadefen.multipro.shop.entity.Wechat;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.shop.entity.ZhifuPreData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.threading.ThreadPoolManager;

import java.util.List;
import java.util.Map;

public class ShopPayActivity extends BaseActivity {
	/**
	 * Message code that the Alipay worker thread uses to post its result to mHandler.
	 */
	private final int RQF_PAY = 0x01;
	
	private View iv_back;//返回键
	private TextView tv_title;//标题栏
	private CountDownTimerView tv_time;//倒计时
	private TextView tv_pay_price;//价格
	private View layout_my_qianbao;//钱包
	private TextView tv_qianbao_num;//钱包数量
	private TextView tv_qianbao_money;//钱包人民币
	private ImageView iv_qianbao_select;//钱包选中
	private View tv_need_pay_label;//需要支付标签
	private TextView tv_need_pay;//需要支付
	private TextViewPlus tv_wx;//微信支付
	private TextViewPlus tv_ali;//支付宝
	private Button btn_pay;//立即支付
	/**
	 * Read from the "entity" extra and defaults to 0. It drives the displayed price and every
	 * wallet comparison, and it is sent unchanged to payOrder.
	 */
	private double total_price;//价格
	private String orderNo;//订单号
	/**
	 * Set to true in onCreate so that the first onResume loads the payment page. Later resumes,
	 * after coming back from WeChat or the H5 page, check UrlConfig.statusFlag instead.
	 */
	private boolean isFirst;//是否首次进入
	private IWXAPI api;
	/**
	 * Stays null until downJson succeeds. The wallet toggle does nothing while it is null.
	 */
	private ZhifuPreData zhifuPreData;
	private int Order_From;
	private int orderType;
	/**
	 * These two hold the pay_type codes supplied by the server and are stored only when nonzero.
	 * If the server sends no code, the field stays 0.
	 */
	private int aliPayType;
	private int wxPayType;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent!=null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle!=null)
			{
				total_price = bundle.getDouble("entity",0);
				orderNo = bundle.getString("id");
				Order_From = bundle.getInt("type");
			}
		}
		initUI();
		initListener();
		// Resets the shared flag so that a result left over from an earlier payment cannot send a
		// later onResume to the success screen.
		UrlConfig.statusFlag=-1;
		// The WeChat API object is created only when the wxAppId preference is non-empty. wexinPay
		// repeats this check before it uses api.
		if(!TextUtils.isEmpty(CommonPrefs.getInstance().getString("wxAppId","YOUR_WX_APP_ID")))
		{
			api = WXAPIFactory.createWXAPI(this, CommonPrefs.getInstance().getString("wxAppId","YOUR_WX_APP_ID"));
		}
		isFirst = true;
	}
	
	private void initUI() {
		setContentView(R.layout.shop_activity_pay_layout);
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("提交订单");
		tv_time = findViewById(R.id.tv_time);
		tv_pay_price = findViewById(R.id.tv_pay_price);
		tv_pay_price.setText("¥"+ NumberFormatUtil.formatPlain(total_price));
		layout_my_qianbao = findViewById(R.id.layout_my_qianbao);
		tv_qianbao_num = findViewById(R.id.tv_qianbao_num);
		tv_qianbao_money = findViewById(R.id.tv_qianbao_money);
		iv_qianbao_select = findViewById(R.id.iv_qianbao_select);
		tv_need_pay_label = findViewById(R.id.tv_need_pay_label);
		tv_need_pay = findViewById(R.id.tv_need_pay);
		tv_wx = findViewById(R.id.tv_wx);
		tv_ali = findViewById(R.id.tv_ali);
		btn_pay = findViewById(R.id.btn_pay);
	}
	
	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		layout_my_qianbao.setOnClickListener(mNoDoubleClickListener);
		tv_wx.setOnClickListener(mNoDoubleClickListener);
		tv_ali.setOnClickListener(mNoDoubleClickListener);
		btn_pay.setOnClickListener(mNoDoubleClickListener);
		// When the countdown reaches zero, this toasts and opens UserMainActivity with type 1. It
		// does not finish this activity itself.
		tv_time.setCallback(new CountDownTimerView.TimeCallback() {
			
			@Override
			public void onTick(int day, int hour, int minute, int second) {
				// The text shows only minutes and seconds, so any days or hours left are not
				// displayed.
				tv_time.setText("剩"+minute+"分"+second+"秒自动关闭");
				if(day == 0 && hour == 0 && minute == 0 && second == 0)
				{
					ToastUtils.toast("订单已关闭");
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					openActivity(UserMainActivity.class, bundle);
				}
			}
			
		});
	}
	
	/**
	 * All clickable views share this listener, so SafeClickListener's double-click guard covers
	 * the pay button as well.
	 */
	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {

		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.btn_pay://立即支付
				goPay();
				break;
			case R.id.iv_back:
		        onBackPressed();
		        break;
			case R.id.layout_my_qianbao:
				if(zhifuPreData==null)
					return;
				if(iv_qianbao_select.isSelected())
				{
					iv_qianbao_select.setSelected(false);
					tv_need_pay.setText("¥"+NumberFormatUtil.formatPlain(total_price));
				}
				else
				{
					iv_qianbao_select.setSelected(true);
					// Example: with a total of 50 and a wallet value of 30, selecting the wallet
					// shows ¥20 still to pay. With a wallet value of 60 it shows ¥0 and clears
					// both third-party options, because the wallet covers everything.
					if(zhifuPreData.accountPrice>=total_price)
					{
						tv_ali.setSelected(false);
						tv_wx.setSelected(false);
						tv_need_pay.setText("¥0");
					}
					else
					{
						tv_need_pay.setText("¥"+NumberFormatUtil.formatPlain(total_price-zhifuPreData.accountPrice));
					}
				}
				break;
			case R.id.tv_wx:
				// When the wallet alone covers the total, picking WeChat deselects the wallet so
				// that a single method pays the whole price. A partial wallet stays selected, and
				// WeChat pays the remainder.
				if(tv_wx.isSelected())
					return;
				tv_wx.setSelected(true);
				tv_ali.setSelected(false);
				if(iv_qianbao_select.isSelected())
				{
					if(zhifuPreData!=null&&zhifuPreData.accountPrice>=total_price)
					{
						iv_qianbao_select.setSelected(false);
						tv_need_pay.setText("¥"+NumberFormatUtil.formatPlain(total_price));
					}
				}
				break;
			case R.id.tv_ali:
				// Same rule as the WeChat branch, applied to Alipay.
				if(tv_ali.isSelected())
					return;
				tv_ali.setSelected(true);
				tv_wx.setSelected(false);
				if(iv_qianbao_select.isSelected())
				{
					if(zhifuPreData!=null&&zhifuPreData.accountPrice>=total_price)
					{
						iv_qianbao_select.setSelected(false);
						tv_need_pay.setText("¥"+NumberFormatUtil.formatPlain(total_price));
					}
				}
				break;
			}
		}
	};
	
	/**
	 * 获取支付信息
	 */
	private void downJson(){
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
		PaymentApi.getPayPage(orderNo, new ResponseCallback() {
			
			@Override
			public void onResult(boolean state, int errorCode, Object obj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()) {
	                return;
	            }
				// The wallet row is disabled first, so a failed or empty response leaves it
				// unclickable. It is enabled again below only when the balance is positive.
				layout_my_qianbao.setEnabled(false);
				if(state){
					JsonInfo jsonInfo = (JsonInfo) obj;
					if(errorCode==0){
						ZhifuPreData entity = (ZhifuPreData) jsonInfo.getData();
						if(entity != null){
							zhifuPreData = entity;
							if(zhifuPreData.isAllowWallet==1)//允许使用钱包
							{
								layout_my_qianbao.setVisibility(View.VISIBLE);
								tv_need_pay_label.setVisibility(View.VISIBLE);
								tv_need_pay.setVisibility(View.VISIBLE);
								tv_qianbao_num.setText("可用社区币"+NumberFormatUtil.formatPlain(zhifuPreData.accountMoney));
								tv_qianbao_money.setText("(¥"+NumberFormatUtil.formatPlain(zhifuPreData.accountPrice)+")");
								// A positive wallet value both enables the row and preselects it,
								// so the amount shown to pay already has the balance deducted.
								if(zhifuPreData.accountPrice>0)
								{
									layout_my_qianbao.setEnabled(true);
									iv_qianbao_select.setSelected(true);
								}
								else
								{
									layout_my_qianbao.setEnabled(false);
									iv_qianbao_select.setSelected(false);
								}
								if(zhifuPreData.accountPrice<total_price)
									tv_need_pay.setText("¥"+NumberFormatUtil.formatPlain(total_price-zhifuPreData.accountPrice));
								else
									tv_need_pay.setText("¥0");
							}
							else
							{
								layout_my_qianbao.setVisibility(View.GONE);
								tv_need_pay_label.setVisibility(View.GONE);
								tv_need_pay.setVisibility(View.GONE);
							}
							// The views are only made visible here and never hidden, so a payment
							// method without a code keeps whatever visibility the layout gives it.
							if(zhifuPreData.aliPayType!=0)//支付宝
							{
								aliPayType = zhifuPreData.aliPayType;
								tv_ali.setVisibility(View.VISIBLE);
							}
							if(zhifuPreData.wxPayType!=0)//微信
							{
								wxPayType = zhifuPreData.wxPayType;
								tv_wx.setVisibility(View.VISIBLE);
							}
							// The timer is stopped before a new leave time is set, so the
							// countdown restarts from the server's value.
							tv_time.stopRun();
							orderType = zhifuPreData.orderType;
							if(orderType==6)
								tv_time.setVisibility(View.GONE);
							else
							{
								tv_time.setVisibility(View.VISIBLE);
								// Both times come from the server, so the device clock plays no
								// part. Example: endTime − systemTime = 900000 ms gives 900 s,
								// which shows as 15 minutes. Leftover milliseconds are truncated.
								int seconds = (int)((zhifuPreData.endTime-zhifuPreData.systemTime)/1000);
								tv_time.setLeaveTime(seconds);
								tv_time.beginRun();
							}
							// The pay button is enabled only after a successful load.
							btn_pay.setEnabled(true);
						}
					}else{
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					ToastUtils.toast((String)obj);
				}
			}
		});
	}
	
	/**
	 * 立即支付
	 */
	private void goPay() {
		// The pay type is chosen as follows. Without the wallet, the selected third-party code is
		// used, or the user is asked to pick one. With a wallet that falls short, a third-party
		// code is still required for the remainder. With a wallet that covers the total, the fixed
		// code 5 is used.
		int pay_type;
		int iswallet = 0;
		if(iv_qianbao_select.isSelected())
			iswallet = 1;
		if(iswallet==0)
		{
			if(tv_ali.isSelected())
				pay_type = aliPayType;
			else if(tv_wx.isSelected())
				pay_type = wxPayType;
			else
			{
				ToastUtils.toast("请选择支付方式");
				return;
			}
		}
		else
		{
			// zhifuPreData cannot be null here, because the wallet marker is only ever selected
			// after zhifuPreData has been set.
			if(zhifuPreData.accountPrice<total_price)
			{
				if(tv_ali.isSelected())
					pay_type = aliPayType;
				else if(tv_wx.isSelected())
					pay_type = wxPayType;
				else
				{
					ToastUtils.toast("荷包余额不足，请追加选择剩余金额的支付方式");
					return;
				}
			}
			else
			{
				pay_type = 5;
			}
		}
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
		// The full total_price is always sent, together with the iswallet flag, not the remainder
		// after the wallet.
		PaymentApi.payOrder(iswallet, pay_type, orderNo, total_price, new ResponseCallback() {
			
			@Override
			public void onResult(boolean state, int errorCode, Object obj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()) {
	                return;
	            }
				if(state){
					JsonInfo jsonInfo = (JsonInfo) obj;
					if(errorCode==0)
					{
						ZhifuData res = (ZhifuData) jsonInfo.getData();
						if(res!=null)
						{
							// The first populated field wins, checked in this order: Alipay,
							// WeChat, a non-empty orderNo (treated as already paid), then H5. So a
							// response that carries both orderNo and H5 info goes straight to the
							// success screen.
							if(res.zfbPayInfoDTO!=null)
								aliZf(res.zfbPayInfoDTO);
							else if(res.weChatPayInfoDTO!=null)
								wexinPay(res.weChatPayInfoDTO);
							else if(!TextUtils.isEmpty(res.orderNo))
								goToSuccess();
							else if(res.h5PayInfoDTO!=null)
								h5Pay(res.h5PayInfoDTO);
						}
						else
						{
							// A success response with no data shows a one-button dialog, and
							// confirming it closes this page.
							DialogUtils.showIntOneButtonDialog(ShopPayActivity.this, R.string.dialog_hint_wxts, R.string.dialog_hint_overtime, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
								
								@Override
								public void onClick() {
									finish();
								}
							});
						}
					}
					else
					{
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					ToastUtils.toast((String)obj);
				}
			}
		});
	}
	
    /**
     * 微信支付
     * @param wechat
     */
    private void wexinPay(Wechat wechat)
    {
    	if(TextUtils.isEmpty(CommonPrefs.getInstance().getString("wxAppId","YOUR_WX_APP_ID")))
    		return;
    	if(wechat == null)
    		return;
    	// checkWX returns true when WeChat cannot be used. The dialog only informs the user, and
    	// nothing is sent.
    	if (checkWX()) {
			DialogUtils.showSimpleOneButtonDialog(ShopPayActivity.this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
				
				@Override
				public void onClick() {
				}
			});
    		return;
    	}
    	// The order number is replaced with the one from the response, so goToSuccess passes that
    	// id on.
    	orderNo = wechat.orderNo;
    	PayReq req = new PayReq();
    	req.appId = CommonPrefs.getInstance().getString("wxAppId","YOUR_WX_APP_ID");
    	req.partnerId = CommonPrefs.getInstance().getString("wxAppPartnerId","YOUR_WX_PARTNER_ID");
		req.prepayId = wechat.backPrepayId;
		req.nonceStr = wechat.backNonceStr;
		req.timeStamp = wechat.timeStart;
		// This is the fixed package value the WeChat SDK expects for app payment requests.
		req.packageValue = "Sign=WXPay";
		req.sign = wechat.backSign;
		req.extData = "app data";
		// No result is handled in this method. When the user returns, onResume acts on
		// UrlConfig.statusFlag.
		api.sendReq(req);
    }
    
    /**
     * True means WeChat cannot be used. If the SDK check throws, this returns false, so the
     * payment attempt goes ahead.
     */
    private boolean checkWX() {
    	try {
			if(api.isWXAppInstalled()&&api.isWXAppSupportAPI())//有微信
				return false;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return false;
    }
    
    /**
     * Scans the installed packages for the WeChat package name using the application context. Only
     * h5Pay calls it.
     */
    public static boolean isWeixinAvilible() {
        final PackageManager packageManager = MultiApp.getContextJQApp().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
    
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The flag is set to 1 before goToSuccess. goToSuccess finishes this activity,
					// so the flag is not acted on twice here.
					UrlConfig.statusFlag = 1;
					goToSuccess();
				} else {
					UrlConfig.statusFlag = -1;
					// “6001”为取消支付，其他值都提示支付失败
					boolean cancel = TextUtils.equals(resultStatus, "6001");
					ToastUtils.toast(cancel ? "支付取消" : "支付失败");
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	private void aliZf(final Alizfb alizfb) {
		if (alizfb == null)
			return;
		this.orderNo = alizfb.orderNo;
		// payV2 blocks until the Alipay flow ends, so it runs on a pool thread and posts its
		// result map back through mHandler.
		ThreadPoolManager.getInstance().executeSingle(new Runnable() {
			
			@Override
			public void run() {
				PayTask alipay = new PayTask(ShopPayActivity.this);
				// The second argument asks the SDK to show its own loading indicator.
				Map<String, String> result = alipay.payV2(alizfb.backSign, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * 去微信H5支付
	 * 
	 * @param info
	 */
	private void h5Pay(H5PayInfo info){
		// The H5 path also needs WeChat installed. This activity stays open underneath the web
		// page, so onResume reads statusFlag when the user comes back.
		if(!isWeixinAvilible()){
			DialogUtils.showSimpleOneButtonDialog(this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
				
				@Override
				public void onClick() {}
			});
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("name", "微信支付");
		bundle.putString("web_url", info.h5Url);
		bundle.putString("orderNo", info.orderNo);
		bundle.putString("Referer", info.h5PaySkipUrl);
		openActivity(WxPayWebActivity.class, bundle);
	}
	
	/**
	 * 支付成功
	 */
	private void goToSuccess() {
		Bundle bundle;
		// Routing depends on the orderType from the payment page. Any value other than 5, 6 or 8,
		// including 0 before the page has loaded, goes to ShopPaySuccessActivity. A null orderNo
		// is passed as an empty string, and every branch finishes this page.
		switch (orderType) {
		case 5:
			bundle = new Bundle();
			bundle.putString("id", orderNo==null?"":orderNo);
			openActivity(GroupbuyPaySuccessActivity.class, bundle);
			finish();
			break;
		case 6:
			bundle = new Bundle();
			bundle.putString("id", orderNo==null?"":orderNo);
			openActivity(DiancanPaySuccessActivity.class, bundle);
			finish();
			break;
		case 8:
			bundle = new Bundle();
			bundle.putString("id", orderNo==null?"":orderNo);
			openActivity(PointExchangeSuccessActivity.class, bundle);
			finish();
			break;
		default:
			bundle = new Bundle();
			bundle.putString("id", orderNo==null?"":orderNo);
			openActivity(ShopPaySuccessActivity.class, bundle);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			downJson();
		} else {
			// On later resumes, 1 opens the success screen. 2 (cancelled) and 3 (failed) show a
			// toast and reset to -1, so each message appears only once. Any other value is
			// ignored.
			if (UrlConfig.statusFlag == 1) {
				goToSuccess();
			} else {
				if (UrlConfig.statusFlag == 2) {
					UrlConfig.statusFlag = -1;
					ToastUtils.toast("支付取消");
				} else if (UrlConfig.statusFlag == 3) {
					UrlConfig.statusFlag = -1;
					ToastUtils.toast("支付失败");
				}
			}
		}
	}
	
	 @Override
     protected void onDestroy() {
         super.onDestroy();
         // The countdown is stopped so that its callback cannot fire after destruction and open
         // UserMainActivity.
         if(tv_time!=null)
        	 tv_time.stopRun();
     }
}
