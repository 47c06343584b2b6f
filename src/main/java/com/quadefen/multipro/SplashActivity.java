/*
 * Runs the launch screen. While the is_first preference is false it shows a terms and privacy
 * dialog; once that flag is stored, it checks runtime permissions, asks the server for a newer
 * version, and then starts a three-second skippable countdown. Separately, initAd fetches a launch
 * ad for the banner. When the countdown ends or Skip is tapped, intoInit repeats the init request
 * and routes to a guide-ad screen, login or home, while a banner tap routes by the ad's jump type.
 * The shared field time gates clicks and drives the handler, and isUpdate with
 * androidMandatoryUpdate decide what onResume does after the download screen.
 */
package com.quadefen.multipro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.common.entity.Verson;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.home.entity.HomeInit;
import com.quadefen.multipro.home.entity.HomeInitAd;
import com.quadefen.multipro.login.LoginActivity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.PermissionHelper;
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.ui.StatusBarUtil;

import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private ImageView iv_banner;
    private TextView tv_jump;
    private Dialog mDialog;
    /**
     * Seconds left in the countdown. It stays 0 until goIntent sets it to 3, and the click
     * listener ignores taps while it is 0.
     */
    private int time;
    private PermissionHelper mPermissionHelper;
    /**
     * Server flag saved by checkForUpdates, where 1 means a forced update; onResume reads it after
     * the download screen returns.
     */
    private int androidMandatoryUpdate;
    /**
     * Set when the download screen opens, so the next onResume handles the update outcome once and
     * then clears it.
     */
    private boolean isUpdate;
    /**
     * Request codes matched in onActivityResult; toJump also passes request_banner to
     * jumpBannerDetail as a nonzero marker.
     */
    private final int request_banner = 1;
    private final int request_h5 = 2;
    private boolean isFirst = true;
    private Uri uri = null;
    /**
     * Launch ad from an init response; its jumpType chooses where a banner tap goes.
     */
    private HomeInitAd sysAd;
    /**
     * Both stay null until getReservationNoticeForApp fills them, after which the dialog links
     * open them without another request.
     */
    private String serviceAgreementUrl;//用户服务协议服务协议
    private String privacyPolicyUrl;//隐私政策
    /**
     * Each message lowers time by one and updates the Skip label. At 0 it calls intoInit;
     * otherwise it clears pending messages and queues the next tick one second later. Example:
     * starting from 3, the label shows 2, 1 and 0 over three seconds, and then intoInit runs.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops ticking once the activity is closing, so no navigation starts after finish.
            if (isFinishing()) {
                return;
            }
            time--;
            tv_jump.setText("跳过 " + time + "s");
            if (time <= 0) {
                intoInit();
            } else if (handler != null) {
                // Clearing before sending keeps exactly one tick queued, so the count never speeds
                // up.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_banner:
                        // Ignores taps before the countdown starts and after it ends or is
                        // skipped, which keeps intoInit or a jump from running twice.
                        if (time == 0) {
                            return;
                        }
                        // With no ad or a jumpType of 0, a banner tap does nothing.
                        if (null != sysAd && sysAd.jumpType != 0) {
                            toJump(request_banner);
                        }
                        break;
                    case R.id.tv_jump:
                        if (time == 0) {
                            return;
                        }
                        // Zeroing time blocks further taps, and removing the queued messages stops
                        // the handler from calling intoInit a second time.
                        time = 0;
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        intoInit();
                        break;
                }
            }
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // is_first is false until the privacy dialog's first callback stores true, so only later
        // launches go straight to the permission check.
        boolean is_first = CommonPrefs.getInstance().getBoolean("is_first", false);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        initListener();
        loadUrl();
        if (is_first) {
            initPermission();
        } else {
            showUserPrivDialog();
        }
        // Runs on every launch alongside the dialog or permission path; its result only changes
        // the banner.
        initAd();
    }

    /**
     * Fetches the launch ad for display only. It sends the same parameters as intoInit but never
     * navigates, and an unavailable network is ignored.
     */
    private void initAd() {
        String token = DbManager.getToken();
        // adId is reset to 0 when bannerTime is more than 12 hours old (43,200,000 ms). With no
        // bannerTime stored, the difference is the whole current epoch time, so adId resets as
        // well.
        long olbTime = CommonPrefs.getInstance().getLong("bannerTime", 0);
        long timeNow = System.currentTimeMillis() - olbTime;
        if (timeNow > 12 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("adId", 0);
        }
        long adId = CommonPrefs.getInstance().getLong("adId", 0);

        long guideTime = CommonPrefs.getInstance().getLong("guideTime", 0);
        long timeSpace = System.currentTimeMillis() - guideTime;
        // guideTime is cleared after seven days (604,800,000 ms, still within int range). isFirst
        // below is 1 only when the guideTime read above was 0.
        if (timeSpace >= 7 * 24 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("guideTime", 0);
        }
        int isFirst = guideTime == 0 ? 1 : 0;
        HomeApi.initApp(token, adId, isFirst, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {

            }

            @Override
            public void onResult(boolean success, int requestId, Object obj) {
                // Only a successful response with requestId 0 touches the banner; every other
                // outcome leaves it unchanged.
                if (success && requestId == 0) {
                    JsonInfo<HomeInit> info = (JsonInfo<HomeInit>) obj;
                    if (null != info) {
                        HomeInit homeInit = info.getData();
                        if (null != homeInit) {
                            sysAd = homeInit.sysAd;
                            if (null != sysAd && null != sysAd.adImg) {
                                ImageLoader.loadUrlImage(sysAd.adImg, iv_banner);
                                // The banner is enabled only when the ad has an image, because a
                                // disabled view does not deliver clicks to the listener.
                                iv_banner.setEnabled(true);
                            } else {
                                iv_banner.setEnabled(false);
                            }
                        }
                    }
                }
            }
        });
    }

    private void initListener() {
        tv_jump.setOnClickListener(mNoDoubleClickListener);
        iv_banner.setOnClickListener(mNoDoubleClickListener);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.makeStatusBarTransparent(this);
    }

    /**
     * 权限
     */
    private void initPermission() {
        // Denying any of these permissions finishes the activity.
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        mPermissionHelper = new PermissionHelper(this, permissions);
        // After a grant, checkAndRequest is called again to continue. Any denial finishes the
        // activity, and onAllGranted moves on to init.
        mPermissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                mPermissionHelper.checkAndRequest();
            }

            @Override
            public void onDenied(String permission) {
                SplashActivity.this.finish();
            }

            @Override
            public void onAllGranted() {
                Log.i(TAG, "All of requested permissions has been granted, so run app logic.");
                init();
            }
        });

        // Below API 23, permissions are granted at install time, so the runtime check is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            // API版本在23以下，不需要检测
            Log.d(TAG, "The api level of system is lower than 23, so run app logic directly.");
            init();
        } else {
            // 只有在被拒绝的权限时才会去检测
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

    /**
     * 初始化
     */

    private void init() {
        // Waits 500 ms on a new Handler before the version check starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getUpdate();
            }
        }, 500);

    }

    /**
     * Hands off to checkForUpdates only when the response carries a non-empty download link. An
     * unavailable network, a failure, a non-zero requestId or null data all fall through to
     * goIntent and the countdown.
     */
    private void getUpdate() {
        HomeApi.getNewVersion(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                goIntent();
            }

            @Override
            public void onResult(boolean success, int requestId, Object obj) {
                if (success && requestId == 0) {
                    JsonInfo<Verson> info = (JsonInfo<Verson>) obj;
                    if (null != info) {
                        Verson verson = info.getData();
                        if (null != verson && !TextUtils.isEmpty(verson.androidDownloadLink)) {
                            checkForUpdates(verson.androidVersionsNumber, verson.androidDownloadLink, verson.androidMandatoryUpdate);
                            return;
                        }
                    }
                }
                goIntent();
            }
        });
    }


    /**
     * Prompts only when the installed code is positive, lower than newCode, and the url is
     * non-empty. Example: installed 236 with newCode 237 shows a dialog, while installed 237 with
     * newCode 237 goes straight to goIntent. An installed code of 0 or below also skips the
     * prompt.
     */
    public void checkForUpdates(int newCode, String url, int androidMandatoryUpdate) {
        // Stored even when no dialog appears, because onResume reads it after the download screen.
        this.androidMandatoryUpdate = androidMandatoryUpdate;
        int versionCode = DeviceUtils2.getAppVersionCode();
        if (versionCode > 0 && versionCode < newCode && !TextUtils.isEmpty(url)) {
            if (androidMandatoryUpdate == 1) {//强制更新
                // Forced update: the single callback opens the download screen with the url as
                // entity, and onResume then finishes this activity.
                DialogUtils.showIntOneButtonDialog(this, R.string.new_version, R.string.new_version_msg, R.string.dialog_ok, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("entity", url);
                        openActivity(DownLoadDialogActivity.class, bundle);
                        isUpdate = true;
                    }
                });
            } else {//不强制更新
                // Optional update: the confirm callback continues to the countdown, and the cancel
                // callback opens the download screen.
                DialogUtils.showTwoButtonCancelableDialog(SplashActivity.this, R.string.new_version, R.string.new_version_msg, R.string.dialog_cancel, R.string.dialog_ok, false, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onClick() {
                        goIntent();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        Bundle bundle = new Bundle();
                        bundle.putString("entity", url);
                        openActivity(DownLoadDialogActivity.class, bundle);
                        isUpdate = true;
                    }
                });
            }
        } else {
            goIntent();
        }
    }

    /**
     * Starts the countdown by setting time to 3 and queuing the first tick one second later, so
     * intoInit runs after three ticks. The zero-delay post makes this run after the current
     * callback returns rather than inside it.
     */
    private void goIntent() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                time = 3;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                tv_jump.setText("跳过 " + time + "s");
            }
        }, 0);
    }

    /**
     * Saves the deep link's key query parameter as goodsCode. When the Intent has no data nothing
     * is stored, and a link without a key stores null.
     */
    private void loadUrl() {
        Intent intent = getIntent();
        if (intent.getData() != null) {
            uri = intent.getData();
        }
        if (uri != null) {
            String key = uri.getQueryParameter("key");
            Log.e("eee", uri.toString() + "key ========" + key);

            CommonPrefs.getInstance().putString("goodsCode", key);
        }
    }

    /**
     * Decides the next screen once the countdown ends or Skip is tapped. It repeats the init
     * request, then checks in a fixed order: guide ads, missing token, expired session (status 2),
     * and otherwise toSkip. An unavailable network, a failure, a non-zero requestId or null data
     * also end in toSkip.
     */
    private void intoInit() {
        String token = DbManager.getToken();
        long olbTime = CommonPrefs.getInstance().getLong("bannerTime", 0);
        long timeNow = System.currentTimeMillis() - olbTime;

        if (timeNow > 12 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("adId", 0);
        }
        long adId = CommonPrefs.getInstance().getLong("adId", 0);

        long guideTime = CommonPrefs.getInstance().getLong("guideTime", 0);
        long timeSpace = System.currentTimeMillis() - guideTime;

        if (timeSpace >= 7 * 24 * 60 * 60 * 1000) {
            CommonPrefs.getInstance().putLong("guideTime", 0);
        }

        int isFirst = guideTime == 0 ? 1 : 0;
        HomeApi.initApp(token, adId, isFirst, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                toSkip();
            }

            @Override
            public void onResult(boolean success, int requestId, Object obj) {
                if (success && requestId == 0) {
                    JsonInfo<HomeInit> info = (JsonInfo<HomeInit>) obj;
                    if (null != info) {
                        HomeInit homeInit = info.getData();
                        if (null != homeInit) {
                            ArrayList<HomeInitAd> guideAds = homeInit.guideAds;
                            // Guide ads take priority over login. Their image URLs go to
                            // Banner2Activity as entity, and stamping guideTime makes isFirst 0 on
                            // later requests until the seven-day reset.
                            if (null != guideAds && guideAds.size() > 0) {
                                CommonPrefs.getInstance().putLong("guideTime", System.currentTimeMillis());
                                ArrayList<String> guideAdsList = new ArrayList<>();
                                for (int i = 0, isize = homeInit.guideAds.size(); i < isize; i++) {
                                    String adImg = homeInit.guideAds.get(i).adImg;
                                    guideAdsList.add(adImg);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("entity", guideAdsList);
                                openActivity(Banner2Activity.class, bundle);
                                finish();
                                return;
                            }

                            // An empty token opens login before the server status is even checked.
                            if (TextUtils.isEmpty(token)) {
                                openActivity(LoginActivity.class);
                                finish();
                                return;
                            }
                            // Status 2 clears user_id in CommonPrefs, shows an expiry toast and
                            // opens login.
                            if (homeInit.status == 2) {
                                CommonPrefs.getInstance().putString("user_id", "");
                                ToastUtils.toast("登录过期，请重新登录");
                                openActivity(LoginActivity.class);
                                finish();
                                return;
                            }
                            // Otherwise the server token replaces the stored one, and control
                            // falls through to toSkip below, which routes by the stored user id.
                            DbManager.updateUserToken(homeInit.token);
                            sysAd = homeInit.sysAd;
                            if (null != sysAd && null != sysAd.adImg) {
                                ImageLoader.loadUrlImage(sysAd.adImg, iv_banner);
                                iv_banner.setEnabled(true);
                            } else {
                                iv_banner.setEnabled(false);
                            }
                        }
                    }
                }
                toSkip();
            }
        });
    }

    /**
     * Stops the countdown so the handler cannot call intoInit while the banner destination opens.
     */
    private void toJump(int requestId) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        jumpBannerDetail(requestId);
    }

    /**
     * requestId only serves as a nonzero marker; the destination comes from sysAd.jumpType. Types
     * 1 and 2 store merchant and store ids for UserMainActivity, and type 1 also stores the
     * product id. Type 3 opens the ad page for a result and keeps this activity. Any other type, a
     * zero requestId or a missing ad goes to home.
     */
    private void jumpBannerDetail(int requestId) {
        Class c;
        if (requestId != 0 && sysAd != null) {
            if (null == sysAd || TextUtils.isEmpty(String.valueOf(sysAd.jumpType)) || TextUtils.equals("null", String.valueOf(sysAd.jumpType))) {
                sysAd.jumpType = 4;
            }
            switch (sysAd.jumpType) {
                case 1:
                    CommonPrefs.getInstance().putString("merId", sysAd.merId);
                    CommonPrefs.getInstance().putString("shop_id", sysAd.storeId);
                    CommonPrefs.getInstance().putString("preferences_good_id", sysAd.productId);
                    c = UserMainActivity.class;
                    break;
                case 2:
                    CommonPrefs.getInstance().putString("merId", sysAd.merId);
                    CommonPrefs.getInstance().putString("shop_id", sysAd.storeId);
                    c = UserMainActivity.class;
                    break;
                case 3://跳转到H5  到首页
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("name", "详情");
                    bundle1.putString("web_url", sysAd.htmlAddress);
                    bundle1.putInt("type", 1);
                    // Returns without finishing, so onActivityResult with request_h5 opens home
                    // when the page returns RESULT_OK.
                    openActivityForResult(CommonWebActivity.class, bundle1, request_h5);
                    return;
                default:
                    c = HomeActivity.class;
                    break;
            }
        } else {
            c = HomeActivity.class;
        }

        openActivity(c);
        finish();
    }

    /**
     * Builds the terms dialog. Two clickable spans open the service agreement and privacy policy,
     * fetching the URLs first when they are not yet cached.
     */
    private void showUserPrivDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_priv_layout, null);
        TextView content = view.findViewById(R.id.tv_content);
        SpannableStringBuilder msg = new SpannableStringBuilder("请您务必审慎阅读、充分理解“服务协议”和“隐私策略”各条款。你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Offsets 35 to 41 (end exclusive) cover the first bracketed title in the message, and 42
        // to 48 cover the second. Any edit to the message text means these offsets must move with
        // it.
        msg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (TextUtils.isEmpty(serviceAgreementUrl)) {
                    getReservationNoticeForApp(0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "服务协议");
                    bundle.putString("web_url", serviceAgreementUrl);
                    openActivity(CommonWebActivity.class, bundle);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//服务协议
        msg.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (TextUtils.isEmpty(privacyPolicyUrl)) {
                    getReservationNoticeForApp(1);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "隐私政策");
                    bundle.putString("web_url", privacyPolicyUrl);
                    openActivity(CommonWebActivity.class, bundle);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//隐私政策
        content.setText(msg);
        // The first callback stores is_first as true and proceeds to the permission check. The
        // second closes the activity and leaves is_first false, so the dialog appears again on the
        // next launch.
        mDialog = DialogUtils.showTitledViewDialog(this, "服务协议和隐私政策", view, R.string.dialog_btn_reject, R.string.dialog_btn_agree, false,
            new DialogUtils.CancelCallback() {
                @Override
                public void onClick() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    CommonPrefs.getInstance().putBoolean("is_first", true);
                    initPermission();
                }
            }, new DialogUtils.ConfirmCallback() {
                @Override
                public void onClick() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    SplashActivity.this.finish();
                }
            });
    }

    @Override
    public int getActivityType() {
        return 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 统一处理权限结果
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12345) {
            // 重新检测权限
            mPermissionHelper.checkAndRequest();
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case request_banner:
                        int jumpType = 0;
                        if (null != data) {
                            jumpType = data.getIntExtra("type", 0);
                        }
                        jumpBannerDetail(jumpType);
                        break;
                    case request_h5:
                        openActivity(HomeActivity.class);
                        finish();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //这里先不做操作
    }

    /**
     * Fallback route: an empty stored user id opens login, and any other value opens home; the
     * splash finishes in both cases.
     */
    public void toSkip() {
        String userId = DbManager.getUserId();
        openActivity(TextUtils.isEmpty(userId) ? LoginActivity.class : HomeActivity.class);
        finish();
    }

    /**
     * 用户服务协议，隐私政策
     */
    public void getReservationNoticeForApp(final int type) {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
        UserApi.getRegistrationAgreement(1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int requestId, Object obj) {
                BaseTool.dismissLoadingDialog();
                // The loading dialog is dismissed before this check, so it closes even when the
                // activity is finishing.
                if (SplashActivity.this.isFinishing()) return;
                if (success) {
                    JsonInfo<LoginData> info = (JsonInfo<LoginData>) obj;
                    if (requestId == 0) {
                        LoginData data = info.getData();
                        if (null != data && null != data.agreementUrl) {
                            serviceAgreementUrl = data.serviceAgreementUrl;
                            privacyPolicyUrl = data.privacyPolicyUrl;
                            Bundle bundle = new Bundle();
                            String web_url;
                            if (type == 0) {
                                bundle.putString("name", "服务协议");
                                web_url = serviceAgreementUrl;
                            } else {
                                bundle.putString("name", "隐私政策");
                                web_url = privacyPolicyUrl;
                            }
                            bundle.putString("web_url", web_url);
                            openActivity(CommonWebActivity.class, bundle);
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdate) {
            isUpdate = false;
            if (androidMandatoryUpdate == 1) {
                finish();
            } else {
                goIntent();
            }
        }
    }
}
