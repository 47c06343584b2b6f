/*
 * Reservation form. The caller may preselect a service through the id and name extras. The service
 * and time pickers open for results that onActivityResult writes back, and submit checks the
 * fields and sends them through YuyueApi. A successful reply opens YuyueSuccessActivity with the
 * new reservation id and closes this screen.
 */
package com.quadefen.multipro.yuyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

/**
 * 预约申请: pick a service and a time, give a phone and a note, then submit.
 */
public class YuyueApplyActivity extends BaseActivity {
	private static final int request_service = 100;
	private static final int request_time = 101;

	private View iv_back;
	private TextView tv_title, tv_service, tv_time;
	private EditText et_phone, et_message;
	private View btn_submit;

	private String productId;
	/**
	 * Millis from the time picker; 0 means no time has been chosen yet.
	 */
	private long reservationTime;

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_service:
					Bundle bundle = new Bundle();
					// Passes the current service id, which is null when nothing has been chosen
					// yet.
					bundle.putString("id", productId);
					openActivityForResult(YuyueServiceListActivity.class, bundle, request_service);
					break;
				case R.id.tv_time:
					openActivityForResult(YuyueTimeActivity.class, null, request_time);
					break;
				case R.id.btn_submit:
					submit();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyue_activity_apply);
		iv_back = findViewById(R.id.iv_back);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("预约申请");
		tv_service = findViewById(R.id.tv_service);
		tv_time = findViewById(R.id.tv_time);
		et_phone = findViewById(R.id.et_phone);
		et_message = findViewById(R.id.et_message);
		btn_submit = findViewById(R.id.btn_submit);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			productId = bundle.getString("id");
			// The empty default leaves the label blank when no name extra is given.
			tv_service.setText(bundle.getString("name", ""));
		}
		// The phone is prefilled from the stored value and the user may edit it.
		et_phone.setText(DbManager.getPhone());

		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_service.setOnClickListener(mNoDoubleClickListener);
		tv_time.setOnClickListener(mNoDoubleClickListener);
		btn_submit.setOnClickListener(mNoDoubleClickListener);
	}

	private void submit() {
		String phone = et_phone.getText().toString().trim();
		// Checks run in the order service, time, phone, and stop at the first missing one; the
		// note may stay empty.
		if (TextUtils.isEmpty(productId)) {
			ToastUtils.toast("请选择预约服务");
			return;
		}
		if (reservationTime == 0) {
			ToastUtils.toast("请选择预约时间");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.toast("请输入联系电话");
			return;
		}
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
		YuyueApi.saveReservation(productId, reservationTime, phone, et_message.getText().toString().trim(), new ResponseCallback() {
			@Override
			public void onResult(boolean isJson, int returnCode, Object data) {
				// Dismissed before the finishing check, so the dialog never outlives a closed
				// screen.
				BaseTool.dismissLoadingDialog();
				if (isFinishing()) {
					return;
				}
				if (isJson) {
					JsonInfo jsonInfo = (JsonInfo) data;
					if (returnCode == 0) {
						Bundle bundle = new Bundle();
						// On return code 0, the reply's data is taken as the new reservation id
						// string.
						bundle.putString("id", (String) jsonInfo.getData());
						openActivity(YuyueSuccessActivity.class, bundle);
						// Finishing takes the filled form off the back stack, so back from the
						// success screen skips it.
						finish();
					} else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					// Non-JSON replies carry a message string, which is shown as is.
					ToastUtils.toast((String) data);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no data, keeps the previous choice.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == request_service) {
			productId = data.getStringExtra("id");
			tv_service.setText(data.getStringExtra("name"));
		} else if (requestCode == request_time) {
			// A missing entity extra gives 0, which submit treats as no time chosen.
			reservationTime = data.getLongExtra("entity", 0);
			tv_time.setText(DateUtils.formatMillis(reservationTime, "yyyy-MM-dd HH:mm"));
		}
	}
}
