/*
 * Shows one coupon from the "id" and "id_one" extras. It loads the coupon once through MineApi and
 * fills the texts, the action button and the store list from the returned CouponDetail. The button
 * claims the coupon at status 0, or opens the mall or a QR scan at status 1. Claiming sets the
 * cached status to 1 and marks the screen changed, so going back returns RESULT_OK. A QR result of
 * type 7 passes the scanned code to the ordering screen.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.mine.entity.CouponDetail;
import com.quadefen.multipro.qr.QrDeviceActivity;
import com.quadefen.multipro.shop.ShopHomeActivity;
import com.quadefen.multipro.shop.entity.ShopAddress;
import com.quadefen.multipro.utils.ToastUtils;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseActivity {
	/**
	 * Set only after a successful claim, which makes onBackPressed return RESULT_OK.
	 */
	private boolean isChanged;
	/**
	 * Set in onCreate and cleared on the first onResume, so the detail is requested once and not
	 * on every return to the screen.
	 */
	private boolean isFirst;
	/**
	 * Full-screen loading and error state; its retry listener runs downJson again.
	 */
	private StatusViewManager mActivityLoading;
	private TextView tv_coupon_name,tv_limit_price,tv_area_use,tv_explain_use,tv_store_num;
	private View iv_back;
	private RecyclerView rv_store;
	private Button btn_to_use;
	
	/**
	 * Backing list handed to storeAdapter; initData clears and refills it in place, so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<ShopAddress> addressList = new ArrayList<>();
	private RVAdapter<ShopAddress> storeAdapter;

	/**
	 * 0x65 is 101, the request code btnClick passes when it opens the QR scan, so this matches
	 * that result in onActivityResult.
	 */
	private final int Request_QR = 0x65;
	
	private String couponId;
	private String couponDetailId;
	/**
	 * Null until a load succeeds; btnClick does nothing while it is null.
	 */
	private CouponDetail couponDetail;

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.btn_to_use:
				btnClick();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			if (bundle!=null) {
				// Either extra is null when absent, and both go to the detail request as they are.
				couponId = bundle.getString("id");
				couponDetailId = bundle.getString("id_one");
			}
		}
		initUI();
		initListener();

		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		// The overlay stays up until downJson, started on the first onResume, replaces it with
		// content or an error.
		mActivityLoading.showLoadingDialog();
		isFirst = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst = false;
			downJson();
		}
	}
	
	private void initUI() {
		setContentView(R.layout.mine_activity_coupon_detail);
		iv_back = findViewById(R.id.iv_back);
		((TextView)findViewById(R.id.tv_title)).setText("优惠券详情");

		tv_coupon_name = findViewById(R.id.tv_coupon_name);
		tv_limit_price = findViewById(R.id.tv_limit_price);
		btn_to_use = findViewById(R.id.btn_to_use);
		tv_area_use = findViewById(R.id.tv_area_use);
		tv_explain_use = findViewById(R.id.tv_explain_use);
		
		tv_store_num = findViewById(R.id.tv_store_num);
		rv_store = findViewById(R.id.rv_store);
		storeAdapter = new RVAdapter<ShopAddress>(this, R.layout.mine_item_coupon_detail, addressList) {
			@Override
			protected void convert(RViewHolder holder, ShopAddress address, int p) {
				if (address!=null) {
					holder.setText(R.id.tv_store_name, address.storeName);
					holder.setText(R.id.tv_store_address, "地址："+address.storeAddr);
					holder.setText(R.id.tv_store_phone, "电话："+address.storePhone);
				}
			}
		};
		rv_store.setAdapter(storeAdapter);
	}

	/**
	 * Only success with code 0 and non-null data hides the overlay and renders. Every other
	 * outcome shows the retry error. A non-zero code toasts the server message, and a failed call
	 * toasts the error string.
	 */
	private void downJson(){
		MineApi.loadCouponDetail( couponId, couponDetailId,new ResponseCallback() {
			
			@Override
			public void onResult(boolean success, int code, Object result) {
				BaseTool.dismissLoadingDialog();
				// The reply can arrive after the screen has closed; views are left alone then.
				if(isFinishing())	return;
				if(success){
					JsonInfo mJsonInfo = (JsonInfo)result;
					if(code == 0){
						CouponDetail mCouponDetail = (CouponDetail) mJsonInfo.getData();
						if(mCouponDetail != null){
							mActivityLoading.dismissLoadingDialog();
							couponDetail = mCouponDetail;
							initData();
						}else{
							mActivityLoading.showError();
						}
					}else{
						mActivityLoading.showError();
						ToastUtils.toast(mJsonInfo.getMsg());
					}
				}else{
					mActivityLoading.showError();
					ToastUtils.toast((String)result);
				}
			}
		});
	}

	private void initData() {
		tv_coupon_name.setText(couponDetail.couponName);
		tv_area_use.setText(couponDetail.couponUseRange);
		tv_limit_price.setText(couponDetail.couponTip);
		tv_explain_use.setText(couponDetail.node);
		
		//优惠劵状态，0-未领取，1-可使用，2-已使用,3-已失效
		switch (couponDetail.useStatus) {
		case 0:
			btn_to_use.setEnabled(true);
			btn_to_use.setText("立即领取");
			break;
		case 1:
			btn_to_use.setEnabled(true);
			// applicableType 3 is dine-in ordering, so the label reads "去点餐" instead of "去使用".
			if (couponDetail.applicableType==3) {
				btn_to_use.setText("去点餐");
			}else {
				btn_to_use.setText("去使用");
			}
			break;
		case 2:
			btn_to_use.setEnabled(false);
			btn_to_use.setText("已使用");
			break;
		case 3:
			btn_to_use.setEnabled(false);
			btn_to_use.setText("已失效");
			break;
		}
		tv_store_num.setText("(共"+couponDetail.storeNum+"家门店)");
		// 店铺
		addressList.clear();
		ArrayList<ShopAddress> storeInfoList2 = couponDetail.storeInfoList;
		if (storeInfoList2!=null) {
			addressList.addAll(storeInfoList2);
		}
		storeAdapter.notifyDataSetChanged();
	}
	
	private void btnClick() {
	    if (couponDetail == null) return;
		//优惠劵状态，0-未领取，1-可使用，2-已使用
        if (couponDetail.useStatus == 0) {
            // Blocking dialog for the claim; the callback dismisses it before doing anything else.
            BaseTool.showLoadingDialog(this, R.string.dialog_submiting,false);
            MineApi.addUserCoupon( couponId, new ResponseCallback() {
                @Override
                public void onResult(boolean success, int code, Object result) {
                    BaseTool.dismissLoadingDialog();
                    if(isFinishing())	return;
                    if(success){
                        JsonInfo mJsonInfo = (JsonInfo)result;
                        if(code == 0){
                            ToastUtils.toast("领取成功！");
                            // The cached status is updated locally, so the next tap goes to the
                            // status 1 branch without reloading the detail.
                            couponDetail.useStatus = 1;
                            isChanged = true;
                            btn_to_use.setText(couponDetail.applicableType==3 ? "去点餐" : "去使用");
                        }else{
                            ToastUtils.toast(mJsonInfo.getMsg());
                        }
                    }else{
                        ToastUtils.toast((String)result);
                    }
                }
            });
        }else if (couponDetail.useStatus == 1) {
			//商城
			if (couponDetail.applicableType==1) {
				openActivity(ShopHomeActivity.class);
			}else if(couponDetail.applicableType==3) {//点餐
				openActivityForResult(QrDeviceActivity.class,null,101);
			}
		}
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_to_use.setOnClickListener(mNoDoubleClickListener);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the QR request is handled. Type 7 opens UserMainActivity with type
		// 5 and the scanned code as "id", and other types are ignored.
		if (resultCode==RESULT_OK) {
			if (requestCode == Request_QR) {
				if (data!=null) {
					int type = data.getIntExtra("type", -1);
					String qrCode = data.getStringExtra("entity");
					if (type==7) {
						//点餐
						Bundle  mBundle = new Bundle();
						mBundle.putInt("type", 5);
						mBundle.putString("id", qrCode);
						openActivity(UserMainActivity.class, mBundle);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the overlay's dialog along with the activity.
		if(mActivityLoading!=null){
			mActivityLoading.dismissLoadingDialog();
		}
	}
}
