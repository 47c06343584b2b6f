/*
 * Shows a titled popup with a QR code that encodes a given URL, closed by its confirm button.
 * start passes the title and URL as the extras "commonTitle" and "qrCodeUrl". initView reads both
 * extras and sets the title. The QR bitmap is built later in onWindowFocusChanged, once the image
 * view has a measured size.
 */
package com.quadefen.multipro.mainframe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class QrCodeBulletFrameActivity extends BaseActivity {
    @BindView(R.id.title_tv)
    MediumThickTextView titleTv;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.confirm_bt)
    MediumThickTextView confirmBt;

    private Bitmap bitmap;

    private String commonTitle;
    private String qrCodeUrl;

    /**
     * The caller supplies both values; a null URL reaches QrCodeUtils unchanged.
     */
    public static void start(Context context,String commonTitle,String qrCodeUrl) {
        Intent starter = new Intent(context, QrCodeBulletFrameActivity.class);
        starter.putExtra("commonTitle",commonTitle);
        starter.putExtra("qrCodeUrl",qrCodeUrl);
        context.startActivity(starter);
    }


    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_bullet_frame);
        // Binding must precede initView, which writes to titleTv.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        commonTitle = getIntent().getStringExtra("commonTitle");
        qrCodeUrl = getIntent().getStringExtra("qrCodeUrl");

        titleTv.setText(commonTitle);
    }

    @OnClick(R.id.confirm_bt)
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_bt){
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change, gained or lost, builds a new bitmap at the view's current width and
        // height and replaces the one shown.
        bitmap = QrCodeUtils.createQrCode(qrCodeUrl, qrCodeIv.getWidth(), qrCodeIv.getHeight(), "0");
        qrCodeIv.setImageBitmap(bitmap);
    }
}
