/*
 * Shows a web page in a WebView inside an activity and lets page scripts call into the app through
 * two JavaScript bridges. onCreate reads the URL, title and type from the intent extras, and
 * initUI then sets up the views and loads the page. Each finished page gets image click hooks.
 * When the page's host matches the start URL's host, the page also receives the user's token, id
 * and phone. Links to other hosts leave the app through an ACTION_VIEW intent, while bridge calls
 * open other screens, store preference values and start the publish flow, whose results come back
 * through onActivityResult.
 */
package com.quadefen.multipro.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.WebUserInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.huanhuo.HuanhuoPublishActivity;
import com.quadefen.multipro.mine.HomeInviteContactsActivity;
import com.quadefen.multipro.mine.HomeInviteListActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.PermissionHelper;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.widget.TextViewPlus;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;

public class CommonGoWebActivity extends BaseActivity {
	
	/**
	 * Set in initUI and set to null in onDestroy after the view is destroyed.
	 */
	private WebView wv_content;
	
	/**
	 * Built on the first showCitySelector call and reused for later calls.
	 */
	private CitySelector citySelector;
	private View iv_back;
	private TextView tv_title;
	private TextViewPlus tv_right;
	private FrameLayout flTitle;
	private ProgressBar progress_bar;
	/**
	 * url starts as the web_url extra and is passed through BaseTool.getImageUrl in initUI; its
	 * host is the reference isTrustedUrl compares against, and onActivityResult may replace it.
	 */
	private String url, title;
	/**
	 * type comes from the intent: 3 hides the title bar, 4 shows the right-hand help button, and
	 * any non-zero value makes leaving by back return RESULT_OK.
	 */
	private int type;
	/**
	 * Created on first need, either in invitatContacts or in onRequestPermissionsResult.
	 */
	private PermissionHelper mPermissionHelper;
	/**
	 * 103 marks a new publish started by productRelease and 102 an edit started by
	 * goBarterAlterActivity; onActivityResult tells the two results apart by these codes.
	 */
	private final int request_huanhuo_detail=103,request=102;
	/**
	 * Click handler for the right-hand button, which is attached only when type is 4.
	 */
	private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			if(v.getId()==R.id.tv_right) {
				// The tag is set to a fixed relative page path just before it is read, so each tap
				// opens that page in a new instance of this activity with default type 0; the new
				// instance passes the path through BaseTool.getImageUrl like any other web_url.
				tv_right.setTag("/lhyt/h/20/03/14/67538ff2-0bcf-4e0e-8ff9-c03d8886c8ad.html");
				String tag=(String) tv_right.getTag();
				if(!TextUtils.isEmpty(tag)) {
					Bundle bundle=new Bundle();
					bundle.putString("name", "邀请规则");
					bundle.putString("web_url", tag);
					openActivity(CommonGoWebActivity.class, bundle);
				}
			}
		}
	};
	
	/**
	 * Must run after setContentView because every lookup here reads the inflated layout; the
	 * settings, clients and bridges are installed before loadUrl so the first page already has
	 * them.
	 */
	private void initUI(){
		flTitle=findViewById(R.id.fl_title);
		// The title bar visibility is set on every call, so only type 3 hides it.
		if(type==3) {
			flTitle.setVisibility(View.GONE);
		}else {
			flTitle.setVisibility(View.VISIBLE);
		}
		iv_back=findViewById(R.id.iv_back);
		tv_title=findViewById(R.id.tv_title);
		tv_title.setText(title);
		progress_bar=findViewById(R.id.progress_bar);
		// The resolved value replaces url, so the trusted-host check uses the resolved address,
		// not the raw extra.
		url= BaseTool.getImageUrl(url);
		wv_content=findViewById(R.id.wv_content);
		if(type==4) {
			// tv_right is looked up only here, so it stays null for every other type and its click
			// handler is never attached for them.
			tv_right=findViewById(R.id.tv_right);
			tv_right.setDrawableLeft(R.drawable.ic_quetion_shuoming);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setOnClickListener(mNoDoubleClickListener);
		}
		WebSettings settings=wv_content.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);  //5.0以上混合内容：不允许不安全的脚本
		}
		wv_content.setWebChromeClient(new GoWebChromeClient());
		wv_content.setWebViewClient(new GoWebViewClient(wv_content));
		// Page scripts reach these objects as window.imagelistner and window.AndroidObj, and the
		// injected image hook calls window.imagelistner.openImage, so renaming either name breaks
		// that call.
		wv_content.addJavascriptInterface(new GoWebImageBridge(this), "imagelistner");
		wv_content.addJavascriptInterface(new GoWebJsBridge(this), "AndroidObj");
		wv_content.loadUrl(url);
	}
	
	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Injects a script that sets an onclick on every img present in the document at that moment,
	 * passing the image's src to the image bridge; images added to the page later get no handler.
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
	
	/**
	 * Serializes the token, user id and phone to JSON and passes the result as a literal object to
	 * the page's window.jsBridge.init, so the page must define that function for the data to
	 * arrive.
	 */
	private void addInitWebInfo() {
		WebUserInfo webInfo=new WebUserInfo();
		webInfo.token=DbManager.getToken();
		webInfo.userId=DbManager.getUserId();
		webInfo.phone=DbManager.getPhone();
		String jsonString = JSON.toJSONString(webInfo);
		wv_content.loadUrl("javascript:window.jsBridge.init("+jsonString+")");
	}
	
	private boolean isTrustedUrl(String pageUrl) {
		String host=pageUrl==null?null:Uri.parse(pageUrl).getHost();
		return host!=null&&host.equals(Uri.parse(url).getHost());
	}
	
	private class GoWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar hides only at 100; every lower value keeps it visible and updates its
			// progress.
			if (newProgress == 100) {
				progress_bar.setVisibility(View.GONE);
			} else {
				progress_bar.setVisibility(View.VISIBLE);
				progress_bar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public class GoWebViewClient extends WebErrorClient{
		
		public GoWebViewClient(WebView view) {
			super(view);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true in both branches means the WebView never follows a link on its own,
			// and a missing handler for the intent is ignored by the catch.
			if(!isTrustedUrl(url)) {  //非本站链接交给系统处理
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					//没有能打开它的应用
				}
				return true;
			}
			// Trusted URLs are loaded explicitly into the same view, and returning true stops the
			// default navigation from loading them a second time.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The image hook is added on every finished page, trusted or not, while user info is
			// sent only to pages on the start URL's host.
			addImageClickListner();
			if(isTrustedUrl(url))
				addInitWebInfo();
		}
	}
	
	public class GoWebImageBridge {
		private Context context;
		
		public GoWebImageBridge(Context context) {
			this.context=context;
		}
		
		@JavascriptInterface
		public void openImage(String src) {
			// Called by the injected img onclick script with the clicked image's src.
			getImage(src);
		}
	}
	
	/**
	 * Page scripts call these methods as window.AndroidObj.name(...), and the WebView runs them on
	 * its own background thread, not on the UI thread.
	 */
	public class GoWebJsBridge{
		private Context context;
		/**
		 * js 和 android交互
		 * */
		public GoWebJsBridge(Context context) {
			this.context=context;
		}
		
		@JavascriptInterface
		public void showToast(String content) {
			if(!TextUtils.isEmpty(content))
				ToastUtils.toast(content);
		}
		
		@JavascriptInterface
		public void invitatContact(String gsontype){
			// The JSON text is handed over unchanged; invitatContacts rejects only null.
			invitatContacts(gsontype);
		}
		
		@JavascriptInterface
		public void checkAllContact(){
			openActivity(HomeInviteListActivity.class);
		}
		
		@JavascriptInterface
		public void copyInvitationCode(){
			ToastUtils.toast("复制成功！");
		}
		
		@JavascriptInterface
		public void finishActivity(){
			finish();
		}
		
		@JavascriptInterface
		public void goWebView(String url){
			Bundle bundle=new Bundle();
			bundle.putString("name", "");
			bundle.putString("web_url", url);
			bundle.putInt("type", 3);
			// Opens CommonWebActivity with an empty title and type 3.
			openActivity(CommonWebActivity.class, bundle);
		}
		
		@JavascriptInterface
		public String getKey(String key) {
			// An empty string is passed as the default for a key that has no stored value.
			String result=CommonPrefs.getInstance().getString(key, "");
			return result;
		}

		@JavascriptInterface
		public void putKey(String key, String value) {
			CommonPrefs.getInstance().putString(key, value);
		}
		
		@JavascriptInterface
		public void callTelephone(String telephone) {
			if(!TextUtils.isEmpty(telephone))
				DeviceUtils2.callPhone(CommonGoWebActivity.this, telephone);
		}
		
		@JavascriptInterface
		public String addInitWebInfo() {
			WebUserInfo webInfo=new WebUserInfo();
			webInfo.token=DbManager.getToken();
			webInfo.userId=DbManager.getUserId();
			webInfo.phone=DbManager.getPhone();
			String jsonString = JSON.toJSONString(webInfo);
			return "'"+jsonString+"'";
		}
		
		@JavascriptInterface
		public void productRelease() {
			User user=DbManager.getUser();
			// Without a stored user nothing happens, not even the area prompt.
			if(user==null)
				return;
			// An empty city code, or one ending in 00, leads to the area dialog instead of
			// publishing; for example 110105 opens the publish screen while 110100 does not.
			if(!TextUtils.isEmpty(user.cityCode)&&!user.cityCode.endsWith("00")) {
				//打开发布页面
				openActivityForResult(HuanhuoPublishActivity.class, null, request_huanhuo_detail);
			}else {
				//设置区域
				showAreaSelectDialog();
			}
		}
		
		@JavascriptInterface
		public void goBarterAlterActivity(String publishInfoId) {
			// The id is handed over through shared preferences under preferences_huanhuo_id rather
			// than the intent, so the publish screen has to read it from there.
			CommonPrefs.getInstance().putString("preferences_huanhuo_id", publishInfoId);
			//打开修改页面
			openActivityForResult(HuanhuoPublishActivity.class, null, request);
		}
	}
	
	/**
	 * Wraps the single clicked image URL in a one-item list with filetype 1 and opens the gallery
	 * at position 0.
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
	
	
	private void invitatContacts(String gsontype) {
		// Only null is rejected here; an empty string still opens the contacts screen.
		if(gsontype==null) {
			ToastUtils.toast("数据有误");
			return;
		}
		// Permissions are checked at runtime only from API 23 onward; older devices go straight to
		// the contacts screen.
		if(Build.VERSION.SDK_INT>=23) {
			if(mPermissionHelper==null)
				mPermissionHelper=new PermissionHelper(this);
			if(!mPermissionHelper.hasPermission(Manifest.permission.READ_CONTACTS)) {
				// After the request this call returns without opening the contacts screen; the
				// result is routed through onRequestPermissionsResult to the helper.
				mPermissionHelper.requestPermissionsFor(new String[]{Manifest.permission.READ_CONTACTS});
				return;
			}
		}
		// 联系人
		toContactActivity(gsontype);
	}
	
	private void toContactActivity(String gsontype) {
		Bundle bundle=new Bundle();
		bundle.putString("entity", gsontype);
		openActivity(HomeInviteContactsActivity.class, bundle);
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper is created here if needed, so the result always reaches a helper instance.
        if(mPermissionHelper==null)
            mPermissionHelper=new PermissionHelper(this);
        mPermissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		// Without extras, url and title stay null and type stays 0.
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null) {
				url=bundle.getString("web_url","");
				title=bundle.getString("name","");
				type=bundle.getInt("type",0);
			}
		}
		setContentView(R.layout.common_activity_web_layout);
		
		initUI();
		initListener();
	}
	
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and only finishes the activity when there is none
		// left.
		if(wv_content.canGoBack())
			wv_content.goBack();
		else{
			if(type!=0){
				// Type 0 callers get no result set; every other type reports RESULT_OK.
				setResult(RESULT_OK);
			}
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches need RESULT_OK and non-null data. Code 103 asks the page to refresh its
		// list through getPublishListFn, and code 102 rebuilds the detail URL from the returned
		// id.
		if(resultCode==RESULT_OK) {
			if(requestCode==request_huanhuo_detail) {
				if(data!=null) {
					wv_content.loadUrl("javascript:getPublishListFn()");
				}
			}else if(requestCode==request) {
				if(data!=null) {
					String extra=data.getStringExtra("id");
					if(!TextUtils.isEmpty(extra)) {
						// Replacing url also changes the host that isTrustedUrl compares against;
						// flag is 3 here, while the fragment builds the same URL with flag 0.
						url="https://h5.app.example/myDetail?token="+DbManager.getToken()+"&publishInfoId="+extra+"&sysAppUserId="+DbManager.getUserId()+"&flag=3";
						wv_content.loadUrl(url);
						// The one-second delay lets the new page become the current entry first,
						// so once history is cleared, back from it does not return to earlier
						// pages.
						wv_content.postDelayed(new Runnable() {
							@Override
							public void run() {
								wv_content.clearHistory();
							}
						},1000); //清除缓存历史
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(wv_content!=null) {
			// The view is detached from its parent before it is destroyed. about:blank and
			// stopLoading halt page activity, and clearing both clients stops callbacks into the
			// finished activity.
			ViewGroup mWebParent=(ViewGroup) wv_content.getParent();
			mWebParent.removeView(wv_content);
			wv_content.loadUrl("about:blank");
			wv_content.stopLoading();
			wv_content.setWebChromeClient(null);
			wv_content.setWebViewClient(null);
			wv_content.destroy();
			// Nulling the field makes a repeated call skip this block.
			wv_content=null;
		}
	}
	
	
	private void showAreaSelectDialog(){
		// The supplied callback opens the city picker, and the other callback slot is null.
		DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1, R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null, new DialogUtils.CancelCallback() {
			@Override
			public void onClick() {
				//设置区域
				showCitySelector();
			}
		});
	}
		
	private void initCitySelector(){
		// The picker is built without the county, letter and hot options and with level 5; the
		// listener below reads indexes 1 to 3 of the result, so the picker must deliver at least
		// four entries.
		citySelector=new CitySelector.CitySelectorBuilder(this).showCounty(false).showLetter(false).showHot(false).setLevel(5).build();
		citySelector.setCitySelectListener(new CitySelector.CitySelectListener() {
			@Override
			public void onCitySelected(String... cityInfo) {
				String city=cityInfo[1];
				String county=cityInfo[2];
				String street=cityInfo[3];
				// The street value is passed on as texts, but only city and county appear in the
				// confirmation message.
				showAreaSelectSureDialog(city,county,street);
			}
		});
	}
	
	private void showCitySelector(){
		if(citySelector==null){
			initCitySelector();
		}
		// The same selector instance is shown on every call under the tag citySelector.
		citySelector.show(getSupportFragmentManager(),"citySelector");
	}
	
	private void showAreaSelectSureDialog(final String city,final String county,final String texts){
		// The message shows city-county, but AreaSureListener receives county as its city and
		// texts as its county, so those two values are what get submitted.
		DialogUtils.showMessageTwoButtonDialog(this, R.string.dialog_hint_wxts, this.getString(R.string.dialog_msg_area_setting3, city+"-"+county),
				R.string.dialog_second_confirm, R.string.dialog_btn_to_submit, null, new AreaSureListener(this, county, texts));
	}
}
