/*
 * Shows the user's bank payout account and lets them bind one for the first time or edit the one
 * already bound. The "isBindBank" extra read in onCreate picks the path. The first onResume calls
 * initParam, which either opens empty editable fields or, when an account is bound, fetches it
 * with downJson and shows it read-only through initData. Tapping the right-hand label sets type to
 * 1 and calls initParam again to open edit mode. Confirm runs updateWX, which checks the three
 * fields, posts them, copies them into mAcountBean and returns to display mode. Back from edit
 * mode goes to display mode instead of closing the screen.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.tixian.entity.AcountBean;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

public class BindingBankActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private TextViewPlus tv_right;
    private EditText et_receiver;
    private EditText et_account;
    private EditText et_bank;
    private Button btn_confirm;
    /**
     * Set to 1 after a successful submit, so a later tap on the right-hand label takes the bound
     * branch of initParam.
     */
    private int isBindBank;//银行卡 是否绑定 1-绑定 0-未绑定
    /**
     * Keeps initParam, and so the network fetch, to the first onResume rather than every return to
     * this screen.
     */
    private boolean isFirst;//是否第一次onResume;
    /**
     * Set only when a successful submit has to create mAcountBean, which happens when no account
     * was loaded before; onBackPressed then reports RESULT_OK.
     */
    private boolean isChange;//是否发生了变动,没变动可不返回变更

    /**
     * updateWX and onBackPressed both reset this to 0.
     */
    private int type;// 0 正常显示 ，1 点击更换 状态
    /**
     * Stays null until downJson loads it or a first submit creates it; the edit entry points
     * return early while it is null.
     */
    private AcountBean mAcountBean;

    /**
     * The trimmed inputs are kept in fields so the submit callback can copy the sent values into
     * mAcountBean.
     */
    private String name;
    private String account;
    private String bank;
    /**
     * Covers the whole page: shown in onCreate, dismissed once data arrives or when the unbound
     * form opens, and switched to an error view whose retry calls downJson again.
     */
    private StatusViewManager mActivityLoading;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_right:
                    // Edit mode needs a loaded account to prefill from.
                    if (mAcountBean == null) return;
                    type = 1;
                    initParam();
                    break;
                case R.id.btn_confirm:
                    updateWX();
                    break;
            }
        }
    };

    private void downJson() {
        // Asks for the account saved under the first argument 3, which is the same value updateWX
        // binds with.
        WithdrawalApi.loadWithdrawalAccountInfo(3, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int responseId, Object result) {
                // Closes any BaseTool dialog before the finishing check, so the dialog is not left
                // open when the screen is closing.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) return;
                if (success) {
                    JsonInfo<AcountBean> info = (JsonInfo<AcountBean>)result;
                    // A responseId of 0 means the request succeeded; any other value comes with a
                    // server message.
                    if (0 == responseId) {
                        mAcountBean = info.getData();
                        if (mAcountBean != null) {
                            mActivityLoading.dismissLoadingDialog();
                            initData(mAcountBean);
                        } else {
                            // Empty data is treated as an error, so the user gets the retry view
                            // instead of a blank form.
                            mActivityLoading.showError();
                        }
                    } else {
                        mActivityLoading.showError();
                        ToastUtils.toast(info.getMessage());
                    }
                } else {
                    mActivityLoading.showError();
                    // When the request fails, result holds the error text as a String.
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    /**
     * Puts the screen in display mode: the confirm button is hidden, the edit label is shown, and
     * the fields are filled and locked.
     */
    private void initData(AcountBean acount) {
        iv_back.setImageResource(R.drawable.ic_back);
        tv_title.setText("银行卡");
        tv_right.setText("更改");

        btn_confirm.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);

        // An empty value is shown as the placeholder "无".
        et_receiver.setText(TextUtils.isEmpty(acount.payee) ? "无" : acount.payee);
        et_account.setText(TextUtils.isEmpty(acount.account) ? "无" : acount.account);
        //开户银行
        et_bank.setText(TextUtils.isEmpty(acount.bank) ? "无" : acount.bank);

        et_receiver.setEnabled(false);
        et_account.setEnabled(false);
        et_bank.setEnabled(false);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        btn_confirm.setOnClickListener(mNoDoubleClickListener);
    }

    private void initParam() {
        if (0 == isBindBank) {//没有绑定银行卡
            // No fetch happens on this path, so the page loading view has to be closed here.
            mActivityLoading.dismissLoadingDialog();
            iv_back.setImageResource(R.drawable.ic_back);
            tv_title.setText("绑定银行卡");

            tv_right.setVisibility(View.GONE);

            btn_confirm.setText("确定绑定");
            btn_confirm.setVisibility(View.VISIBLE);
            et_receiver.setText("");
            et_account.setText("");
            et_bank.setText("");
            et_receiver.setEnabled(true);
            et_account.setEnabled(true);
            et_bank.setEnabled(true);
        }
        else{//已经绑定银行卡
            if(0 == type){//正在显示视图
                downJson();
            }
            else{//正在操作视图
                // Edit mode opens only once an account has been loaded, so the fields are
                // prefilled with the saved values.
                if(null == mAcountBean) return;
                iv_back.setImageResource(R.drawable.ic_close_black);
                tv_title.setText("更改银行卡");
                btn_confirm.setText("保存");

                btn_confirm.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);

                et_receiver.setText(TextUtils.isEmpty(mAcountBean.payee) ? "无" : mAcountBean.payee);
                et_account.setText(TextUtils.isEmpty(mAcountBean.account) ? "无" : mAcountBean.account);
                //开户银行
                et_bank.setText(TextUtils.isEmpty(mAcountBean.bank) ? "无" : mAcountBean.bank);

                et_receiver.setEnabled(true);
                et_account.setEnabled(true);
                et_bank.setEnabled(true);

                KeyboardUtil.showKeyboard(et_receiver,this);
            }
        }
    }

    private void initUI() {
        // This must run before initListener and before any method that touches the view fields,
        // because it creates them.
        setContentView(R.layout.tixian_activity_binding_bank);

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        et_receiver = findViewById(R.id.et_receiver);
        et_account = findViewById(R.id.et_account);
        et_bank = findViewById(R.id.et_bank);
        btn_confirm = findViewById(R.id.btn_confirm);
    }

    /**
     * 提交银行卡信息
     */
    private void updateWX() {
        //接收人
        name = et_receiver.getText().toString().trim();
        // The fields are checked in order, and the first empty one stops the submit with a toast,
        // so nothing is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入收款人");
            return;
        }

        //银行卡账号
        account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.toast("请输入支付宝账号");
            return;
        }


        //开户银行
        bank = et_bank.getText().toString().trim();
        if (TextUtils.isEmpty(bank)) {
            ToastUtils.toast("请输入开户银行");
            return;
        }

        BaseTool.showLoadingDialog(BindingBankActivity.this, R.string.dialog_submiting, false);

        // The fourth argument is empty here; the WeChat screen fills that position with its QR
        // image address, and this screen passes the bank name fifth instead.
        WithdrawalApi.bindWithdrawalAccount(3, name, account, "", bank, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int responseId, Object result) {
                if (isFinishing()) return;
                BaseTool.dismissLoadingDialog();
                if (success) {
                    JsonInfo<Object> info = (JsonInfo<Object>) result;
                    if (0 == responseId) {
                        // After success the screen counts as bound and returns to display mode.
                        isBindBank = 1;
                        type = 0;
                        if (mAcountBean == null) {
                            mAcountBean = new AcountBean();
                            isChange = true;
                        }
                        // The submitted values are copied into the cached account, so the display
                        // refreshes without another fetch.
                        mAcountBean.payee = name;
                        mAcountBean.account = account;
                        mAcountBean.bank = bank;

                        initData(mAcountBean);
                    } else {
                        ToastUtils.toast(info.getMessage());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back throws away the edits by showing the cached account again.
        if (1 == type) {
            type = 0;
            if (mAcountBean != null) {
                initData(mAcountBean);
            }
        }
        else {
            if (isChange) setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null != intent){
            Bundle bundle = intent.getExtras();
            if(null != bundle){
                // Defaults to 0 (not bound) when the extra is missing.
                isBindBank = bundle.getInt("isBindBank",0);
            }
        }
        initUI();
        initListener();
        mActivityLoading = new StatusViewManager(this,new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();

        // initParam is held back until onResume, after the views, listeners and mActivityLoading
        // exist.
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mActivityLoading) {
            mActivityLoading.dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            initParam();
        }
    }
}
