/*
 * A registration screen that collects a phone number, SMS code and a password entered twice,
 * submits them, and on success stores the returned user and opens the home screen. A reactive
 * stream over four text fields, combined with the agreement toggle, decides whether the register
 * button is enabled. Requesting a code starts a one-second Handler countdown that re-enables the
 * code button when it runs out. The agreement page URL is fetched on first use and cached in
 * registerUrl, so later taps open it directly.
 */
package com.quadefen.multipro.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.EncryptUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.listener.SafeClickListener;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

/**
 * 类描述：注册
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Latest result of the text stream: true only when phone, code, password and repeat are all
     * non-empty. Both the stream subscriber and the agreement toggle read it, so either event can
     * enable the button.
     */
    private boolean isNull;//判断非空
    private View iv_back;//返回
    private EditText et_phone, et_sms, et_password, et_password_again, et_yaoqing_code;//手机,验证码,密码,重复密码,邀请码
    private TextViewPlus tv_agree;//已同意协议
    private Button btn_regist;//开始注册
    private TextView tv_sms, tv_terms_of_service;//获取验证码,注册协议
    /**
     * Seconds left in the code countdown. It is set to 60 on a successful code request and lowered
     * by one on each tick of runnable.
     */
    private int time;//验证码倒计时
    /**
     * Created by run() and posted to handler. onDestroy removes it so no tick fires after the
     * screen is gone.
     */
    private Runnable runnable;
    /**
     * Null until the first successful agreement fetch. After that the web page opens without a
     * network call.
     */
    private String registerUrl;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * countdown ticks run there and can update views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must come first, because initListener attaches listeners to the views it looks
        // up.
        initUI();
        initListener();
    }

    private void initUI() {
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.login_activity_regist_layout);

        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.login_register);
        et_phone = findViewById(R.id.et_phone);
        et_sms = findViewById(R.id.et_sms);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        et_yaoqing_code = findViewById(R.id.et_yaoqing_code);
        tv_agree = findViewById(R.id.tv_agree);
        btn_regist = findViewById(R.id.btn_regist);
        tv_sms = findViewById(R.id.tv_sms);
        tv_terms_of_service = findViewById(R.id.tv_terms_of_service);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_regist.setOnClickListener(mNoDoubleClickListener);
        tv_agree.setOnClickListener(mNoDoubleClickListener);
        tv_sms.setOnClickListener(mNoDoubleClickListener);
        tv_terms_of_service.setOnClickListener(mNoDoubleClickListener);

        addNullListener();
    }

    private void addNullListener() {/*EditText非空监听*/
        // combineLatest emits only after each of the four streams has emitted once. textChanges
        // emits the current text on subscribe, so the button state is set at once: all fields
        // empty gives false, and the button is disabled.
        Observable.combineLatest(
                RxTextView.textChanges(et_phone)
                , RxTextView.textChanges(et_sms)
                , RxTextView.textChanges(et_password)
                , RxTextView.textChanges(et_password_again)
                , new Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@io.reactivex.annotations.NonNull CharSequence s1, @io.reactivex.annotations.NonNull CharSequence sms, @io.reactivex.annotations.NonNull CharSequence s2, @io.reactivex.annotations.NonNull CharSequence s3) throws Exception {
                        boolean is_null_s1 = s1.length() > 0;
                        // On every emission, this marks the code field selected whenever it holds
                        // text.
                        et_sms.setSelected(sms.length() > 0);
                        boolean is_null_s2 = sms.length() > 0;
                        boolean is_null_s3 = s2.length() > 0;
                        boolean is_null_s4 = s3.length() > 0;
                        // True only if all four lengths are positive. For example, phone "1" with
                        // an empty code gives false.
                        return is_null_s1 && sms.length() > 0 && is_null_s2 && is_null_s3 && is_null_s4;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                isNull = aBoolean;
                // The button needs both conditions. The tv_agree click case uses the same
                // expression, so the result is the same whichever event comes last.
                btn_regist.setEnabled(isNull && tv_agree.isSelected());
            }
        });
    }

    /**
     * Checks the phone number, then asks the server to send a code. Success starts the countdown;
     * failure or no network restores the code button.
     */
    private void getCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("");
            return;
        }
        // The code button is disabled before the request so it cannot be tapped again while the
        // request is in flight.
        tv_sms.setEnabled(false);
        tv_sms.setText("");

        UserApi.getMobilesValidate(phone, 0, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                super.onNetworkUnavailable();
                tv_sms.setEnabled(true);
                tv_sms.setText("");
                tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
                tv_sms.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
            }

            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // The callback may arrive after the activity began finishing. Returning here
                // avoids updating a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (isSuccess && resultCode == 0) {
                    // Countdown trace: 60 is shown, and each tick lowers and shows it until 0. The
                    // tick after 0 restores the button, so it is re-enabled after about 61
                    // seconds.
                    time = 60;
                    tv_sms.setText(time + "");
                    tv_sms.setBackground(null);
                    tv_sms.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.red_ff4B4B));

                    // run() only builds a new runnable. The postDelayed call below starts the
                    // first tick one second later.
                    run();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                } else {
                    tv_sms.setEnabled(true);
                    tv_sms.setText("");
                    tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
                    tv_sms.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    // An error result is either a JsonInfo carrying a server message or a plain
                    // String, and the cast assumes one of the two.
                    ToastUtils.toast(result instanceof JsonInfo ? ((JsonInfo) result).getMsg() : (String) result);
                }
            }
        });
    }

    /**
     * One listener handles all five clickable views and dispatches on the view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_regist:
                    register();
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
                case R.id.tv_agree:
                    // Flips the agreement selection, then recomputes the button state with the
                    // current field state.
                    boolean isSelect = tv_agree.isSelected();
                    tv_agree.setSelected(!isSelect);
                    btn_regist.setEnabled(isNull && tv_agree.isSelected());
                    break;
                case R.id.tv_terms_of_service:
                    getReservationNoticeForApp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns, so only one
     * problem is reported per tap.
     */
    private void register() {
        //手机号
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
            return;
        }
        //手机号正则
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("\u624b\u673a\u53f7\u7801\u683c\u5f0f\u6709\u8bef");
            return;
        }
        //验证码
        String sms = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.toast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        //密码
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.toast("");
            return;
        }
        // Length is counted after trimming. "abc12" (5 characters) is rejected and "abc123" (6) is
        // accepted; anything over 18 is rejected.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.toast("\u8bf7\u5c06\u5bc6\u7801\u9650\u5236\u57286-18\u4f4d");
            return;
        }
        //再次输入密码
        String password_again = et_password_again.getText().toString().trim();
        if (TextUtils.isEmpty(password_again)) {
            ToastUtils.toast("");
            return;
        }
        //两次密码判断
        if (!password.equals(password_again)) {
            ToastUtils.toast("\u4e24\u6b21\u5bc6\u7801\u4e0d\u4e00\u81f4");
            return;
        }
        //注册
        String encryptPwd = EncryptUtils.encrypt(password);
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.registerUser(phone, encryptPwd, sms, 0, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // The early return comes before dismissLoadingDialog, so on this path the dialog
                // is not closed here.
                if (isFinishing()) {//activity被回收时
                    return;
                }
                BaseTool.dismissLoadingDialog();
                String remind = "";
                if (isSuccess) {
                    // On success the result is cast to JsonInfo. On failure it is treated as a
                    // String message below.
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        User user = (User) jsonInfo.getData();
                        if (user != null) {
                            // Both the id and the token are required. If either is empty, an error
                            // is shown and the user stays on this screen.
                            if (TextUtils.isEmpty(user.sysAppUserId) || TextUtils.isEmpty(user.token)) {
                                remind = "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u51fa\u9519";
                            } else {
                                //保存用户信息
                                DbManager.saveUserIdAndToken((user.sysAppUserId), user.token);
                                DbManager.saveUser(user);
                                //进入首页
                                openActivity(HomeActivity.class);
                                finish();
                                return;
                            }
                        } else {
                            remind = "";
                        }
                    } else {
                        remind = jsonInfo.getMsg();
                    }
                } else {
                    remind = (String) result;
                }
                // One toast covers every path that did not reach the home screen.
                ToastUtils.toast(remind);
            }
        });
    }

    /**
     * Only creates the tick. The caller posts it, and each tick reposts itself while time is above
     * zero.
     */
    private void run() {
        runnable = new Runnable() {
            @Override
            public void run() {
                if (time > 0) {
                    time--;
                    tv_sms.setText(time + "");
                    handler.postDelayed(runnable, 1000);
                } else {
                    // When the count hits zero, the code button gets the same enabled state,
                    // background and text colour that the failure paths use.
                    handler.removeCallbacks(runnable);
                    tv_sms.setEnabled(true);
                    tv_sms.setText("");
                    tv_sms.setBackgroundResource(R.drawable.red_sms_r15);
                    tv_sms.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // runnable is null if no code request ever succeeded, because run() is called only on
        // success.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /*注册协议*/
    public void getReservationNoticeForApp() {
        // The cached URL opens the web page straight away. Otherwise it is fetched first, with a
        // loading dialog shown.
        if (!TextUtils.isEmpty(registerUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", "");
            bundle.putString("web_url", registerUrl);
            openActivity(CommonWebActivity.class, bundle);
        } else {
            BaseTool.showLoadingDialog(RegisterActivity.this, R.string.dialog_loading, false);
            UserApi.getRegistrationAgreement(2, new ResponseCallback() {
                @Override
                public void onResult(boolean isSuccess, int resultCode, Object result) {
                    // Here the dialog is dismissed before the isFinishing check, so it closes on
                    // every result.
                    BaseTool.dismissLoadingDialog();
                    if (isFinishing()) {//activity被回收时
                        return;
                    }
                    if (isSuccess) {
                        JsonInfo jsonInfo = (JsonInfo) result;
                        if (resultCode == 0) {
                            LoginData loginData = (LoginData) jsonInfo.getData();
                            if (loginData != null) {
                                String agreementUrl = loginData.agreementUrl;
                                // Only a non-null URL is cached and opened. Any failure leaves
                                // registerUrl null, so the next tap fetches again.
                                if (agreementUrl != null) {
                                    registerUrl = agreementUrl;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", "");
                                    bundle.putString("web_url", registerUrl);
                                    openActivity(CommonWebActivity.class, bundle);
                                }
                            }
                        } else {
                            ToastUtils.toast(jsonInfo.getMsg());
                        }
                    } else {
                        ToastUtils.toast((String) result);
                    }
                }
            });
        }

    }
}
