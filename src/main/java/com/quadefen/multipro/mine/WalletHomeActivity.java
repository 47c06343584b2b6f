/*
 * Runs a wallet top-up screen: it loads the balance, recharge tiers and enabled payment methods
 * from the server, then lets the user pick a tier, accept the terms and choose WeChat or Alipay
 * before ordering. chongzhi validates the choices and requests an order. Whichever payment payload
 * comes back picks the route: Alipay SDK, WeChat SDK or an H5 web page. Alipay results arrive on
 * mHandler as message 1; WeChat and H5 outcomes are read from the shared UrlConfig.statusFlag in
 * onResume. selectCoin, the two pay-type ids and the balance kept in tv_coin_num's tag are shared
 * between loading, ordering and the success dialog.
 */
package com.quadefen.multipro.mine;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.WxPayWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.PaymentApi;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.image.UrlConfig;
import com.quadefen.multipro.mine.entity.AddCoinBean;
import com.quadefen.multipro.mine.entity.WalletData;
import com.quadefen.multipro.shop.entity.Alizfb;
import com.quadefen.multipro.shop.entity.H5PayInfo;
import com.quadefen.multipro.shop.entity.PayResult;
import com.quadefen.multipro.shop.entity.Wechat;
import com.quadefen.multipro.shop.entity.ZhifuData;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;
import app.threading.ThreadPoolManager;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletHomeActivity extends BaseActivity {
	private View iv_back;//返回
	private TextView tv_check_detail;//查看明细
	private TextView tv_coin_num;//金币数量
	private RecyclerView rv_add;//添加金币
	/**
	 * Its selected state is the terms-agreement flag that chongzhi requires before ordering.
	 */
	private TextView tv_agree;
	/**
	 * Its tag holds the purchase-notes URL stored by downJson; a click opens that URL in a web
	 * page.
	 */
	private TextView tv_terms_of_service;
	/**
	 * The selected state of tv_wx and tv_ali decides the payment method; downJson makes each
	 * visible only when the server returns a nonzero type for it.
	 */
	private View tv_wx;//微信
	private View tv_ali;//支付宝
	private Button btn_add;//充值按钮

	/**
	 * Backing list of the tier adapter; downJson refills it in place, so the adapter keeps the
	 * same list object.
	 */
	private ArrayList<AddCoinBean> addList = new ArrayList<AddCoinBean>();
	private RVAdapter<AddCoinBean> addCoinAdapter;
	private StatusViewManager mActivityLoading;
	/**
	 * Set true in onCreate so the first onResume loads data instead of checking payment result
	 * flags.
	 */
	private boolean isFirst; // 是否第一次进入
	/**
	 * Created in onCreate only when a WeChat app id is stored.
	 */
	private IWXAPI api; //微信支付IWXAPI是第三方app和微信通信的openApi接口
	
	/**
	 * Zero means the method is not offered; chongzhi treats payType 0 as "no method chosen".
	 */
	private int wxPayType;//微信支付id
	private int aliPayType;//支付宝支付id
	/**
	 * Compared by reference in the adapter and in the item click handler.
	 */
	private AddCoinBean selectCoin;//选中充值哪个档位

	/**
	 * One handler for every clickable view, dispatched by view id.
	 */
	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {

		@Override
		public void onSafeClick(View view) {
			switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_check_detail:
				openActivity(WalletDetailListActivity.class);
				break;
			case R.id.tv_agree:
				tv_agree.setSelected(!tv_agree.isSelected());
				break;
			case R.id.tv_terms_of_service:
				// The tag is set by downJson, so before data loads the URL is empty and nothing
				// opens.
				String purchaseExplain = (String) view.getTag();
				if (!TextUtils.isEmpty(purchaseExplain)) {
					Bundle b = new Bundle();
					b.putString("web_url", purchaseExplain);
					b.putString("name", "购买须知");
					openActivity(CommonWebActivity.class, b);
				}
				break;
			case R.id.tv_wx:
				// tv_wx and tv_ali act as a radio pair: choosing one clears the other, and tapping
				// the chosen one again does nothing, so it cannot be deselected.
				if (!tv_wx.isSelected()) {
					tv_wx.setSelected(true);
					tv_ali.setSelected(false);
				}
				break;
			case R.id.tv_ali:
				if (!tv_ali.isSelected()) {
					tv_ali.setSelected(true);
					tv_wx.setSelected(false);
				}
				break;
			case R.id.btn_add:
				chongzhi();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// msg.obj is the result map returned by PayTask.payV2 in aliZf.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					UrlConfig.statusFlag = -1;
					paySucessDialog();
				} else {
					// 判断resultStatus 为非9000则代表可能支付失败
					// "6001"代表支付取消
					boolean isCancel = TextUtils.equals(resultStatus, "6001");
					UrlConfig.statusFlag = -1;
					ToastUtils.toast(isCancel ? "支付取消" : "支付失败");
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a pool thread and posts its
	 * result map back to mHandler; a null payload does nothing.
	 */
	private void aliZf(final Alizfb payInfoDTO) { // 阿里支付方式

		if (payInfoDTO == null) {
			return;
		}
		ThreadPoolManager.getInstance().executeSingle(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WalletHomeActivity.this);
				Map<String, String> result = alipay.payV2(payInfoDTO.backSign, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Returns true when payment cannot go ahead (WeChat missing or its API unsupported); if the
	 * check throws, it returns false and payment continues.
	 */
	private boolean checkWX() { // 检查app是否有微信支付的微信版本
		try {
			if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks run in order: tier, terms agreement, then payment method. Each failure shows a toast
	 * and returns before any network call.
	 */
	private void chongzhi() {
		//未选中档位
		if(selectCoin==null) {
			ToastUtils.toast("请选择充值的档位");
			return ;
		}
		
		//未选中协议
		if(!tv_agree.isSelected()) {
			ToastUtils.toast("需要先同意相关条款才能继续充值！");
			return ;
		}
		
		// Stays 0 if neither method is selected or the selected method's type was never set by
		// downJson.
		int payType=0;
		//选择了微信支付
		if(tv_wx.isSelected()) {
			payType=wxPayType;
		}
		//选择了支付宝支付
		else if(tv_ali.isSelected()) {
			payType=aliPayType;
		}
		//未选择支付方式
		if(payType==0) {
			ToastUtils.toast("请选择支付方式");
			return ;
		}

		BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
		PaymentApi.walletPay(payType, selectCoin.rechargeId, new ResponseCallback() {
			@Override
			public void onResult(boolean isSuccess, int resultCode, Object obj) {
				// Dismissed before the isFinishing check so the dialog is closed even when the
				// screen is going away.
				BaseTool.dismissLoadingDialog();
				if(isFinishing()) return;
				if(isSuccess) {
					JsonInfo info=(JsonInfo) obj;
					if (resultCode == 0) {
						ZhifuData backData = (ZhifuData) info.getData();
						if(backData!=null) {
							// Payload precedence: Alipay first, then WeChat, then H5; the first
							// non-null one is used. If all three are null, nothing further
							// happens.
							Alizfb zfbPayInfoDTO=backData.zfbPayInfoDTO;
							if(zfbPayInfoDTO!=null) {
								aliZf(zfbPayInfoDTO);
								return;
							}
							Wechat weChatPayInfoDTO=backData.weChatPayInfoDTO;
							if(weChatPayInfoDTO!=null) {
								wexinPay(weChatPayInfoDTO);
								return;
							}
							H5PayInfo h5PayInfoDTO=backData.h5PayInfoDTO;
							if(h5PayInfoDTO!=null) {
								h5Pay(h5PayInfoDTO);
							}
						}else {
							ToastUtils.toast("数据有误");
						}
					}else {
						ToastUtils.toast(info.getMsg());
					}
				}else {
					ToastUtils.toast((String) obj);
				}
			}
		});
	}

	/**
	 * Loads wallet data on the first onResume and on each retry from the status view. On failure
	 * the error view is shown, which offers that retry.
	 */
	private void downJson() {
		MineApi.loadAccountWallet(new ResponseCallback(){
			@Override
			public void onResult(boolean isSuccess, int resultCode, Object obj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()) return;
				if(isSuccess) {
					JsonInfo info=(JsonInfo) obj;
					if (resultCode == 0) {
						WalletData data=(WalletData) info.getData();
						if(data!=null) {
							// The page loading state is cleared only when data is present; every
							// other outcome shows the error view.
							mActivityLoading.dismissLoadingDialog();
							// The raw amount is kept as the tag so paySucessDialog can add to it
							// without parsing formatted text.
							tv_coin_num.setTag(data.accountMoney);//保存原来的数量
							tv_coin_num.setText(NumberFormatUtil.formatPlainH(data.accountMoney));
							
							//保存购买须知URL
							tv_terms_of_service.setTag(data.walletPurchaseExplain);
							addList.clear();
							if(data.walletRecharges!=null) {
								addList.addAll(data.walletRecharges);
							}
							addCoinAdapter.notifyDataSetChanged();
							
							// Only a nonzero type enables and shows a method; a zero leaves the
							// earlier value and visibility as they were.
							int aliPayType=data.aliPayType;
							if(aliPayType!=0) {
								WalletHomeActivity.this.aliPayType=aliPayType;
								tv_ali.setVisibility(View.VISIBLE);
							}
							int wxPayType=data.wxPayType;
							if(wxPayType!=0) {
								WalletHomeActivity.this.wxPayType=wxPayType;
								tv_wx.setVisibility(View.VISIBLE);
							}
						}else {
							mActivityLoading.showError();
						}
					}else {
						mActivityLoading.showError();
						ToastUtils.toast(info.getMsg());
					}
				}else {
					mActivityLoading.showError();
					ToastUtils.toast((String) obj);
				}
			}

			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}
		});
	}


	/**
	 * Opens WeChat H5 payment in WxPayWebActivity, but only if the WeChat package is installed;
	 * otherwise it shows a dialog whose button does nothing more.
	 */
	private void h5Pay(H5PayInfo info) {
		if (!isWeixinAvilible()) {
			DialogUtils.showSimpleOneButtonDialog(this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
				@Override
				public void onClick() {
				}
			});
			return;
		}

		Bundle b = new Bundle();
		b.putString("name", "微信支付");
		b.putString("web_url", info.h5Url);
		b.putString("orderNo", info.orderNo);
		// The page's skip URL is passed under the key "Referer".
		b.putString("Referer", info.h5PaySkipUrl);
		openActivity(WxPayWebActivity.class, b);
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_check_detail.setOnClickListener(mNoDoubleClickListener);
		tv_agree.setOnClickListener(mNoDoubleClickListener);
		tv_terms_of_service.setOnClickListener(mNoDoubleClickListener);
		tv_wx.setOnClickListener(mNoDoubleClickListener);
		tv_ali.setOnClickListener(mNoDoubleClickListener);
		btn_add.setOnClickListener(mNoDoubleClickListener);
		// Tapping a tier selects it, unless it is null or already selected. notifyDataSetChanged
		// redraws every cell, so the old highlight clears.
		addCoinAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				AddCoinBean bean=addList.get(position);
				if(bean==null || bean==selectCoin) {
					return;
				}
				WalletHomeActivity.this.selectCoin=bean;
				addCoinAdapter.notifyDataSetChanged();
			}
			
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	/**
	 * Must run before initListener, which uses these views and addCoinAdapter.
	 */
	private void initUI() {
		setContentView(R.layout.mine_activity_wallet_home);
		iv_back = findViewById(R.id.iv_back);

		//标题设置为我的钱包
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的荷包");
		
		tv_coin_num = (TextView) findViewById(R.id.tv_coin_num);
		tv_check_detail = (TextView) findViewById(R.id.tv_check_detail);
		rv_add = (RecyclerView) findViewById(R.id.rv_add);
		GridLayoutManager rvlayout = new GridLayoutManager(this, 3);
		rv_add.setLayoutManager(rvlayout);
		addCoinAdapter = new RVAdapter<AddCoinBean>(this, R.layout.mine_item_wallet_layout, addList) {
			@Override
			protected void convert(RViewHolder holder, AddCoinBean t, int position) {
				if(t!=null) {
					// rechargeMoney is shown raw; payMoney is formatted and prefixed with ¥.
					holder.setText(R.id.tv_add_coin, t.rechargeMoney+"");
					holder.setText(R.id.tv_need_money, "¥"+NumberFormatUtil.formatPlainH(t.payMoney));
					
					TextView tv_gift=holder.getView(R.id.tv_gift);
					// Set to GONE when there is no gift, so a recycled cell never keeps an earlier
					// tier's gift text.
					if(t.largessMoney!=0) {
						tv_gift.setVisibility(View.VISIBLE);
						tv_gift.setText("赠送"+(t.largessMoney));
					}else {
						tv_gift.setVisibility(View.GONE);
					}
					
					ViewGroup out_frame=holder.getView(R.id.out_frame);
					ImageView iv_coin_state=holder.getView(R.id.iv_coin_state);
					if(t==selectCoin) {
						out_frame.setSelected(true);
						iv_coin_state.setVisibility(View.VISIBLE);
					}else {
						out_frame.setSelected(false);
						iv_coin_state.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public boolean isEmptyViewShowed() {
				// 不显示空白
				return false;
			}
		};
		rv_add.setAdapter(addCoinAdapter);
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_terms_of_service = (TextView) findViewById(R.id.tv_terms_of_service);
		tv_wx = (View) findViewById(R.id.tv_wx);
		tv_ali = (View) findViewById(R.id.tv_ali);
		btn_add = (Button) findViewById(R.id.btn_add);
	}

	/**
	 * Scans every installed package for the WeChat package name; returns false when the list is
	 * null or has no match.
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
	
	/**
	 * Shows the credited amount, for example rechargeMoney 50 and largessMoney 10: 50+10 is added
	 * before +"", giving "60". Needs selectCoin set and the balance tag written by downJson.
	 */
	private void paySucessDialog() {
		DialogUtils.showTitleOneButtonDialog(this,
				"充值成功", 
				getString(R.string.dialog_msg_pay_success,selectCoin.rechargeMoney+selectCoin.largessMoney+""),
				R.string.dialog_btn_known,new DialogUtils.CancelCallback() {
					
					@Override
					public void onClick() {
						// Adds the credit to the stored balance and redraws locally without
						// reloading, for example 100.0 + 50 + 10 = 160.0.
						double temp=(Double) tv_coin_num.getTag();
						temp=temp+selectCoin.rechargeMoney+selectCoin.largessMoney;
						tv_coin_num.setTag(temp);//保存原来的数量
						tv_coin_num.setText(NumberFormatUtil.formatPlainH(temp));
					}
				});
	}
	
	/**
	 * Builds a WeChat PayReq from the server's prepay fields and the stored app and partner ids.
	 * It returns silently if the app id is empty or the payload is null; the outcome is picked up
	 * from statusFlag in onResume.
	 */
	private void wexinPay(Wechat backData) { // 微信支付
		String wxAppId=CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
		if (TextUtils.isEmpty(wxAppId)) {
			return;
		}
		if (backData==null) {
			return;
		}
		if (checkWX()) {
			DialogUtils.showSimpleOneButtonDialog(this, R.string.dialog_isnot_install_weixin, R.string.dialog_ok, new DialogUtils.CancelCallback() {
				@Override
				public void onClick() {
				}
			});
			return;
		}
		PayReq req = new PayReq();
		
		req.appId = CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
		req.partnerId =  CommonPrefs.getInstance().getString("wxAppPartnerId", "YOUR_WX_PARTNER_ID");
		req.prepayId = backData.backPrepayId;
		req.nonceStr = backData.backNonceStr;
		req.timeStamp =backData.timeStart;
		req.packageValue = "Sign=WXPay";
		req.sign =  backData.backSign;
		req.extData = "app data"; // optional
		// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		api.sendReq(req);
	}

	/**
	 * Views and listeners are set up before the status view and the WeChat API; the data load
	 * itself waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();

		initListener();
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {

			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		// Cleared so a flag left over from another screen is not shown here.
		UrlConfig.statusFlag = -1;
		String wxAppId=CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
		if (!TextUtils.isEmpty(wxAppId)) {
			api = WXAPIFactory.createWXAPI(this, CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID"));
		}
		isFirst = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mActivityLoading!=null) {
			mActivityLoading.dismissLoadingDialog();
		}
	}
	
	/**
	 * The first resume loads data. Later resumes, such as after returning from WeChat or the H5
	 * page, read statusFlag: 1 shows the success dialog, 2 shows "cancelled" and 3 shows "failed".
	 * Each case resets the flag to -1 so it shows only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			downJson();
		} else {
			if (UrlConfig.statusFlag == 1) {
				UrlConfig.statusFlag = -1;
				paySucessDialog();
			} else if (UrlConfig.statusFlag == 2) {
				UrlConfig.statusFlag = -1;
				ToastUtils.toast("支付取消");
			} else if (UrlConfig.statusFlag == 3) {
				UrlConfig.statusFlag = -1;
				ToastUtils.toast("支付失败");
			}
		}
	}

}
