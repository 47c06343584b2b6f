package com.quadefen.multipro.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat H5 pay: loads the pay page (web_url) with the Referer the payment host expects and
 * hands the weixin:// link to the WeChat app. Coming back from WeChat closes this page; the pay
 * screen below then reads the outcome in its onResume.
 */
public class WxPayWebActivity extends BaseActivity {
	private WebView wv_content;
	private Map<String, String> headers = new HashMap<>();
	private boolean wentToWx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_web_layout);
		Bundle bundle = getIntent().getExtras();
		String title = bundle == null ? "" : bundle.getString("name");
		String url = bundle == null ? null : bundle.getString("web_url");
		String referer = bundle == null ? null : bundle.getString("Referer");
		// With no Referer extra, requests go out with an empty header map.
		if (referer != null)
			headers.put("Referer", referer);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv_content = findViewById(R.id.wv_content);
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("weixin://")) {
					try {
						// The flag is set only after startActivity returns. If no app handles the
						// link, the exception branch shows a toast and the page stays open.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						wentToWx = true;
					} catch (Exception e) {
						ToastUtils.toast(getString(R.string.dialog_isnot_install_weixin));
					}
					return true;
				}
				view.loadUrl(url, headers);
				return true;
			}
		});
		if (url != null)
			wv_content.loadUrl(url, headers);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, while the flag is still false, so the page is
		// not closed when it first appears.
		if (wentToWx)
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wv_content != null)
			wv_content.destroy();
	}
}
