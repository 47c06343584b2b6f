/*
 * Embeds a web page in a fragment with the same WebView setup as the activity version. init reads
 * the url argument, subscribes to two RxBus streams and loads the page with image and AndroidObj
 * bridges. Finished pages get img click hooks and, when on the start host, the user's token, id
 * and phone, while links to other hosts open through ACTION_VIEW. A PublishSuccessEvent, or any
 * String posted on the bus, replaces the page with a detail URL built from the id. onDestroy
 * destroys the view and drops both subscriptions.
 */
package com.quadefen.multipro.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.WebUserInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.huanhuo.base.BaseFragment;
import com.quadefen.multipro.huanhuo.event.ControllerEvent;
import com.quadefen.multipro.huanhuo.event.PublishSuccessEvent;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.RxBus;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;

import java.util.ArrayList;

import rx.Subscription;

public class CommonWebFragment extends BaseFragment{
	/**
	 * Both fields are filled by CommonWebFragment_ViewBinding from the inflated layout before init
	 * uses them.
	 */
	@BindView(R.id.wv_content) WebView wv_content;
	@BindView(R.id.progress_bar) ProgressBar progress_bar;
	private String url;
	private boolean isFirst=true;
	private  Subscription subscription ;
	private  Subscription publishSubscription ;

	/**
	 * Arguments are stored under the keys url and title; init reads back url.
	 */
	public static CommonWebFragment newInstance(String url,String title) {
		CommonWebFragment fragment=new CommonWebFragment();
		Bundle bundle=new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void initUI(){
		WebSettings settings=wv_content.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //5.0以上混合内容：不允许不安全的脚本
		}
		wv_content.setWebChromeClient(new WebFragmentChromeClient());
		wv_content.setWebViewClient(new WebFragmentViewClient(wv_content));
		wv_content.addJavascriptInterface(new WebFragmentImageBridge(getActivity()), "imagelistner");
		wv_content.addJavascriptInterface(new WebFragmentJsBridge(getActivity()), "AndroidObj");
		wv_content.loadUrl(url);
	}
	
	@Override
	protected void init() {
		Bundle bundle=getArguments();
		if(bundle!=null) {
			// Without arguments url stays null.
			url=bundle.getString("url", "");
		}
		// The String stream delivers every String posted on the bus and treats it as a publish id;
		// both subscriptions are kept so onDestroy can release them.
		publishSubscription=RxBus.getInstance().toObservable(PublishSuccessEvent.class).subscribe(this::dealError);
		subscription=RxBus.getInstance().toObservable(String.class).subscribe(this::dealError1); //收到publishInfoId

		initUI();
	}
	
	/**
	 * Builds the detail URL with flag 0 from the event's publish id, loads it and schedules
	 * ClearHistoryTask one second later; the new url also becomes the host reference for
	 * isTrustedUrl.
	 */
	private void dealError(PublishSuccessEvent event){
		url="https://h5.app.example/myDetail?token="+DbManager.getToken()+"&publishInfoId="+event.getPublishId()+"&sysAppUserId="+DbManager.getUserId()+"&flag=0";
		wv_content.loadUrl(url);
		wv_content.postDelayed(new ClearHistoryTask(CommonWebFragment.this),1000); //清除缓存历史
	}

	/**
	 * Same as dealError, but the publish id arrives as a raw String from the bus.
	 */
	private void dealError1(String publishId){
		url="https://h5.app.example/myDetail?token="+DbManager.getToken()+"&publishInfoId="+publishId+"&sysAppUserId="+DbManager.getUserId()+"&flag=0";
		wv_content.loadUrl(url);
		wv_content.postDelayed(new ClearHistoryTask(CommonWebFragment.this),1000); //清除缓存历史
	}

	/**
	 * Sets an onclick on each img present when the page finishes, routing its src to the image
	 * bridge.
	 */
	private void addImageClickListner(){
		wv_content.loadUrl("javascript:(function(){" +
				"var objs = document.getElementsByTagName(\"img\"); " +
				"for(var i=0;i<objs.length;i++) " +
				" {" +
				"    objs[i].onclick=function() " +
				"     {  " +
				"        window.imagelistner.openImage(this.src);" +
				"      }  " +
				"}" +
				"})()");
	}
	
	private void addInitWebInfo() {
		WebUserInfo webInfo=new WebUserInfo();
		webInfo.token= DbManager.getToken();
		webInfo.userId= DbManager.getUserId();
		webInfo.phone= DbManager.getPhone();
		String jsonString = JSON.toJSONString(webInfo);
		wv_content.loadUrl("javascript:window.jsBridge.init("+jsonString+")");
	}
	
	/**
	 * Matches on host only; a null URL, or one without a host, is never trusted.
	 */
	private boolean isTrustedUrl(String pageUrl) {
		String host=pageUrl==null?null:Uri.parse(pageUrl).getHost();
		return host!=null&&host.equals(Uri.parse(url).getHost());
	}
	
	private class WebFragmentChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progress_bar.setVisibility(View.GONE);
			} else {
				progress_bar.setVisibility(View.VISIBLE);
				progress_bar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public class WebFragmentViewClient extends WebErrorClient {
		
		public WebFragmentViewClient(WebView view) {
			super(view);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both branches return true, so the WebView never navigates by itself; a missing
			// handler for the intent is ignored by the catch.
			if(!isTrustedUrl(url)) {  //非本站链接交给系统处理
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					//没有能打开它的应用
				}
				return true;
			}
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The image hook runs for every page, while user info is injected only on the start
			// host.
			addImageClickListner();
			if(isTrustedUrl(url))
				addInitWebInfo();
		}
	}
	
	public class WebFragmentImageBridge {
		private Context context;
		
		public WebFragmentImageBridge(Context context) {
			this.context=context;
		}
		
		@JavascriptInterface
		public void openImage(String src) {
			getImage(src);
		}
	}
	
	/**
	 * Exposed to page scripts as window.AndroidObj; its methods run on a WebView background
	 * thread.
	 */
	public class WebFragmentJsBridge {
		private Context context;
		
		public WebFragmentJsBridge(Context context) {
			this.context=context;
		}
		
		@JavascriptInterface
		public void callTelephone(String telephone) {
			if(!TextUtils.isEmpty(telephone))
				DeviceUtils2.callPhone(getActivity(), telephone);
		}
		
		@JavascriptInterface
		public void copyInvitationCode() {
			ToastUtils.toast("复制成功！");
		}
		
		@JavascriptInterface
		public void goWebView(String url) {
			Bundle bundle=new Bundle();
			bundle.putString("name", "");
			bundle.putString("web_url", url);
			bundle.putInt("type", 3);
			// Opens CommonGoWebActivity with type 3, which hides that activity's title bar.
			openActivity(CommonGoWebActivity.class, bundle);
		}
		
		@JavascriptInterface
		public String getKey(String key) {
			String result=CommonPrefs.getInstance().getString(key, "");
			return result;
		}
		
		@JavascriptInterface
		public void putKey(String key, String value) {
			CommonPrefs.getInstance().putString(key, value);
		}
		
		@JavascriptInterface
		public void backHome() {
			// Posting is moved to the UI thread because bridge calls arrive on a WebView
			// background thread.
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//切主页
					RxBus.getInstance().post(new ControllerEvent(0));
				}
			});
		}
	}
	
	
	/**
	 * Opens the gallery at position 0 with a one-item list holding the clicked image URL and
	 * filetype 1.
	 */
	private void getImage(String uploadurl) {
		ImgBean imgEntity=new ImgBean();
		imgEntity.filetype=1;
		imgEntity.uploadUrl=uploadurl;
		ArrayList<ImgBean> listImgs=new ArrayList<>();
		listImgs.add(imgEntity);
		Bundle bundle=new Bundle();
		bundle.putParcelableArrayList("list_entity", listImgs);
		bundle.putInt("position", 0);
		openActivity(GalleryActivity.class, bundle);
	}
	
	
	@Override
	public void onDestroy() {
		// Unsubscribing stops later bus events from calling loadUrl on the destroyed view.
		super.onDestroy();
		if(wv_content!=null) {
			wv_content.destroy();
		}
		if(publishSubscription!=null){
			publishSubscription.unsubscribe();
		}
		if(subscription!=null){
			subscription.unsubscribe();
		}
	}

	@Override
	protected int setLayoutId() {
		return R.layout.common_fragment_web_layout;
	}
}
