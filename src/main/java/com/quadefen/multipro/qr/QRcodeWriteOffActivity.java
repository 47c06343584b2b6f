/*
 * Two steps share deliveryCode: query turns the typed code into an order, stores the code and only
 * then shows the confirm button, whose handler sends that stored code. Both calls show a loading
 * dialog, and each callback dismisses it first, before checking whether the screen is finishing.
 * Each button press starts one request, with no retry.
 */
package com.quadefen.multipro.qr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.UserApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.order.entity.OrderDetail;
import com.quadefen.multipro.utils.ToastUtils;

/**
 * Voucher write-off: reads a pickup/verification code ("cashcoupo:" codes from the order
 * screens, or the bare code), shows its order (UserApi.getShopOrderDetailByDeliveryCode) and on
 * confirm writes it off (UserApi.confirmReceiptByDeliveryCode), then returns RESULT_OK. The camera
 * is the device's part: here the scanned text is entered in et_code.
 */
public class QRcodeWriteOffActivity extends BaseActivity {

    private EditText et_code;
    private TextView tv_order_info;
    private View btn_confirm;
    private String deliveryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_write_off);
        et_code = findViewById(R.id.et_code);
        tv_order_info = findViewById(R.id.tv_order_info);
        btn_confirm = findViewById(R.id.btn_confirm);
        // Hidden until a query succeeds, so confirm never runs while deliveryCode is still null.
        btn_confirm.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_query).setOnClickListener(v -> query());
        btn_confirm.setOnClickListener(v -> confirm());
    }

    private void query() {
        // The text is trimmed before the prefix check, so leading spaces don't hide the prefix. "
        // cashcoupo:AB12" gives "AB12", while "cashcoupo:" alone gives an empty string, which is
        // rejected below.
        String text = et_code.getText().toString().trim();
        if (text.startsWith("cashcoupo:")) {
            text = text.substring("cashcoupo:".length());
        }
        if (TextUtils.isEmpty(text)) {
            ToastUtils.toast(getString(R.string.qr_unknown_code));
            return;
        }
        final String code = text;
        BaseTool.showLoadingDialog(this, R.string.dialog_loading, false);
        UserApi.getShopOrderDetailByDeliveryCode(code, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                // When isSuccess is false, it returns without a toast, and a finishing activity is
                // left alone.
                if (isFinishing() || !isSuccess) {
                    return;
                }
                JsonInfo info = (JsonInfo) obj;
                // A server-side failure is either a non-zero resultCode or no data, and both show
                // the server's message.
                if (resultCode != 0 || info.getData() == null) {
                    ToastUtils.toast(info.getMsg());
                    return;
                }
                OrderDetail order = (OrderDetail) info.getData();
                // deliveryCode is set only here, so confirm uses the last code that resolved, not
                // whatever the field now holds. A later failed query leaves both it and the
                // visible button as they were.
                deliveryCode = code;
                tv_order_info.setText(getString(R.string.qr_write_off_order, order.orderNo,
                        order.productName, String.valueOf(order.totalFee)));
                btn_confirm.setVisibility(View.VISIBLE);
            }
        });
    }

    private void confirm() {
        BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
        UserApi.confirmReceiptByDeliveryCode(deliveryCode, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int resultCode, Object obj) {
                BaseTool.dismissLoadingDialog();
                if (isFinishing() || !isSuccess) {
                    return;
                }
                // Only resultCode 0 counts as written off, and the caller then gets RESULT_OK. Any
                // other code keeps the screen open and shows the server's message.
                if (resultCode == 0) {
                    ToastUtils.toast(getString(R.string.qr_write_off_done));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.toast(((JsonInfo) obj).getMsg());
                }
            }
        });
    }
}
