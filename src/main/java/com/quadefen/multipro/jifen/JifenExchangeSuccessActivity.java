/*
 * Shows the outcome of an exchange order. The "id" extra is read as orderNo, fetched once on the
 * first onResume, and the result fills five labels. Leaving through the toolbar icon or the back
 * key opens UserMainActivity with type 1 and finishes this screen.
 */
package com.quadefen.multipro.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenResult;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

public class JifenExchangeSuccessActivity extends BaseActivity{
	
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_order_id;
	private TextView tv_pay_way;
	private TextView tv_jifen_reduce;
	private TextView tv_jifen_remain;
	private TextView tv_time;
	
	private String orderNo;
	
	/**
	 * Limits the fetch and loading dialog to the first onResume.
	 */
	private boolean isFirst;//第一次进入
	
/**
 * The callback dismisses the loading dialog shown in onResume before anything else. On any failure
 * it only toasts, so the labels stay empty.
 */
private void downJson(){
	IntegralProductApi.getSaveExchangeResult(orderNo, new ResponseCallback() {
		@Override
		public void onResult(boolean isSuccess, int code, Object result) {
			BaseTool.dismissLoadingDialog();
			
			if(JifenExchangeSuccessActivity.this.isFinishing()){
				return;
			}
			
			if(isSuccess){
				JsonInfo jsonInfo = (JsonInfo) result;
				if(code == 0){
					//json到数据
					JifenResult data = (JifenResult) jsonInfo.getData();
					if (data != null){
						tv_order_id.setText(data.orderNo);
						tv_pay_way.setText(data.payType);
						tv_jifen_reduce.setText(data.payableFee+"积分");
						tv_jifen_remain.setText(data.integralNum+"积分");
						// createTime is formatted with the pattern "yyyy-MM-dd HH:mm".
						tv_time.setText(DateUtils.formatMillis(data.createTime, "yyyy-MM-dd HH:mm"));
					}
				}else{
					ToastUtils.toast(jsonInfo.getMsg());
				}
			}else{
				ToastUtils.toast((String)result);
			}
		}
	});
}
	
private void initListener() {
	iv_back.setOnClickListener(new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			onBackPressed();
		}
	});
}

private void initUI() {
	setContentView(R.layout.jifen_activity_exchange_success);
	
	iv_back = (ImageView) findViewById(R.id.iv_back);
	iv_back.setImageResource(R.drawable.ic_page_close);
	tv_title = (TextView) findViewById(R.id.tv_title);
	tv_title.setText("兑换成功");
	
	tv_order_id = (TextView) findViewById(R.id.tv_order_id);
	tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
	tv_jifen_reduce = (TextView) findViewById(R.id.tv_jifen_reduce);
	tv_jifen_remain = (TextView) findViewById(R.id.tv_jifen_remain);
	tv_time = (TextView) findViewById(R.id.tv_time);
}
	
	/**
	 * Does not call super; instead it starts UserMainActivity with "type" 1 and finishes this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		openActivity(UserMainActivity.class,bundle);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		if ( data != null ) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Without an "id" extra, orderNo defaults to "-1"; with no extras at all it stays
				// null.
				orderNo = bundle.getString("id", "-1");
			}
		}
		isFirst = true;
		initUI();
		initListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst = false;
			BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
			downJson();
		}
	}
}
