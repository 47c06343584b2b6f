/*
 * Shows the outcome of a paid shop order. onCreate reads the order number from the "id" extra and
 * displays it at once, then downJson asks ShopApi.getDealResult for the deal and fills in the
 * total, the wallet amount and the pay time. One SafeClickListener serves all three buttons. Two
 * of them open another screen and finish this one, and back goes through onBackPressed.
 */
package com.quadefen.multipro.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.order.OrderListActivity;
import com.quadefen.multipro.shop.entity.OrderPaySuccess;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Result page of a paid mall order (ShopPayActivity, extra id = orderNo): loads the deal result
 * and shows the amounts; from here the user goes to the order list or back to the mall.
 */
public class ShopPaySuccessActivity extends BaseActivity {
	/**
	 * These four views are set in onCreate and filled later by the callback in downJson.
	 */
	private TextView tv_order_no;
	private TextView tv_total_fee;
	private TextView tv_wallet_fee;
	private TextView tv_pay_time;
	/**
	 * Read once in onCreate. It is used both for the immediate display and as the key of the
	 * deal-result request.
	 */
	private String orderNo;

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			// Switches on the view id, so one listener instance can serve every button on the
			// page.
			switch (v.getId()) {
			case R.id.btn_look_order:
				Bundle bundle = new Bundle();
				// OrderListActivity receives "position" = 0 in its bundle.
				bundle.putInt("position", 0);
				openActivity(OrderListActivity.class, bundle);
				// Finishing here keeps this page out of the back stack, so pressing back from the
				// order list does not return to it.
				finish();
				break;
			case R.id.btn_go_shopping:
				openActivity(ShopHomeActivity.class);
				finish();
				break;
			case R.id.iv_back:
				onBackPressed();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity_pay_success_layout);
		orderNo = getIntent().getStringExtra("id");
		((TextView) findViewById(R.id.tv_title)).setText("支付成功");
		tv_order_no = findViewById(R.id.tv_order_no);
		tv_total_fee = findViewById(R.id.tv_total_fee);
		tv_wallet_fee = findViewById(R.id.tv_wallet_fee);
		tv_pay_time = findViewById(R.id.tv_pay_time);
		// Shows the extra's value before the request returns. On success it is replaced by
		// result.orderNo.
		tv_order_no.setText(orderNo);
		findViewById(R.id.iv_back).setOnClickListener(mNoDoubleClickListener);
		findViewById(R.id.btn_look_order).setOnClickListener(mNoDoubleClickListener);
		findViewById(R.id.btn_go_shopping).setOnClickListener(mNoDoubleClickListener);
		downJson();
	}

	private void downJson() {
		BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
		ShopApi.getDealResult(orderNo, new ResponseCallback() {
			@Override
			public void onResult(boolean state, int errorCode, Object obj) {
				// The dialog is dismissed before the isFinishing check, so it closes even when the
				// screen is already going away.
				BaseTool.dismissLoadingDialog();
				if (isFinishing())
					return;
				// When state is false, obj is the error text. When state is true but errorCode is
				// not 0, the message comes from the JsonInfo.
				if (state) {
					JsonInfo jsonInfo = (JsonInfo) obj;
					if (errorCode == 0) {
						OrderPaySuccess result = (OrderPaySuccess) jsonInfo.getData();
						if (result != null) {
							tv_order_no.setText(result.orderNo);
							// Both amounts go through NumberFormatUtil.formatPlain and get a "¥"
							// prefix.
							tv_total_fee.setText("¥" + NumberFormatUtil.formatPlain(result.totalFee));
							tv_wallet_fee.setText("¥" + NumberFormatUtil.formatPlain(result.walletFee));
							// createTime is treated as epoch milliseconds and formatted in the
							// device's time zone with this fixed pattern.
							tv_pay_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(result.createTime)));
						}
					} else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					ToastUtils.toast((String) obj);
				}
			}
		});
	}
}
