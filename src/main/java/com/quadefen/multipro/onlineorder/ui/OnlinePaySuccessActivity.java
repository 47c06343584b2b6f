/*
 * Confirms a completed online payment and decides where the user goes next. start passes the order
 * ID and the whereForm code, and initView reads both back. Back just closes the screen. Confirm
 * opens OnlineOrderDetailsActivity for that order when whereForm is "1" or "2", then closes the
 * screen either way.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlinePaySuccessActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    MediumThickTextView titleTv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;

    private String orderId;
    private String whereForm;

    /**
     * whereForm must be one of the codes checked in confirm for the details screen to open. Any
     * other value, or null, only closes this screen.
     */
    public static void start(Context context,String orderId,String whereForm) {
        Intent intent = new Intent(context, OnlinePaySuccessActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("whereForm",whereForm);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_success);
        ButterKnife.bind(this);
        setHeight(backIv,titleTv,null);
        initView();
    }

    private void initView(){
        orderId = getIntent().getStringExtra("orderId");
        whereForm = getIntent().getStringExtra("whereForm");

    }

    @OnClick({R.id.back_iv, R.id.confirm_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.confirm_bt:
                confirm();
                break;
            default:
                break;

        }
    }

    private void confirm(){
        // TextUtils.equals accepts null, so a missing whereForm simply fails both checks.
        if(TextUtils.equals("1",whereForm)|| TextUtils.equals("2",whereForm)) {
            OnlineOrderDetailsActivity.start(this,orderId);
        }
        // Runs on both branches, so confirming always removes this screen from the back stack.
        finish();
    }

    @Override
    public View getSnackBarHolderView() {
        return null;
    }
}
