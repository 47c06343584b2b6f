/*
 * Runs a password change that is confirmed by an SMS code sent to the stored account's number.
 * getCode requests the code and starts a 60-second countdown kept in time and runnable, which one
 * Handler ticks each second and onDestroy cancels. An Rx stream enables submit once the code,
 * password and confirmation fields all have text. submitNewPwd then validates them, encrypts the
 * password and sends it with the code. On success the stored user id is cleared and HomeActivity
 * is opened.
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
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.EncryptUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

public class ChangePwdActivity extends BaseActivity {
    private View iv_back;
    private View btn_ok;
    private EditText et_password;
    private EditText et_password_again;
    private TextView tv_phone;
    private EditText et_sms;
    private TextView tv_sms;
    /**
     * Seconds left on the code button's countdown; set to 60 when a request succeeds.
     */
    private int time;
    /**
     * Rebuilt by run() before each countdown and kept so the tick can repost itself and onDestroy
     * can remove it.
     */
    private Runnable runnable;

    /**
     * Created while the activity is constructed, so it posts to the main thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initListener();
        initUser();
    }

    private void initUI() {
        setContentView(R.layout.setting_activity_change_pwd);

        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        btn_ok = findViewById(R.id.btn_ok);
        tv_phone = findViewById(R.id.tv_phone);
        et_sms = findViewById(R.id.et_sms);
        et_password = findViewById(R.id.et_password);
        et_password_again = findViewById(R.id.et_password_again);
        tv_sms = findViewById(R.id.tv_sms);
    }

    private void initListener() {
        btn_ok.setOnClickListener(mNoDoubleClickListener);
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_sms.setOnClickListener(mNoDoubleClickListener);
        addNullListener();
    }

    private void initUser(){
        User user=DbManager.getUser();
        if(user!=null){
            tv_phone.setText(DeviceUtils2.maskPhoneNumber(user.userAccount));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the queued tick stops it from updating tv_sms after the activity is destroyed;
        // null means no countdown was started.
        if(runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }

    // Enables the submit button only when all three fields have input
    private void addNullListener() {
        // Because textChanges emits the current text on subscription, combineLatest fires at once,
        // and the button starts disabled while the fields are empty.
        Observable.combineLatest(RxTextView.textChanges(et_sms), RxTextView.textChanges(et_password), RxTextView.textChanges(et_password_again), new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence s1, @NonNull CharSequence s2, @NonNull CharSequence s3) throws Exception {
                // Only the code field is marked selected when it is non-empty.
                et_sms.setSelected(s1.length()>0);
                return s1.length() > 0 &&s2.length()>0&& s3.length()>0;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean b) throws Exception {
                btn_ok.setEnabled(b);
            }
        });
    }

    private void showAlterSuccessDialog(){
        DialogUtils.showIntOneButtonDialog(ChangePwdActivity.this, R.string.dialog_hint_xgcg, R.string.dialog_msg_alter_success, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                // Clears the saved user id before opening HomeActivity with type 2 and closing
                // this screen.
                CommonPrefs.getInstance().putString("user_id", "");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                openActivity(HomeActivity.class, bundle);
                finish();
            }
        });
    }

    private void getCode() {
        // tv_phone holds masked text and is set only when a stored user exists; the request itself
        // sends empty phone and code strings with type 3.
        String phone =tv_phone.getText().toString().trim();
        if( TextUtils.isEmpty(phone) ) {
            ToastUtils.toast("手机号为空");
            return;
        }

        tv_sms.setEnabled(false);
        tv_sms.setText("获取中...");

        UserApi.getMobilesValidateLogin("", "", 3, new ResponseCallback() {

            @Override
            public void onResult(boolean success, int id, Object data) {
                // Checked before both branches, so neither the countdown nor the error toast runs
                // once the activity is finishing.
                if(isFinishing())
                    return;
                if (success && id == 0) {
                    // Trace: 60s shows at once, each tick one second apart lowers it by one down
                    // to 0s, and the tick after 0s re-enables the button with the resend label,
                    // about 61 seconds after success.
                    time=60;
                    tv_sms.setText(time+"s");
                    run();
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable,1000);
                } else {
                    tv_sms.setEnabled(true);
                    tv_sms.setText("重新发送");
                    // The error payload is either a JsonInfo carrying a message or a plain String.
                    String errorMsg = (data instanceof JsonInfo) ? ((JsonInfo) data).getMsg() : (String) data;
                    ToastUtils.toast(errorMsg);
                }
            }
        });
    }

    private void submitNewPwd(){
        String oldPhone=tv_phone.getText().toString().trim();
        if(TextUtils.isEmpty(oldPhone)){
            ToastUtils.toast("手机号为空");
            return;
        }

        String oldSms=et_sms.getText().toString().trim();
        if(TextUtils.isEmpty(oldSms)){
            ToastUtils.toast("验证码不能为空");
            return;
        }

        String newPwd=et_password.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)){
            ToastUtils.toast("请输入密码");
            return;
        }
        // Length counts the trimmed text: 5 characters are rejected, 6 and 18 pass, and 19 are
        // rejected.
        if(newPwd.length()<6||newPwd.length()>18) {
            ToastUtils.toast("请将密码限制在6-18位");
            return;
        }

        String pwdAgain=et_password_again.getText().toString().trim();
        if(TextUtils.isEmpty(pwdAgain)){
            ToastUtils.toast("请输入确认密码");
            return;
        }
        // Both values are compared after trimming, so differing leading or trailing spaces do not
        // count as a mismatch.
        if(!newPwd.equals(pwdAgain)) {
            ToastUtils.toast("两次密码不一致");
            return;
        }

        // Only the encrypted password leaves the screen; the code is sent as entered.
        newPwd= EncryptUtils.encrypt(newPwd);
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.updatePassword(newPwd, oldSms, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int id, Object data) {
                // Dismissed before the isFinishing check, so the loading dialog closes on every
                // outcome.
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                // Success with id 0 opens the success dialog; success with another id shows the
                // JsonInfo message; failure shows data as a String.
                if(success){
                    JsonInfo entity = (JsonInfo) data;
                    if(id==0){
                        showAlterSuccessDialog();
                    }else{
                        ToastUtils.toast(entity.getMsg());
                    }
                }else{
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    private void run(){
        // Each tick lowers time and reposts itself one second later; at 0 it re-enables tv_sms
        // instead of reposting, which ends the loop.
        runnable=new Runnable() {
            @Override
            public void run() {
                if(time>0){
                    time--;
                    tv_sms.setText(time+"s");
                    handler.postDelayed(runnable,1000);
                }else{
                    handler.removeCallbacks(runnable);
                    tv_sms.setEnabled(true);
                    tv_sms.setText("重新发送");
                }
            }
        };
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Routes clicks by view id to going back, submitting, or requesting a code.
            switch (v.getId()) {
                case R.id.btn_ok:
                    submitNewPwd();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_sms:
                    getCode();
                    break;
            }
        }
    };
}
