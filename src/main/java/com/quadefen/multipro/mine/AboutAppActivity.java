/*
 * Shows an about screen with the about text loaded from the server, a fixed version label, and
 * links to the service agreement and the privacy policy. The about text is requested once per
 * instance, on the first onResume, through the isFirst flag. The agreement links load lazily. A
 * click opens the cached URL in CommonWebActivity if one is present. Otherwise
 * getReservationNoticeForApp fetches the agreement data, caches both URLs and then opens the page
 * that was asked for.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.login.entity.LoginData;
import com.quadefen.multipro.utils.ToastUtils;

/**
 * 关于我们
 */

public class AboutAppActivity extends BaseActivity {

    private TextView tv_title, tv_about_us, tv_version, tv_service_agreement, tv_privacy_policy;

    private View iv_back;

    /**
     * Set true in onCreate and cleared on the first onResume, so coming back from the web page
     * does not reload the about text.
     */
    private boolean isFirst;

    /**
     * Both URLs stay null until a successful agreement fetch, so the first click on either link
     * always goes to the network.
     */
    private String serviceAgreementUrl, privacyPolicyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_about_app);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        iv_back = findViewById(R.id.iv_back);
        tv_about_us = (TextView) findViewById(R.id.tv_about_us);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("V5.9.3");
        tv_service_agreement = (TextView) findViewById(R.id.tv_service_agreement);
        tv_privacy_policy = (TextView) findViewById(R.id.tv_privacy_policy);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_service_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cached URL the page opens at once; otherwise type 0 asks the fetch to
                // open the service agreement once it returns.
                if(!TextUtils.isEmpty(serviceAgreementUrl)){
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "服务协议");
                    bundle.putString("web_url", serviceAgreementUrl);
                    openActivity(CommonWebActivity.class, bundle);
                }else{
                    getReservationNoticeForApp(0);
                }
            }
        });
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the service agreement link, using type 1 to pick the privacy
                // policy after the fetch.
                if(!TextUtils.isEmpty(privacyPolicyUrl)){
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "隐私政策");
                    bundle.putString("web_url", privacyPolicyUrl);
                    openActivity(CommonWebActivity.class, bundle);
                }else{
                    getReservationNoticeForApp(1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the download only on the first resume of this instance, not on every return to the
        // foreground.
        if (isFirst) {
            isFirst = false;
            downJson();
        }
    }

    private void downJson() {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading);
        MineApi.loadAboutUs(new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                // The dialog is dismissed before the finishing check, so it is closed even when
                // the result is then ignored.
                BaseTool.dismissLoadingDialog();
                // A response arriving after the screen started closing must not touch its views.
                if (isFinishing()) {
                    return;
                }
                // When success is false, result holds an error text; when it is true but code is
                // nonzero, the server message from the JsonInfo is shown instead.
                if (success) {
                    JsonInfo info = (JsonInfo) result;
                    if (code == 0) {
                        String json = (String)info.getData();
                        tv_about_us.setText(json);
                    } else {
                        ToastUtils.toast(info.getMessage());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }
    /**
     * type 0 opens the service agreement and any other value opens the privacy policy. For
     * example, 1 gives the 隐私政策 page. Both URLs are stored, so later clicks on either link skip
     * the request.
     */
    public void getReservationNoticeForApp(final int type) {
        BaseTool.showLoadingDialog(this, R.string.dialog_loading,false);
        UserApi.getRegistrationAgreement(1, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    JsonInfo info = (JsonInfo) result;
                    if (code == 0) {
                        LoginData loginData = (LoginData) info.getData();
                        // If this check fails, nothing opens and no message is shown, and the
                        // cached URLs keep their old values.
                        if(loginData!=null && loginData.agreementUrl!=null){
                            serviceAgreementUrl = loginData.serviceAgreementUrl;
                            privacyPolicyUrl = loginData.privacyPolicyUrl;
                            Bundle bundle = new Bundle();
                            String url;
                            if(type == 0){
                                bundle.putString("name", "服务协议");
                                url = serviceAgreementUrl;
                            }else{
                                bundle.putString("name", "隐私政策");
                                url = privacyPolicyUrl;
                            }
                            bundle.putString("web_url", url);
                            openActivity(CommonWebActivity.class, bundle);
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
}
