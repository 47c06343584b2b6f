/*
 * Runs the launch splash screen: it gets privacy consent and runtime permissions, checks for an
 * app update, asks the server for start-up data, and may show a splash ad from one of three ad
 * SDKs before opening the login or home screen. Control runs from onCreate to the consent dialog
 * or initPermission, then init, getUpdate, checkForUpdates or goIntent, and then intoInit. The
 * server response in intoInit opens a guide banner screen, starts an ad SDK, or calls toSkip. The
 * close and error callbacks of the SDKs lead to toSkip, which picks login or home and finishes.
 * canJump, toggled by onPause, onResume and next, holds a jump back until the activity is in the
 * foreground; isUpdate lets onResume continue the flow after an update detour.
 */
package com.quadefen.multipro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.dialog.DialogHelper;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.common.entity.Verson;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.db.cart.ShopGoodsStore;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.home.entity.HomeAd;
import com.quadefen.multipro.home.entity.HomeInit;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.OnlineOrderCache;
import com.quadefen.multipro.utils.PermissionHelper;
import com.quadefen.multipro.utils.SmsLinkPrefs;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.UpdateCancelCache;
import com.quadefen.multipro.utils.ValueFormatter;
import app.dialog.DialogUtils;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

import java.util.ArrayList;

/**
 * Implements the SplashAD zoom-out listener and the ZjSplashAd listener, so the activity itself
 * receives their callbacks; the FnSplashAd listener is an anonymous class in splashAd.
 */
public class SplashActivityAdvertisement extends BaseActivity implements SplashADZoomOutListener, ZjSplashAdListener {
    /**
     * Skip label format; %d receives the whole seconds left, filled in by onADTick.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static final int AD_TIME_OUT = 3000; //开屏广告加载超时时间
    /**
     * container and mSplashContainer are both bound to R.id.splash_container in onCreate, so they
     * hold the same view; ads from all three SDKs are placed in it.
     */
    private ViewGroup container;
    private RelativeLayout splash_main;
    private FrameLayout mSplashContainer;
    private ImageView splashHolder;
    private Dialog mDialog;
    private RelativeLayout adsParent;
    private PermissionHelper mPermissionHelper;
    /**
     * Set when the user leaves for a download or store page from the update dialog; onResume reads
     * it and clears it.
     */
    private boolean isUpdate = false; // 应用到安装包，返回后未打开界面
    /**
     * Copied from the server in checkForUpdates; the value 1 makes onResume finish instead of
     * continuing after an update detour.
     */
    private int androidMandatoryUpdate;
    private TextView tv_skip ;
    private TextView skipView;
    /**
     * Default position id; getExtraInfo replaces it with a non-empty "splash_rit" extra.
     */
    private String mCodeId = "887438655";
    private boolean mIsExpress = true; //是否请求模板广告

    /**
     * Data URI of the launching intent, set in loadUrl and handed to HomeActivity.start in toSkip;
     * it stays null for a plain launch.
     */
    private Uri uri = null;

    /**
     * 是否强制跳转到主页面
     */
    private boolean mForceGoMain;
    /**
     * Any message, whatever its what value, runs intoInit. goIntent is the sender, and onDestroy
     * drops pending messages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            intoInit();
        }
    };

    /**
     * Created for each fetch in fetchSplashAD; onADClicked, onADLoaded and next read it, so they
     * rely on the SplashAD branch having run.
     */
    private SplashAD splashAD;

    /**
     * A non-empty "splash_rit" extra replaces mCodeId. is_express falls back to false when the
     * extra is missing, not to the field's initial true. Returns without changes when there is no
     * intent.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String posId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(posId)) {
            mCodeId = posId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // The start time is kept so onNoAD can stretch the splash to at least
        // minSplashTimeWhenNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        // This activity is passed as the listener, so results arrive in onADLoaded, onNoAD,
        // onADDismissed and the other overrides below.
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(adContainer);
        }
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADClicked() {
        // When getExt is null, an empty click URL is logged.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long l) {
        Log.i("AD_DEMO", "SplashADTick " + l + "ms");
        if (skipView != null) {
            // Converts milliseconds left to rounded seconds: 2600 ms gives 2.6, which rounds to 3
            // and is shown in the skip text.
            skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through next, so a dismissal while paused waits for onResume instead of starting
        // the next screen in the background.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                        error.getErrorMsg()));
        handlerT.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        // In fetch-only mode, a failure while no ad is showing ends here without navigating.
        if (loadAdOnly) {
            if (!showingAd) {
                return;
            }
        }
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: onNoAD arrives 500 ms after the fetch, so the delay is 1500 ms; at 2500 ms it
        // is past the 2000 ms minimum, so the delay is 0.
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//至少停留minSplashTimeWhenNoAD后再跳转
        // Posted on handlerT, whose pending callbacks onDestroy removes, so the jump does not run
        // after the activity is gone.
        handlerT.postDelayed(new Runnable() {
            @Override
            public void run() {
                toSkip();
            }
        }, shouldDelayMills);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp
                + ", eCPMLevel = " + splashAD.getECPMLevel());
        if (loadAdOnly) {
            long expireSec
                    = (expireTimestamp - SystemClock.elapsedRealtime()) / 1000/ 60;
        }
    }

    private long fetchSplashADTime = 0;
    /**
     * Main-looper handler for the no-ad delay; it is a field so onDestroy can clear it.
     */
    private Handler handlerT = new Handler(Looper.getMainLooper());

    /**
     * 控制当前开屏页面是否可以跳转
     */
    public boolean canJump = false;

    /**
     * Minimum time, in ms, that the splash stays up when SplashAD reports no ad; see onNoAD.
     */
    private int minSplashTimeWhenNoAD = 2000;

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending intoInit message from goIntent and any delayed toSkip from onNoAD, so
        // neither fires on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handlerT.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While canJump is false, next does not jump; it only sets canJump back, and onResume
        // completes the jump.
        canJump = false;
        canJumpImmediately = false;
    }

    private void getUpdate() {
        // A download link leads to checkForUpdates. Every other outcome leads to goIntent, which
        // reaches intoInit after about a second: failure, a non-zero code, empty data, an empty
        // link or no network.
        HomeApi.getNewVersion(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                if (isSuccess && resultCode == 0) {
                    JsonInfo info = (JsonInfo) result;
                    if (info != null) {
                        Verson verson = (Verson) info.getData();
                        if (verson != null) {
                            if (!TextUtils.isEmpty(verson.androidDownloadLink)) {
                                checkForUpdates(verson.androidVersionsNumber, verson.androidDownloadLink,
                                        verson.androidMandatoryUpdate, verson.versionsDescribe);
                                return;
                            }
                        }
                    }
                }
                goIntent();
            }

            @Override
            public void onNetworkUnavailable() {
                goIntent();
            }
        });
    }

    /**
     * Compares the installed version code with newVersion. Example: installed 10, server 12 with a
     * link shows a dialog; installed 12, or an unknown code of 0, goes straight to intoInit.
     */
    public void checkForUpdates(int newVersion, final String downloadLink, int androidMandatoryUpdate,
                                String androidVersionDescribe) {
        // 检查新版本
        this.androidMandatoryUpdate = androidMandatoryUpdate;
        int oldVerson = DeviceUtils2.getAppVersionCode();
        if (oldVerson > 0 && oldVerson < newVersion && !TextUtils.isEmpty(downloadLink)) {
            // Mandatory update: the dialog offers only download or store. Both set isUpdate, so
            // onResume finishes the activity when the user returns, because androidMandatoryUpdate
            // is 1.
            if (this.androidMandatoryUpdate == 1) {
                DialogHelper.showTwoButtonDialog(this, androidVersionDescribe,
                        String.valueOf(this.androidMandatoryUpdate), new DialogHelper.DialogDownloadListener() {
                            @Override
                            public void onClick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("entity", downloadLink);
                                openActivity(DownLoadDialogActivity.class, bundle);
                                isUpdate = true;
                            }
                        }, new DialogHelper.DialogMarketListener() {
                            @Override
                            public void onClick() {
                                isUpdate = true;
                                jumpMarket();
                            }
                        });
            } else {
                // The optional-update dialog is shown again only once ValueFormatter reports the
                // stored cancel time as expired; otherwise the launch continues as if there were
                // no update.
                if (ValueFormatter.isCancelUpdateExpired()) {
                    DialogHelper.showThreeButtonDialog(this, androidVersionDescribe,
                            String.valueOf(this.androidMandatoryUpdate), new DialogHelper.DialogConfirmListener() {
                                @Override
                                public void onClick() {
                                    // Storing the cancel time hides the optional dialog until it
                                    // expires; then the launch continues.
                                    UpdateCancelCache.setCancelUpdateTime(String.valueOf(System.currentTimeMillis()));
                                    goIntent();
                                }
                            }, new DialogHelper.DialogDownloadListener() {
                                @Override
                                public void onClick() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("entity", downloadLink);
                                    openActivity(DownLoadDialogActivity.class, bundle);
                                    // isUpdate makes onResume call intoInit after the download
                                    // page, because this update is optional.
                                    isUpdate = true;
                                }
                            }, new DialogHelper.DialogMarketListener() {
                                @Override
                                public void onClick() {
                                    jumpMarket();
                                }
                            });
                } else {
                    intoInit();
                }
            }
        } else {
            intoInit();
        }
    }

    /**
     * Two-stage delay: a zero-delay post, then a message to the field handler 1000 ms later, so
     * intoInit runs about a second after this call. The message goes through the field handler so
     * that onDestroy can cancel it.
     */
    private void goIntent() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延迟1秒后，发送消息到主线程，去执行跳转
                SplashActivityAdvertisement.this.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }, 0);
    }

    private void jumpMarket() {
        // Store page for this package, opened through a market: URI; FLAG_ACTIVITY_NEW_TASK starts
        // it in its own task.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Asks the server for start-up data and routes the launch on the answer: a guide banner
     * screen, a splash ad from one SDK, or toSkip. The request carries the stored token, an ad id
     * and a guide flag, all prepared from timestamps in CommonPrefs.
     */
    private void intoInit() {
        String token = DbManager.getToken();
        // 启动页广告间隔不能超过12小时
        long adTimeL = CommonPrefs.getInstance().getLong("bannerTime", 0);
        // 12 * 60 * 60 * 1000 = 43,200,000 ms, within int range. Once twelve hours have passed
        // since bannerTime, the stored ad id is reset to 0 before it is read below.
        if (System.currentTimeMillis() - adTimeL > 12 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("adId", 0);
        }
        long adIdL = CommonPrefs.getInstance().getLong("adId", 0);
        long guideL = CommonPrefs.getInstance().getLong("guideTime", 0);
        // 7 days is 604,800,000 ms, which still fits in an int. guideL was read before this reset,
        // so this call still sends flag 0; the next launch reads 0 and sends 1.
        if (System.currentTimeMillis() - guideL >= 7 * 24 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("guideTime", 0);
        }
        // The third argument is 1 only when guideTime is 0.
        HomeApi.initApp(token, adIdL, guideL == 0 ? 1 : 0, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                if (isSuccess && resultCode == 0) {
                    JsonInfo info = (JsonInfo) result;
                    if (info != null) {
                        HomeInit homeInit = (HomeInit) info.getData();
                        if (homeInit != null) {
                            // encryCode is saved before any branch, so it is stored even when the
                            // guide screen opens.
                            CommonPrefs.getInstance().putString("encry_code", homeInit.encryCode);
                            // Guide ads come first. Their image URLs go to Banner2Activity, and
                            // the stored time keeps the flag at 0 until guideTime is cleared seven
                            // days later. The token and ad branches are skipped.
                            if (homeInit.guideAds != null && homeInit.guideAds.size() > 0) {
                                CommonPrefs.getInstance().putLong("guideTime", System.currentTimeMillis());
                                ArrayList<String> entityList2 = new ArrayList<>();
                                for (int i = 0, size = homeInit.guideAds.size(); i < size; i++) {
                                    entityList2.add(homeInit.guideAds.get(i).adImg);
                                }
                                Bundle bundle2 = new Bundle();
                                bundle2.putStringArrayList("entity", entityList2);
                                openActivity(Banner2Activity.class, bundle2);
                                finish();
                                return;
                            }
                            // Reached only without guide ads. Saves the returned token and marks
                            // consent, so later launches skip the privacy dialog.
                            DbManager.updateUserToken(homeInit.token);
                            CommonPrefs.getInstance().putBoolean("is_first", true);


                            if (homeInit.sysAdList != null && homeInit.sysAdList.size() > 0) {
                                // Picks one entry uniformly. Math.random() is in [0,1), so with 3
                                // ads a value of 0.7 gives 2.1, cast to index 2; the index never
                                // reaches size.
                                int randomM = (int) (Math.random() * homeInit.sysAdList.size());
                                HomeAd ad = homeInit.sysAdList.get(randomM);
                                // When adOpen is false, or the type matches none of the branches,
                                // control falls through to toSkip.
                                if (homeInit.adOpen) {
                                    if (ad.advertisementType.equals("tencent")) {
                                        if (ad.advertisementIdList != null && ad.advertisementIdList.size() > 0) {
                                            // Keeps the field's default id when the server sends
                                            // no id.
                                            TCodeId = ad.advertisementIdList.get(0);
                                        }
                                        splash_main.setVisibility(View.VISIBLE);
                                        adsParent.setVisibility(View.GONE);
                                        // Passes a null skip container and a fetch delay of 0;
                                        // this activity handles the callbacks.
                                        fetchSplashAD(SplashActivityAdvertisement.this, container, null, TCodeId, SplashActivityAdvertisement.this, 0);
                                        return;
                                    } else if (ad.advertisementType.equals("zj")) {
                                        if (ad.advertisementIdList != null && ad.advertisementIdList.size() > 0) {
                                            TCodeId = ad.advertisementIdList.get(0);
                                        }
                                        // Shows the shared ad container and hides the other
                                        // layouts before loading.
                                        mSplashContainer.setVisibility(View.VISIBLE);
                                        splash_main.setVisibility(View.GONE);
                                        adsParent.setVisibility(View.GONE);
                                        zjSplashAd = new ZjSplashAd(SplashActivityAdvertisement.this, SplashActivityAdvertisement.this,
                                                "J5283774455", 2);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // From Android 6.0 the SDK may ask for permissions. A
                                            // false result stops here; onRequestPermissionsResult
                                            // then fetches the ad once the user answers, because
                                            // zjSplashAd is set.
                                            boolean success = zjSplashAd.checkAndRequestPermission();
                                            if (!success) { // SDK中会引导动态权限
                                                return;
                                            }
                                        }
                                        zjFetchSplashAD();
                                        return;
                                    }else if (TextUtils.equals("empower",ad.advertisementType)){
                                        if (ad.advertisementIdList != null && ad.advertisementIdList.size() > 0) {
                                            splashAd(ad.advertisementIdList.get(0));
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached on failure, on missing data, or when the response brings no guide ads
                // and no usable ad.
                toSkip();
            }

            @Override
            public void onNetworkUnavailable() {
                toSkip();
            }
        });
    }

    private ZjSplashAd zjSplashAd;

    /**
     * Works like fetchSplashAD for ZjSplashAd: stores the fetch time, then either only fetches or
     * fetches and shows in container, depending on loadAdOnly.
     */
    private void zjFetchSplashAD() {
        fetchSplashADTime = System.currentTimeMillis();
        if (loadAdOnly) {
            zjSplashAd.fetchAdOnly();
        } else {
            zjSplashAd.fetchAndShowIn(container);
        }
    }

    /**
     * Default id for the SplashAD and ZjSplashAd branches; the server's first id overwrites it.
     */
    private String TCodeId = "2031665377575384";

    /**
     * Keeps the launching data URI, saves its string through SmsLinkPrefs, and saves its key query
     * parameter as goodsCode.
     */
    private void loadUrl() {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            SmsLinkPrefs.setSmsLink("1");
            uri = intent.getData();
            SmsLinkPrefs.setSmsLink(uri + "");
        }

        // uri is set only above, so this runs only for launches that carry data. getQueryParameter
        // yields null when the URI has no key parameter.
        if (uri != null) {
            String key = uri.getQueryParameter("key");
            Log.e("eee", uri.toString() + "key ========" + key);
            CommonPrefs.getInstance().putString("goodsCode", key);
        }
    }


    /**
     * Fetch-only mode for both ad SDKs. It starts false, so ads are shown as soon as they load.
     */
    private boolean loadAdOnly = false;
    /**
     * Read by onNoAD in fetch-only mode: a failure while no ad is showing does not navigate.
     */
    private boolean showingAd = false;

    /**
     * Set by onZoomOut; next then shows the zoom-out bitmap and skips the exit animation.
     */
    private boolean isZoomOut = false;

    /**
     * Leaves the splash only when canJump is set; otherwise it sets canJump so that the next call
     * completes the jump. Example: an ad dismissed while paused sets canJump to true, then
     * onResume sees it and calls next again, which runs toSkip.
     */
    private void next() {
        if (canJump) {
            Log.i("AD_DEMO", "zoomOut isZoomOut:" + isZoomOut);
            if (isZoomOut) {
                // Putting the ad's zoom-out bitmap in splashHolder keeps the ad image on screen
                // while the next activity starts.
                Bitmap zoomOutBitmap = splashAD.getZoomOutBitmap();
                if (zoomOutBitmap != null) {
                    splashHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    splashHolder.setImageBitmap(zoomOutBitmap);
                }
            }
            toSkip();
            if (isZoomOut) {//打开了扩展面板时不使用切换动画
                // Called after the startActivity and finish in toSkip, so it replaces that
                // transition with none.
                overridePendingTransition(0, 0);
            }
        } else {
            canJump = true;
        }
    }

    @Override
    public void onZoomOut() {
        // The flag is set first, so next shows the zoom-out image before leaving.
        isZoomOut = true;
        next();
    }

    @Override
    public void onZoomOutPlayFinish() {

    }

    @Override
    public boolean isSupportZoomOut() {
        // Reports zoom-out as unsupported to SplashAD.
        return false;
    }

    @Override
    public int getActivityType() {
        return 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initPermission may call init here, but init only posts delayed work, and
        // the views that work touches are bound further down before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_advertisement);
        // True once consent has been given; the privacy dialog is shown only when it is false.
        boolean isFirst = CommonPrefs.getInstance().getBoolean("is_first", false);
        // Any failure while clearing the cart store or setting the order flag is caught and
        // ignored, so the launch goes on.
        try {
            // 清空购物车
            ShopGoodsStore.getInstance().getGoodsDao().deleteAll();
            OnlineOrderCache.setOnlineOrderSubmit("1");
        } catch (Throwable e) {
        }
        // Reads the launch URI before any path can reach toSkip, which passes it on.
        loadUrl();
        if (isFirst) {
            initPermission();
        } else {
            showUserPrivDialog();
        }
        mSplashContainer = (FrameLayout) findViewById(R.id.splash_container);
        getExtraInfo();
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        splash_main = (RelativeLayout) findViewById(R.id.splash_main);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        adsParent = (RelativeLayout) findViewById(R.id.adsRl);
        tv_skip = findViewById(R.id.tv_skip);
        // The skip button, shown by init after five seconds, goes straight to toSkip and bypasses
        // any ad still showing.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSkip();
            }
        });
    }

    /**
     * Empty until getReservationNoticeForApp fetches them; after that, the span handlers open the
     * pages directly.
     */
    private String serviceAgreementUrl, privacyPolicyUrl;

    /**
     * Consent dialog for first launches. Two clickable spans open the agreement pages. The cancel
     * callback records consent and continues with initPermission; the confirm callback finishes
     * the activity.
     */
    private void showUserPrivDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_priv_layout, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        SpannableStringBuilder spannable = new SpannableStringBuilder(
                "请您务必审慎阅读、充分理解“服务协议”和“隐私策略”各条款。你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The span covers characters 35 to 41 of the text above, end exclusive; if the text
        // changes, these offsets must move with it.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set, so the link is drawn in blue without the default
                // underline.
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // 服务协议
                if (!TextUtils.isEmpty(serviceAgreementUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "服务协议");
                    bundle.putString("web_url", serviceAgreementUrl);
                    openActivity(CommonWebActivity.class, bundle);
                } else {
                    // Type 0 makes getReservationNoticeForApp open the service agreement after the
                    // fetch.
                    getReservationNoticeForApp(0);
                }
            }
        }, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span covers characters 42 to 48, end exclusive, so it does not overlap the first
        // span.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // 隐私政策
                if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "隐私政策");
                    bundle.putString("web_url", privacyPolicyUrl);
                    openActivity(CommonWebActivity.class, bundle);
                } else {
                    getReservationNoticeForApp(1);
                }
            }
        }, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
        mDialog = DialogUtils.showTitledViewDialog(this, "服务协议和隐私政策", view, R.string.dialog_btn_reject, R.string.dialog_btn_agree,
                false, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        // Stores consent so later launches go straight to initPermission.
                        CommonPrefs.getInstance().putBoolean("is_first", true);
                        initPermission();
                    }
                }, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        finish();
                    }
                });
    }

    /**
     * Fetches the agreement URLs and caches both in the fields, so later taps skip the request.
     * Then opens the page chosen by type: 0 for the service agreement, any other value for the
     * privacy policy. A loading dialog covers the request.
     */
    public void getReservationNoticeForApp(int type) {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
        UserApi.getRegistrationAgreement(1, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                BaseTool.dismissLoadingDialog();
                // If the activity is closing, stops after the loading dialog is dismissed, so no
                // page opens.
                if (isFinishing()) {
                    return;
                }
                if (isSuccess) {
                    JsonInfo info = (JsonInfo) result;
                    if (resultCode == 0) {
                        LoginData loginData = (LoginData) info.getData();
                        if (loginData != null) {
                            if (loginData.agreementUrl != null) {
                                serviceAgreementUrl = loginData.serviceAgreementUrl;
                                privacyPolicyUrl = loginData.privacyPolicyUrl;
                                Bundle bundle = new Bundle();
                                if (type == 0) {
                                    bundle.putString("name", "服务协议");
                                    bundle.putString("web_url", serviceAgreementUrl);
                                } else {
                                    bundle.putString("name", "隐私政策");
                                    bundle.putString("web_url", privacyPolicyUrl);
                                }
                                openActivity(CommonWebActivity.class, bundle);
                            }
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    // On failure, the result object is taken as the message string.
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    /**
     * Starts the launch flow: the update check after 500 ms and the skip button after 5000 ms.
     */
    private void init() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getUpdate();
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tv_skip.setVisibility(View.VISIBLE);
            }
        }, 5000);
    }

    /**
     * Requests phone state, storage and location permissions. Below API 23 they are granted at
     * install, so init runs at once. From API 23 only the denied ones are requested, and init runs
     * directly when none are denied.
     */
    private void initPermission() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        mPermissionHelper = new PermissionHelper(this, permissions);
        mPermissionHelper.setCallback(new PermissionHelper.PermissionCallback() {

            @Override
            public void onGranted() {
                mPermissionHelper.checkAndRequest();
            }

            @Override
            public void onDenied(String permission) {
                // Any denied permission closes the splash.
                finish();
            }

            @Override
            public void onAllGranted() {
                Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
                init();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Pre-Marshmallow
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            init();
        } else {
            // Marshmallow+
            int deniedCount = mPermissionHelper.filterDeniedPermissions();
            if (deniedCount > 0) {
                Log.i(TAG, "Some of requested permissions hasn't been granted, so apply permissions first.");
                mPermissionHelper.requestPermissions();
            } else {
                Log.d(TAG, "All of requested permissions has been granted, so run app logic directly.");
                init();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the screen started with request code 12345 makes the helper check the
        // permissions again.
        if (requestCode == 12345) {
            mPermissionHelper.checkAndRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The splash SDK asks only once it exists (intoInit): its answer fetches the ad. The launch's
        // own request goes on with init() whatever the grant results are.
        if (zjSplashAd != null) {
            zjFetchSplashAD();
        } else {
            init();
        }
    }

    /**
     * 权限是否全部被用户授予
     *
     * @param grantResults
     * @return 如果权限全部被授予，返回true，否则返回false。
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // Returns false at the first denial; an empty array counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onZjAdDismissed() {
        Log.d("zj:", "onZjAdDismissed:");
        // Ends the splash at once, without the canJump check used for SplashAD.
        toSkip();
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        Log.d("zj:", "onZjAdError:" + error.getErrorMsg() + error.getErrorCode());
        toSkip();
    }

    @Override
    public void onZjAdLoadTimeOut() {

    }

    private boolean canJumpImmediately = false;

    @Override
    protected void onResume() {
        super.onResume();
        // After an update detour, a mandatory update closes the activity and an optional one
        // resumes the launch with intoInit.
        if (isUpdate) {
            isUpdate = false;
            if (androidMandatoryUpdate == 1) {
                finish();
            } else {
                intoInit();
            }
        }
        // A jump that next deferred while the activity was paused completes here.
        if (canJump) {
            next();
        }

        // From here on, jumps can happen immediately until onPause clears the flags.
        canJump = true;
        canJumpImmediately = true;
    }

    /**
     * Final step of the ad and no-ad paths: opens login when no user id is stored, otherwise home
     * with the launch URI. finish removes the splash from the back stack.
     */
    public void toSkip() {
        if (TextUtils.isEmpty(DbManager.getUserId())) {
            openActivity(LoginActivity.class);
        } else {
            HomeActivity.start(this,uri);
        }
        finish();
    }

    @Override
    public void onZjAdClicked() {
        Log.i("zj:", "onZjAdClicked");
    }

    @Override
    public void onZjAdLoaded() {
        Log.i("zj:", "onZjAdLoaded");
    }

    @Override
    public void onZjAdShow() {
        Log.i("zj:", "onZjAdShow");
    }

    @Override
    public void onZjAdTickOver() {
        Log.i("zj:", "onZjAdTickOver");
        // The end of the countdown leads to the next screen, just as a dismissal does.
        toSkip();
    }

    /**
     * Loads an FnSplashAd into container for codeId. Closing or an error moves on with toSkip; the
     * other callbacks only log.
     */
    public void splashAd(String codeId) {
        FnSplashAd fnSplashAd = new FnSplashAd();
        fnSplashAd.loadAd(this, container, codeId, new FnSplashAdListener() {
            @Override
            public void onLoaded() {
                Log.e("onLoaded", "onLoaded");
            }

            @Override
            public void onExposure() {
                Log.e("onExposure", "onExposure");
            }

            @Override
            public void onClose() {
                toSkip();
            }

            @Override
            public void onClick() {
                Log.e("onClick", "onClick");

            }

            @Override
            public void onError(int code, String s) {
                toSkip();
            }
        });
    }
}
