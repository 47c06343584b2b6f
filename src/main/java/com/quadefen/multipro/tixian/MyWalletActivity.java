/*
 * Shows the wallet summary and routes to the screens behind it. downJson fetches the wallet index
 * once on the first onResume, again on retry from the status view, and again whenever a started
 * activity returns RESULT_OK, then writes the amounts into the views found by initUI. The loading
 * overlay from StatusViewManager is shown in onCreate and dismissed only when a response carries
 * data; each failure shows its error state, from which retry calls downJson. Taps all go through
 * one SafeClickListener that switches on the view id to open the rule page, the withdrawal screen,
 * the commission lists or the coupon list.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.setting.CertificationActivity;
import com.quadefen.multipro.tixian.entity.TixianHome;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.TextViewPlus;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;
import app.state.StatusViewManager;

/**
 *@包名:com.quadefen.multipro.tixian
 *@类名:MyWalletActivity
 *@描述:我的钱包
 */
public class MyWalletActivity extends BaseActivity {
    private View iv_back;
    /**
     * Its tag carries the rule page URL from the last successful load, which the click handler
     * reads back.
     */
    private TextViewPlus tv_settle_tips;
    private TextView tv_total_price,tv_pending_price,tv_useful_price,tv_tixian;
    private View cv_shudi,cv_zhijie,cv_jianjie,cv_youhuiquan;
    private TextView tv_price_shudi,tv_price_zhijie,tv_price_jianjie,tv_youhuiquan_sum;
    //请求等待框
    private StatusViewManager mActivityLoading;
    /**
     * Makes onResume load only the first time; later reloads come from onActivityResult or from
     * retry.
     */
    private boolean isFirst;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                //规则说明
                case R.id.tv_settle_tips:
                    // The tag stays unset until a load succeeds, and TextUtils.isEmpty is true for
                    // null, so a tap before then does nothing.
                    String web_url=(String) tv_settle_tips.getTag();
                    if(!TextUtils.isEmpty(web_url)) {
                        Bundle bundle=new Bundle();
                        bundle.putString("name","规则说明");
                        bundle.putString("web_url",web_url);
                        openActivity(CommonWebActivity.class,bundle);
                    }
                    break;
                //提现
                case R.id.tv_tixian:
                    // Branches on the stored certification state: 2 opens the withdrawal screen
                    // for a result with request code 0, 0 offers certification, and any other
                    // value shows the in-progress notice.
                    int certification=DbManager.getUserCertfication();
                    if(certification==2) {
                        openActivityForResult(TixianActivity.class,null,0);
                    }else if(certification==0) {
                        showAuthDialog();
                    }else {
                        showAuthingDialog();
                    }
                    break;
                //属地
                case R.id.cv_shudi:
                    //提点列表
                    Bundle bundle1=new Bundle();
                    // The type extra picks which list TiDianListActivity loads and which title it
                    // shows: 1 here, 2 and 3 for the two cards below.
                    bundle1.putInt("type",1);
                    openActivity(TiDianListActivity.class,bundle1);
                    break;
                //直接
                case R.id.cv_zhijie:
                    //提点列表
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("type",2);
                    openActivity(TiDianListActivity.class,bundle2);
                    break;
                //间接
                case R.id.cv_jianjie:
                    //提点列表
                    Bundle bundle3=new Bundle();
                    bundle3.putInt("type",3);
                    openActivity(TiDianListActivity.class,bundle3);
                    break;
                //优惠券
                case R.id.cv_youhuiquan:
                    //我的优惠券列表
                    openActivity(MyCouponListActivity.class);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tixian_activity_my_wallet_layout);
        initUI();
        initListener();
        mActivityLoading=new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });
        mActivityLoading.showLoadingDialog();

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst) {
            isFirst=false;
            downJson();
        }
    }

    //下载数据
    private void downJson() {
        //我的钱包（提现首页）
        WithdrawalApi.loadWalletIndex(new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                // Network loss goes straight to the error state, whose retry calls downJson again.
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean success, int code, Object msg) {
                // Responses that arrive after finish() are dropped so a closing screen is not
                // updated.
                if(isFinishing())  return;
                if(success) {
                    JsonInfo jsonBean=(JsonInfo)msg;
                    if(code==0) {
                        TixianHome bean=(TixianHome) jsonBean.getData();
                        // A success with no data is treated as an error, so the overlay offers
                        // retry instead of showing empty amounts.
                        if(bean!=null) {
                            mActivityLoading.dismissLoadingDialog();
                            // Each amount is shown as ¥ followed by NumberFormatUtil.formatPlainH
                            // of the field: first the total, frozen and surplus balances, then the
                            // three per-type totals.
                            String mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountTotal);
                            tv_total_price.setText(mCode);
                            mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountFreeze);
                            tv_pending_price.setText(mCode);
                            mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountSurplus);
                            tv_useful_price.setText(mCode);

                            tv_settle_tips.setText(bean.freezeMoneyDes);
                            // Stored as the view tag for the rule-page branch of the click
                            // handler.
                            tv_settle_tips.setTag(bean.ruleExplain);

                            mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountTotalDependency);
                            tv_price_shudi.setText(mCode);
                            mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountTotalDirect);
                            tv_price_zhijie.setText(mCode);
                            mCode="¥"+NumberFormatUtil.formatPlainH( bean.accountTotalIndirect);
                            tv_price_jianjie.setText(mCode);
                            //优惠券
                            tv_youhuiquan_sum.setText("0张");
                        }else {
                            mActivityLoading.showError();
                        }
                    }else {
                        // A non-zero code both shows the error state and toasts the server message
                        // carried in JsonInfo.
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonBean.getMsg());
                    }
                }else {
                    // When success is false, msg is cast to String, so the failure path of the
                    // callback must pass a message string.
                    mActivityLoading.showError();
                    ToastUtils.toast((String)msg);
                }
            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_settle_tips.setOnClickListener(mNoDoubleClickListener);
        tv_tixian.setOnClickListener(mNoDoubleClickListener);
        cv_shudi.setOnClickListener(mNoDoubleClickListener);
        cv_zhijie.setOnClickListener(mNoDoubleClickListener);
        cv_jianjie.setOnClickListener(mNoDoubleClickListener);
        cv_youhuiquan.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI() {
        iv_back=findViewById(R.id.iv_back);
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("我的钱包");
        //总额
        tv_total_price=(TextView)findViewById(R.id.tv_total_price);
        //待结算PendingSettlement
        tv_pending_price=(TextView)findViewById(R.id.tv_pending_price);
        //可用额度
        tv_useful_price=(TextView)findViewById(R.id.tv_useful_price);
        tv_settle_tips=(TextViewPlus)findViewById(R.id.tv_settle_tips);
        tv_settle_tips.setDrawableRight(R.drawable.tixian_settle_cycle);
        //提现
        tv_tixian=(TextView)findViewById(R.id.tv_tixian);
        //属地
        cv_shudi=findViewById(R.id.cv_shudi);
        tv_price_shudi=(TextView)findViewById(R.id.tv_price_shudi);
        //直接
        cv_zhijie=findViewById(R.id.cv_zhijie);
        tv_price_zhijie=(TextView)findViewById(R.id.tv_price_zhijie);
        //间接
        cv_jianjie=findViewById(R.id.cv_jianjie);
        tv_price_jianjie=(TextView)findViewById(R.id.tv_price_jianjie);

        //优惠券
        cv_youhuiquan=findViewById(R.id.cv_youhuiquan);
        tv_youhuiquan_sum=(TextView)findViewById(R.id.tv_youhuiquan_sum);
    }

    //弹出请求认证窗
    private void showAuthDialog() {
        // The callback in the last argument opens CertificationActivity; no callback is passed in
        // the slot before it.
        DialogUtils.showTwoButtonDialog(this,R.string.dialog_hint_wxts,R.string.dialog_msg_certification,
                R.string.dialog_btn_not_need,R.string.dialog_btn_to_auth,null,
                new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                        //认证界面
                        openActivity(CertificationActivity.class);
                    }
                });
    }

    //弹出认证中窗
    private void showAuthingDialog() {
        // Only acknowledges the notice; its callback does nothing.
        DialogUtils.showIntOneButtonDialog(this,R.string.dialog_hint_wxts,R.string.dialog_msg_certification_ing,
                R.string.dialog_btn_known,new DialogUtils.CancelCallback() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK reloads the summary, since the request code is not
        // checked; only the withdrawal screen is started for a result here.
        if(resultCode== RESULT_OK) {
            //刷新数据
            downJson();
        }
    }
}
