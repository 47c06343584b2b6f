/*
 * Shows the user's membership level: a level image, a level name and a web page whose address
 * comes from the server. onResume starts a single fetch on the first resume only. Its callback
 * fills the views created in initUI, so initUI must have run before any response arrives. Failures
 * and non-zero codes are reported with a toast.
 */
package com.quadefen.multipro.mine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.MemberLevel;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;

public class MemberLevelActivity extends BaseActivity	{
	private boolean isFirst;
	private View iv_back;
	private ImageView iv_member_level;
	private TextView  tv_member_level;
	private WebView wv_content;
	
	/**
	 * A loading dialog covers the request; it is dismissed before the finishing check so it does
	 * not outlive a closed screen.
	 */
	private void downJson() {
		BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
		MineApi.loadMemberDetails(new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object resultObj) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing()){
					return;
				}
				if(success){
					JsonInfo jsonInfo=(JsonInfo) resultObj;
					if(code==0){
						MemberLevel memberLevelInfo=(MemberLevel) jsonInfo.getData();
						if(memberLevelInfo!=null){
							ImageLoader.loadUrlImage(memberLevelInfo.memberLevelImg, iv_member_level);
							tv_member_level.setText(memberLevelInfo.leaguerName);
							// The page address is built from memberImgUrl by BaseTool.getImageUrl
							// before the WebView loads it.
							wv_content.loadUrl(BaseTool.getImageUrl(memberLevelInfo.memberImgUrl));
						}
					}else{
						ToastUtils.toast(jsonInfo.getMessage());
					}
				}else{
					ToastUtils.toast((String) resultObj);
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

	@SuppressLint("NewApi")
	private void initUI() {
		setContentView(R.layout.mine_activity_member_level);
		iv_back=findViewById(R.id.iv_back);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("会员等级");
		iv_member_level=(ImageView) findViewById(R.id.iv_member_level);
		tv_member_level=(TextView) findViewById(R.id.tv_member_level);
		
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// setMixedContentMode exists only from API 21, hence the version check and the NewApi
		// suppression on this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initUI();
		initListener();
		isFirst=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Same first-resume guard as the invite list, so coming back to this screen does not fetch
		// again.
		if(isFirst){
			isFirst=false;
			downJson();
		}
	}
}
