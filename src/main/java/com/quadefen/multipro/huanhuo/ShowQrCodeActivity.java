/*
 * Draws a QR code for the "url" extra into the same layout that ShowImageActivity uses, closes
 * when rl_finish is tapped, and leaves without an exit animation.
 */
package com.quadefen.multipro.huanhuo;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.utils.QrCodeUtils;

public class ShowQrCodeActivity  extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Override
    protected void init() {
        rl_finish.setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("url");
        // With a missing or empty url, no code is drawn and the image view keeps what the layout
        // gives it.
        if(!TextUtils.isEmpty(url)){
            // The bitmap is made 1100 by 1100 pixels and then scaled by the ImageView to fit.
            Bitmap  bitmap = QrCodeUtils.createQrCode(url,1100, 1100, "4");
            ivHead.setImageBitmap(bitmap);
        }

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
