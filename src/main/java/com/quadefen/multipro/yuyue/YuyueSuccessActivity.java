/*
 * Shows the details of a just-submitted reservation, fetched by its reservation number. onCreate
 * reads the "id" extra into reservationNo, defaulting to "-1", and binds the views. The first
 * onResume shows a loading dialog and calls downJson once. downJson dismisses the dialog and fills
 * in the order number, service, time and phone from the reply, and the close icon finishes the
 * screen.
 */
package com.quadefen.multipro.yuyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.yuyue.entity.YuyueSuccess;

import app.listener.SafeClickListener;

/**
 * 预约提交成功界面
 *
 */
public class YuyueSuccessActivity extends BaseActivity {
	private TextView tv_title, tv_order_id, tv_yuyue_service, tv_yuyue_time, tv_yuyue_phone;
	private ImageView iv_back;
	private String reservationNo;
	private boolean isFirst;

	/**
	 * 获取预约信息
	 */
	private void downJson() {
		YuyueApi.loadSavedReservation(reservationNo, new ResponseCallback() {
			@Override
			public void onResult(boolean isJson, int returnCode, Object data) {
				// The loading dialog opened in onResume is dismissed before the finishing check,
				// so it closes for every reply, including one that arrives while the activity is
				// closing.
				BaseTool.dismissLoadingDialog();
				if (YuyueSuccessActivity.this.isFinishing()) {
					return;
				}
				if (isJson) {
					JsonInfo jsonInfo = (JsonInfo) data;
					if (returnCode == 0) {
						YuyueSuccess item = (YuyueSuccess) jsonInfo.getData();
						// A null item leaves the fields as the layout set them, with no message
						// shown.
						if (item != null) {
							tv_order_id.setText(item.reservationNo);
							tv_yuyue_service.setText(item.productName);
							// reservationTime is read as milliseconds and shown as year-month-day
							// hour:minute.
							tv_yuyue_time.setText(DateUtils.formatMillis(item.reservationTime, "yyyy-MM-dd HH:mm"));
							tv_yuyue_phone.setText(item.phone);
						}
					} else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					ToastUtils.toast((String) data);
				}
			}
		});
	}

	private void initListener() {
		iv_back.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				finish();
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.yuyue_activity_apply_success);
		iv_back = findViewById(R.id.iv_back);
		// The back arrow is replaced with a close icon; tapping it still just finishes.
		iv_back.setImageResource(R.drawable.ic_page_close);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("提交成功");
		tv_order_id = findViewById(R.id.tv_order_id);
		tv_yuyue_service = findViewById(R.id.tv_yuyue_service);
		tv_yuyue_time = findViewById(R.id.tv_yuyue_time);
		tv_yuyue_phone = findViewById(R.id.tv_yuyue_phone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				reservationNo = bundle.getString("id", "-1");
			}
		}
		initUI();
		initListener();
		isFirst = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isFirst limits the fetch to the first resume, so returning to this screen does not
		// reload or reopen the dialog.
		if (isFirst) {
			isFirst = false;
			BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
			downJson();
		}
	}
}
