/*
 * Mirrors the Dagger/MVP activity base for fragments: onCreate calls initializeInjector for
 * subclasses, and the MessageView methods reuse BaseTool's loading dialog and the activity base's
 * helpers. Unlike the activity, messages are always Toasts, skipped when the fragment has no
 * context.
 */
package com.quadefen.multipro.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.quadefen.multipro.R;

/**
 * Base of the Dagger/MVP fragments: injection hook, status-bar padding and the MessageView methods.
 */
public class BaseFragment extends com.quadefen.base.view.BaseFragment implements MessageView {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeInjector();
    }

    protected void initializeInjector() {
    }

    protected ApplicationComponent getApplicationComponent() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        return ((MultiApp) requireActivity().getApplication()).getApplicationComponent();
    }

    /** Moves the title bar views below the transparent status bar; any of them may be null. */
    protected void setHeight(View back, View title, View other) {
        BaseActivity.setStatusBarMargin(requireContext(), back, title, other);
    }

    @Override
    public void showLoading(String message) {
        // Same "3" mapping as the activity base; the dialog is hosted by the fragment's activity.
        BaseTool.showLoadingDialog(getActivity(), BaseActivity.loadingText(message));
    }

    @Override
    public void dismissLoading() {
        BaseTool.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLongMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showError(Throwable error) {
        dismissLoading();
        // getString needs an attached fragment, hence the context check.
        if (getContext() != null) {
            showMessage(getString(R.string.connect_error));
        }
    }
}
