/*
 * Shows the user's stored identity details (name, card number and expiry) fetched from MineApi,
 * with a StatusViewManager covering the loading and error states and offering retry. The first
 * load runs on the first onResume, guarded by isFirst. The update button opens
 * CertificationActivity for a result, and a RESULT_OK return fetches the details again. Because
 * onResume follows onActivityResult while isFirst is already false, a return from the update
 * screen triggers one reload, not two.
 */
package com.quadefen.multipro.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.AuthBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

public class CertificationDetailActivity extends BaseActivity {

    private View iv_back;
    private TextView tv_content_name;
    private TextView tv_card_value;
    private TextView tv_time_value;
    private Button btn_update;


    private StatusViewManager mActivityLoading;
    /**
     * True only between onCreate and the first onResume, so later resumes do not refetch.
     */
    private boolean isFirst;

    /**
     * Every failure path shows the error state, whose retry calls this method again; only state 0
     * with a non-null AuthBean dismisses the loading view.
     */
    private void downJson() {
        MineApi.loadAuthenticationInfo(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isCache, int stateCode, Object object) {
                if (isFinishing())
                    return;

                if (isCache) {
                    JsonInfo jsonInfo = (JsonInfo) object;
                    if (stateCode == 0) {
                        AuthBean authBean = (AuthBean) jsonInfo.getData();
                        // A successful reply without data is treated as an error.
                        if (authBean == null) {
                            mActivityLoading.showError();
                            return;
                        }

                        mActivityLoading.dismissLoadingDialog();

                        tv_content_name.setText(authBean.name);
                        tv_card_value.setText(authBean.paperId);
                        // -1 marks an ID without expiry and is shown as the permanent label.
                        if(authBean.endTime==-1){
                            tv_time_value.setText("永久");
                        }else{
                            tv_time_value.setText(DateUtils.formatMillis(authBean.endTime, "yyyy-MM-dd"));
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    String errorMsg = (String) object;
                    mActivityLoading.showError();
                    ToastUtils.toast(errorMsg);
                }
            }
        });
    }

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener(){

        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.btn_update:
                    // Request code 0 is not checked in onActivityResult, so any RESULT_OK return
                    // reloads.
                    openActivityForResult(CertificationActivity.class,null,0);
                    break;
            }
        }
    };

    /**
     * 监听
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        btn_update.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        setContentView(R.layout.setting_activity_certification_detail);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");

        tv_content_name = (TextView) findViewById(R.id.tv_content_name);
        tv_card_value = (TextView) findViewById(R.id.tv_card_value);
        tv_time_value = (TextView) findViewById(R.id.tv_time_value);
        btn_update = (Button) findViewById(R.id.btn_update);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            downJson();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initListener();

        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        // The loading view is shown here, before downJson first runs in onResume.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }
}
