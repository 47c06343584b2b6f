/*
 * Builds the order-confirmation screen for a shared product: onCreate reads the product id,
 * quantity and sharer id from the launching intent, and the first onResume fetches the page data,
 * which fills the goods, fee and address views. The delivery and store tabs pick whether
 * initAddress or initStore renders the address panel and the total. The pickers return their
 * choice through onActivityResult, which updates the same panel. The price and fee fields are set
 * in downJson and read by initAddress, initStore and submit, so totals shown before the fetch
 * completes use zeros.
 */
package com.quadefen.multipro.share;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.address.AddressSelectActivity;
import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.shop.ShopPickUpActivity;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.OrderSubmitData;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.shop.entity.ShopBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

/**
 * Which tab is selected (tv_delivery or tv_to_store) is the only record of the chosen fulfilment
 * mode; submit reads it back from the views.
 */
public class ShareSubmitActivity extends BaseActivity {
	/**
	 * Request code for the address picker; the store picker uses the literal 101, and
	 * onActivityResult tells the two apart by these values.
	 */
	private final int Request_Addr_Code=100;
	private View iv_back;
	private TextView tv_title;
	private TextView tv_delivery;
	private TextView tv_to_store;
	private TextViewPlus tv_add_address;
	private ImageView iv_arrow_right;
	private View layout_adress;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_delivery_advice;
	private LinearLayout ll_buy_method;
	private RoundedImageView iv_good_image;
	private TextView tv_guige;
	private TextView tv_good_name;
	private TextView tv_good_num;
	private TextView tv_discount_price;
	private TextView tv_origin_price;
	public TextView tv_peisong;
	public View layout_peisong;
	private TextView tv_total;
	private TextView tv_submit;
	private StatusViewManager mActivityLoading;
	private EditText et_remarks;

	/**
	 * Receiver for delivery orders; it is filled by the server's receiverInfo or by the address
	 * picker, and null means submit refuses a delivery order.
	 */
	private AddressBean addressBean;

	/**
	 * Pickup store; it is seeded from the server's storeInfo and overwritten field by field when
	 * the store picker returns.
	 */
	private ShopAddress shopAddress;

	/**
	 * These come from the intent extras; number defaults to 0 when the "number" extra is absent.
	 */
	public String productId;
	public int number;
	public String shareUserId;

	/**
	 * Goods subtotal, delivery fee and minimum order amount, all set by downJson and used to
	 * compute the displayed total and the submitted amount.
	 */
	private double peisong_money;
	private double pay_money;
	private double minStartSendFee;

	/**
	 * Makes onResume trigger downJson only once, not every time the screen returns from a picker.
	 */
	private boolean isFirst;

	private void initUI(){
		setContentView(R.layout.share_activity_submit_layout);

		iv_back=findViewById(R.id.iv_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("提交订单");
		tv_delivery=(TextView) findViewById(R.id.tv_delivery);
		// Delivery starts selected, so submit treats the order as a delivery until the store tab
		// or the server's pickup-only setting changes it.
		tv_delivery.setSelected(true);
		tv_to_store=(TextView) findViewById(R.id.tv_to_store);
		tv_add_address=(TextViewPlus) findViewById(R.id.tv_add_address);
		iv_arrow_right=(ImageView) findViewById(R.id.iv_arrow_right);
		layout_adress=findViewById(R.id.layout_adress);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_delivery_advice=(TextView) findViewById(R.id.tv_delivery_advice);
		ll_buy_method=(LinearLayout) findViewById(R.id.ll_buy_method);
		iv_good_image=(RoundedImageView) findViewById(R.id.iv_good_image);
		tv_guige=(TextView) findViewById(R.id.tv_guige);
		tv_good_name=(TextView) findViewById(R.id.tv_good_name);
		tv_good_num=(TextView) findViewById(R.id.tv_good_num);
		tv_discount_price=(TextView) findViewById(R.id.tv_discount_price);
		tv_origin_price=(TextView) findViewById(R.id.tv_origin_price);
		tv_peisong=(TextView) findViewById(R.id.tv_peisong);
		layout_peisong=findViewById(R.id.layout_peisong);
		tv_total=(TextView) findViewById(R.id.tv_total);
		tv_submit=(TextView) findViewById(R.id.tv_submit);
		et_remarks=(EditText) findViewById(R.id.et_remarks);
	}
	private void initLinstener(){
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_delivery.setOnClickListener(mNoDoubleClickListener);
		tv_to_store.setOnClickListener(mNoDoubleClickListener);
		tv_add_address.setOnClickListener(mNoDoubleClickListener);
		layout_adress.setOnClickListener(mNoDoubleClickListener);
		tv_submit.setOnClickListener(mNoDoubleClickListener);
	}
	/**
	 * One click handler for every tappable view, dispatched by view id.
	 */
	private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			Bundle bundle;
			switch(v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_delivery:
					// Tapping an already selected tab does nothing, so the panel is not redrawn.
					if (!tv_delivery.isSelected()) {
						tv_delivery.setSelected(true);
						tv_to_store.setSelected(false);
						tv_delivery.setTextColor(ContextCompat.getColor(ShareSubmitActivity.this, R.color.white));
						tv_to_store.setTextColor(ContextCompat.getColor(ShareSubmitActivity.this, R.color.red_ff4B4B));
						tv_delivery_advice.setVisibility(View.VISIBLE);
						initAddress();
					}
					break;
				case R.id.tv_to_store:
					if (!tv_to_store.isSelected()) {
						tv_delivery.setSelected(false);
						tv_to_store.setSelected(true);
						tv_delivery.setTextColor(ContextCompat.getColor(ShareSubmitActivity.this,R.color.red_ff4B4B));
						tv_to_store.setTextColor(ContextCompat.getColor(ShareSubmitActivity.this,R.color.white));
						tv_delivery_advice.setVisibility(View.GONE);
						initStore();
					}
					break;
				case R.id.layout_adress:
					// The address row opens the store picker in pickup mode and the address picker
					// in delivery mode. The current address is passed as "entity" only when one
					// exists.
					if(tv_to_store.isSelected()){
						openActivityForResult(ShopPickUpActivity.class, null, 101);
					}else{
						bundle = new Bundle();
						if (addressBean != null){
							bundle.putParcelable("entity", addressBean);
						}
						openActivityForResult(AddressSelectActivity.class, bundle, Request_Addr_Code);
					}
					break;
				case R.id.tv_add_address:
					// The "add address" prompt opens the address picker without a preselected
					// entry.
					openActivityForResult(AddressSelectActivity.class, null, Request_Addr_Code);
					break;
				case R.id.tv_submit:
					submit();
					break;
			}	
		}
	};
	/**
	 * Loads the order page for productId and number, then decides which fulfilment modes are
	 * offered. A network failure or an unsuccessful response switches the status view to its error
	 * state; its retry listener calls this method again.
	 */
	private void downJson(){
		ShareApi.getShareSubmitPage(productId,number,new ResponseCallback() {

			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean issuccess, int resultCode, Object obj) {
				BaseTool.dismissLoadingDialog();
				// The loading dialog is dismissed first so it is not left showing when the
				// activity has already finished.
				if(isFinishing()) return;
				if(issuccess){
					JsonInfo<OrderSubmitData> jsonInfo = (JsonInfo<OrderSubmitData>) obj;
					if(resultCode== 0){
						OrderSubmitData data = jsonInfo.getData();
						if(data!=null){
							mActivityLoading.dismissLoadingDialog();

							ShopAddress storeInfo= data.storeInfo;
							// Existing values are only replaced when the server sends non-null
							// ones, so a missing storeInfo or receiverInfo keeps what the screen
							// already holds.
							if (storeInfo!=null){
								shopAddress=storeInfo;
							}
							AddressBean addressBean1 = data.receiverInfo;
							if (addressBean1!=null){
								addressBean=addressBean1;
							}

							tv_delivery_advice.setText(data.tip);
						    // Reset before the goods block so a response without product info
						    // yields a zero subtotal rather than a stale one.
						    pay_money =0;
							GoodItem goodItem=data.passCheckProductInfoDTO;
							if (goodItem!=null){
								ImageLoader.loadUrlImage(data.passCheckProductInfoDTO.productCoverImg,iv_good_image);
								tv_good_name.setText(data.passCheckProductInfoDTO.productName);
								tv_guige.setText(data.passCheckProductInfoDTO.productPackage);
								tv_discount_price.setText("¥"+ NumberFormatUtil.formatPlainH(data.passCheckProductInfoDTO.productSystemPrice));
								// The original price is shown struck through only when it differs
								// from the system price, e.g. 12.5 against 15.
								if (data.passCheckProductInfoDTO.productSystemPrice != data.passCheckProductInfoDTO.productPrice) {
									tv_origin_price.setVisibility(View.VISIBLE);
									tv_origin_price.setText("¥"+NumberFormatUtil.formatPlainH(data.passCheckProductInfoDTO.productPrice));
									tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
								} else {
									tv_origin_price.setVisibility(View.GONE);
								}
								tv_good_num.setText("x"+data.passCheckProductInfoDTO.productNum);

								// Subtotal is unit system price times quantity, e.g. 12.5 × 2 =
								// 25; the delivery fee is added later only in delivery mode.
								pay_money =data.passCheckProductInfoDTO.productSystemPrice*data.passCheckProductInfoDTO.productNum;
							}

							peisong_money = data.sendGoodsFee;
							minStartSendFee = data.minStartSendFee;
							// "1" hides the tab selector and shows the address panel; "2" hides it
							// and forces the store tab; "3" shows both tabs. Any other value, or
							// null, leaves the default delivery selection without rendering a
							// panel.
							String pickUpGoodsMethod = data.pickUpGoodsMethod;
							if (pickUpGoodsMethod != null){
								if (pickUpGoodsMethod.equals("1")){
									tv_title.setText("提交订单（外送）");
									ll_buy_method.setVisibility(View.GONE);
									initAddress();
								} else if (data.pickUpGoodsMethod.equals("2")){
									tv_title.setText("提交订单（自提）");
									ll_buy_method.setVisibility(View.GONE);
									// The selection must be switched here because submit decides
									// the mode from isSelected, not from the title.
									tv_delivery.setSelected(false);
									tv_to_store.setSelected(true);
									initStore();
								} else if (data.pickUpGoodsMethod.equals("3")){
									ll_buy_method.setVisibility(View.VISIBLE);
									tv_title.setText("提交订单");
									initAddress();
								}
							}


						}else{
							mActivityLoading.showError();
						}
					}else{
						mActivityLoading.showError();
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					mActivityLoading.showError();
					ToastUtils.toast((String)obj);
				}
			}
		});
	}
	/**
	 * Renders delivery mode: either the saved receiver or the "add address" prompt, plus the fee
	 * row and a total that includes the fee.
	 */
	private void initAddress() {
		if(addressBean !=null){
			tv_add_address.setVisibility(View.GONE);
			layout_adress.setVisibility(View.VISIBLE);
			tv_name.setText(addressBean.receiverName);
			tv_phone.setText(addressBean.receiverPhone);
			tv_address.setText(addressBean.receiverDistrict+ addressBean.receiverAddress);
		}else{
			layout_adress.setVisibility(View.GONE);
			tv_add_address.setVisibility(View.VISIBLE);
		}
		layout_peisong.setVisibility(View.VISIBLE);
		tv_peisong.setText("¥" + NumberFormatUtil.formatPlainH(peisong_money));

		// For a 25 subtotal and a 5 fee the total shows 30, formatted by formatPlainH.
		tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money+peisong_money));
		// Submission is blocked below the minimum order amount, which is compared against the
		// subtotal alone. With a subtotal of 25 and a minimum of 30 the button is disabled and
		// shows the minimum instead.
		if(pay_money >=minStartSendFee){
			tv_submit.setEnabled(true);
			tv_submit.setText("提交订单");
		}else{
			tv_submit.setEnabled(false);
			tv_submit.setText("满"+ NumberFormatUtil.formatPlainH(minStartSendFee)+"起送\n(不含配送费)");
		}
	}
	/**
	 * Renders pickup mode. The address panel always shows, blanked when no store is known, and the
	 * fee row is hidden.
	 */
	private void initStore() {
		tv_add_address.setVisibility(View.GONE);
		layout_adress.setVisibility(View.VISIBLE);
		
		if(shopAddress !=null){
			tv_name.setText(shopAddress.storeName);
			tv_phone.setText(shopAddress.storePhone);
			tv_address.setText(shopAddress.storeAddr);
		}else{
			tv_name.setText("");
			tv_phone.setText("");
			tv_address.setText("");
		}
		layout_peisong.setVisibility(View.GONE);
		
		tv_total.setText("¥" + NumberFormatUtil.formatPlainH(pay_money));
		// Pickup has no minimum amount, so this re-enables a button that initAddress may have
		// disabled.
		tv_submit.setEnabled(true);
		tv_submit.setText("提交订单");
	}
	
	/**
	 * 提交订单
	 */
	private void submit(){
		String storeId=null;
		String receverName;
		String receverPhone;
		String receverAddr;
		double lon = 0;
		double lat = 0;
		int deliveryType;
		double payAmount;
		
		if(tv_delivery.isSelected()){
			//外送
			if(addressBean ==null){
				ToastUtils.toast("请填写收货人信息");
				return;
			}
			receverName=addressBean.receiverName;
			receverPhone=addressBean.receiverPhone;
			receverAddr=addressBean.receiverDistrict+ addressBean.receiverAddress;
			lon=addressBean.longitude;
			lat=addressBean.latitude;
			deliveryType=2;
			// This amount is never sent to the server; it is only passed to the payment screen.
			payAmount=pay_money +peisong_money;
		}else{
			//自提
			
			if(shopAddress ==null){
				ToastUtils.toast("门店地址信息有误");
				return;
			}else{
				receverName=shopAddress.storeName;
				receverPhone=shopAddress.storePhone;
				receverAddr=shopAddress.storeAddr;
				// The store id is turned into a string by concatenation; storeId stays null for
				// delivery orders.
				storeId=shopAddress.id+"";
				deliveryType=1;
				payAmount=pay_money;
			}
		}
		BaseTool.showLoadingDialog(this,R.string.dialog_submiting,false);
		// Copied into an effectively final local so the anonymous callback can read it.
		final double finalPayAmount = payAmount;
		ShareApi.submitShareOrder(storeId, productId,number,deliveryType, receverName, receverPhone, receverAddr, lon, lat, shareUserId,et_remarks.getText().toString().trim(),new ResponseCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean issuccess, int resultCode, Object obj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()) return;
				if(issuccess){
					JsonInfo<String> jsonInfo = (JsonInfo<String>) obj;
					if(resultCode== 0){
						String orderNo = jsonInfo.getData();
						// On success the order number and amount go to the payment screen with
						// type 1. This screen then closes, so going back from payment does not
						// return here.
						if(orderNo!=null){
							Bundle pbundle = new Bundle();
							pbundle.putString("id", orderNo);
							pbundle.putDouble("entity", finalPayAmount);
							pbundle.putInt("type",1);
							openActivity(ShopPayActivity.class, pbundle);
							finish();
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


	/*
	 * ************************************活动周期************************************
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initUI, and downJson needs productId and number from them.
		Intent intent = getIntent();
		if(intent!=null){
			Bundle extras = intent.getExtras();
			if(extras!=null){
				productId=extras.getString("id");
				number=extras.getInt("number", 0);
				shareUserId =extras.getString("user_id");

			}
		}

		initUI();
		initLinstener();
		// The status view starts in its loading state; its retry action reruns the page fetch.
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			
			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		isFirst=true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the status view's loading dialog when the activity is destroyed.
		if(mActivityLoading!=null){
			mActivityLoading.dismissLoadingDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing.
		if (resultCode == RESULT_OK) {
			if(requestCode==Request_Addr_Code){
				addressBean = data.getParcelableExtra("entity");
				initAddress();
			}else if (requestCode==101){
				ShopBean store = data.getParcelableExtra("entity");
				// A store picked before any server store info creates a new holder, so initStore
				// and submit see a non-null store.
				if (shopAddress == null) {
					shopAddress = new ShopAddress();
				}
				shopAddress.storeAddr=store.getAddress();
				shopAddress.storeName=store.getName();
				shopAddress.storePhone=store.getOwnerPhone();
				shopAddress.id=store.getId();
				initStore();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first fetch runs here rather than in onCreate; later resumes after a picker keep the
		// chosen values instead of reloading.
		if(isFirst){
			isFirst=false;
			downJson();
		}
	}
	
	
}
