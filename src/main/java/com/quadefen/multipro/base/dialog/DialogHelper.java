/*
 * Shows update prompts through UpdateDialog.Builder, in a three-callback form and a two-callback
 * form. Each method puts the text and cancel flag on the builder and wraps each caller callback in
 * a DialogInterface.OnClickListener. Each wrapper dismisses the dialog, then runs the callback.
 * The builder binds the positive wrapper to cancel_bt, the negative one to confirm_bt and the
 * neutral one to market_bt. So confirmListener, downloadListener and marketListener fire from
 * those views in that order. Any exception while creating or showing is caught and dropped, and
 * the call then returns with no dialog shown.
 */
package com.quadefen.multipro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * A null callback still leaves its button wired: the click dismisses the dialog and does
     * nothing more.
     */
    public static void showThreeButtonDialog(Context context, String content, String cancelFlag,
                                      DialogConfirmListener confirmListener,
                                      DialogDownloadListener downloadListener,
                                      DialogMarketListener marketListener){
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        builder.setContent(content);
        builder.setCancelFlag(cancelFlag);
        builder.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal comes first, so the callback always runs with this dialog already
                // closed.
                dialog.dismiss();
                if(confirmListener!=null)confirmListener.onClick();
            }
        });
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(downloadListener!=null)downloadListener.onClick();
            }
        });
        builder.setNeutralListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(marketListener!=null)marketListener.onClick();
            }
        });
        try {
            Dialog dialog = builder.create();
            // Set before show, so back presses and outside touches never close the dialog; only a
            // wired view does.
            dialog.setCancelable(false);
            dialog.show();
        }catch (Exception e){
        }
    }

    /**
     * No positive listener is set here, so the builder leaves cancel_bt without a click handler;
     * with cancelFlag "1" that view is hidden.
     */
    public static void showTwoButtonDialog(Context context, String content, String cancelFlag,
                                             DialogDownloadListener downloadListener,
                                             DialogMarketListener marketListener){
        UpdateDialog.Builder builder = new UpdateDialog.Builder(context);
        builder.setContent(content);
        builder.setCancelFlag(cancelFlag);
        builder.setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(downloadListener!=null)downloadListener.onClick();
            }
        });
        builder.setNeutralListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(marketListener!=null)marketListener.onClick();
            }
        });
        try {
            Dialog dialog = builder.create();
            dialog.show();
            // Applied after show; from here the dialog is non-cancelable, as in the three-button
            // form.
            dialog.setCancelable(false);
        }catch (Exception e){
        }
    }

    public interface DialogConfirmListener{
        void onClick();
    }

    public interface DialogDownloadListener{
        void onClick();
    }

    public interface DialogMarketListener{
        void onClick();
    }

    public interface ClickCallback{
        void onClick();
    }
}
