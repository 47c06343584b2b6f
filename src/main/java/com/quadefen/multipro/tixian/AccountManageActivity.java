/*
 * Shows whether each of three withdrawal accounts (wx, zfb, bank) is bound, and lets the user open
 * the screen that binds each one. The three flags come in as intent extras. Each row opens its
 * binding screen for a result under its own request code. A RESULT_OK reply sets the matching flag
 * to 1 and refreshes the labels. When the user leaves, all three flags go back to the caller with
 * RESULT_OK, whether or not any of them changed.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.TextViewPlus;

import app.listener.SafeClickListener;

/**
 * @description: 提现账户管理
 */
public class AccountManageActivity extends BaseActivity {
    /**
     * A flag of 1 means bound; any other value is shown as unbound. A flag stays 0 when its extra
     * is missing.
     */
    private int isBindWx;
    private int isBindZfb;
    private int isBindBank;
    /**
     * These request codes go to openActivityForResult. onActivityResult maps the returned code
     * back to the flag it should set.
     */
    private final int UPDATE_RESULT_WX = 1;
    private final int UPDATE_RESULT_ZFB = 2;
    private final int UPDATE_RESULT_BANK = 3;

    private View iv_back;
    private View layout_wx;
    private View layout_zfb;
    private View layout_bank;
    private TextViewPlus tv_status_wx;
    private TextViewPlus tv_status_zfb;
    private TextViewPlus tv_status_bank;

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        layout_wx.setOnClickListener(mNoDoubleClickListener);
        layout_zfb.setOnClickListener(mNoDoubleClickListener);
        layout_bank.setOnClickListener(mNoDoubleClickListener);
    }

    /**
     * Sets each status label from its flag: grey "已绑定" for 1, red "未绑定" otherwise. It reads views
     * that initUI assigns, so initUI must run first.
     */
    private void initType() {
        if (isBindWx == 1) {
            tv_status_wx.setText("已绑定");
            tv_status_wx.setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        } else {
            tv_status_wx.setText("未绑定");
            tv_status_wx.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
        }
        if (isBindZfb == 1) {
            tv_status_zfb.setText("已绑定");
            tv_status_zfb.setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        } else {
            tv_status_zfb.setText("未绑定");
            tv_status_zfb.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
        }
        if (isBindBank == 1) {
            tv_status_bank.setText("已绑定");
            tv_status_bank.setTextColor(ContextCompat.getColor(this, R.color.gray_999999));
        } else {
            tv_status_bank.setText("未绑定");
            tv_status_bank.setTextColor(ContextCompat.getColor(this, R.color.red_ff4c4c));
        }
    }

    private void initUI() {
        setContentView(R.layout.tixian_activity_account_manage);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("账号管理");
        layout_wx = findViewById(R.id.layout_wx);
        tv_status_wx = findViewById(R.id.tv_status_wx);
        layout_zfb = findViewById(R.id.layout_zfb);
        tv_status_zfb = findViewById(R.id.tv_status_zfb);
        layout_bank = findViewById(R.id.layout_bank);
        tv_status_bank = findViewById(R.id.tv_status_bank);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed binding screens are ignored. A result can only set a flag to 1,
        // never clear it, so an unbinding would not show here.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case UPDATE_RESULT_WX:
                    isBindWx = 1;
                    break;
                case UPDATE_RESULT_ZFB:
                    isBindZfb = 1;
                    break;
                case UPDATE_RESULT_BANK:
                    isBindBank = 1;
                    break;
            }
            // The labels are refreshed after any RESULT_OK reply, even when the request code
            // matches none of the cases.
            initType();
        }
    }

    @Override
    public void onBackPressed() {
        // All three current flags are returned every time, so the caller can update its own state
        // without knowing which screen ran.
        Intent intent = new Intent();
        intent.putExtra("isBindWx", isBindWx);
        intent.putExtra("isBindZfb", isBindZfb);
        intent.putExtra("isBindBank", isBindBank);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Each row click sends its current flag to the matching binding screen. That screen uses the
     * flag to choose between a fresh bind form and the saved account.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.iv_back:
                    // The back icon goes through onBackPressed so the flags are still returned to
                    // the caller.
                    onBackPressed();
                    break;
                case R.id.layout_wx:
                    bundle.putInt("isBindWx", isBindWx);
                    openActivityForResult(BindingWXActivity.class, bundle, UPDATE_RESULT_WX);
                    break;
                case R.id.layout_zfb:
                    bundle.putInt("isBindZfb", isBindZfb);
                    openActivityForResult(BindingAliActivity.class, bundle, UPDATE_RESULT_ZFB);
                    break;
                case R.id.layout_bank:
                    bundle.putInt("isBindBank", isBindBank);
                    openActivityForResult(BindingBankActivity.class, bundle, UPDATE_RESULT_BANK);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the intent and its extras may be absent. In that case all flags keep their default
        // 0, which shows every account as unbound.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isBindWx = bundle.getInt("isBindWx", 0);
                isBindZfb = bundle.getInt("isBindZfb", 0);
                isBindBank = bundle.getInt("isBindBank", 0);
            }
        }
        // The views must exist before listeners are attached and labels are set, so initUI comes
        // first.
        initUI();
        initListener();
        initType();
    }
}
