/*
 * Butter Knife binding for BannerEnlargeActivity: the constructor looks up the pager and back
 * button under the given root view, stores them in the activity's fields, and routes back button
 * clicks to target.onClick through a debouncing listener. unbind clears those fields and the
 * listener and may run only once.
 */
package com.quadefen.multipro.point.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class BannerEnlargeActivity_ViewBinding implements Unbinder {
    private BannerEnlargeActivity target;
    private View backIvSource;

    @UiThread
    public BannerEnlargeActivity_ViewBinding(BannerEnlargeActivity target) {
        // Binds against the window's decor view, so setContentView must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BannerEnlargeActivity_ViewBinding(final BannerEnlargeActivity target, View view) {
        this.target = target;
        // findRequiredView throws if the id is absent from the layout, naming the field in its
        // message.
        target.bannerViewPager = (ViewPager) Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'bannerViewPager'", ViewPager.class);
        View backIvView = Utils.findRequiredView(view, R.id.back_iv, "field 'backIv' and method 'onClick'");
        target.backIv = (ImageView) Utils.castView(backIvView, R.id.back_iv, "field 'backIv'", ImageView.class);
        this.backIvSource = backIvView;
        // The debouncing listener drops clicks that arrive while an earlier click is still being
        // handled.
        backIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerEnlargeActivity target = this.target;
        if (target == null) {
            // A second unbind call ends here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bannerViewPager = null;
        target.backIv = null;
        this.backIvSource.setOnClickListener(null);
        this.backIvSource = null;
    }
}
