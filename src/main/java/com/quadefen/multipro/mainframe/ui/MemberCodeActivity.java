/*
 * Displays the signed-in user's member code as both a QR code and a bar code, with the account
 * shown as text. initView reads the stored user once and builds the encoded text by prefixing the
 * account with "phone:". The images are drawn in onWindowFocusChanged, since the image views have
 * been measured by then and their width and height can size the bitmaps. Tapping the item_rl area
 * closes the screen.
 */
package com.quadefen.multipro.mainframe.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseActivity;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.database.User;
import com.quadefen.multipro.utils.QrCodeUtils;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class MemberCodeActivity extends BaseActivity {
    @BindView(R.id.bar_code_iv)
    ImageView barCodeIv;
    @BindView(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @BindView(R.id.phone_tv)
    MediumThickTextView phoneTv;
    @BindView(R.id.item_rl)
    RelativeLayout itemRl;

    private Bitmap barCodeBitmap;
    private Bitmap qrCodeBitmap;

    private String qrCode;

    /**
     * Starts the screen with no extras, because all of its data comes from the local user record.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MemberCodeActivity.class);
        context.startActivity(starter);
    }


    @Override
    public View getSnackBarHolderView() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_code);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        User user = DbManager.getUser();
        if (null != user) {
            // Example: an account abc is encoded as "phone:abc" in both codes.
            qrCode = "phone:"+user.userAccount;
            phoneTv.setText(user.userAccount);
        }
    }

    @OnClick(R.id.item_rl)
    public void onClick(View view) {
        if (view.getId() == R.id.item_rl){
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost. Each call builds new
        // bitmaps sized to the views' current width and height and replaces the shown ones.
        qrCodeBitmap = QrCodeUtils.createQrCode(qrCode, qrCodeIv.getWidth(), qrCodeIv.getHeight(), "0");
        qrCodeIv.setImageBitmap(qrCodeBitmap);

        barCodeBitmap = QrCodeUtils.createBarCode(qrCode, barCodeIv.getWidth(), barCodeIv.getHeight());
        barCodeIv.setImageBitmap(barCodeBitmap);
    }
}
