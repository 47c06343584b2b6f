/*
 * Shows the order-confirmation screen for exchanging a product for points and submits that order.
 * onCreate reads the product, coordinates and invitation id from the intent extras, and the first
 * onResume fetches exchange info. That reply picks delivery or store pickup and may supply a
 * default receiver. Child pickers return an address or a store through onActivityResult, and the
 * confirm button validates the choice before submit() places the order and opens the payment or
 * success screen. The selected state of tv_delivery decides whether addressBean or shopAddress is
 * used, both when confirming and when submitting.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.PointAddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.PointApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenData;
import com.quadefen.multipro.point.entity.PointDetail;
import com.quadefen.multipro.setting.CertificationActivity;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.shop.ShopPickUpActivity;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

/**
 *功能 提交订单
 */
public class PointSubmitActivity extends BaseActivity {
	/**
	 * All view references are bound in initUI, which onCreate calls before initLinstener, so
	 * listeners are only attached to bound views.
	 */
	private         View               iv_back;
	private         TextView           tv_title;
	private         TextView           tv_delivery;
	private         TextView           tv_to_store;
	private         TextViewPlus       tv_add_address;
	private         ImageView          iv_arrow_right;
	private         View               layout_adress;
	private         TextView           tv_name;
	private         TextView           tv_phone;
	private         TextView           tv_address;//收货人地址
	private         TextView           tv_delivery_advice;
	private         LinearLayout       ll_buy_method;

	private         RoundedImageView   iv_good_image;
	private         TextView           tv_guige;//规格
	private         TextView           tv_good_name;//商品名称
	private         TextView           tv_good_num;//数量
	private         TextView           tv_jifen;//金额
	private         TextView           tv_deduction;//积分抵扣

	private         View layout_peisong;
	private TextView    tv_peisong;

	private Button     btn_confirm;
	private EditText   et_remarks;//备注

	/**
	 * Copied from pointDetail in onCreate. Both stay null when no "entity" extra arrived, and
	 * merId is forwarded to both pickers.
	 */
	private String merId;
	private String productId;
	/**
	 * Parcelable read from the "entity" extra; downJson, initGoods, both pickers and submit all
	 * read it.
	 */
	private PointDetail pointDetail;

	/**
	 * Pickup store. It stays null until a store comes back from a picker, and while it is null,
	 * confirming in pickup mode only shows a toast.
	 */
	private ShopAddress shopAddress;

	/**
	 * Delivery receiver, taken from the server's receiverInfo or from PointAddressSelectActivity.
	 * While it is null, confirming in delivery mode only shows a toast.
	 */
	private AddressBean addressBean;
	private StatusViewManager mActivityLoading;
	/**
	 * Copied from pointDetail in downJson. A nonzero fee in delivery mode sends the new order to
	 * ShopPayActivity instead of the success screen.
	 */
	private double sendGoodsFee;
	/**
	 * These come from the intent, default to 0, and are only sent as strings to the exchange-info
	 * query; submit declares locals with the same names that hide them.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Server value "1", "2" or "3", which selects the mode in downJson and is forwarded to the
	 * address picker.
	 */
	private String pickUpGoodsMethod;
	/**
	 * Set in onCreate and cleared on the first onResume, so downJson runs once per instance and
	 * not again when a picker returns.
	 */
	private boolean isFirst;
	/**
	 * Optional extra, passed through unchanged to submitPointOrder.
	 */
	private String invitationId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				pointDetail = bundle.getParcelable("entity");
				longitude = bundle.getDouble("longitude",0);
				latitude = bundle.getDouble("latitude",0);
				invitationId = bundle.getString("invitationId");
			}
		}
		initUI();
		initLinstener();
		// Retrying from the error view simply reruns the whole exchange-info request.
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		// Stays up until downJson gets non-null data; every failure path replaces it with the
		// error view.
		mActivityLoading.showLoadingDialog();
		isFirst = true;
		// Done after the loading view exists; the request itself waits for onResume.
		if (pointDetail !=null){
			merId = pointDetail.merId;
			productId = pointDetail.productId;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst){
			isFirst = false;
			downJson();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JAnalyticsInterface.onPageEnd(this, PointSubmitActivity.class.getCanonicalName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		JAnalyticsInterface.onPageStart(this, PointSubmitActivity.class.getCanonicalName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivityLoading!=null){
			mActivityLoading.dismissLoadingDialog();
		}
	}

	private void downJson() {
		// Sends the product id and the intent coordinates as strings. The reply fills the mode,
		// the fee, the tip and the product views.
		IntegralProductApi.getExchangeInfoByLocation(pointDetail.productId, String.valueOf(longitude), String.valueOf(latitude), new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object result) {
				// The BaseTool dialog is dismissed before the isFinishing guard, so it closes even
				// if the screen is already gone; views are only touched afterwards.
				BaseTool.dismissLoadingDialog();
				if (isFinishing()){
					return;
				}
				if (success){
					// On success the result is a JsonInfo. On failure it is a message string,
					// which is why the else branch casts it to String.
					JsonInfo<JifenData> data = (JsonInfo<JifenData>) result;
					if (code == 0){
						JifenData jsonData = data.getData();
						if (jsonData!=null){
							mActivityLoading.dismissLoadingDialog();
							pickUpGoodsMethod = jsonData.pickUpGoodsMethod;
							// Must be assigned before any initAddress call below, because
							// initAddress prints this fee.
							sendGoodsFee = pointDetail.sendGoodsFee;
							// In all three known modes the mode toggle is hidden. "1" forces
							// delivery and preloads receiverInfo when present, "2" forces pickup
							// with whatever store is set, and "3" keeps delivery, which initUI
							// preselected. Null or any other value leaves the views as initUI left
							// them.
							if (jsonData.pickUpGoodsMethod != null){
								if (jsonData.pickUpGoodsMethod.equals("1")){
									if (jsonData.receiverInfo != null){
										addressBean = jsonData.receiverInfo;
									}
									initAddress();
									tv_delivery.setSelected(true);
									tv_to_store.setSelected(false);
									ll_buy_method.setVisibility(View.GONE);
								}
								else if (jsonData.pickUpGoodsMethod.equals("2")){
									ll_buy_method.setVisibility(View.GONE);
									tv_delivery.setSelected(false);
									tv_to_store.setSelected(true);
									initStore();
								}
								else if (jsonData.pickUpGoodsMethod.equals("3")){
									ll_buy_method.setVisibility(View.GONE);
									tv_title.setText("提交订单");
									initAddress();
								}
							}

							tv_delivery_advice.setText(jsonData.tip);
							initGoods();
						}
						else {
							// Code 0 without data counts as an error and offers a retry.
							mActivityLoading.showError();
						}
					}
					else {
                        mActivityLoading.showError();
						ToastUtils.toast(data.getMsg());
					}
				}
				else {
					mActivityLoading.showError();
					ToastUtils.toast((String)result);
				}

			}

			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK){
			switch (requestCode){
				// The address picker can return either kind of place. Type 1 carries an
				// AddressBean and returns early, while any other type carries a ShopBean and falls
				// through to initStore after the break.
				case Request_Addr_Code:
					int type = data.getIntExtra("type",0);
					if (type == 1){//外送
						tv_title.setText("提交订单（外送）");
						tv_delivery.setSelected(true);
						addressBean = data.getParcelableExtra("entity");
						initAddress();
						return;
					}
					ShopBean bean = data.getParcelableExtra("entity");
					tv_title.setText("提交订单（自提）");
					tv_delivery.setSelected(false);
					// Created lazily, so a store can be picked even when none was known before.
					if (shopAddress == null)
						shopAddress = new ShopAddress();
					shopAddress.storeName = bean.getName();
					shopAddress.storePhone = bean.getOwnerPhone();
					shopAddress.storeAddr = bean.getAddress();
					shopAddress.id = bean.getId();
					break;
				// Result of ShopPickUpActivity, which both tap handlers open with the literal code
				// 101.
				case 101://选择的门店
					if (shopAddress == null)
						shopAddress = new ShopAddress();
					ShopBean shopbean = data.getParcelableExtra("entity");
					shopAddress.storeAddr = shopbean.getAddress();
					shopAddress.storeName = shopbean.getName();
					shopAddress.storePhone = shopbean.getOwnerPhone();
					shopAddress.id = shopbean.getId();
					break;
				// Unknown request codes return here, so initStore is skipped.
				default:
					return;
			}
			initStore();
		}

	}

	/**
	 * Without a product the confirm button is hidden, so submit cannot be reached. With one, for
	 * example productIntegralPrice 200 and duihuanNum 3, the deduction reads "-600乐享值", the same
	 * total that submit sends as price.
	 */
	private void initGoods() {
		if (pointDetail==null){
			btn_confirm.setVisibility(View.GONE);
		}
		else {
			btn_confirm.setVisibility(View.VISIBLE);
			ImageLoader.loadUrlImage(pointDetail.productCoverImg, iv_good_image);
			tv_good_name.setText(pointDetail.productName);
			tv_guige.setText(pointDetail.productPackage);
			tv_good_num.setText("x" + pointDetail.duihuanNum);
			// intValue truncates, so 99.9 shows as "99乐享值". The view is hidden right after anyway.
			tv_jifen.setText(new Double(pointDetail.productPrice).intValue() + "乐享值");
			tv_jifen.setVisibility(View.GONE);
			tv_deduction.setText("-" + pointDetail.productIntegralPrice * pointDetail.duihuanNum + "乐享值");
		}
	}

	/**
	 * Pickup layout: the fee row is hidden. A known store fills the contact row and hides the add
	 * prompt; otherwise the row is blanked and the prompt is shown.
	 */
	private void initStore() {
		layout_adress.setVisibility(View.VISIBLE);
		layout_peisong.setVisibility(View.GONE);
		if (shopAddress!=null){
			tv_name.setText(shopAddress.storeName);
			tv_phone.setText(shopAddress.storePhone);
			tv_address.setText(shopAddress.storeAddr);
			tv_add_address.setVisibility(View.GONE);
		}
		else {
			tv_name.setText("");
			tv_phone.setText("");
			tv_address.setText("");
			tv_add_address.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Delivery layout: the fee row is always shown, truncated to int (12.5 shows "12乐享值"). The
	 * contact row appears only with a receiver; otherwise the add prompt replaces it.
	 */
	private void initAddress() {
		//配送费
		layout_peisong.setVisibility(View.VISIBLE);
		tv_peisong.setText((int)sendGoodsFee + "乐享值");
		if (addressBean!=null){
			tv_add_address.setVisibility(View.GONE);
			layout_adress.setVisibility(View.VISIBLE);
			tv_name.setText(addressBean.receiverName);
			tv_phone.setText(addressBean.receiverPhone);
			// District and street are joined with no separator; submit builds the address string
			// the same way.
			tv_address.setText(addressBean.receiverDistrict + addressBean.receiverAddress);
		}
		else {
			layout_adress.setVisibility(View.GONE);
			tv_add_address.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * All taps go through one SafeClickListener that switches on the view id.
	 */
	private void initLinstener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_delivery.setOnClickListener(mNoDoubleClickListener);
		tv_to_store.setOnClickListener(mNoDoubleClickListener);
		tv_add_address.setOnClickListener(mNoDoubleClickListener);
		layout_adress.setOnClickListener(mNoDoubleClickListener);
		btn_confirm.setOnClickListener(mNoDoubleClickListener);
	}

	private void initUI() {
		setContentView(R.layout.point_activity_submit_layout);
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("提交订单");
		tv_delivery = findViewById(R.id.tv_delivery);
		// Delivery is the default mode; mode "3" and unknown modes keep it.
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
		tv_jifen = findViewById(R.id.tv_jifen);
		tv_deduction = findViewById(R.id.tv_deduction);

		layout_peisong = findViewById(R.id.layout_peisong);
		tv_peisong = findViewById(R.id.tv_peisong);

		btn_confirm = findViewById(R.id.btn_confirm);
		et_remarks = findViewById(R.id.et_remarks);
	}

	/**
	 * Request code for PointAddressSelectActivity; 101 is used for the store picker.
	 */
	private final int Request_Addr_Code = 100;
	/**
	 * NoDoubleClickListener
	 */
	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()){
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_delivery://按快递配送
					// The mode changes only when the other option is tapped. Colours are swapped
					// and the delivery tip is shown only for delivery.
					if (!tv_delivery.isSelected()){
						tv_delivery.setSelected(true);
						tv_to_store.setSelected(false);
						tv_delivery.setTextColor(ContextCompat.getColor(PointSubmitActivity.this, R.color.white));
						tv_to_store.setTextColor(ContextCompat.getColor(PointSubmitActivity.this, R.color.red_ff4B4B));
						tv_delivery_advice.setVisibility(View.VISIBLE);
						initAddress();
					}
					break;
				case R.id.tv_to_store://到店自提
					if (!tv_to_store.isSelected()){
						tv_delivery.setSelected(false);
						tv_to_store.setSelected(true);
						tv_delivery.setTextColor(ContextCompat.getColor(PointSubmitActivity.this, R.color.red_ff4B4B));
						tv_to_store.setTextColor(ContextCompat.getColor(PointSubmitActivity.this, R.color.white));
						tv_delivery_advice.setVisibility(View.GONE);
						initStore();
					}
					break;
				case R.id.tv_add_address://添加收货地址
					// Pickup mode opens the store list with the product and merchant ids. Delivery
					// mode opens the address picker, which also gets pickUpGoodsMethod.
					if (tv_to_store.isSelected()){
						Bundle bundle = new Bundle();
						bundle.putString("id",pointDetail.productId);
						bundle.putString("merId",merId);
						openActivityForResult(ShopPickUpActivity.class,bundle,101);
					}else {
						Bundle bundle = new Bundle();
						bundle.putString("id", pointDetail.productId);
						bundle.putString("pickUpGoodsMethod", pickUpGoodsMethod);
						bundle.putString("merId", merId);
						openActivityForResult(PointAddressSelectActivity.class, bundle, Request_Addr_Code);
					}
					break;
				case R.id.layout_adress://选择不同的收货地址
					if (tv_to_store.isSelected()){
						Bundle bundle = new Bundle();
						bundle.putString("id",pointDetail.productId);
						bundle.putString("merId",merId);
						openActivityForResult(ShopPickUpActivity.class,bundle,101);
					}else {
						Bundle bundle = new Bundle();
						// The current receiver is passed as "entity" only when one exists.
						if (addressBean != null) {
							bundle.putParcelable("entity", addressBean);
						}
						bundle.putString("id", pointDetail.productId);
						bundle.putString("pickUpGoodsMethod", pickUpGoodsMethod);
						bundle.putString("merId", merId);
						openActivityForResult(PointAddressSelectActivity.class, bundle, Request_Addr_Code);
					}
					break;
				case R.id.btn_confirm://确认兑换
					// The count event is recorded on every confirm tap, even when the checks below
					// stop it.
					CountEvent event = new CountEvent("lxqddh");
					JAnalyticsInterface.onEvent(PointSubmitActivity.this, event);
					String msg;
					// These checks match those in submit; the dialog only names the store in
					// pickup mode.
					if (tv_delivery.isSelected()){
						if (addressBean==null){
							msg = "请填写收货人信息";
							ToastUtils.toast(msg);
							return;
						}
						msg = "是否确定兑换本商品？";
					}
					else {
						if (shopAddress == null){
							msg = "门店地址信息有误";
							ToastUtils.toast(msg);
							return;
						}
						msg = "您的订单需要到【"+shopAddress.storeName+"】自提。是否确定兑换？";
					}
					// The callback argument runs submit; nothing is sent until the dialog invokes
					// it.
					DialogUtils.showMessageTwoButtonDialog(PointSubmitActivity.this, R.string.dialog_hint_wxts, msg, R.string.dialog_cancel, R.string.dialog_ok,null, new DialogUtils.CancelCallback() {
							@Override
							public void onClick() {
								submit();
							}
						});
					break;
				}
		}
	};

	/**
	 * Builds the order from the current mode: delivery sends type 2 with the receiver's details
	 * and coordinates, and pickup sends type 1 with the store's contact, storeId and coordinates
	 * 0.
	 */
	private void submit() {
		String name,phone,address;
		double longitude = 0,latitude = 0;
		String storeId = null;
		int type = 1;
		if (tv_delivery.isSelected()){
			if (addressBean==null){
				ToastUtils.toast("请填写收货人信息");
				return;
			}
			name = addressBean.receiverName;
			phone = addressBean.receiverPhone;
			address = addressBean.receiverDistrict + addressBean.receiverAddress;
			longitude = addressBean.longitude;
			latitude = addressBean.latitude;
			type = 2;
		}
		else {
			if (shopAddress == null){
				ToastUtils.toast("门店地址信息有误");
				return;
			}
			name = shopAddress.storeName;
			phone = shopAddress.storePhone;
			address = shopAddress.storeAddr;
			storeId = String.valueOf(shopAddress.id);
		}
		// Only null is rejected; an empty phone string is sent.
		if (phone==null){
			ToastUtils.toast("联系电话不可为空");
			return;
		}
		int num = pointDetail.duihuanNum;
		// Unit points price times quantity, matching the deduction shown by initGoods.
		int price = pointDetail.productIntegralPrice*num;
		BaseTool.showLoadingDialog(PointSubmitActivity.this, R.string.dialog_submiting, false);
		PointApi.submitPointOrder(invitationId,storeId,pointDetail.productId,num,price,type,name,phone,address,longitude,latitude, et_remarks.getText().toString().trim(),new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object result) {
				BaseTool.dismissLoadingDialog();
				if (isFinishing()){
					return;
				}
				if (success){
					JsonInfo<String> response = (JsonInfo<String>) result;
					if (code == 0){
						String id = response.getData();
						if (id != null){
							// The screen closes only when an order id comes back. Delivery with a
							// nonzero fee goes to payment with the id, the fee as "entity" and
							// type 1; every other case opens the success screen.
							if (tv_delivery.isSelected() && sendGoodsFee != 0){
								Bundle bundle = new Bundle();
								bundle.putString("id",id);
								bundle.putDouble("entity",sendGoodsFee);
								bundle.putInt("type",1);
								openActivity(ShopPayActivity.class,bundle);
							}
							else {
								Bundle bundle = new Bundle();
								bundle.putString("id",id);
								openActivity(PointExchangeSuccessActivity.class,bundle);
							}
							finish();
						}
					}else if ("系统检测到您的账户异常，为保障您的权益，请先完成【实名认证】再继续购物。".equals(response.getMsg())){
						DialogUtils.showMessageTwoButtonDialog(PointSubmitActivity.this, R.string.dialog_hint_wxts,  response.getMsg(), R.string.dialog_cancel, R.string.dialog_authentication,null, new DialogUtils.CancelCallback() {
							@Override
							public void onClick() {
								openActivity(CertificationActivity.class);
							}
						});
					}
					else {
						ToastUtils.toast(response.getMsg());
					}
				}
				else {
					// On failure the result is the error message string.
					ToastUtils.toast((String)result);
				}
			}
		});
	}
}
