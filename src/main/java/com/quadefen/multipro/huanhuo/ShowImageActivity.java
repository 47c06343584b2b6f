/*
 * Shows one image, loaded from the "url" extra, full screen. Tapping rl_finish closes the screen,
 * and finish turns off the exit animation.
 */
package com.quadefen.multipro.huanhuo;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.utils.ImageLoader;

public class ShowImageActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @Override
    protected void init() {
        rl_finish.setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("url");
        ImageLoader.loadUrlImage(url,ivHead);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation resources means the screen closes without a transition.
        overridePendingTransition(0,0);
    }
}
