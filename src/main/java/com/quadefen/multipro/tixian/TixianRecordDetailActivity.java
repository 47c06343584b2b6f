/*
 * Shows one withdrawal record: the record id comes from the launching intent's extras, the detail
 * is requested through WithdrawalApi on the first resume, and the returned TixianRecord fills the
 * amount, tax, net amount, apply time and status views. A StatusViewManager covers the screen with
 * a loading view from onCreate until usable data arrives. On failure it switches to an error view,
 * and its retry runs the same request again. The status code decides which extra section is made
 * visible: the transaction number and payment screenshot for success, or the reject explanation
 * for rejection. Tapping the screenshot opens GalleryActivity with the image URL saved from the
 * response.
 */
package com.quadefen.multipro.tixian;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.WithdrawalApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.GalleryActivity;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.tixian.entity.TixianRecord;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class TixianRecordDetailActivity extends BaseActivity {

    private View iv_back;

    //处理状态
    private TextView tv_status;
    //提现金额
    private TextView tv_amount;
    //提现税点
    private TextView tv_suidian;
    //实际到账
    private TextView tv_shiji_money;
    //申请时间
    private TextView tv_time;

    //拒绝原因布局
    private View layout_refuse;

    //失败原因
    private TextView tv_refuse;

    //交易成功布局
    private View layout_success;
    //交易单号
    private TextView tv_number;

    //交易截图
    private ImageView iv_capture;

    /**
     * Read from the "id" extra; it stays 0 when the intent carries no extras, and the request is
     * still sent with that value.
     */
    private long recordId;

    /**
     * Built in onCreate before any request runs, because the response callbacks and the retry path
     * both use it.
     */
    private StatusViewManager mActivityLoading;
    /**
     * Set true in onCreate and cleared by the first onResume, so the detail loads once and not
     * again on return from GalleryActivity or any other screen.
     */
    private boolean isFirst;

    /**
     * Screenshot URL from the last successful response; until then it is null, so a tap on the
     * screenshot does nothing.
     */
    private String imgResult;

    /**
     * Shared by the back button and the screenshot view, and dispatches on the clicked view's id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_capture) {
                if(!TextUtils.isEmpty(imgResult)){
                    // Builds the gallery extras as a one-item ImgBean list under "list_entity",
                    // with start index 0 under "position".
                    ImgBean info=new ImgBean();
                    info.filetype = 1;
                    info.uploadUrl=imgResult;
                    ArrayList<ImgBean> infoList = new ArrayList<>();
                    infoList.add(info);

                    Bundle mBundle = new Bundle();
                    mBundle.putParcelableArrayList("list_entity", infoList);
                    mBundle.putInt("position", 0);
                    openActivity(GalleryActivity.class,mBundle);
                }
            }
        }
    };

    /**
     * Only a successful call with state 0 and non-null data fills the views. Null data, a nonzero
     * state or a failed call shows the error view instead, and the last two also toast the server
     * message or the failure string carried in result.
     */
    private void downJson() {
        WithdrawalApi.loadWithdrawalRecordDetail(recordId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                mActivityLoading.showError();
            }

            @Override
            public void onResult(boolean isOk, int state, Object result) {
                BaseTool.dismissLoadingDialog();
                // The response can arrive after the user has left, so the views of a finishing
                // activity are not touched.
                if(isFinishing()) return;

                if(isOk){
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if(state==0) {
                        TixianRecord info = (TixianRecord) jsonInfo.getData();
                        if (info != null) {
                            // The loading cover is hidden only after a non-null record has
                            // arrived, so the error branches leave the error view in its place.
                            mActivityLoading.dismissLoadingDialog();
                            //提现金额
                            tv_amount.setText("¥" + NumberFormatUtil.formatMoney(info.cashMoney));

                            //税点
                            tv_suidian.setText("¥" + NumberFormatUtil.formatMoney(info.cashMoneyTax));

                            //实际到账
                            tv_shiji_money.setText("¥" + NumberFormatUtil.formatMoney(info.cashMoneyReal));

                            //申请时间
                            tv_time.setText(DateUtils.formatMillis(info.cashApplyTime,"yyyy-MM-dd HH:mm"));

                            //交易截图
                            imgResult = info.payImg;

                            // Only statuses 1, 2 and 3 are handled; any other value sets nothing,
                            // which leaves tv_status and both sections as the layout defines them.
                            // For example, cashStatus 2 shows layout_success with transactionId
                            // and loads payImg into iv_capture, while 3 shows layout_refuse with
                            // rejectExplain.
                            switch (info.cashStatus) {
                                case 1:
                                    //处理中
                                    tv_status.setText("处理中");
                                    tv_status.setTextColor(ContextCompat.getColor(TixianRecordDetailActivity.this, R.color.blue_2ea4ff));
                                    break;
                                case 2:
                                    //提现成功
                                    tv_status.setText("提现成功");
                                    tv_status.setTextColor(ContextCompat.getColor(TixianRecordDetailActivity.this, R.color.black_333333));
                                    layout_success.setVisibility(View.VISIBLE);

                                    tv_number.setText(info.transactionId);
                                    ImageLoader.loadUrlImage(info.payImg, iv_capture);
                                    break;
                                case 3:
                                    //提现失败
                                    tv_status.setText("被驳回");
                                    tv_status.setTextColor(ContextCompat.getColor(TixianRecordDetailActivity.this, R.color.red_ff4c4c));
                                    layout_refuse.setVisibility(View.VISIBLE);

                                    tv_refuse.setText(info.rejectExplain);
                                    break;
                            }
                        } else {
                            mActivityLoading.showError();
                        }
                    }else
                    {
                        mActivityLoading.showError();
                        ToastUtils.toast(jsonInfo.getMsg());

                    }
                }else
                {
                    mActivityLoading.showError();
                    ToastUtils.toast((String)result);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before the views are built, so recordId is already set when the first
        // request runs.
        Intent intent = getIntent();
        if(intent!=null) {
            Bundle mBundle = intent.getExtras();
            if (mBundle != null) {
                recordId = mBundle.getLong("id", 0);
            }
        }
        initUI();
        initListener();

        mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
            @Override
            public void onRetry() {
                downJson();
            }
        });

        // The loading cover is shown here, but the request itself waits for onResume.
        mActivityLoading.showLoadingDialog();
        isFirst = true;
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        //查看交易截图
        iv_capture.setOnClickListener(mNoDoubleClickListener);
    }

    private void initUI(){
        setContentView(R.layout.tixian_activity_record_detail);
        iv_back = findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("提现记录");
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_suidian = (TextView) findViewById(R.id.tv_suidian);
        tv_shiji_money = (TextView) findViewById(R.id.tv_shiji_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        layout_refuse = findViewById(R.id.layout_refuse);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);

        layout_success = findViewById(R.id.layout_success);
        tv_number = (TextView) findViewById(R.id.tv_number);
        iv_capture = (ImageView) findViewById(R.id.iv_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes only the first resume start the request; later resumes keep what is
        // already shown.
        if(isFirst){
            isFirst = false;
            downJson();
        }
    }
}
