/*
 * Shows the outcome of a points exchange order. The order number comes from the launching intent's
 * "id" extra. On the first resume, a blocking loading dialog appears and PointApi is asked to
 * confirm that order. A successful reply fills the detail text views from the returned
 * JifenResult. An error code or a failed request shows a toast with the server message or the
 * error string. Both the top-left close icon and system back simply finish the activity.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.PointApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenResult;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ToastUtils;

import app.listener.SafeClickListener;

public class PointExchangeSuccessActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_order_id;
    private TextView tv_pay_way;
    private TextView tv_jifen_reduce;
    private TextView tv_peisong_money;
    private TextView tv_jifen_remain;
    private TextView tv_time;
    private TextView tv_delivery_code;
    private TextView tv_check_order_detail;

    /**
     * Set in onCreate and cleared on the first onResume, so the confirmation request runs once per
     * instance rather than each time the activity returns to the foreground.
     */
    private boolean isFirst;
    private String orderNo;
    /**
     * Stays null until a successful response with code 0 carries a result.
     */
    private JifenResult data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                // The "-1" default applies when the extras hold no "id" entry, so the request
                // still goes out with that value.
                orderNo = bundle.getString("id", "-1");
            }
        }
        isFirst = true;


        // initUI must run first because initListener attaches to iv_back, which initUI looks up.
        initUI();
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initUI() {
        // The layout is set before any findViewById call so the lookups below resolve against this
        // screen.
        setContentView(R.layout.point_activity_exchange_success);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.ic_page_close);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("兑换成功");
        tv_order_id = findViewById(R.id.tv_order_id);
        tv_pay_way = findViewById(R.id.tv_pay_way);
        tv_jifen_reduce = findViewById(R.id.tv_jifen_reduce);
        tv_peisong_money = findViewById(R.id.tv_peisong_money);
        tv_jifen_remain = findViewById(R.id.tv_jifen_remain);
        tv_time = findViewById(R.id.tv_time);
        tv_delivery_code = findViewById(R.id.tv_delivery_code);
        tv_check_order_detail = findViewById(R.id.tv_check_order_detail);

        tv_check_order_detail.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String str = data.orderNo;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = false;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson();
        }
    }

    private void downJson(){
        PointApi.notifyPointOrderSuccess(orderNo, new ResponseCallback() {
            @Override
            public void onResult(boolean success, int code, Object obj) {
                // The dialog is dismissed before the isFinishing check, so it is closed even when
                // the reply arrives after the user has left.
                BaseTool.dismissLoadingDialog();
                if(isFinishing())
                    return;
                if(success) {
                    // On success obj is handled as a JsonInfo; on failure the else branch below
                    // treats it as a String error message.
                    JsonInfo info = (JsonInfo) obj;
                    // Only code 0 fills the views; any other code shows the message carried in the
                    // JsonInfo.
                    if (code == 0) {
                        data = (JifenResult) info.getData();
                        if(data!=null){
                            tv_order_id.setText(data.orderNo);
                            tv_pay_way.setText(data.payType);
                            tv_jifen_reduce.setText(data.payableFee+"乐享值");
                            // The cast to int drops any fractional part of the fee, so 5.9 would
                            // show as 5 before the unit suffix.
                            tv_peisong_money.setText(((int)data.distributionFee)+"乐享值");
                            tv_jifen_remain.setText(data.integralNum+"乐享值");
                            // createTime is read as epoch milliseconds and shown to minute
                            // precision.
                            tv_time.setText(DateUtils.formatMillis(data.createTime, "yyyy-MM-dd HH:mm"));
                            // the delivery code view is shown only when a code is present
                            if(data.deliveryCode==null){
                                tv_delivery_code.setVisibility(View.GONE);
                            }else{
                                tv_delivery_code.setVisibility(View.VISIBLE);
                                tv_delivery_code.setText("核验码："+data.deliveryCode);
                            }
                        }
                    } else {
                        ToastUtils.toast(info.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen and goes straight to the previous one.
        finish();
    }
}
