/*
 * Runs a two-step phone number change. The user requests a code for the current number and enters
 * it, then requests a code for a new number, then submits the new number with its code. Each code
 * button has its own countdown, run by one shared Handler through the fields oldTime/newTime and
 * oldRunnable/newRunnable, so ticks can update and re-enable the buttons and onDestroy can cancel
 * pending ones. An Rx stream over the three input fields gates the submit button. After a
 * successful change, the stored user id is cleared and HomeActivity is opened.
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
import com.quadefen.multipro.utils.ToastUtils;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

public class ChangePhoneActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_phone;
    private EditText et_old_sms;
    private TextView tv_old_sms;
    private EditText et_new_phone;
    private EditText et_new_sms;
    private TextView tv_new_sms;
    private View btn_ok;

    /**
     * Seconds left on each code button's countdown; set to 60 when a code request succeeds and
     * lowered by one per tick.
     */
    private int oldTime, newTime;
    /**
     * The pending tick for each countdown, rebuilt by oldRun/newRun before a countdown starts;
     * onDestroy uses them to drop queued ticks.
     */
    private Runnable oldRunnable, newRunnable;
    /**
     * Created while the activity is constructed, so it posts to the main thread, where the views
     * may be touched.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initListener attaches click listeners and Rx streams to them.
        initUI();
        initListener();
        // The masked number shown here is what getOldCode checks for emptiness; it stays unset
        // when no user is stored.
        initUser();
    }

    private void initUI() {
        setContentView(R.layout.setting_activity_change_phone);

        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("修改手机号");
        tv_phone = findViewById(R.id.tv_phone);
        et_old_sms = findViewById(R.id.et_old_sms);
        tv_old_sms = findViewById(R.id.tv_old_sms);
        et_new_phone = findViewById(R.id.et_new_phone);
        et_new_sms = findViewById(R.id.et_new_sms);
        tv_new_sms = findViewById(R.id.tv_new_sms);
        btn_ok = findViewById(R.id.btn_ok);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_old_sms.setOnClickListener(mNoDoubleClickListener);
        tv_new_sms.setOnClickListener(mNoDoubleClickListener);
        btn_ok.setOnClickListener(mNoDoubleClickListener);
        addNullListener();
    }

    private void initUser() {
        User user=DbManager.getUser();
        if(user!=null){
            tv_phone.setText(DeviceUtils2.maskPhoneNumber(user.userAccount));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks stops countdown callbacks from touching views after the activity
        // is gone; the null checks cover the case where no code was ever requested.
        if(newRunnable!=null){
            handler.removeCallbacks(newRunnable);
        }
        if(oldRunnable!=null){
            handler.removeCallbacks(oldRunnable);
        }
    }

    // Enables the submit button only when all three fields have input
    private void addNullListener() {
        // combineLatest emits only once every field stream has emitted, and RxTextView.textChanges
        // emits the current text on subscription. So the button state is set right away, for
        // example disabled while all three fields start empty.
        Observable.combineLatest(RxTextView.textChanges(et_old_sms),RxTextView.textChanges(et_new_phone),RxTextView.textChanges(et_new_sms),new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(@NonNull CharSequence s1, @NonNull CharSequence s2, @NonNull CharSequence s3) throws Exception {
                // Marks each code field selected while it holds text, apart from the button state;
                // the new phone field gets no such marking.
                et_old_sms.setSelected(s1.length()>0);
                et_new_sms.setSelected(s3.length()>0);
                return s1.length()>0&&s2.length()>0&&s3.length()>0;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                btn_ok.setEnabled(aBoolean);
            }
        });
    }

    private void getOldCode(){
        // Reads the masked display text, so this check only rejects when nothing was shown; the
        // request itself sends empty phone and code strings with type 4.
        String oldPhone=tv_phone.getText().toString().trim();
        if(TextUtils.isEmpty(oldPhone)){
            ToastUtils.toast("手机号为空");
            return;
        }
        // Disabling the button before the request stops repeated taps while it is in flight.
        tv_old_sms.setEnabled(false);
        tv_old_sms.setText("获取中...");
        UserApi.getMobilesValidateLogin("", "", 4, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int id, Object data) {
                // Requires both success and id 0; any other outcome re-enables the button with the
                // resend label.
                if (success && id == 0) {
                    if(isFinishing())
                        return;
                    // Countdown trace: the text shows 60s at once, 59s after the first tick one
                    // second later, and 0s after the 60th tick. The 61st tick re-enables the
                    // button, about 61 seconds after success.
                    oldTime=60;
                    tv_old_sms.setText(oldTime+"s");
                    oldRun();
                    handler.removeCallbacks(oldRunnable);
                    handler.postDelayed(oldRunnable,1000);
                } else {
                    tv_old_sms.setEnabled(true);
                    tv_old_sms.setText("重新发送");
                    // The error payload is either a JsonInfo, whose message is shown, or a plain
                    // String.
                    String errorMsg = (data instanceof JsonInfo) ? ((JsonInfo) data).getMsg() : (String) data;
                    ToastUtils.toast(errorMsg);
                }
            }
        });
    }

    private void getNewCode(){
        // The old number's code must be entered first because it is sent with the new number in
        // this request.
        String oldSms=et_old_sms.getText().toString().trim();
        if(TextUtils.isEmpty(oldSms)){
            ToastUtils.toast("请输入原手机的验证码");
            return;
        }
        String newPhone=et_new_phone.getText().toString().trim();
        if(TextUtils.isEmpty(newPhone)){
            ToastUtils.toast("请输入新的手机号码");
            return;
        }
        // Empty input gets its own message before the DeviceUtils2.isMobileNumber format check
        // runs.
        if (!DeviceUtils2.isMobileNumber(newPhone)) {
            ToastUtils.toast("请输入正确手机号码");
            return;
        }
        tv_new_sms.setEnabled(false);
        tv_new_sms.setText("获取中...");
        // Sends the new number, the old number's code and type 2.
        UserApi.getMobilesValidateLogin(newPhone, oldSms, 2, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int id, Object data) {
                if (success && id == 0) {
                    if(isFinishing())
                        return;
                    newTime=60;
                    tv_new_sms.setText(newTime+"s");
                    newRun();
                    handler.removeCallbacks(newRunnable);
                    handler.postDelayed(newRunnable,1000);
                } else {
                    tv_new_sms.setEnabled(true);
                    tv_new_sms.setText("重新发送");
                    String errorMsg = (data instanceof JsonInfo) ? ((JsonInfo) data).getMsg() : (String) data;
                    ToastUtils.toast(errorMsg);
                }
            }
        });
    }

    private void submitNewAccount(){
        // Checks run in on-screen order and stop at the first failure with its own toast, so each
        // tap shows at most one message.
        String oldSms=et_old_sms.getText().toString().trim();
        if(TextUtils.isEmpty(oldSms)){
            ToastUtils.toast("验证码不能为空");
            return;
        }

        String newPhone=et_new_phone.getText().toString().trim();
        if(TextUtils.isEmpty(newPhone)){
            ToastUtils.toast("请输入新手机号");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(newPhone)) {
            ToastUtils.toast("手机号码格式有误");
            return;
        }
        String newSms=et_new_sms.getText().toString().trim();
        if(TextUtils.isEmpty(newSms)){
            ToastUtils.toast("验证码不能为空");
            return;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        // Only the new number and its code are sent; the old number's code is used only in the
        // new-code request.
        UserApi.updateAccount(newPhone, newSms, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int id, Object data) {
                // The loading dialog is dismissed before the isFinishing check, so it closes on
                // every outcome.
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                // Success with id 0 shows the success dialog; success with another id shows the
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

    private void showAlterSuccessDialog(){
        DialogUtils.showIntOneButtonDialog(ChangePhoneActivity.this, R.string.dialog_hint_xgcg, R.string.dialog_msg_alter_account_success, R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
            @Override
            public void onClick() {
                // Clears the saved user id before opening HomeActivity with type 2 and finishing
                // this screen.
                CommonPrefs.getInstance().putString("user_id", "");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                openActivity(HomeActivity.class, bundle);
                finish();
            }
        });
    }

    private void oldRun(){
        // Each tick lowers oldTime and reposts itself one second later; at 0 it restores the
        // button instead of reposting, which ends the loop.
        oldRunnable=new Runnable() {
            @Override
            public void run() {
                if(oldTime>0){
                    oldTime--;
                    tv_old_sms.setText(oldTime+"s");
                    handler.postDelayed(oldRunnable,1000);
                }else{
                    handler.removeCallbacks(oldRunnable);
                    tv_old_sms.setEnabled(true);
                    tv_old_sms.setText("重新发送");
                }
            }
        };
    }

    private void newRun(){
        // Same countdown as oldRun, but for the new number's button and newTime.
        newRunnable=new Runnable() {
            @Override
            public void run() {
                if(newTime>0){
                    newTime--;
                    tv_new_sms.setText(newTime+"s");
                    handler.postDelayed(newRunnable,1000);
                }else{
                    handler.removeCallbacks(newRunnable);
                    tv_new_sms.setEnabled(true);
                    tv_new_sms.setText("重新发送");
                }
            }
        };
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // Routes clicks by view id; the code and submit handlers each run their own validation
            // before any network call.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_ok:
                    submitNewAccount();
                    break;
                case R.id.tv_old_sms:
                    getOldCode();
                    break;
                case R.id.tv_new_sms:
                    getNewCode();
                    break;
            }
        }
    };
}
