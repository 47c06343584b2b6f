/*
 * Application subclass that starts the app's process-wide services in onCreate: the Dagger
 * component, crash reporting, the local databases, push and analytics, three ad SDKs and the
 * WebView data directory. It also watches activity starts. When a BaseActivity of type 1 returns
 * from the background, it reads the clipboard a second later. Text holding a code between two ￥
 * signs is sent to GroupbuyApi, and a successful reply opens a group-buy or share dialog over the
 * top activity and clears the clipboard. Static accessors expose the context and component, and a
 * lazily built proxy caches video files.
 */
package com.quadefen.multipro.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.quadefen.base.view.ActivityStack;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.db.cart.ShopGoodsDbManager;
import com.quadefen.multipro.groupbuy.GroupBuyDialogActivity;
import com.quadefen.multipro.groupbuy.entity.GroupbuyShare;
import com.quadefen.multipro.share.ShareGoodDialogActivity;
import com.quadefen.multipro.utils.AdIdStore;
import com.quadefen.multipro.utils.CacheDirUtils;
import com.quadefen.multipro.utils.ClientPrefs;
import com.quadefen.multipro.utils.DefaultPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.TxAdIdHelper;
import com.danikula.videocache.HttpProxyCacheServer;
import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.zj.zjsdk.ZjSdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MultiApp extends MultiDexApplication {
    private static final String TAG = MultiApp.class.getSimpleName();
    /**
     * Set in onCreate; getApp and getContextJQApp return null before that.
     */
    private static Context sApplicationContext = null;

    private String adId = "YOUR_AD_APP_ID";
    /**
     * Fallback ids, used when the stored id checked in onCreate is empty.
     */
    private String tencentAdId = "YOUR_GDT_APP_ID";
    private String baiduAdId = "YOUR_BAIDU_APP_ID";
    private String zjAdId = "YOUR_ZJ_APP_ID";
    private String fnAdId = "YOUR_FN_APP_ID";

    /**
     * 缓存代理
     */
    private HttpProxyCacheServer proxy;

    /**
     * Runs on the UI thread for every activity start. Only a BaseActivity of type 1 arriving while
     * isRunInBackground is set triggers the clipboard check. The flag is reset first, so a second
     * start does not queue another check.
     */
    private void activityStarted(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof com.quadefen.base.view.BaseActivity) {
            // activity 的生命周期函数回调在 UI 线程中执行
            if (com.quadefen.base.view.BaseActivity.isRunInBackground && ((com.quadefen.base.view.BaseActivity) activity).getActivityType() == 1) {
                com.quadefen.base.view.BaseActivity.isRunInBackground = false;
                // Handler() binds to the calling main looper, so initCopyContent later runs on the
                // UI thread after about one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initCopyContent();
                    }
                }, 1000);
            }
        }
    }


    /**
     * 关闭 Android P 及以上系统的隐藏 API 警告对话框
     */
    private void disableApiDialog() {
        // Below API 28 this returns at once. Otherwise it gets the current ActivityThread by
        // reflection and sets its mHiddenApiWarningShown field to true. A missing class, method or
        // field only prints the stack trace.
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before onCreate, and throws ClassCastException if the stored context is not a
     * MultiApp.
     */
    public static MultiApp getApp() {
        return (MultiApp)sApplicationContext;
    }

    public static Context getContextJQApp() {
        return sApplicationContext;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // Creates the proxy on the first call and returns the same instance afterwards.
        MultiApp application = (MultiApp) context.getApplicationContext();
        return application.proxy == null ? (application.proxy = application.newProxy()) : application.proxy;
    }

    /**
     * Resolves a clipboard share code with GroupbuyApi. Nothing opens unless the call succeeds,
     * code is 0, the data is non-null, DbManager.getUserId() is non-empty and an activity is on
     * top. Types 1 and 2 open GroupBuyDialogActivity; types 3 to 5 open ShareGoodDialogActivity
     * with the type added. The entity travels as JSON under "entity".
     */
    private void getSomeThing(String shareInfo) {
        GroupbuyApi.getGroupbuyShareInfo(shareInfo, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                // Closes any loading dialog, whatever the outcome.
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo jsonInfo = (JsonInfo)result;
                    if (code == 0) {
                        GroupbuyShare entity = (GroupbuyShare)jsonInfo.getData();
                        if (entity != null && !TextUtils.isEmpty(DbManager.getUserId())) {
                            Activity topActivity = ActivityStack.getInstance().getTopActivity();
                            if (topActivity != null) {
                                Intent intent = null;
                                Bundle bundle = new Bundle();
                                bundle.putString("entity", new Gson().toJson(entity));
                                if (entity.type == 1 || entity.type == 2) {
                                    intent = new Intent(topActivity, GroupBuyDialogActivity.class);
                                    intent.putExtras(bundle);
                                    topActivity.startActivity(intent);
                                }
                                else if (entity.type == 3 || entity.type == 4 || entity.type == 5) {
                                    intent = new Intent(topActivity, ShareGoodDialogActivity.class);
                                    bundle.putInt("type", entity.type);
                                    intent.putExtras(bundle);
                                    topActivity.startActivity(intent);
                                }

                                // Replaces the clipboard with empty text once a top activity
                                // exists, even for types outside 1 to 5. The same code then no
                                // longer matches on the next return.
                                ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only onActivityStarted has work to do; the other callbacks are empty.
     */
    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    /**
     * Clips whose description label is "share" are ignored. Otherwise the first item's text goes
     * to DeviceUtils2.extractByRegex with a lazy pattern between two ￥ signs, and only a non-empty
     * result triggers a lookup in getSomeThing.
     */
    private void initCopyContent() {
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }
        ClipData data = clipboardManager.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            ClipDescription description = data.getDescription();
            if (description != null && description.getLabel() != null && "share".equals(description.getLabel().toString())) {
                return;
            }
            ClipData.Item item = data.getItemAt(0);
            CharSequence txts = item.getText();
            if (txts != null) {
                String txt = txts.toString();
                String str = DeviceUtils2.extractByRegex(txt,"￥(.*?)￥");
                if (!TextUtils.isEmpty(str)) {
                    getSomeThing(str);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);

    }

    /**
     * On API 28 and up, gives WebView a data directory suffix of the current process name, so each
     * process keeps separate WebView data. Any exception is ignored.
     */
    public void dealH5DataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WebView.setDataDirectorySuffix(getCurrentProcessName(context));
            } catch (Exception e) {

            }
        }

    }

    /**
     * Permits everything on the thread policy and logs every VM policy violation.
     */
    @TargetApi(9)
    protected void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
            .detectAll().penaltyLog().build());
    }

    private static ApplicationComponent mApplicationComponent;

    /**
     * The appModule call only null-checks its argument, so the component is built with the default
     * RestApiModule.
     */
    private void initDaggerComponent() {
        AppModule appModule = new AppModule(this);
        mApplicationComponent = DaggerAppComponent.builder()
            .appModule(appModule)
            .build();

    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Replaces the shared component, for example with another ApplicationComponent implementation.
     */
    public static void setmApplicationComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }

    /**
     * Scans the running processes for this pid and returns null if none matches.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The component is built before sApplicationContext is set, and the context is stored
        // before the SDKs below receive it.
        initDaggerComponent();
        sApplicationContext = getApplicationContext();
        CrashReport.initCrashReport(sApplicationContext,"YOUR_BUGLY_APP_ID",true);
        DbManager.initDatabase();
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);            // 初始化 JPush
        ClientPrefs.getInstance().setContext(this);
        initBackgroundCallBack();
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.setAnalyticsReportPeriod(this, 0);
        // Each ad SDK uses its stored id when non-empty, and the matching fallback field
        // otherwise.
        if (TextUtils.isEmpty(TxAdIdHelper.getTxAdId())) {
            GDTADManager.getInstance().initWith(sApplicationContext, tencentAdId);
        }else {
            GDTADManager.getInstance().initWith(sApplicationContext, TxAdIdHelper.getTxAdId());
        }
        if (TextUtils.isEmpty(AdIdStore.getAdId())) {
            ZjSdk.init(sApplicationContext,zjAdId);
        }else {
            ZjSdk.init(sApplicationContext,AdIdStore.getAdId());
        }
        // 初始化
        if (TextUtils.isEmpty(DefaultPrefs.getDefaultValue())) {
            // The Fn SDK id comes from DefaultPrefs, with fnAdId as fallback; test and debug are
            // both off.
            FnAdSDK.initFnSDK(this, new FnConfig.Builder()
                    .appId(fnAdId)
                    .test(false)
                    .debug(false)
                    .build());
        }else {
            FnAdSDK.initFnSDK(this, new FnConfig.Builder()
                    .appId(DefaultPrefs.getDefaultValue())
                    .test(false)
                    .debug(false)
                    .build());
        }
        // Runs after sApplicationContext is set, since it queries the process list through that
        // context.
        dealH5DataDirectory(sApplicationContext);
        ShopGoodsDbManager.getInstance().init(this);
    }

    /**
     * Cache files live in the CacheDirUtils disk cache directory, capped at 20 files.
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(this)
            .cacheDirectory(CacheDirUtils.getDiskCacheDir(this))
            .maxCacheFilesCount(20)
            .build();
    }

}
