/*
 * Connects QrCodeBulletFrameActivity's three annotated fields to layout views and sends confirm_bt
 * clicks to its onClick. Each lookup fails immediately, naming the field, when the id is absent or
 * the view's type differs. The confirm view is kept so unbind can remove its listener. unbind also
 * nulls the fields and can be called only once.
 */
package com.quadefen.multipro.mainframe.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class QrCodeBulletFrameActivity_ViewBinding implements Unbinder {
    private QrCodeBulletFrameActivity target;

    private View confirmBtView;

    @UiThread
    public QrCodeBulletFrameActivity_ViewBinding(QrCodeBulletFrameActivity target) {
        // Without an explicit root, lookups start at the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QrCodeBulletFrameActivity_ViewBinding(final QrCodeBulletFrameActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MediumThickTextView.class);
        target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
        target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
        confirmBtView = view;
        // Debounced, so a quick double tap on confirm reaches onClick only once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QrCodeBulletFrameActivity target = this.target;
        // target was nulled by the first unbind, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTv = null;
        target.qrCodeIv = null;
        target.confirmBt = null;

        confirmBtView.setOnClickListener(null);
        confirmBtView = null;
    }
}
