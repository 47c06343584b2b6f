/*
 * Shows a form for a contact name, phone number and remark, and submits it as a recharge
 * application. When started with an "id" extra, it fills the form from the server once, on the
 * first onResume. Submit checks the fields in order and sends them. On success it shows a message
 * and closes. RESULT_OK is set only when no id was given, that is, for a new submission.
 */
package com.quadefen.multipro.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.ChongzhiUser;
import com.quadefen.multipro.utils.DeviceUtils2;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

/**
 * 充值申请页面
 */

public class ChongzhiApplyActivity extends BaseActivity {
    private View iv_back;
    private Button btn_submit;
    private TextView et_lianxi;
    private EditText et_phone, et_beizhu;

    private boolean isFirst;

    /**
     * Read from the "id" extra. When absent or empty, nothing is prefilled and a successful submit
     * is reported as a new entry.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The intent or its extras may be missing, in which case id stays null.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                id = bundle.getString("id");
            }
        }
        initUI();
        initListener();
        isFirst = true;
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_chongzhi_apply);
        iv_back = findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("填写信息");
        et_lianxi = findViewById(R.id.et_lianxi);
        et_phone = findViewById(R.id.et_phone);
        et_beizhu = findViewById(R.id.et_beizhu);
        btn_submit = findViewById(R.id.btn_submit);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_submit.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * One listener serves both the back button and submit and picks the action by view id; any
     * other id is ignored.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    submit();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Prefill runs only once, so text the user typed is not overwritten when the screen
        // returns from the background.
        if (isFirst) {
            isFirst = false;
            getLeaveWord();
        }
    }

    private void getLeaveWord() {
        // No id means a fresh application, so there is nothing to load.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
        MineApi.loadLeaveWord(id, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo info = (JsonInfo) result;
                    if (code == 0) {
                        ChongzhiUser user = (ChongzhiUser) info.getData();
                        // A null user leaves the fields as they are, with no message.
                        if (user != null) {
                            et_lianxi.setText(user.contactName);
                            et_phone.setText(user.contactPhone);
                            et_beizhu.setText(user.contactExpain);
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    /**
     * Checks stop at the first failure with a prompt and no request. A name of only spaces trims
     * to empty and is rejected, as is an empty or malformed phone. The remark may be empty.
     */
    private void submit() {
        String lianxi = et_lianxi.getText().toString().trim();
        if (TextUtils.isEmpty(lianxi)) {
            ToastUtils.toast("请输入联系人姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("请输入手机号码");
            return;
        }
        if (!DeviceUtils2.isMobileNumber(phone)) {
            ToastUtils.toast("请输入正确手机号码");
            return;
        }
        String beizhu = et_beizhu.getText().toString().trim();
        // The dialog uses the submitting text and is dismissed in the callback before the
        // finishing check.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        MineApi.saveLeaveWord(lianxi, phone, beizhu, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo info = (JsonInfo) result;
                    // For example, with no id the message is 信息提交成功 and RESULT_OK is returned.
                    // With an id the message is 信息更改成功 and no result is set, so the caller gets
                    // the default canceled result. The screen closes in both cases.
                    if (code == 0) {
                        String msg;
                        if (TextUtils.isEmpty(id)) {
                            msg = "信息提交成功";
                            setResult(RESULT_OK);
                        } else {
                            msg = "信息更改成功";
                        }
                        ToastUtils.toast(msg);
                        finish();
                    } else {
                        // A nonzero code keeps the screen open with the server message, so the
                        // user can correct and resubmit.
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }
}
