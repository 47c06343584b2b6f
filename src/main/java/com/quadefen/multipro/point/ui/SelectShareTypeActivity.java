/*
 * Shows a picker of share options and reports the chosen one back to the activity that opened it.
 * start launches it for a result with request code 0x36, passing a showWxApplets flag that
 * initView reads to hide one option when it equals "0". Each option click returns RESULT_OK with a
 * "typeBack" extra of "1", "2", "4" or "3". Cancel just finishes without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package com.quadefen.multipro.point.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

/**
 * 选择分享方式页面
 */
public class SelectShareTypeActivity extends BaseActivity {

    @BindView(R.id.wx_friends_tv)
    ConventionalTextView wxFriendsTv;
    @BindView(R.id.wx_moments_tv)
    ConventionalTextView wxMomentsTv;
    @BindView(R.id.wx_applets_tv)
    ConventionalTextView wxAppletsTv;
    @BindView(R.id.cancel_tv)
    ConventionalTextView cancelTv;
    @BindView(R.id.item_rl)
    RelativeLayout itemRl;
    @BindView(R.id.copy_link_tv)
    ConventionalTextView copyLinkTv;

    private String showWxApplets;

    private void initView() {
        // A missing extra yields null, which does not equal "0", so the applets option stays
        // visible unless the caller passes exactly "0".
        showWxApplets = getIntent().getStringExtra("showWxApplets");
        wxAppletsTv.setVisibility(TextUtils.equals("0", showWxApplets) ? View.GONE : View.VISIBLE);
    }

    private void selectBack(String typeBack) {
        Intent intent = new Intent();
        intent.putExtra("typeBack", typeBack);
        // The result must be set before finish so it reaches the caller's onActivityResult.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * context must be an Activity: it is cast for startActivityForResult, and anything else throws
     * ClassCastException.
     */
    public static void start(Context context, String showWxApplets) {
        Intent intent = new Intent(context, SelectShareTypeActivity.class);
        intent.putExtra("showWxApplets", showWxApplets);
        ((Activity) context).startActivityForResult(intent, 0x36);
    }

    @OnClick({R.id.wx_friends_tv, R.id.wx_moments_tv, R.id.wx_applets_tv, R.id.cancel_tv, R.id.copy_link_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wx_friends_tv:
                // 微信好友
                selectBack("1");
                break;
            case R.id.wx_moments_tv:
                // 微信朋友圈
                selectBack("2");
                break;
            case R.id.wx_applets_tv:
                // 微信小程序
                selectBack("4");
                break;
            case R.id.copy_link_tv:
                // 复制链接
                selectBack("3");
                break;
            case R.id.cancel_tv:
                // 取消
                finish();
                break;
        }
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_share_type);
        // Binding must follow setContentView so the ids exist, and must precede initView, which
        // uses wxAppletsTv.
        ButterKnife.bind(this);
        initView();
    }
}
