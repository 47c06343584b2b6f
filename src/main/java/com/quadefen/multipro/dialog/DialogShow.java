/*
 * Shows a caller-supplied view in a dialog whose theme, width and gravity come from
 * DialogShowBuilder. build copies the builder's values into a new fragment. onCreateDialog creates
 * the Dialog once, with that theme and the view as its content, and onResume applies the width and
 * gravity to its window. Without builder calls the dialog is centered, uses the Dialog_Bottom
 * theme and fills the screen width.
 */
package com.quadefen.multipro.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadefen.multipro.R;

public class DialogShow extends DialogFragment {

    private int gravity;

    private int style;

    private View showView;

    private int width;

    public static class DialogShowBuilder {
        private int gravity = Gravity.CENTER;

        private int style = R.style.Dialog_Bottom;

        private View showView;

        /**
         * 0 means match the parent's width. Any other value is passed to the window as a width in
         * pixels.
         */
        private int width=0;

        public DialogShowBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogShowBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogShowBuilder setShowView(View showView) {
            this.showView = showView;
            return this;
        }

        public DialogShowBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public DialogShow build() {
            return DialogShow.newIntance(this);
        }
    }




    /**
     * The values are copied into plain fields rather than fragment arguments, so they do not
     * survive the system recreating the fragment.
     */
    private static DialogShow newIntance(DialogShowBuilder builder) {
        DialogShow dialog = new DialogShow();
        dialog.showView = builder.showView;
        dialog.gravity = builder.gravity;
        dialog.style = builder.style;
        dialog.width = builder.width;
        return dialog;
    }

    private Dialog dialog;


    /**
     * Returns false until onCreateDialog has built the dialog.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden in the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null) {
            // Built once per fragment instance with the builder's theme, and returned again on any
            // later call.
            dialog = new Dialog(getActivity(), style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (showView != null)
                dialog.setContentView(showView);
            else // recreated by the system with the no-arg constructor: the builder's view is gone
                dismissAllowingStateLoss();
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        // Applied in onResume, once the dialog window exists. The height always wraps the content.
        window.setLayout(width==0?WindowManager.LayoutParams.MATCH_PARENT:width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
    }

}
