/*
 * Shows the result of a finished payment. onCreate reads the order number from the "id" extra,
 * defaulting to "-1" when the extras lack it. The first onResume opens a loading dialog and calls
 * downJson, which fills in the order number, pay type, amount and time from OrderPaySuccess.
 * Leaving the screen, by the close icon or by system back, opens UserMainActivity with type 4 and
 * closes this screen.
 */
package com.quadefen.multipro.diancan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.SafeClickListener;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.main.UserMainActivity;
import com.quadefen.multipro.shop.entity.OrderPaySuccess;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;

public class DiancanPaySuccessActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title, tv_order_id, tv_pay_way, tv_pay_amount, tv_pay_time;
    private String orderNo;
    private boolean isFirst;

    /**
     * The loading dialog from onResume is dismissed first on every result. Errors only show a
     * toast, and a null payload leaves the fields empty.
     */
    private void downJson(){
        ShopApi.getDealResult(orderNo, new ResponseCallback() {
            @Override
            public void onResult(boolean result, int errorCode, Object data) {
                BaseTool.dismissLoadingDialog();
                if (DiancanPaySuccessActivity.this.isFinishing()) {
                    return;
                }
                if (result) {
                    JsonInfo jsonInfo = (JsonInfo) data;
                    if (errorCode == 0) {
                        OrderPaySuccess orderPaySuccess = (OrderPaySuccess) jsonInfo.getData();
                        if (orderPaySuccess != null) {
                            tv_order_id.setText(orderPaySuccess.orderNo);
                            tv_pay_way.setText(orderPaySuccess.payType);
                            // The wallet part is prefixed only when walletFee is nonzero. For
                            // example, walletFee 5 with totalFee 30 shows the 含…社区币 note with 5
                            // followed by ¥30, each amount as formatted by formatAmount.
                            String moneyStr = orderPaySuccess.walletFee == 0 ? "" : "(含" + NumberFormatUtil.formatAmount(orderPaySuccess.walletFee) + "个社区币)";
                            tv_pay_amount.setText(moneyStr + "¥" + NumberFormatUtil.formatAmount(orderPaySuccess.totalFee));
                            tv_pay_time.setText(DateUtils.formatMillis(orderPaySuccess.createTime, "yyyy-MM-dd HH:mm"));
                        }
                    } else {
                        ToastUtils.toast(((JsonInfo) data).getMsg());
                    }
                } else {
                    ToastUtils.toast((String) data);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                orderNo =  bundle.getString("id", "-1");
            }
        }
        initUI();
        initListener();
        isFirst =  true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only on the first resume after onCreate, not every time the screen returns to the
        // front.
        if(isFirst){
            isFirst = false;
            BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
            downJson();
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the default back behaviour without calling super: it always opens UserMainActivity
     * with type 4, then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle =  new Bundle();
        bundle.putInt("type",4);
        openActivity(UserMainActivity.class,bundle);
        finish();
    }

    /**
     * 设置界面
     */
    private void initUI() {
        setContentView(R.layout.shop_activity_pay_success);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.ic_page_close);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("支付成功");

        tv_order_id = findViewById(R.id.tv_order_id);
        tv_pay_way = findViewById(R.id.tv_pay_way);
        tv_pay_amount = findViewById(R.id.tv_pay_amount);
        tv_pay_time = findViewById(R.id.tv_pay_time);
    }
}
