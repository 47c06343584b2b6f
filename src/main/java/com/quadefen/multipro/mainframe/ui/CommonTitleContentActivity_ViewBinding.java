/*
 * Connects CommonTitleContentActivity's four annotated fields to views in its layout and sends
 * clicks on both buttons to its onClick. The constructor looks up each view by id and fails at
 * once if a required view is missing or has the wrong type. It keeps the two clickable views so
 * unbind can detach their listeners. unbind clears the activity's fields and those listeners, and
 * may run only once.
 */
package com.quadefen.multipro.mainframe.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class CommonTitleContentActivity_ViewBinding implements Unbinder {
    private CommonTitleContentActivity target;

    private View cancelBtView;
    private View confirmBtView;

    @UiThread
    public CommonTitleContentActivity_ViewBinding(CommonTitleContentActivity target) {
        // The one-argument form searches the whole window, starting from the decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonTitleContentActivity_ViewBinding(final CommonTitleContentActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MediumThickTextView.class);
        // The button is first fetched as a plain View so the same reference serves the typed
        // field, the listener and the later unbind.
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onClick'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", ConventionalTextView.class);
        cancelBtView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
        target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", ConventionalTextView.class);
        confirmBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", MediumThickTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTitleContentActivity target = this.target;
        // The first call sets target to null, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title = null;
        target.cancelBt = null;
        target.confirmBt = null;
        target.content = null;

        // Removing the listeners drops their reference to the activity, which the anonymous
        // listener classes capture.
        cancelBtView.setOnClickListener(null);
        cancelBtView = null;
        confirmBtView.setOnClickListener(null);
        confirmBtView = null;
    }
}
