/*
 * Builds on the app's base activity, so subclasses keep the activity stack, background tracking
 * and open helpers, and adds injection and the MessageView methods. onCreate runs the parent
 * setup, which calls setStatusBar, before initializeInjector, which subclasses override to inject
 * through getApplicationComponent. Messages go to a Snackbar on the subclass's holder view or to a
 * Toast; setStatusBarMargin and loadingText are shared with the fragment base.
 */
package com.quadefen.multipro.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.quadefen.multipro.R;

import app.ui.StatusBarUtil;

/**
 * Base of the Dagger/MVP screens: injection hook, status-bar padding and the MessageView methods.
 */
public abstract class BaseActivity extends com.quadefen.base.view.BaseActivity implements MessageView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so injected fields are not yet set in setStatusBar.
        initializeInjector();
    }

    /** The screen's own view for Snackbar messages; null shows a Toast instead. */
    public abstract View getSnackBarHolderView();

    protected void initializeInjector() {
    }

    protected ApplicationComponent getApplicationComponent() {
        // Requires the app's Application class to be MultiApp, or the cast throws
        // ClassCastException.
        return ((MultiApp) getApplication()).getApplicationComponent();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.makeStatusBarTransparent(this);
    }

    /** Moves the title bar views below the transparent status bar; any of them may be null. */
    protected void setHeight(View back, View title, View other) {
        setStatusBarMargin(this, back, title, other);
    }

    /**
     * Adds the status bar height to the current top margin, so each call pushes the views further
     * down; views whose params are not margin params are skipped.
     */
    static void setStatusBarMargin(android.content.Context context, View... views) {
        int height = StatusBarUtil.getStatusBarHeight(context);
        for (View view : views) {
            if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.topMargin += height;
                view.setLayoutParams(lp);
            }
        }
    }

    static int loadingText(String message) {
        // "3" selects the submitting text; any other value, null included, selects the loading
        // text.
        return "3".equals(message) ? R.string.dialog_submiting : R.string.dialog_loading;
    }

    @Override
    public void showLoading(String message) {
        BaseTool.showLoadingDialog(this, loadingText(message));
    }

    @Override
    public void dismissLoading() {
        BaseTool.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        show(message, false);
    }

    @Override
    public void showLongMessage(String message) {
        show(message, true);
    }

    @Override
    public void showError(Throwable error) {
        // The throwable is not shown; any loading dialog is dismissed, then the generic connection
        // error appears.
        dismissLoading();
        showMessage(getString(R.string.connect_error));
    }

    private void show(String message, boolean isLong) {
        View holder = getSnackBarHolderView();
        if (holder != null) {
            Snackbar.make(holder, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
