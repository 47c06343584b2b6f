/*
 * Nickname editor opened from UserActivity. It fills the field from the "name" extra, enables
 * saving only while the field has text, and on save validates the trimmed name before sending it
 * with field selector 1. A server result code of 0 writes the name to the local database, returns
 * RESULT_OK with the name under "name", and finishes; other outcomes show a toast and keep the
 * screen open.
 */
package com.quadefen.multipro.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

public class UserNickNameActivity extends BaseActivity {

    private View iv_back;

    private EditText et_nick_name;

    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before initUI so the text can be set right after the views exist; if
        // it is absent, mNickName stays null and the field starts empty.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                mNickName=bundle.getString("name");
            }
        }
        initUI();
        initListener();

        et_nick_name.setText(mNickName);
        // Places the cursor after the existing name.
        et_nick_name.setSelection(et_nick_name.getText().length());
    }

    private String mNickName;

    private void initUI() {
        setContentView(R.layout.setting_activity_nick_name);
        iv_back = findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("修改昵称");
        et_nick_name=(EditText)findViewById(R.id.et_nick_name);
        et_nick_name.requestFocus();
        btn_save=(Button)findViewById(R.id.btn_save);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        btn_save.setOnClickListener(mNoDoubleClickListener);
        et_nick_name.addTextChangedListener(new TextWatcher(

        ) {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled for any non-empty text, including spaces only; updateUser
                // catches that case after trimming.
                btn_save.setEnabled(s.length()>0);
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.btn_save:
                    updateUser();
                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    private void updateUser() {
        // The name is trimmed before both checks, so surrounding spaces don't count: "  abc  "
        // sends "abc".
        final String nickName = et_nick_name.getText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            ToastUtils.toast("昵称不能为空");
            return;
        }
        // Length counts Java chars, so an 11-character name is rejected and a 10-character one
        // passes.
        if(nickName.length()>10){
            ToastUtils.toast("昵称长度请控制在10个字符内");
            return;
        }
        BaseTool.showLoadingDialog( UserNickNameActivity.this,R.string.dialog_submiting,false);
        UserApi.updateUserInfo(1, nickName, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object result) {
                // A finishing activity returns before the loading dialog is closed or any result
                // is set.
                if (UserNickNameActivity.this.isFinishing()) {
                    return;
                }
                BaseTool.dismissLoadingDialog();
                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (resultCode == 0) {
                        // UserActivity reloads from the database on RESULT_OK, so this write is
                        // what its label shows.
                        DbManager.updateUserName(nickName);
                        Intent intent = new Intent();
                        intent.putExtra("name", nickName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)result);
                }
            }
        });
    }
}
