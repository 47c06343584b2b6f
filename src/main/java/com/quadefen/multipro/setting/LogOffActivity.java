/*
 * Lets the signed-in user cancel their account after confirming with an SMS code. onCreate
 * inflates the layout, routes the back, SMS and OK taps through one click listener, and shows the
 * stored user's masked phone. An SMS tap requests a code and, on success, starts a per-second
 * countdown that shares the time field and runnable with the main-thread handler. An OK tap checks
 * the phone and code, asks for confirmation, and sends the logout request; a zero result opens a
 * success dialog that clears the saved user id and returns to HomeActivity.
 */
package com.quadefen.multipro.setting;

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
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

public class LogOffActivity extends BaseActivity {
    private EditText et_sms;
    private View btn_ok;
    private TextView tv_sms;
    private View iv_back;
    private TextView tv_phone;
    private Runnable runnable;
    /**
     * Seconds left before the SMS button can be used again; set to 60 on a successful code request
     * and decremented by the runnable.
     */
    private int time;
    /**
     * Created on the UI thread, so posted countdown ticks run there and can update tv_sms
     * directly.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        initUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending tick stops the countdown from touching views after the activity is
        // gone; runnable stays null until the first successful code request.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void getCode() {
        // tv_phone only gets text when a stored user exists, so an empty field means there is no
        // account to send a code for.
        if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
            ToastUtils.toast("手机号为空");
            return;
        }
        // The button is disabled while the request is in flight and stays disabled through the
        // countdown.
        tv_sms.setEnabled(false);
        tv_sms.setText("获取中...");
        UserApi.getMobilesValidateLogin("", "", 5, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int result, Object obj) {
                // The callback may arrive after the user has left the screen, so the views are
                // left alone in that case.
                if (isFinishing()) {
                    return;
                }
                if (success && result == 0) {
                    // Example: the label shows "60s", ticks down to "0s" over 60 seconds, and one
                    // more tick re-enables it, about 61 seconds after success.
                    time = 60;
                    tv_sms.setText(time + "s");
                    run();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                } else {
                    tv_sms.setEnabled(true);
                    tv_sms.setText("重新发送");
                    // Failures may carry either a server JsonInfo with a message or a plain
                    // String, so both shapes are handled.
                    ToastUtils.toast(obj instanceof JsonInfo ? ((JsonInfo) obj).getMsg() : (String) obj);
                }
            }
        });
    }

    private void initListener() {
        btn_ok.setOnClickListener(mNoDoubleClickListener);
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_sms.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI() {
        setContentView(R.layout.setting_activity_logoff);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注销账号");
        btn_ok = findViewById(R.id.btn_ok);
        tv_phone=(TextView) findViewById(R.id.tv_phone);
        et_sms = (EditText) findViewById(R.id.et_sms);
        tv_sms = (TextView) findViewById(R.id.tv_sms);
    }

    private void initUser(){
        User user = DbManager.getUser();
        if (user != null) {
            // Only a masked form of the account is displayed; the code sent later does not read
            // this text.
            tv_phone.setText(DeviceUtils2.maskPhoneNumber(user.userAccount));
        }
    }

    private void logOut(String code) {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.getUserLogout(code, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int result, Object obj) {
                // The loading dialog is dismissed before the isFinishing check so it never
                // lingers, whatever the outcome.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    // A successful transport result carries a JsonInfo; a non-zero result code
                    // means the server refused and its message is shown.
                    JsonInfo jsonInfo = (JsonInfo) obj;
                    if (result == 0) {
                        showAlterSuccessDialog();
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    // Countdown for the SMS button, ticking once per second
    private void run() {
        // Each tick reposts the same field-held runnable, so one removeCallbacks on that instance
        // stops the chain.
        runnable = new Runnable() {
            @Override
            public void run() {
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

    private void showAlterSuccessDialog() {
        DialogUtils.showIntOneButtonDialog(this, R.string.dialog_hint_wxts, R.string.dialog_msg_logout_success, R.string.dialog_btn_known,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        // Clearing the stored user id before opening HomeActivity and finishing
                        // leaves no saved account behind.
                        CommonPrefs.getInstance().putString("user_id", "");
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        openActivity(HomeActivity.class, bundle);
                        finish();
                    }
                });
    }

    private void submitNewPwd() {
        if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
            ToastUtils.toast("手机号为空");
            return;
        }
        // The code is captured once here, so the confirmation dialog sends exactly what was typed
        // when OK was tapped.
        final String smsCode = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.toast("验证码不能为空");
            return;
        }
        // Logout runs only from the confirm button; the cancel side has no callback and simply
        // closes the dialog.
        DialogUtils.showStringTwoButtonDialog(this, "确定要注销该账号？", R.string.dialog_ok, R.string.dialog_cancel,
                false, new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        logOut(smsCode);
                    }
                }, null);
    }


    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // All three views share this listener, so the view id decides the action and any other
            // id is ignored.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
                case R.id.btn_ok:
                    submitNewPwd();
                    break;
                default:
                    break;
            }
        }
    };
}
