/*
 * Binds MemberCodeActivity's four annotated view fields and sends clicks on item_rl to its
 * onClick. Each lookup fails at once with the quoted field description if the view is missing or
 * has the wrong type. Only item_rl gets a listener, so it is the only view kept for unbind. unbind
 * clears the fields and that listener and may run once.
 */
package com.quadefen.multipro.mainframe.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class MemberCodeActivity_ViewBinding implements Unbinder {
    private MemberCodeActivity target;

    private View itemRlView;

    @UiThread
    public MemberCodeActivity_ViewBinding(MemberCodeActivity target) {
        // With no root given, lookups start at the window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberCodeActivity_ViewBinding(final MemberCodeActivity target, View source) {
        this.target = target;

        View view;
        target.barCodeIv = Utils.findRequiredViewAsType(source, R.id.bar_code_iv, "field 'barCodeIv'", ImageView.class);
        target.qrCodeIv = Utils.findRequiredViewAsType(source, R.id.qr_code_iv, "field 'qrCodeIv'", ImageView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTv'", MediumThickTextView.class);
        // item_rl is fetched as a plain View first so the same reference serves the cast field,
        // the listener and the later unbind.
        view = Utils.findRequiredView(source, R.id.item_rl, "field 'itemRl' and method 'onClick'");
        target.itemRl = Utils.castView(view, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
        itemRlView = view;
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
        MemberCodeActivity target = this.target;
        // Nulling target on the first call makes any repeat call throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.barCodeIv = null;
        target.qrCodeIv = null;
        target.phoneTv = null;
        target.itemRl = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        itemRlView.setOnClickListener(null);
        itemRlView = null;
    }
}
