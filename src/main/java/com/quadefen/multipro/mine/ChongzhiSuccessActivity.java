/*
 * Shows the payment-success screen with a close icon and a back-to-center button. Both controls
 * and the system back key go through onBackPressed. It always sets RESULT_OK before finishing, so
 * the upgrade screen that opened it for a result closes too.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;

import app.listener.SafeClickListener;

public class ChongzhiSuccessActivity extends BaseActivity {

    private Button btn_back_center;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private void initUI() {
        setContentView(R.layout.mine_activity_chongzhi_success);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.ic_page_close);
        ((TextView) findViewById(R.id.tv_title)).setText("充值成功");
        btn_back_center = (Button) findViewById(R.id.btn_back_center);
    }

    private void initListener() {
        iv_back.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                onBackPressed();
            }
        });
        btn_back_center.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the default back behaviour so that leaving this screen reports success instead of
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
