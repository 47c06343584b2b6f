/*
 * Password-reset screen. It validates the phone, SMS code and a twice-entered new password,
 * encrypts the password and submits it through UserApi, then confirms success in a dialog that
 * closes the screen. Requesting an SMS code starts a 60-second countdown on the code button,
 * driven by a main-thread Handler and a Runnable that reposts itself; onDestroy cancels it. The
 * submit button is enabled only while all four fields contain text.
 */
package com.quadefen.multipro.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.EncryptUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;
import io.reactivex.Observable;

public class ForgetPwdActivity extends BaseActivity {

    private EditText et_phone;    //手机号
    private EditText et_sms;     //短信验证
    private EditText et_password;    //密码
    private EditText et_password_again;    //确认密码
    private View iv_back;  //返回上一页
    private TextView tv_title;   //顶部标题
    private View btn_ok;    //确认密码
    private TextView tv_sms;   //获取验证码按钮

    /**
     * Created with the Activity on the main thread, so its posted tasks run on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * Countdown task built by run(). It reposts itself every second until time reaches 0.
     */
    private Runnable runnable;
    /**
     * Seconds left in the SMS countdown; set to 60 when a code has been sent.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private void initUI() {
        setContentView(R.layout.login_activity_forget_pwd);
        iv_back = (View) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.login_forget_password);
        btn_ok = (View) findViewById(R.id.btn_ok);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_sms = (EditText) findViewById(R.id.et_sms);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
    }

    private void initListener() {
        btn_ok.setOnClickListener(mNoDoubleClickListener);
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_sms.setOnClickListener(mNoDoubleClickListener);

        addNullListener();
    }

    private void addNullListener() {
        // combineLatest emits only after every field has emitted. textChanges emits the current
        // text immediately, so the button starts disabled for empty fields and updates on each
        // edit.
        Observable.combineLatest(RxTextView.textChanges(et_phone),
                RxTextView.textChanges(et_sms),
                RxTextView.textChanges(et_password),
                RxTextView.textChanges(et_password_again),
                new Function4<CharSequence, CharSequence, CharSequence,
                        CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull CharSequence charSequence, @NonNull CharSequence charSequence2, @NonNull CharSequence charSequence3, @NonNull CharSequence charSequence4) throws Exception {
                        return charSequence.length() > 0 && charSequence2.length() > 0
                                && charSequence3.length() > 0 && charSequence4.length() > 0;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override

            public void accept(@NonNull Boolean aBoolean) throws Exception {
                // Example: phone, code and password filled but the confirmation empty gives false,
                // so the button stays disabled.
                btn_ok.setEnabled(aBoolean);
            }
        });
    }

    /**
     * 防抖动
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // One listener serves back, submit and SMS, choosing the action by view id.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_ok:
                    submitNewPwd();
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
                default:
                    break;
            }
        }
    };


    //修改密码
    private void submitNewPwd() {
        // Checks run in this order and stop at the first failure with a toast: phone, phone
        // format, code, password, length, confirmation, match.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("请输入手机号");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("手机号码格式有误");
            return;
        }

        String sms = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.toast("验证码不能为空");
            return;
        }

        String pwd = et_password.getText().toString().trim();    //密码
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.toast("请输入密码");
            return;
        }

        // Length is measured after trim, so surrounding spaces do not count: "  abc12  " counts as
        // 5 characters and is rejected.
        if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtils.toast("请将密码限制在6-18位");
            return;
        }

        String pwd_again = et_password_again.getText().toString().trim();    //确认密码
        if (TextUtils.isEmpty(pwd_again)) {
            ToastUtils.toast("请输入确认密码");
            return;
        }

        if (!pwd.equals(pwd_again)) {
            ToastUtils.toast("两次密码不一致");
            return;
        }

        // The request sends the phone, the encrypted password, the SMS code and the flag 1.
        String targetPwd = EncryptUtils.encrypt(pwd);  //加密后的密码
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.registerUser(phone, targetPwd, sms, 1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object content) {

                // If the screen is closing, the reply is ignored and no dialog or view is touched.
                if (isFinishing()) return;
                BaseTool.dismissLoadingDialog();

                if (success) {
                    JsonInfo jsonInfo = (JsonInfo) content;
                    // Code 0 means success; any other code shows the server's message. When the
                    // request itself fails, content is the error text as a String.
                    if (code == 0) {    //修改密码成功
                        showAlterSuccessDialog();
                    } else {
                        ToastUtils.toast(((JsonInfo) content).getMsg());
                    }
                } else {
                    ToastUtils.toast((String) content);
                }
            }
        });

    }

    //修改密码成功
    private void showAlterSuccessDialog() {
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_xgcg, R.string.dialog_msg_alter_success, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }


    private void getCode() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("请输入手机号码");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("请输入正确手机号码");
            return;
        }

        // Disabled while the request is in flight, so a second tap cannot request another code.
        tv_sms.setEnabled(false);

        tv_sms.setText("获取中...");

        UserApi.getMobilesValidate(phone, 1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object content) {

                if (isFinishing()) {
                    return;
                }

                if (success && code == 0) {
                    time = 60;
                    tv_sms.setText(time + "s");
                    // run() only builds the Runnable. removeCallbacks then drops any tick still
                    // pending from an earlier countdown before the first new tick is scheduled one
                    // second later.
                    run();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                } else {
                    tv_sms.setEnabled(true);
                    tv_sms.setText("重新发送");

                    // The error content may be either a JsonInfo or a plain message string.
                    String error = content instanceof JsonInfo ? ((JsonInfo) content).getMsg() : (String) content;
                    ToastUtils.toast(error);
                }

            }
        });

    }

    private void run() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Trace: the count starts at 60 and shows "60s". Each tick subtracts one, so after
                // 60 ticks it shows "0s". The next tick re-enables the button, about 61 seconds
                // after the code was sent.
                if (time > 0) {
                    time--;
                    tv_sms.setText(time + "s");
                    handler.postDelayed(runnable, 1000);
                } else {
                    handler.removeCallbacks(runnable);
                    tv_sms.setEnabled(true);
                    tv_sms.setText("重新发送");
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending tick from updating views after the Activity is destroyed.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
