/*
 * Shows a single wallet record. The activity reads a record id and an order number from its launch
 * extras, requests the record once on its first resume, and fills a fixed set of text views from
 * the reply. The record's type and direction decide which amount panels are visible, so either one
 * amount or a pair of amounts is shown. initUI must run before initListener and before any reply
 * arrives, because both rely on the views it looks up.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.WalletDetailBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

public class WalletDetailItemActivity extends BaseActivity {

	private View iv_back;
	private TextView tv_detail_id, tv_detail_type, tv_detail_zhichu,
			tv_detail_tui, tv_detail_way, tv_detail_time, tv_detail_last,
			tv_chongzhi, tv_zengsong;

	private View layout_zhichu, layout_chongzhi, layout_zengsong, layout_tui;

	/**
	 * Filled from the "id" and "name" extras, which WalletDetailListActivity sets from a record's
	 * accountDetailId and orderNo. Both stay null when the activity starts without extras.
	 */
	private String accountDetailId;
	private String orderNo;
	
	/**
	 * Set at the end of onCreate and cleared on the first onResume. This makes the request run
	 * once per created instance, not every time the screen comes back to the foreground.
	 */
	private boolean isFirst;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				accountDetailId = extras.getString("id");
				orderNo = extras.getString("name");
			}
		}

		initUI();
		initListener();
		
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

	private void downJson() {
		BaseTool.showLoadingDialog(this, R.string.dialog_loading);
		MineApi.getWalletDetail(accountDetailId, orderNo, new ResponseCallback() {
			@Override
			public void onResult(boolean isSuccess, int code, Object result) {
				// The dialog is dismissed before the finishing check, so it is closed even when
				// the activity is closing. The views are left untouched once the activity is
				// finishing.
				BaseTool.dismissLoadingDialog();
				if (isFinishing()) {
					return;
				}

				if (isSuccess) {
					JsonInfo jsonInfo = (JsonInfo) result;
					if (code == 0) {
						WalletDetailBean bean = (WalletDetailBean) jsonInfo
								.getData();
						if (bean != null) {
							tv_detail_id.setText(bean.payTransNo);
							tv_detail_type.setText(bean.accountTypeName);
							// Type value 5 shows only the tui panel, with both money parts summed.
							// For example, accountDetailMoney 10 and largessDetailMoney 2 give "+"
							// followed by the formatted 12.
							if (bean.accountTypeValue == 5) {
								layout_tui.setVisibility(View.VISIBLE);
								layout_zhichu.setVisibility(View.GONE);
								layout_chongzhi.setVisibility(View.GONE);
								layout_zengsong.setVisibility(View.GONE);
								tv_detail_tui
										.setText("+"
												+ NumberFormatUtil
														.formatPlainH((bean.accountDetailMoney
																+ bean.largessDetailMoney)));
							} else {
								layout_tui.setVisibility(View.GONE);
								// For other types, direction 2 shows only the zhichu panel, with
								// accountMoneyNum behind a minus sign. Any other direction shows
								// both the chongzhi and zengsong panels, each with its own amount
								// behind a plus sign.
								if (bean.accountInoutType == 2) {
									layout_zhichu.setVisibility(View.VISIBLE);
									layout_chongzhi.setVisibility(View.GONE);
									layout_zengsong.setVisibility(View.GONE);
									tv_detail_zhichu
											.setText("-"
													+ NumberFormatUtil
															.formatPlainH(bean.accountMoneyNum));
								} else {
									layout_zhichu.setVisibility(View.GONE);
									layout_chongzhi.setVisibility(View.VISIBLE);
									layout_zengsong.setVisibility(View.VISIBLE);
									tv_chongzhi
											.setText("+"
													+ NumberFormatUtil
															.formatPlainH(bean.accountDetailMoney));
									tv_zengsong
											.setText("+"
													+ NumberFormatUtil
															.formatPlainH(bean.largessDetailMoney));
								}
							}
							tv_detail_way.setText(bean.payTypeName);
							// createTime is treated as milliseconds and shown to the minute.
							tv_detail_time.setText(DateUtils.formatMillis(bean.createTime, "yyyy-MM-dd HH:mm"));
							tv_detail_last
									.setText(NumberFormatUtil
											.formatPlainH(bean.surplusAccountMoney));
						}
					} else {
						// A successful call with a nonzero code shows the server message. A failed
						// call carries the error text itself as the result.
						ToastUtils.toast(jsonInfo.getMessage());
					}
				} else {
					ToastUtils.toast((String) result);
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
		setContentView(R.layout.mine_activity_wallet_detail_item);

		iv_back = findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("详情");

		tv_detail_id = (TextView) findViewById(R.id.tv_detail_id);
		tv_detail_type = (TextView) findViewById(R.id.tv_detail_type);

		layout_zhichu = findViewById(R.id.layout_zhichu);
		tv_detail_zhichu = (TextView) findViewById(R.id.tv_detail_zhichu);
		
		layout_chongzhi = findViewById(R.id.layout_chongzhi);
		tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
		
		layout_zengsong = findViewById(R.id.layout_zengsong);
		tv_zengsong = (TextView) findViewById(R.id.tv_zengsong);
		
		layout_tui = findViewById(R.id.layout_tui);
		tv_detail_tui = (TextView) findViewById(R.id.tv_detail_tui);

		tv_detail_way = (TextView) findViewById(R.id.tv_detail_way);
		tv_detail_time = (TextView) findViewById(R.id.tv_detail_time);
		tv_detail_last = (TextView) findViewById(R.id.tv_detail_last);
	}

}
