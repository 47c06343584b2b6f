package com.quadefen.multipro.qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.utils.ToastUtils;

/**
 * Scans a code and returns its kind as int extra "type" and its code word as "entity": a table
 * code ("dinner:" prefix) is 7, a merchant code ("merchant:") 8, an invitation code ("invite:")
 * 11, following the "prefix:value" form of the app's own codes ("phone:", "cashcoupo:"). The
 * camera is the device's part: here the scanned text is entered in et_code.
 */
public class QrDeviceActivity extends BaseActivity {

    private EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_activity_device);
        et_code = findViewById(R.id.et_code);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(et_code.getText().toString().trim());
            }
        });
    }

    private void onScanned(String text) {
        int type = -1;
        String code = null;
        if (text.startsWith("dinner:")) {
            type = 7;
            code = text.substring(7);
        } else if (text.startsWith("merchant:")) {
            type = 8;
            code = text.substring(9);
        } else if (text.startsWith("invite:")) {
            type = 11;
            code = text.substring(7);
        }
        if (type == -1 || TextUtils.isEmpty(code)) {
            ToastUtils.toast(getString(R.string.qr_unknown_code));
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("entity", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
