/*
 * Builds a centered loading dialog from the loading_pro layout and the CustomDialog style. show
 * keeps the newest dialog in a static field, and setMessage and getCurrentDialog act on that
 * dialog rather than on the instance they are called through.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadefen.multipro.tool.R;

/**
 * Loading indicator dialog.
 */
public class LoadingDialog extends Dialog {
    private Context context = null;
    private static LoadingDialog currentDialog;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only builds the dialog; it appears once the caller calls show() on the returned instance.
     */
    public static LoadingDialog show(Context context) {
        currentDialog = new LoadingDialog(context, R.style.CustomDialog);
        currentDialog.setContentView(R.layout.loading_pro);
        currentDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return currentDialog;
    }

    /**
     * Returns the current dialog for chaining; the text is left unchanged if the layout lacks
     * id_tv_loadingmsg.
     */
    public LoadingDialog setMessage(String message) {
        TextView errinfo = (TextView) currentDialog.findViewById(R.id.id_tv_loadingmsg);
        if (errinfo != null) {
            errinfo.setText(message);
        }
        return currentDialog;
    }

    public LoadingDialog getCurrentDialog(String message) {
        return currentDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (currentDialog == null) return;
        ProgressBar loadingImageView = (ProgressBar) currentDialog.findViewById(R.id.loadingImageView);
    }
}
