/*
 * Hosts an H5 page in a WebView and exposes native actions to its scripts. Intent extras set the
 * URL, the title and a type that switches modes: 3 hides the title bar, and 4 turns on the invite
 * page with its share bar, analytics and invitation download. Page scripts reach the activity
 * through two JavaScript objects, which navigate, store preferences, pass user data and start
 * WeChat shares. Each share loads an image first and finishes in returnBitmap. Region setting runs
 * from a city picker through a confirm dialog to CitySureCallback, and child screens report back
 * through onActivityResult.
 */
package com.quadefen.multipro.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.alibaba.fastjson.JSON;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.city.CitySelector;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.common.entity.WebUserInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.daoliu.DaoliuListSysActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.dialog.DialogShow;
import com.quadefen.multipro.home.entity.IndexSaleNavDTO;
import com.quadefen.multipro.huanhuo.HuanhuoPublishActivity;
import com.quadefen.multipro.huanhuo.ShowQrCodeActivity;
import com.quadefen.multipro.jsbridge.JsJumpHelper;
import com.quadefen.multipro.mine.HomeInviteContactsActivity;
import com.quadefen.multipro.mine.HomeInviteListActivity;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.mine.entity.HomeInvite;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.share.ShareListActivity;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.PermissionHelper;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.WebErrorClient;
import com.quadefen.multipro.utils.WeChatShareHelper;
import com.quadefen.multipro.widget.TextViewPlus;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 通用的web页面浏览器
 *
 */
public class CommonWebActivity extends BaseActivity implements WeChatShareHelper.BitmapCallback {
    private View iv_back;
    private TextView tv_title;
    private ProgressBar progress_bar;
    private WebView wv_content;
    /**
     * Taken from the web_url extra; initUI rewrites it through BaseTool.getImageUrl, and
     * onActivityResult may replace it with a detail page address.
     */
    private String url;
    private String title;

    private FrameLayout flTitle;
    /**
     * Read from the type extra with a default of 0; any non-zero type makes onBackPressed return
     * RESULT_OK before finishing.
     */
    private int type; //3：隐藏标题栏，4：邀请好友页面
    /**
     * Share thumbnail from the invitation download; when it is empty, the share buttons fall back
     * to a fixed image.
     */
    private String logo = "";
    private IWXAPI api;
    /**
     * 换货发布页面请求码
     */
    private final int request_huanhuo_detail = 103;

    /**
     * Request code used by goBarterAlterActivity; a RESULT_OK reply carrying an id loads that
     * item's detail page in place of the current one.
     */
    private final int request = 102;
    private boolean isSuccess = false;
    /**
     * Set by onReceivedError for main-frame failures and cleared at the end of every
     * onPageFinished, so one failed load does not block the injections of the next.
     */
    private boolean isError = false;
    /**
     * Chooses the share format in returnBitmap: "1" shares a webpage and any other value a mini
     * program card; the downloaded invitation's shareType replaces it.
     */
    private String shareType = "1";
    private Button btn_sum, btn_share;
    private WeChatShareHelper weChatHelper;
    // 邀请规则
    private TextViewPlus tv_right;

    /**
     * Built on the first showShareDialog call and reused after that.
     */
    private DialogShow mShareDialog;
    // 分享的数据

    private String inviteInfo;
    private String shareContent;
    /**
     * Invitation link from downJson; it is the copied text, the QR code content and the shared
     * webpage address for the invite dialog.
     */
    private String referralLink;
    private String mainTitle;
    private String subTitle;
    /**选择城市*/
    private CitySelector citySelector;
    /**权限请求*/
    private PermissionHelper mPermissionHelper;
    /**
     * Tells returnBitmap which share started the image load: true for a page request through
     * shareUrlToWX, false for the invite dialog buttons.
     */
    private boolean isWebShare;
    /**
     * These page-supplied share fields are stored by shareUrlToWX and read back in returnBitmap
     * once the image is ready.
     */
    private String webUrl;
    private boolean webIsFlag;
    private String webTitle;
    private String webDescribe;
    private String copyContent;
    private TextView tv_title_news;
    /**
     * Passed as the first shareWebpage argument for invite shares: false from the friend button,
     * true from the moments button.
     */
    private boolean wxFriendFlag;
    /**
     * Host of the first page after URL conversion; isTrustedUrl compares against it, and it stays
     * null when url is null.
     */
    private String trustedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering this activity as the bitmap callback routes each finished image load from
        // the helper to returnBitmap.
        weChatHelper = WeChatShareHelper.getInstance(this);
        weChatHelper.setCallback(this);
        // Extras are read before setContentView and initUI because initUI uses type, title and
        // url; without extras, url and title stay null and type stays 0.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                url = extras.getString("web_url", "");//加载连接
                title = extras.getString("name", "");//title
                type = extras.getInt("type", 0);
            }
        }
        setContentView(R.layout.common_activity_web_layout);
        initUI();
        initListener();
    }

    /**
     * 初始化加载数据
     */
    private void initUI() {
        flTitle = (FrameLayout) findViewById(R.id.fl_title);
        // Type 3 pages show no native title bar; every other type shows it.
        if(type == 3){
            flTitle.setVisibility(View.GONE);
        }else{
            flTitle.setVisibility(View.VISIBLE);
        }
        iv_back = (View) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title_news = findViewById(R.id.tv_title_news);
        tv_title.setText(title);
        progress_bar=(ProgressBar)findViewById(R.id.progress_bar);
        // The address is converted before the host is taken, so trustedHost and the loaded page
        // come from the same converted address.
        url = BaseTool.getImageUrl(url);
        // Example: a converted address on host a.example gives trustedHost "a.example", and only
        // pages on that exact host later get the user data injection and stay inside this WebView.
        trustedHost = url == null ? null : Uri.parse(url).getHost();
        /**以网页的形式加载web页面*/
        wv_content= (WebView) findViewById(R.id.wv_content);
        //邀请好友
        if(type == 4){
            // The invite layout shows the share bar and both buttons; tv_right gets its icon and
            // listener but stays hidden.
            LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);
            ll_share.setVisibility(View.VISIBLE);
            tv_right = findViewById(R.id.tv_right);
            tv_right.setDrawableLeft(R.drawable.ic_quetion_shuoming);
            tv_right.setVisibility(View.GONE);
            tv_right.setOnClickListener(mNoDoubleClickListener);
            btn_sum = findViewById(R.id.btn_sum);
            btn_share = findViewById(R.id.btn_share);
            btn_sum.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
            btn_share.setOnClickListener(mNoDoubleClickListener);
            btn_sum.setOnClickListener(mNoDoubleClickListener);

            // downJson runs only after btn_sum has been looked up, because its reply writes the
            // invite count into that button.
            JAnalyticsInterface.onEvent(this,new CountEvent("wdyqPage"));
            // 首先下载信息
            downJson();
        }
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        /**可以和JS交互*/
        webSettings.setJavaScriptEnabled(true);

        // 混合内容：不允许不安全的脚本
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The chrome client only drives progress_bar; navigation and error handling live in
        // InnerWebViewClient.
        wv_content.setWebChromeClient(new ProgressChromeClient());
        //当打开新的链接时，使用当前的WebView，不会跳转到系统的浏览器
        wv_content.setWebViewClient(new InnerWebViewClient(wv_content));
        //添加js交互接口类
        wv_content.addJavascriptInterface(new ImageJsInterface(this), "imagelistner");
        // Page scripts call imagelistner.openImage and the AndroidObj methods by these names, and
        // only the @JavascriptInterface methods of the two objects are reachable.
        wv_content.addJavascriptInterface(new JsBridgeInterface(this), "AndroidObj");

        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wv_content.getSettings().setAppCachePath(appCachePath);
        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setAppCacheEnabled(true);
        // Loading starts only after the clients and interfaces are attached, so the first page
        // already has its callbacks and script objects.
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

    @Override
    public void onBackPressed() {
        // Steps back through WebView history first; the activity closes only when no earlier page
        // remains.
        if(wv_content.canGoBack()){
            wv_content.goBack();
        }else{
            //返回时，回到指定页面
            if(type!=0){
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (wv_content != null) {
            //如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再
            //destroy()
            ViewParent parent = wv_content.getParent();

            if (parent != null) {
                ((ViewGroup) parent).removeView(wv_content);
                // Loading a blank page after detaching replaces the current document, so its
                // scripts stop before teardown.
                wv_content.loadUrl("about:blank");
            }

            // Loading is stopped, JavaScript switched off, and history, child views and the
            // WebView released in this order, all before super.onDestroy.
            wv_content.stopLoading();
            wv_content.getSettings().setJavaScriptEnabled(false);
            wv_content.clearHistory();
            wv_content.clearView();
            wv_content.removeAllViews();
            wv_content.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onDetachedFromWindow() {
        if (isDestroyed()) return;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page timing covers only the invite page: onStart opens it and onPause closes
        // it, both under type 4.
        if(type==4){
            JAnalyticsInterface.onPageEnd(this,CommonWebActivity.class.getCanonicalName());
        }
    }

    /**
     * 添加图片点击事件
     */
    private void addImageClickListner() {
        // 获取所有图片
        String addImage = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()";
        //调用js中的函数：
        wv_content.loadUrl(addImage);
    }

    /**
     * Returns true only when the parsed host is non-null and equals trustedHost exactly; with
     * trustedHost "a.example", a page on a.example passes, while b.a.example and a null
     * trustedHost give false.
     */
    private boolean isTrustedUrl(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && host.equals(trustedHost);
    }

    /**
     * 传递当前登录数据
     */
    private void addInitWebInfo() {
        // Packs the token, user id and phone into JSON and hands it to the page's
        // window.jsBridge.init as a single-quoted string; onPageFinished calls this only for pages
        // on trustedHost.
        WebUserInfo user = new WebUserInfo();// 新创建
        user.token = DbManager.getToken();
        user.userId = DbManager.getUserId();
        user.phone = DbManager.getPhone();
        String jsonUser = JSON.toJSONString(user);
        String addImage = "javascript:window.jsBridge.init('" + jsonUser + "')";
        //调用js中的函数：
        wv_content.loadUrl(addImage);
    }

    /**
     * 点击图片后展示图片
     * @param imgUrl
     */
    private void getImage(String imgUrl) {
        // Wraps the tapped image in a one-item list with filetype 1 and opens the gallery at
        // position 0; ImageJsInterface.openImage calls this.
        List<ImgBean> list = new ArrayList<>();
        ImgBean bean = new ImgBean();
        bean.filetype = 1;
        bean.uploadUrl = imgUrl;
        list.add(bean);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list_entity", (ArrayList<? extends Parcelable>) list);
        bundle.putInt("position", 0);
        openActivity(GalleryActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode != RESULT_OK)
            return;
        if(requestCode == request){
            //个人可换货
            if (data != null) {
                String id = data.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    // Rebuilds the address as the detail page for the returned item, with the
                    // current token, the user id and flag 3 as query parameters.
                    url = "https://h5.app.example/myDetail?token="+ DbManager.getToken()+"&publishInfoId="+id + "&sysAppUserId=" + DbManager.getUserId() + "&flag=3";
                    wv_content.loadUrl(url);
                    // History is cleared a second later rather than at once, so the new load has
                    // time to become the current entry, and back then leaves the activity instead
                    // of returning to the edited page.
                    wv_content.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wv_content.clearHistory();
                        }
                    }, 1000);

                }
            }
        }else if(requestCode == request_huanhuo_detail){
            if(data!=null) {
                // After publishing, asks the page script getPublishListFn to refresh its list; the
                // returned intent data itself is not read.
                wv_content.loadUrl("javascript:getPublishListFn()");
            }
        }
    }

    /**
     * 省市区选择弹框
     *
     * @param province 省
     * @param city     市
     * @param area     区、县
     */
    private void showAreaSelectSureDialog(String province, String city, String area) {
        // The message shows only province and city; the area travels on to CitySureCallback as the
        // district.
        String msg = getString(R.string.dialog_msg_area_setting3, province+"-"+city);
        // 弹出提示框，提示选择结果
        DialogUtils.showMessageTwoButtonDialog(this, R.string.dialog_hint_wxts, msg, R.string.dialog_second_confirm,
                R.string.dialog_btn_to_submit, null, new CitySureCallback(this,city,area));
    }

    /**
     * 省市区选择弹框
     */
    private void showAreaSelectDialog() {
        // 弹出提示框，提示设置区域
        DialogUtils.showTwoButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_area_setting1,
                R.string.dialog_btn_not_need, R.string.dialog_btn_to_setting, null,
                this::showCitySelector);
    }

    /**
     * 显示城市选择的picker
     */
    private void showCitySelector() {
        // The picker is built on first use and reused afterwards.
        if(citySelector == null){
            initCitySelector();
        }
        citySelector.show(getSupportFragmentManager(),"citySelector");
    }

    /**
     * 初始化省市区多级选择组件
     */
    private void initCitySelector() {
        // County, street and town columns are off and the level is 5; the listener below reads
        // province, city and area from positions 1 to 3 of the selection.
        citySelector = new CitySelector.CitySelectorBuilder(this)
                .setShowCounty(false)
                .setShowStreet(false)
                .setShowTown(false)
                .setLevel(5)
                .build();
        citySelector.setListener(new CitySelector.CitySelectListener() {
            @Override
            public void onSelected(String... text) {
                // text[0] is skipped; the callback needs at least four entries, otherwise indexing
                // throws.
                String province = text[1];
                String city = text[2];
                String area = text[3];
                showAreaSelectSureDialog(province, city, area);
            }
        });
    }

    /**
     * Shows the bar with the current percentage while loading and hides it at 100; for example, 40
     * shows the bar at 40 and 100 hides it.
     */
    private class ProgressChromeClient extends WebChromeClient{


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if(newProgress==100){
                progress_bar.setVisibility(View.GONE);
            }else{
                progress_bar.setVisibility(View.VISIBLE);
                progress_bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * For each load, tracks whether the main frame failed, injects scripts after a clean finish,
     * and decides which links leave the app.
     */
    public class InnerWebViewClient extends WebErrorClient {

        public InnerWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Injections run only when no main-frame error happened during this load.
            if (!isError) {
                isSuccess = true;
                // Image tap injection is skipped for the invite, customer service, special
                // activity and lottery pages, matched as path substrings anywhere in the address.
                if(!url.contains("/pages/register/invite") && !url.contains("/pages/customerService/index")
                        && !url.contains("/pages/specialActivities/index") && !url.contains("/pageA/lottery/index") &&!url.contains("/pageA/lottery/result")){
                    addImageClickListner();
                }
                // User data goes only to pages whose host equals trustedHost.
                if (isTrustedUrl(url)) {
                    addInitWebInfo();
                }
            }
            // Reset unconditionally so the next load starts without the previous error.
            isError = false;

        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from subresources such as images leave isError as it was; only a main-frame
            // failure sets it and shows tv_title_news.
            if (request.isForMainFrame()) {
                isError = true;
            }
            if (isError) {
                tv_title_news.setVisibility(View.VISIBLE);
            }
        }
        /*
         * 非本站链接交给系统处理，本站链接在当前WebView中加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false leaves a null address to the WebView.
            if (url == null) return false;

            try {
                if (!url.startsWith("http://") && !url.startsWith("https://") || !isTrustedUrl(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // If starting the intent throws, for instance when no app handles the scheme, the
                // link is dropped, because returning true keeps the WebView from loading it.
                return true;
            }
            // Same-host web links load in this WebView, so the user stays inside the activity.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Exposed as imagelistner; its openImage is the target of the onclick handlers injected into
     * page images.
     */
    public class ImageJsInterface {

        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        /**
         * 点击图片回调方法
         * 必须添加注解,否则无法响应
         *
         * @param img 点击的图片的链接
         */
        @JavascriptInterface
        public void openImage(String img) {
            getImage(img);
        }

    }

    /**
     * 一个js 交互方法，这里可操作字段做调用相应方法
     */
    public class JsBridgeInterface {

        /**
         * Set at creation; homePopup passes it to JsJumpHelper.
         */
        private Context context;

        public JsBridgeInterface(Context context) {
            this.context = context;
        }
        /**SharedPreferences设置值
         * @param key
         * @param value
         * */
        @JavascriptInterface
        public void putKey(String key, String value){
            // Writes page-supplied pairs into the shared CommonPrefs store, the same store other
            // methods here use for merId and shop_id.
            CommonPrefs.getInstance().putString(key, value);
        }
        /**SharedPreferences获取值
         * @param key
         * @return
         * */
        @JavascriptInterface
        public String getKey(String key){
            // A missing key comes back as an empty string, not null.
            String value = CommonPrefs.getInstance().getString(key, "");
            return value;
        }

        /**
         * 加载初始化数据,传递当前用户的相关信息
         * @return
         */
        @JavascriptInterface
        public String addInitWebInfo() {
            // Returns the same data as the activity's addInitWebInfo to the calling script,
            // wrapped in single quotes, instead of pushing it into jsBridge.init.
            WebUserInfo user = new WebUserInfo();// 新创建
            user.token = DbManager.getToken();
            user.userId = DbManager.getUserId();
            user.phone = DbManager.getPhone();
            String jsonUser = JSON.toJSONString(user);
            return "'" + jsonUser + "'";
        }

        /**
         * H5复制邀请码后提示
         */
        @JavascriptInterface
        public void copyInvitationCode() {
            ToastUtils.toast("复制成功！");
        }

        /**
         * H5跳转全部通讯录页面
         */
        @JavascriptInterface
        public void checkAllContact() {
            openActivity(HomeInviteListActivity.class);

        }

        /**
         * H5页面回退或者关闭页面的函数
         */
        @JavascriptInterface
        public void finishActivity() {
            // Closes the activity directly, without the history walk or the RESULT_OK that
            // onBackPressed performs.
            finish();
        }

        /**
         * H5页面拨打电话
         * @param phoneNumber 电话号码
         */
        @JavascriptInterface
        public void callTelephone(String phoneNumber) {
            // Empty or null numbers are ignored; otherwise DeviceUtils2 places the call.
            if(!TextUtils.isEmpty(phoneNumber)){
                DeviceUtils2.callPhone(CommonWebActivity.this, phoneNumber);
            }
        }

        /**
         * 获取手机通讯录
         * @param entity 手机通讯录
         */
        @JavascriptInterface
        public void invitatContact(String entity) {
            // The page's string goes to invitatContacts unchanged and becomes the entity extra of
            // the contacts screen.
            invitatContacts(entity);
        }

        /**
         * H5跳转个人换货编辑页面
         */
        @JavascriptInterface
        public void productRelease() {
            // A missing user stops here. An empty cityCode, or one ending in "00", counts as no
            // region and opens the region prompt; otherwise the publish screen opens under
            // request_huanhuo_detail.
            User user = DbManager.getUser();
            if (null == user) {
                return;
            }
            if (TextUtils.isEmpty(user.cityCode) || user.cityCode.endsWith("00")) {
                showAreaSelectDialog();
            } else {
                openActivityForResult(HuanhuoPublishActivity.class, null, request_huanhuo_detail);
            }
        }
        /**
         * H5跳转换货编辑页面
         * @param id 商品id
         */
        @JavascriptInterface
        public void goBarterAlterActivity(String id) {
            // The item id reaches the publish screen through CommonPrefs rather than the intent,
            // and the result comes back under request.
            CommonPrefs.getInstance().putString("preferences_huanhuo_id",id);
            openActivityForResult(HuanhuoPublishActivity.class, null, request);
        }

        /**
         * H5跳转会员中心页面
         */
        @JavascriptInterface
        public void goChongzhiGraderActivity() {
            User user = DbManager.getUser();
            if (null == user) {
                return;
            }
            // Unlike productRelease, only an empty cityCode triggers the region prompt here; a
            // code ending in "00" still opens the member center.
            if (TextUtils.isEmpty(user.cityCode)) {
                showAreaSelectDialog();
            } else {
                openActivity(VipCenterActivity.class);
            }
        }

        /**
         * H5跳转商品详情界面
         * @param id 商品id
         * @param shopId 店铺id
         * @param merId 商户id
         */
        @JavascriptInterface
        public void goCommodityActivity(String id, String shopId, String merId) {

            // Merchant and shop ids travel through CommonPrefs under merId and shop_id; only the
            // product id goes in the Bundle.
            CommonPrefs.getInstance().putString("merId", merId);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            CommonPrefs.getInstance().putString("shop_id", shopId);
            openActivity(ShopGoodsDetailActivity.class, bundle);
        }


        /**
         * 首页点击商品展示商品
         *
         * @param bean 导航数据
         */
        @JavascriptInterface
        public  void goCommodityListActivity(IndexSaleNavDTO bean) {
            // jumpType 1 opens a product detail chosen by productType (1, 2, other), and jumpType
            // 2 opens jumpUrl in a new web screen. Any other jumpType opens a list chosen the same
            // way, with merId and shop_id reset to empty.
            if (bean == null) {
                return;
            }
            if(bean.getJumpType()==1){
                if(bean.getProductType() ==1){
                    if(bean != null){
                        Bundle extras = new Bundle();
                        extras.putString("id", bean.getProductId());
                        CommonPrefs.getInstance().putString("merId", bean.getMerId());

                        CommonPrefs.getInstance().putString("shop_id", bean.getStoreId());
                        openActivity(DaoliuDetailActivity.class, extras);
                    }
                }else if(bean.getProductType() ==2){
                    if(bean != null){
                        Bundle extras = new Bundle();
                        extras.putString("id", bean.getProductId());
                        CommonPrefs.getInstance().putString("merId", bean.getMerId());
                        CommonPrefs.getInstance().putString("shop_id", bean.getStoreId());
                        openActivity(PointGoodDetailsActivity.class, extras);
                    }
                }else {
                    if(bean != null){
                        Bundle extras = new Bundle();
                        extras.putString("id", bean.getProductId());
                        CommonPrefs.getInstance().putString("merId", bean.getMerId());
                        CommonPrefs.getInstance().putString("shop_id", bean.getStoreId());
                        openActivity(ShareDetailActivity.class, extras);
                    }
                }

            }else if(bean.getJumpType()==2){
                //加载H5
                Bundle extras = new Bundle();
                // The new instance gets no type extra, so it starts with type 0 and a visible
                // title.
                extras.putString("name", bean.getTitle());
                extras.putString("web_url", bean.getJumpUrl());
                openActivity(CommonWebActivity.class, extras);
            }else {
                if(bean.getProductType() ==1){
                    Bundle extras = new Bundle();
                    extras.putString("name", bean.getTitle());
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    openActivity(DaoliuListSysActivity.class, extras);
                }else if(bean.getProductType() ==2){
                    Bundle extras = new Bundle();
                    extras.putString("name", bean.getTitle());
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    ExchangeGoodsListActivity.start(CommonWebActivity.this);
                }else {
                    Bundle extras = new Bundle();
                    extras.putString("name", bean.getTitle());
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    openActivity(ShareListActivity.class, extras);
                }
            }
        }


        /**
         * H5跳转VIP商品详情页面
         *
         * @param id 商品id
         * @param shopId 店铺id
         * @param merId 商户id
         */
        @JavascriptInterface
        public void goCommodityVipActivity(String id, String shopId, String merId) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            CommonPrefs.getInstance().putString("merId", merId);
            CommonPrefs.getInstance().putString("shop_id", shopId);
            openActivity(DaoliuDetailActivity.class, bundle);
        }
        /**
         * H5跳转换享商城列表页面
         */
        @JavascriptInterface
        public void goCommodityVipListActivity() {
                    // merId and shop_id are overwritten with empty strings before the list opens,
                    // replacing values left by earlier detail openings.
                    Bundle extras = new Bundle();
                    extras.putString("name", "换享商城");
                    CommonPrefs.getInstance().putString("merId", "");
                    CommonPrefs.getInstance().putString("shop_id", "");
                    openActivity(DaoliuListSysActivity.class, extras);
        }
        /**
         * H5跳转我的邀请页面
         */
        @JavascriptInterface
        public void goMyInviteActivity() {
            Bundle bundle = new Bundle();
            bundle.putString("name","我的邀请");
            bundle.putString("web_url","http://h5c.app.example:81/pages/register/invite");
            // Type 4 makes the new instance the invite page, with its share bar, analytics and
            // invitation download.
            bundle.putInt("type",4);
            openActivity(CommonWebActivity.class, bundle);
        }
        /**
         * H5跳转指定链接页面
         * @param web_url 链接
         */
        @JavascriptInterface
        public void goWebView(String web_url) {
            Bundle extras = new Bundle();
            extras.putString("name", "");
            extras.putString("web_url", web_url);
            // Opens CommonGoWebActivity, not this class, with type 3 and an empty title.
            extras.putInt("type",3);
            openActivity(CommonGoWebActivity.class, extras);
        }


        /**
         * 微信分享功能，调用方法
         * @param share_url
         * @param img
         */
        @JavascriptInterface
        public void shareUrlToWX(boolean isFlag, String share_url, String img, String title, String describe) {
            // Stores the page's share data and sets isWebShare, so returnBitmap uses it rather
            // than the invitation data; the share itself happens only after the image loads.
            webIsFlag = isFlag;
            webUrl = share_url;
            webTitle = title;
            webDescribe = describe;
            isWebShare = true;
            // With shareType "2", a fixed image replaces the page's img argument.
            if(shareType.equals("2")){
                weChatHelper.loadBitmapAndShare("https://web-h5.cdn.example/miniOld/logo_5_4_20210325.png");
            }else{
                weChatHelper.loadBitmapAndShare(img);
            }
        }

        /**
         * H5页面的弹框回调
         * 获取参数，根据action做相应类型操作。
         *
         * @param str
         */
        @JavascriptInterface
        public void homePopup(String str) {
            // JsJumpHelper parses the action string and does any navigation.
            JsJumpHelper.handleJsAction(context, str);
        }

        /**
         * 显示吐司提示
         * @param msg 提示消息
         */
        @JavascriptInterface
        public void showToast(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.toast(msg);
            }
        }
    }

    /**
     * 通讯录页面邀请好友
     */
    private void invitatContacts(String phones) {
        String entity=phones;
        // A null text stops with an error toast; an empty string passes on.
        if (null==entity){
            ToastUtils.toast("数据有误");
            return;
        }
        // From API 23 the READ_CONTACTS permission is checked at runtime; when it is missing, it
        // is requested and this call ends without opening the contacts screen.
        if (Build.VERSION.SDK_INT >= 23) {
            if (null == mPermissionHelper) {
                mPermissionHelper = new PermissionHelper(this);
            }
            if (!mPermissionHelper.hasPermission("android.permission.READ_CONTACTS")) {
                mPermissionHelper.requestPermissionsFor(new String[]{"android.permission.READ_CONTACTS"});
                return;
            }
        }
        toContactActivity(entity);
    }
    /**
     * 返回地址的显示列表
     * @param mList
     */
    private void showAddressDialog(List<String> mList) {
        DialogUtils.showListDialog(this, mList, null, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {

            }
        });
    }

    private void downJson() {
        // The result is cast to JsonInfo only when isSucc is true, and its data to HomeInvite only
        // when resultCode is 0; a null invite leaves every share field as it was.
        MineApi.loadInvitationInfo(new ResponseCallback() {
            @Override
            public void onResult(boolean isSucc, int resultCode, Object result) {
                if(isSucc){
                    JsonInfo json = (JsonInfo) result;
                    if(resultCode == 0) {
                        HomeInvite invite = (HomeInvite) json.getData();
                        if (invite != null) {
                            referralLink = invite.referralLink;
                            mainTitle = invite.mainTitle;
                            subTitle = invite.subTitle;
                            logo = invite.logo;
                            inviteInfo = invite.inviteInfo;
                            // Replaces the default "1" and so decides the format returnBitmap uses
                            // for later shares.
                            shareType = invite.shareType;
                            // Renders a small 已邀请 label above the count followed by 人; a count of
                            // 5 shows 已邀请 over 5人.
                            btn_sum.setText(Html.fromHtml("<font><small>" + "已邀请" + "</small><br></font>" +
                                    "<font>" + invite.inviteCount + "<font>人</font></font>"));
                        }
                    }
                }
            }
        });
    }


    /**
     * 调取通讯录页面
     * entity 通讯录
     */

    private void toContactActivity(String phones) {
        Bundle bundle = new Bundle();
        bundle.putString("entity", phones);
        openActivity(HomeInviteContactsActivity.class, bundle);
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        // The dialog and its listeners are built once and later calls only toggle it, so the QR
        // code reflects referralLink as it was on the first call.
        if (null == mShareDialog) {
            View shareView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout_invitation, null);
            mShareDialog = new DialogShow.DialogShowBuilder()
                    .setShowView(shareView)
                    .setGravity(Gravity.BOTTOM)
                    .build();
            View tv_wx = shareView.findViewById(R.id.tv_wx_friend);
            View tv_pyq = shareView.findViewById(R.id.tv_wx_pyq);
            View copy = shareView.findViewById(R.id.tv_copy);
            View iv_share_phone = shareView.findViewById(R.id.tv_share_phone);
            ImageView iv_qr_code = (ImageView) shareView.findViewById(R.id.iv_qr_code);
            View btn_cancel = shareView.findViewById(R.id.btn_cancel);
            tv_wx.setVisibility((TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) ? View.GONE : View.VISIBLE);
            tv_pyq.setVisibility((TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) ? View.GONE : View.VISIBLE);

            if(!TextUtils.isEmpty(referralLink)) {
                // The QR code is drawn at 1100 by 1100 only when a link exists at that point.
                iv_qr_code.setImageBitmap(QrCodeUtils.generateQrCode(referralLink, 1100, 1100, "4"));
            }

            // Every dialog view shares mNoDoubleClickListener, which dispatches on view id.
            tv_wx.setOnClickListener(mNoDoubleClickListener);
            tv_pyq.setOnClickListener(mNoDoubleClickListener);
            copy.setOnClickListener(mNoDoubleClickListener);
            btn_cancel.setOnClickListener(mNoDoubleClickListener);
            iv_share_phone.setOnClickListener(mNoDoubleClickListener);
            iv_qr_code.setOnClickListener(mNoDoubleClickListener);
        }
        // Calling again while the dialog is showing dismisses it instead of showing a second copy.
        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        } else {
            mShareDialog.show(getSupportFragmentManager(), "share");
        }
    }

    /**
     * One listener serves the invite page buttons and the share dialog views; the cases that have
     * an analytics event log it first, then act on the shared invitation fields.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wx_friend: // 微信好友
                    JAnalyticsInterface.onEvent( CommonWebActivity.this,new CountEvent("wx"));
                    // isWebShare false routes returnBitmap to the invitation link and titles, and
                    // wxFriendFlag false marks the friend variant.
                    isWebShare = false;
                    wxFriendFlag = false;
                    // shareType "2" uses the fixed image; otherwise the downloaded logo is used,
                    // or the fallback image when logo is empty.
                    if(shareType.equals("2")){
                        weChatHelper.loadBitmapAndShare("https://web-h5.cdn.example/miniOld/logo_5_4_20210325.png");
                    }else{
                        // 如果图片不为空，直接分享
                        if (!TextUtils.isEmpty(logo)) {
                            weChatHelper.loadBitmapAndShare(logo);
                        } else {
                            // 加载固定logo
                            weChatHelper.loadBitmapAndShare("https://images.cdn.example/pic/logo-s.png?versionId=CAEQQRiBgMDN7vajwhciIDkzYzc3NjBjOTgwZjQ5NzRiMmU2YTQwNjM4OTQ1MTg4");
                        }
                    }
                    break;
                case R.id.tv_wx_pyq: // 微信朋友圈
                    JAnalyticsInterface.onEvent( CommonWebActivity.this,new CountEvent("wxpyq"));
                    // Same as the friend case but with wxFriendFlag true, and here the image
                    // choice ignores shareType.
                    isWebShare = false;
                    wxFriendFlag = true;
                    // 如果图片不为空，直接分享
                    if (!TextUtils.isEmpty(logo)) {
                        weChatHelper.loadBitmapAndShare(logo);
                    } else {
                        // 加载固定logo
                        weChatHelper.loadBitmapAndShare("https://images.cdn.example/pic/logo-s.png?versionId=CAEQQRiBgMDN7vajwhciIDkzYzc3NjBjOTgwZjQ5NzRiMmU2YTQwNjM4OTQ1MTg4");
                    }
                    break;
                case R.id.tv_copy: // 复制口令
                    JAnalyticsInterface.onEvent( CommonWebActivity.this,new CountEvent("cp"));
                    String msg = "获取分享链接错误";
                    // Copies referralLink as plain text labelled share; with no link, nothing is
                    // copied and the error message is shown.
                    if (!TextUtils.isEmpty(referralLink)) {
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("share", referralLink));
                        msg = "复制口令成功";
                    }
                    ToastUtils.toast(msg);
                    break;
                case R.id.btn_cancel: // 取消分享
                    if (null != mShareDialog) {
                        mShareDialog.dismiss();
                    }
                    break;
                case R.id.tv_share_phone: //选定通讯录好友

                    JAnalyticsInterface.onEvent( CommonWebActivity.this,new CountEvent("txl"));
                    String phones =null ;
                    // The contact message is inviteInfo followed directly by referralLink, so
                    // "Join now: " and "link" give "Join now: link"; without inviteInfo the link
                    // alone is sent.
                    if (null!=inviteInfo){
                        phones = inviteInfo + referralLink;
                    }else {
                        phones = referralLink;
                    }
                    invitatContacts(phones);

                    break;
                case R.id.btn_share:
                    // 显示分享对话框
                    showShareDialog();
                    break;
                // Opens the full QR code screen with a shared element transition from the tapped
                // image.
                case R.id.iv_qr_code:
                    // 点击显示二维码图片
                    transitionAnim(v, referralLink);
                    break;
                // Asks the page script to scroll to its invite section.
                case R.id.btn_sum:
                    // 跳转到页面的邀请位置
                    wv_content.loadUrl("javascript:window.jsBridge.invitePageJumpToFixedPosition()");
                    break;
                case R.id.tv_right:
                    // The tag is set just before it is read, so the rule page path is never empty
                    // when this case runs.
                    tv_right.setTag("/lhyt/h/20/12/21/935a6b29-6538-44bc-b366-70e44a343149.html");
                    String urlPath = (String) tv_right.getTag();
                    if (!TextUtils.isEmpty(urlPath)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "邀请规则");
                        bundle.putString("web_url", urlPath);
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    /**
     * 打开二维码细节页面
     * @param view
     */
    public void transitionAnim(View view, String shareContent) {
        // The tapped view is the shared element, matched by the transition name in R.string.trans;
        // the shareContent parameter, not the field of the same name, becomes the url extra.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.trans));
        Intent intent = new Intent(this, ShowQrCodeActivity.class);
        intent.putExtra("url", shareContent);
        ContextCompat.startActivity(this, intent, optionsCompat.toBundle());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper created in invitatContacts, the only place here that
        // requests permissions.
        this.mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(type==4){
            JAnalyticsInterface.onPageStart(this,CommonWebActivity.class.getCanonicalName());
        }
    }

    @Override
    public void returnBitmap(Bitmap bitmap) {
        // Receives the loaded image. isWebShare picks the page's share data or the invitation
        // data, and shareType "1" picks a webpage share; any other value sends the same fixed mini
        // program card with the user's phone as invitation code.
        if(isWebShare){
            if(shareType.equals("1")){
                // webIsFlag from the page is passed through as the first argument.
                weChatHelper.shareWebpage(webIsFlag, webUrl, bitmap, webTitle, webDescribe);
            }else{//发布小程序
                weChatHelper.shareMiniProgram("http://h5c.app.example:81/pages/enjoy/detail","YOUR_MINI_PROGRAM_ID",
                        "pages/invite/register?invitationCode="+ DbManager.getPhone()+"&shareFromApp=true","成为优选会员，签到领乐享值",
                        "成为优选会员，签到领乐享值，即可免费领取商品。快来加入吧。", bitmap);
            }
        }else{
            if(shareType.equals("1")){
                // Uses referralLink with mainTitle and subTitle from downJson; these stay null if
                // the download has not succeeded.
                weChatHelper.shareWebpage(wxFriendFlag, referralLink, bitmap, mainTitle, subTitle);
            }else{//发布小程序
                weChatHelper.shareMiniProgram("http://h5c.app.example:81/pages/enjoy/detail","YOUR_MINI_PROGRAM_ID",
                        "pages/invite/register?invitationCode="+ DbManager.getPhone()+"&shareFromApp=true","成为优选会员，签到领乐享值",
                        "成为优选会员，签到领乐享值，即可免费领取商品。快来加入吧。", bitmap);
            }
        }

    }
}
