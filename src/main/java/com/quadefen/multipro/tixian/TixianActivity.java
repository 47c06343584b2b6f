/*
 * Runs the withdrawal screen. On the first resume, downJson loads the balance, the minimum amount,
 * the rule link and the account bind flags. After that, each edit of the amount is validated
 * locally, and a valid amount is sent to jisuan to get the fee and net figures. The user picks one
 * of three bound account kinds, and applyCash submits the request. Account management returns new
 * bind flags through onActivityResult with request code 0. Back navigation reports RESULT_OK once
 * a withdrawal has gone through, so the screen that opened this one can tell.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.tixian.entity.TixianHomeData;
import com.quadefen.multipro.utils.DecimalInputFilter;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

/**
 * 提现
 */
public class TixianActivity extends BaseActivity {
    private View iv_back;
    private TextViewPlus tv_right;
    private TextView tv_tixian_price;
    private TextView tv_amount_hint;
    private EditText edit_amount;
    private TextView tv_all_amount;
    private TextView tv_hint_tixian;
    private View iv_question;

    private TextView tv_account;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_manager;
    private View layout_add_account;
    private TextView tv_account_wx;
    private TextView tv_account_zfb;
    private TextView tv_account_bank;
    private Button btn_apply;
    /**
     * Available balance. It comes from the server in downJson and is reduced locally after each
     * acknowledged withdrawal. It stays 0 until loaded, so the watcher rejects every positive
     * amount before the page data arrives.
     */
    private double totalPrice;
    /**
     * Becomes true only when the success dialog of applyCash is dismissed. onBackPressed reads it
     * to decide whether to set RESULT_OK.
     */
    private boolean isChanged;
    /**
     * Minimum withdrawal from the server. It is 0 before loading, so until then only the balance
     * check limits the amount.
     */
    private double minMoney;
    private MediumThickTextView timesReminderTv;
    /**
     * Makes downJson run on the first onResume only, so returning from other screens does not
     * reload the page data.
     */
    private boolean isFirst;
    /**
     * Counts amount edits. jisuan captures its value, and a fee response is applied only if no
     * edit has happened since that request.
     */
    private int jisuanSeq;

    /**
     * Each of the three bind flags is -1 until loaded, 1 when that account kind is bound and 0
     * when it is not. The manage-account click refuses to open while any flag is still -1.
     */
    private int isBindWx = -1;
    private int isBindZfb = -1;
    private int isBindBank = -1;


    /**
     * One click handler for every interactive view, dispatched by view id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_right:
                    openActivity(TixianRecordListActivity.class);
                    break;
                case R.id.tv_all_amount:
                    // Fills the field with the whole balance. The text watcher then validates it
                    // and requests the fee calculation, just as it does for typed input.
                    edit_amount.setText(NumberFormatUtil.formatAmount(totalPrice));
                    break;
                case R.id.iv_question:
                    // The rule URL is stored as this view's tag by downJson. Before the page loads
                    // the tag is empty and the click does nothing.
                    String url = (String) iv_question.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "规则说明");
                        bundle.putString("web_url", url);
                        openActivity(CommonWebActivity.class, bundle);
                    }
                    break;
                case R.id.layout_add_account:
                case R.id.tv_manager:
                    if (isBindWx != -1 && isBindZfb != -1 && isBindBank != -1) {
                        Bundle mbundle = new Bundle();
                        mbundle.putInt("isBindWx", isBindWx);
                        mbundle.putInt("isBindZfb", isBindZfb);
                        mbundle.putInt("isBindBank", isBindBank);
                        // Request code 0 is the one onActivityResult matches to read back the
                        // updated bind flags.
                        openActivityForResult(AccountManageActivity.class, mbundle, 0);
                    } else {
                        ToastUtils.toast("数据有误");
                    }
                    break;
                case R.id.tv_account_wx:
                    // The three account views act like a radio group. Selecting one clears the
                    // other two, and tapping the one already selected changes nothing.
                    if (tv_account_wx.isSelected()) {
                        break;
                    }

                    tv_account_wx.setSelected(true);
                    tv_account_zfb.setSelected(false);
                    tv_account_bank.setSelected(false);
                    break;
                case R.id.tv_account_zfb:
                    if (tv_account_zfb.isSelected()) {
                        break;
                    }

                    tv_account_zfb.setSelected(true);
                    tv_account_wx.setSelected(false);
                    tv_account_bank.setSelected(false);
                    break;
                case R.id.tv_account_bank:
                    if (tv_account_bank.isSelected()) {
                        break;
                    }

                    tv_account_bank.setSelected(true);
                    tv_account_wx.setSelected(false);
                    tv_account_zfb.setSelected(false);
                    break;
                case R.id.btn_apply:
                    applyCash();
                    break;
            }
        }
    };
    /**
     * Re-checks everything before submitting, even though the watcher already gates the button.
     * The checks run in order: some account bound, amount present, amount not above the balance,
     * amount not 0, amount not below the minimum, name and phone present, account selected. The
     * first failure shows a toast and stops.
     */
    private void applyCash() {
        if (isBindWx == 0 && isBindZfb == 0 && isBindBank == 0) {
            ToastUtils.toast("请先绑定收款账号");
            return;
        }

        String moneyStr = edit_amount.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtils.toast("请输入需要提现的金额");
            return;
        }
        final double amount = Double.valueOf(moneyStr);
        if (amount > totalPrice) {
            ToastUtils.toast("输入金额不能大于可提现金额");
            return;
        }

        // Catches input such as "0.0" or "0.00", which the watcher's exact "0" test lets through.
        // Those values parse to 0 and can pass the minimum check while minMoney is 0.
        if (amount == 0) {
            ToastUtils.toast("提现金额不能为0");
            return;
        }

        if (amount < minMoney) {
            ToastUtils.toast("最低提现金额不能低于" + NumberFormatUtil.formatAmountCompact(minMoney) + "元");
            return;
        }

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入真实姓名");
            return;
        }

        String mobile = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.toast("请输入联系电话");
            return;
        }

        // Maps the selected view to the platform id sent to the server: 1, 2 or 3 for the wx, zfb
        // and bank views. A value of 0 means no account view is selected.
        int platformId = 0;
        if (tv_account_wx.isSelected()) {
            platformId = 1;
        }else if(tv_account_zfb.isSelected()){
            platformId = 2;
        }
        if(tv_account_bank.isSelected()){
            platformId = 3;
        }
        if (platformId == 0) {
            ToastUtils.toast("未选择收款账号");
            return;
        }

        // The dialog is not cancelable, so the user cannot edit while the request is in flight.
        // The callback dismisses it before the isFinishing check, so it is closed even when the
        // screen is going away.
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        WithdrawalApi.applyWithdrawal(amount, name, mobile, platformId, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (errorCode == 0) {
                        // The local balance changes only when the user taps the dialog button. For
                        // example, a balance of 100 and an amount of 30 shows 70 and clears the
                        // field. The cleared field makes the watcher disable the button again.
                        DialogUtils.showTitleOneButtonDialog(TixianActivity.this, "申请成功", "请耐心等待工作人员审核处理，您可以在\"提现记录\"查看处理进度", R.string.dialog_btn_known, new DialogUtils.CancelCallback() {
                            @Override
                            public void onClick() {
                                isChanged = true;
                                totalPrice -= amount;
                                tv_tixian_price.setText(""+ NumberFormatUtil.formatAmount(totalPrice));
                                if(totalPrice > 0){
                                    edit_amount.setEnabled(true);
                                    tv_all_amount.setVisibility(View.VISIBLE);
                                }else{
                                    edit_amount.setEnabled(false);
                                    tv_all_amount.setVisibility(View.GONE);
                                }
                                // Clearing the field resets the hint to the zero placeholders and
                                // bumps jisuanSeq, which drops any fee response still pending.
                                edit_amount.setText("");
                            }
                        });
                    } else {
                        // The request reached the server but it returned a nonzero code, so its
                        // message is shown.
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    // On transport failure the callback passes the error message as a String
                    // instead of a JsonInfo.
                    String msg = (String) result;
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    private void downJson() {
        WithdrawalApi.loadCashWithdrawalPage(new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object result) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (errorCode == 0) {
                        TixianHomeData homeData = (TixianHomeData) jsonInfo.getData();
                        if(homeData != null){
                            // Sets the limits the watcher and applyCash check. A null data object
                            // leaves every field and view as it was.
                            minMoney = homeData.minWithdrawalAmount;

                            totalPrice = homeData.money;
                            tv_tixian_price.setText(""+ NumberFormatUtil.formatAmount(totalPrice));
                            iv_question.setTag(homeData.ruleExplain);
                            // With no balance, the amount field is disabled and the fill-all
                            // shortcut is hidden, so nothing can be entered.
                            if(totalPrice > 0){
                                edit_amount.setEnabled(true);
                                tv_all_amount.setVisibility(View.VISIBLE);
                            }else{
                                edit_amount.setEnabled(false);
                                tv_all_amount.setVisibility(View.GONE);
                            }

                            isBindWx = homeData.isBindWx;
                            isBindZfb = homeData.isBindZfb;
                            isBindBank = homeData.isBindBank;
                            // When no account kind is bound, only the add-account prompt shows.
                            // Otherwise only the kinds whose flag is exactly 1 are visible.
                            if(isBindWx == 0 && isBindZfb == 0 && isBindBank == 0){
                                layout_add_account.setVisibility(View.VISIBLE);
                                tv_account_wx.setVisibility(View.GONE);
                                tv_account_zfb.setVisibility(View.GONE);
                                tv_account_bank.setVisibility(View.GONE);
                            } else {
                                layout_add_account.setVisibility(View.GONE);
                                tv_account_wx.setVisibility(isBindWx == 1 ? View.VISIBLE : View.GONE);
                                tv_account_zfb.setVisibility(isBindZfb == 1 ? View.VISIBLE : View.GONE);
                                tv_account_bank.setVisibility(isBindBank == 1 ? View.VISIBLE : View.GONE);
                            }
                            timesReminderTv.setText(homeData.withdrawalTip);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the first onResume so that downJson runs exactly once per creation.
        isFirst = true;
        initUI();
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_right.setOnClickListener(mNoDoubleClickListener);
        tv_all_amount.setOnClickListener(mNoDoubleClickListener);
        iv_question.setOnClickListener(mNoDoubleClickListener);
        edit_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor at the end after every change, including programmatic setText
                // from the fill-all and reset paths.
                edit_amount.setSelection(edit_amount.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The placeholder hint shows only while the field is empty.
                tv_amount_hint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                // The counter is incremented before the early returns. That way clearing the field
                // or entering an invalid amount also invalidates a fee request already in flight
                // for an earlier value.
                jisuanSeq++;
                String moneyStr = s.toString().trim();
                // Only the exact string "0" is treated as zero here. Forms like "0.0" fall through
                // to parsing and are caught by the range checks or by applyCash.
                if (TextUtils.isEmpty(moneyStr) || "0".equals(moneyStr)) {
                    btn_apply.setEnabled(false);
                    tv_hint_tixian.setText(Html.fromHtml(getString(R.string.tixian_hint_money, "0", "0")));
                    return;
                }
                double amount = Double.parseDouble(moneyStr);
                if (amount > totalPrice) {
                    btn_apply.setEnabled(false);
                    tv_hint_tixian.setText("不能超出可提现总额");
                } else {
                    // The button is enabled, and a fee calculation requested, only for amounts
                    // between minMoney and totalPrice, both ends included. For example, with a
                    // minimum of 10 and a balance of 100, typing 5 or 120 disables the button,
                    // while 10 and 100 both enable it.
                    if(amount < minMoney){
                        btn_apply.setEnabled(false);
                        tv_hint_tixian.setText("最低提现金额不能低于" + NumberFormatUtil.formatAmountCompact(minMoney) + "元");
                    }else{
                        btn_apply.setEnabled(true);
                        jisuan(amount);
                    }
                }
            }
        });
        tv_manager.setOnClickListener(mNoDoubleClickListener);
        layout_add_account.setOnClickListener(mNoDoubleClickListener);
        tv_account_wx.setOnClickListener(mNoDoubleClickListener);
        tv_account_zfb.setOnClickListener(mNoDoubleClickListener);
        tv_account_bank.setOnClickListener(mNoDoubleClickListener);
        btn_apply.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI() {
        setContentView(R.layout.tixian_activity_layout);
        iv_back = (View) findViewById(R.id.iv_back);
        ((TextView) findViewById(R.id.tv_title)).setText("提现");
        tv_right = (TextViewPlus) findViewById(R.id.tv_right);
        tv_right.setText("提现记录");
        tv_right.setVisibility(View.VISIBLE);
        tv_tixian_price = (TextView) findViewById(R.id.tv_tixian_price);
        tv_amount_hint = (TextView) findViewById(R.id.tv_amount_hint);
        edit_amount = (EditText) findViewById(R.id.edit_amount);
        edit_amount.setFilters(new InputFilter[] { new DecimalInputFilter() });
        tv_all_amount = (TextView) findViewById(R.id.tv_all_amount);
        tv_hint_tixian = (TextView) findViewById(R.id.tv_hint_tixian);
        // The format string takes the fee and the net amount in that order, so both start as "0"
        // until a calculation returns.
        tv_hint_tixian.setText(Html.fromHtml(getString(R.string.tixian_hint_money, "0","0")));
        iv_question = (View) findViewById(R.id.iv_question);
        tv_account = (TextView) findViewById(R.id.tv_account);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        layout_add_account = (View) findViewById(R.id.layout_add_account);
        tv_account_wx = (TextView) findViewById(R.id.tv_account_wx);
        tv_account_zfb = (TextView) findViewById(R.id.tv_account_zfb);
        tv_account_bank = (TextView) findViewById(R.id.tv_account_bank);
        btn_apply = (Button) findViewById(R.id.btn_apply);

        // Shows the locally stored user account. If no user is stored, the label keeps its layout
        // text.
        User user = DbManager.getUser();
        if (user != null) {
            tv_account.setText(user.userAccount);
        }
        timesReminderTv = (MediumThickTextView) findViewById(R.id.times_reminder_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the page load once. Later resumes leave the loaded state untouched, and returns
        // from account management are handled by onActivityResult instead.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }

    /**
     * Asks the server for the fee and net amount of a valid entry. No loading dialog is shown, so
     * typing continues while the request runs. Only the newest request can update the hint.
     */
    private void jisuan(double price) {
        final int seq = jisuanSeq;
        WithdrawalApi.calculateTaxPoint(price, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, Object result) {
                // Drops stale responses. Typing "5" then "50" makes the counter 1 then 2. If the
                // response for 5 arrives after the second edit, it carries seq 1, which does not
                // equal 2, and it is ignored.
                if (isFinishing() || seq != jisuanSeq) {
                    return;
                }

                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (errorCode == 0) {
                        TixianHomeData data = (TixianHomeData) jsonInfo.getData();
                        if(data != null){
                            // subAmount fills the first format slot as the deduction, and
                            // actualAmount fills the second as the amount received.
                            String tax = NumberFormatUtil.formatAmount(data.subAmount);
                            String finalPrice = NumberFormatUtil.formatAmount(data.actualAmount);
                            tv_hint_tixian.setText(Html.fromHtml(getString(R.string.tixian_hint_money, tax, finalPrice)));
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.toast(msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from account management with extras updates the flags. A missing
        // extra counts as 0 (not bound), never as -1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0 && data != null) {
               isBindWx = data.getIntExtra("isBindWx", 0);
               isBindZfb = data.getIntExtra("isBindZfb", 0);
               isBindBank = data.getIntExtra("isBindBank", 0);
                // Applies the same visibility rule as downJson, so the screen matches the new
                // flags.
                if(isBindWx == 0 && isBindZfb == 0 && isBindBank == 0){
                    layout_add_account.setVisibility(View.VISIBLE);
                    tv_account_wx.setVisibility(View.GONE);
                    tv_account_zfb.setVisibility(View.GONE);
                    tv_account_bank.setVisibility(View.GONE);
                }else{
                    layout_add_account.setVisibility(View.GONE);
                    tv_account_wx.setVisibility(isBindWx==1?View.VISIBLE:View.GONE);
                    tv_account_zfb.setVisibility(isBindZfb==1?View.VISIBLE:View.GONE);
                    tv_account_bank.setVisibility(isBindBank==1?View.VISIBLE:View.GONE);
                }
                // Keeps a selection only if that account kind is still bound. A view deselected
                // this way leaves no selection, and applyCash then reports that no account is
                // chosen.
                tv_account_wx.setSelected(tv_account_wx.isSelected() && isBindWx == 1);
                tv_account_zfb.setSelected(tv_account_zfb.isSelected() && isBindZfb == 1);
                tv_account_bank.setSelected(tv_account_bank.isSelected() && isBindBank == 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after at least one acknowledged withdrawal. Otherwise the screen
        // finishes with the default result.
        if (isChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
