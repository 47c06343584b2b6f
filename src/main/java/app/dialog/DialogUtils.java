/*
 * Static helpers that build, show and size the app's dialogs. Most show methods fill a
 * MessageDialog.Builder, or a QR, titled-image, styled or list builder, with text, an optional
 * icon or custom view and up to two buttons. The button listeners usually call dismiss() and then
 * run one of the no-argument callbacks declared at the bottom. Most methods then call create(),
 * set cancelability, call show() and pass the dialog to fitDialogWidthSeventy inside a try block
 * that swallows every exception. The fit* helpers read the display metrics and set the window size
 * as fractions of the screen, with DensityUtils.dpToPx fallbacks when a fraction truncates to
 * zero.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadefen.multipro.tool.R;

import app.ui.DensityUtils;

import java.util.List;

/**
 * Holds only static methods and nested callback interfaces and keeps no fields, so calls share no
 * state and each call builds an independent dialog.
 */
public class DialogUtils {
    /**
     * Builds a dialog from a title, a message and two button labels, all resource ids, and adds a
     * close listener when callbackt is given. It shows the dialog as non-cancelable at 70% of the
     * screen width. Neither button listener calls dismiss(), so these listeners never close the
     * dialog themselves. The returned Dialog lets the caller close it from inside a callback.
     */
    public static Dialog showThreeButtonDialog(Context context, int title,
                                               int message, int btn1, final int btn2,
                                               final ConfirmCallback callbackp,
                                               final CancelCallback callbackn,
                                               final NeutralCallback callbackt) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Each callback is optional; with a null callback this listener does
                        // nothing on click.
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        // The close listener is registered only for a non-null callbackt, so the builder keeps its
        // own close behaviour when none is passed.
        if (callbackt!=null) {
            builder.setCloseListener(new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    callbackt.onClick();
                }
            });
        }

        // Declared outside the try so the dialog can be returned after a later step fails. If
        // create() throws, the result is null. If show() or the resize throws, the created dialog
        // is returned anyway.
        Dialog dialog=null;
        try {
            dialog=builder.create();
            // Turning cancelation off means the back key does not close this dialog, so it ends
            // only through its buttons, the close listener or code holding the returned reference.
            dialog.setCancelable(false);
            dialog.show();
            // Resizing runs after show(). If the Context is not an Activity, the cast inside
            // fitDialogWidthSeventy throws ClassCastException. This catch swallows it, and the
            // dialog stays visible at the width its style gives it.
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
        return dialog;
    }




    /**
     * Shorthand for createProgressDialog with isFromShow true, so the returned dialog is already
     * on screen and its width has been set from DensityUtils.dpToPx(context, 250).
     */
    public static Dialog showProgressDialog(Context context, int resTextId, boolean isCancelable, final Callback2 returnListener){
        return DialogUtils.createProgressDialog(context,resTextId,isCancelable,returnListener,true);
    }

    /**
     * Inflates R.layout.dialog_progressing into a Dialog styled R.style.loading_dialog, puts
     * resTextId in its text view and routes cancelation to returnListener. With isFromShow false
     * the dialog is returned neither shown nor resized, so the caller must call show() and apply
     * any sizing. Unlike the MessageDialog helpers, nothing here is wrapped in a try, so inflation
     * or lookup failures reach the caller.
     */
    public static Dialog createProgressDialog(Context context, int resTextId, boolean isCancelable, final Callback2 returnListener, boolean isFromShow){
       View root=LayoutInflater.from(context).inflate(R.layout.dialog_progressing, null);
        ((TextView)root.findViewById(R.id.loading_text_view)).setText(resTextId);
        Dialog loadingDialog=new Dialog(context,R.style.loading_dialog);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setContentView(root,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // onCancel runs on a back-key press when isCancelable is true, or on an explicit cancel()
        // call. A plain dismiss() does not reach this listener, so returnListener.onConfirm() is
        // not called for a programmatic dismiss.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (returnListener!=null){
                    returnListener.onConfirm();
                }
            }
        });
        if (isFromShow){
            loadingDialog.show();
            // The attributes are read and written back after show(), so the new width is applied
            // to the visible window. The WRAP_CONTENT height lets the window fit the inflated text
            // instead of the MATCH_PARENT content params.
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.width=DensityUtils.dpToPx(context,250);
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;

            loadingDialog.getWindow().setAttributes(lp);
        }
        return loadingDialog;
    }

    /**
     * Builds the same loading view, style and 250-based width as createProgressDialog, but
     * registers no cancel listener, so a canceled dialog notifies nobody. With isFromShow false
     * the dialog is only built and returned.
     */
    public static Dialog showLoadingDialog(Context context, int resTextId, boolean isCancelable, boolean isFromShow){
        View root=LayoutInflater.from(context).inflate(R.layout.dialog_progressing, null);
        ((TextView)root.findViewById(R.id.loading_text_view)).setText(resTextId);
        Dialog loadingDialog=new Dialog(context,R.style.loading_dialog);
        loadingDialog.setCancelable(isCancelable);
        loadingDialog.setContentView(root,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        if (isFromShow){
            loadingDialog.show();
            WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
            lp.width=DensityUtils.dpToPx(context,250);
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;

            loadingDialog.getWindow().setAttributes(lp);
        }
        return loadingDialog;
    }




    /**
     * Shows a MessageDialog whose body is the caller's view, with two buttons labelled by resource
     * ids. Each listener dismisses first and then runs its callback, so the dialog is already
     * dismissed when the callback runs and the callback may open a new one. Returns null if
     * create(), show() or the resize throws, even though in the last two cases the dialog may
     * already be visible.
     */
    public static Dialog showCustomViewDialog(Context context, View view, int btn1, int btn2, boolean isCancelable, final CancelCallback callbackn, final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCustomView(view);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn != null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Shows a custom view with no buttons at all. With isCancelable true the back key closes it.
     * With false, only code holding the returned Dialog, or logic inside the view, can close it.
     * Returns null if any step in the try throws.
     */
    public static Dialog showViewDialog(Context context, View view, boolean isCancelable) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCustomView(view);

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Works like showCustomViewDialog, but the labels are fixed: the positive button shows
     * R.string.dialog_ok and runs callbackp, and the negative button shows R.string.dialog_cancel
     * and runs callbackn.
     */
    public static Dialog showViewConfirmDialog(Context context, View view, boolean isCancelable, final CancelCallback callbackn, final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCustomView(view);
        builder.setPositiveButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null) {
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn != null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }






    /**
     * Builds a dialog with a String title, a resource message and two resource-labelled buttons,
     * then sizes it to 70% of the screen width and returns it. The pairing is crossed relative to
     * the other helpers: the positive button (btn1) runs callbackn and the negative button (btn2)
     * runs callbackp, so callers must pass their callbacks with that mapping in mind. Returns null
     * if create() or the resize throws.
     */
    public static Dialog showTitledDialog(Context context, String title, int message, int btn1, int btn2, boolean isCancelable, final CancelCallback callbackn, final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp != null) {
                            callbackp.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            // Cancelability is set before the caller decides when the dialog appears, so the flag
            // is already in force at the first show().
            dialog.setCancelable(isCancelable);
            // 此处只创建，不调用 show()
            DialogUtils.fitDialogWidthSeventy(context,dialog);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Combines a String title with a custom view and two buttons, and shows the dialog at 70% of
     * the screen width. As in showThreeButtonDialog, neither listener calls dismiss(), so the
     * callbacks run while these listeners leave the dialog open. The returned Dialog, or null if
     * any step in the try throws, is how the caller closes it.
     */
    public static Dialog showTitledViewDialog(Context context, String title, View customView, int btn1, final int btn2, boolean isCancelable, final CancelCallback callbackn, final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setCustomView(customView);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (callbackp!=null) {
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (callbackn != null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }




    public static void fitDialogToScreenSquare(Activity activity, Dialog dialog) {
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The square side is 30% of the display width in pixels. On a 1080-pixel-wide display,
        // (int)(1080 * 0.3) = 324, so the window becomes 324 x 324. The side truncates to 0 only
        // for widths of 0 to 3 pixels, since 4 * 0.3 = 1.2 truncates to 1, and then
        // DensityUtils.dpToPx(activity, 120) is used instead.
        int testWidth= (int) (dm.widthPixels * 0.3);
        if (testWidth<=0){
            testWidth=DensityUtils.dpToPx(activity,120);
        }
        lp.width =testWidth;
        lp.height = testWidth;
        dialog.getWindow().setAttributes(lp);
    }





    /**
     * Builds a dialog from a title, a message and a sub-message, all resource ids, plus two
     * buttons. The positive button, labelled btnRight, runs callbackn, and the negative button,
     * labelled btnLeft, runs callbackp. The method returns nothing, so the caller cannot reach the
     * dialog afterwards, and any exception in the try is dropped without a signal.
     */
    public static void showFiveButtonDialog(Context context, int title,
                                            int messageResId, int msgAsTextResId, int btnRight, int btnLeft,
                                            boolean isCancelable, final CancelCallback callbackn,
                                            final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(messageResId);
        builder.setSubMessage(msgAsTextResId);
        builder.setPositiveButton(btnRight,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btnLeft,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp != null) {
                            callbackp.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }






    /**
     * The plain two-button form: the positive button btn1 runs callbackp and the negative button
     * btn2 runs callbackn, each after dismiss(). The dialog is always non-cancelable, so the back
     * key does nothing and one of the two buttons must be pressed.
     */
    public static void showTwoButtonDialog(Context context, int title,
                                           int message, final int btn1, final int btn2,
                                           final ConfirmCallback callbackp,
                                           final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * Same wiring as showTwoButtonDialog, but the caller chooses cancelability. When isCancelable
     * is true, the back key closes the dialog without running either callback, because no cancel
     * listener is attached.
     */
    public static void showTwoButtonCancelableDialog(Context context, int title,
                                                     int message, final int btn1, final int btn2,
                                                     boolean isCancelable,final ConfirmCallback callbackp,
                                                     final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }





    /**
     * A single negative button runs callbackn after dismiss(). The dialog is non-cancelable and
     * its reference is not returned, so that button is the only way the user can close it.
     */
    public static void showOneButtonDialog(Context context, int title,
                                           int message, final int btn2,
                                           final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }




    /**
     * Message-only variant with no title. It uses the same positive/callbackp and
     * negative/callbackn pairing as showTwoButtonDialog, with cancelability chosen by the caller.
     */
    public static void showTwoButtonFlagDialog(Context context, int message,
                                               int btn1, final int btn2,boolean isCancelable,
                                               final ConfirmCallback callbackp,
                                               final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }






    /**
     * Message-only dialog with one negative button and no title.
     */
    public static void showSimpleOneButtonDialog(Context context, int message, final int btn2,
                                           final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            // setCancelable after show() still takes effect, because the flag is checked when a
            // later cancel is attempted, not when the dialog appears.
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * The labels are fixed here. The positive button shows R.string.dialog_cancel and runs the
     * ConfirmCallback callbackp. The negative button shows R.string.dialog_continue and runs the
     * CancelCallback callbackn. So the callback types follow button position, not label meaning.
     */
    public static void showCancelContinueDialog(Context context, int message,
                                                final ConfirmCallback callbackp,
                                                final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(R.string.dialog_continue,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }





    /**
     * A single negative button labelled R.string.dialog_ok runs callbackn after dismiss(). The
     * dialog is non-cancelable, so only that button closes it.
     */
    public static void showOkDialog(Context context, int message, final CancelCallback callbackn) {
        final MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }




    /**
     * Same shape and callback pairing as showTwoButtonDialog, but the message is a String, so it
     * can carry text built at runtime, while the title and button labels stay resource ids.
     */
    public static void showMessageTwoButtonDialog(Context context, int title,
                                                  String message, final int btn1, final int btn2,
                                                  final ConfirmCallback callbackp,
                                                  final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * One-button counterpart of showMessageTwoButtonDialog: a resource title, a String message and
     * a negative button running callbackn. The dialog is non-cancelable.
     */
    public static void showMessageOneButtonDialog(Context context, int title,
                                                  String message, final int btn2,
                                                  final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }




    /**
     * Like showMessageOneButtonDialog, with the button label fixed to R.string.dialog_ok.
     */
    public static void showMessageOkDialog(Context context, int title,
                                                  String message,
                                                  final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {

        }
    }



    /**
     * Adds an icon resource and a message color to a String title and message, with one positive
     * button that runs callbackp after dismiss(). messageColor is passed to the builder unchanged.
     * The dialog is non-cancelable, so that button is the only exit.
     */
    public static void showTitleMessageDialog(Context context, int icon, String title, String message, int messageColor,
                                              int btn1, final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setIconResId(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setMessageColor(messageColor);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /** 用于适应屏幕大小 */
    public static void fitDialogToScreen(Context context, Dialog pDialog) {
        // Gives the same 30% square as fitDialogToScreenSquare, but takes a Context and falls back
        // to DensityUtils.dpToPx(context, 250) instead of 120. A null context passes the cast as
        // null and returns without changes. A non-Activity context makes the cast throw
        // ClassCastException. The Activity reference is used only for this null test.
        Activity sActivity= (Activity) context;
        if (sActivity==null){
            return;
        }
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        // On a 720-pixel-wide display, (int)(720 * 0.3) = 216, so both width and height become
        // 216.
        int width= (int) (dm.widthPixels * 0.3);
        if (width<=0){
            width=DensityUtils.dpToPx(context,250);
        }
        lp.width =width;
        lp.height = width;
        pDialog.getWindow().setAttributes(lp);
    }








    /**
     * Shows a QrCodeDialog holding two bitmaps. Note the parameter order: lineQrBitmap comes
     * before qrBitmap, while the setters are called the other way round. The callback is tied to
     * dismissal, not to a button.
     */
    public static void showImageDialog(Context context, Bitmap lineQrBitmap, Bitmap qrBitmap,
                                         boolean isCancelable, final CancelCallback callbackn) {
        QrCodeDialog.Builder builder = new QrCodeDialog.Builder(context);
        builder.setQrBitmap(qrBitmap);
        builder.setLineQrBitmap(lineQrBitmap);

        try {
            Dialog dialog=builder.create();
            // Registered before show(), so callbackn runs on any dismissal. That covers a back-key
            // cancel when isCancelable is true and every dismiss() call, whether it comes from
            // inside QrCodeDialog or from elsewhere.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (callbackn!=null) {
                        callbackn.onClick();
                    }
                }
            });
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {

        }
    }





    /**
     * The button ids are crossed relative to parameter order. btn2 labels the positive button,
     * which runs callbackp. btn1 labels the negative button, which runs callbackn. The message is
     * a String and there is no title.
     */
    public static void showStringTwoButtonDialog(Context context, String message,
                                                 int btn1, final int btn2,boolean isCancelable,
                                                 final CancelCallback callbackn,
                                                 final ConfirmCallback callbackp) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(btn2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * One negative button labelled by resource btn1 that runs callbackn after dismiss(), under a
     * String message. The dialog is non-cancelable.
     */
    public static void showStringOneButtonDialog(Context context, String message, int btn1,
                                                 final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {

        }
    }



    public static void showStringOkDialog(Context context, String message,
                                                 final CancelCallback callbackn) {
        // Fixing the label to R.string.dialog_ok is the only difference, so this inherits the
        // non-cancelable setting and the swallowed exceptions of showStringOneButtonDialog.
        showStringOneButtonDialog(context,message, R.string.dialog_ok,callbackn);
    }



    /**
     * Two-button dialog with a String title and message. The positive button btn1 runs callbackp
     * and the negative button btn2 runs callbackn, and the caller chooses cancelability.
     */
    public static void showTitleTwoButtonDialog(Context context, String title,
                                                String message, final int btn1, final int btn2,
                                                boolean isCancelable,final ConfirmCallback callbackp,
                                                final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }




    /**
     * String title and message with a single negative button btn1 running callbackn. The dialog is
     * non-cancelable, so that button is the only exit.
     */
    public static void showTitleOneButtonDialog(Context context, String title,
                                                String message, int btn1,
                                                final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }




    /**
     * Uses TitledImageDialogBuilder to show a bitmap under a String title and message. The only
     * button is registered as the positive button, yet it runs the CancelCallback callbackn after
     * dismiss().
     */
    public static void showTitleImageDialog(Context context, String title,
                                                String message, Bitmap bitmap, int btn1,
                                                boolean isCancelable,
                                                final CancelCallback callbackn) {
        TitledImageDialogBuilder.Builder builder = new TitledImageDialogBuilder.Builder(context);
        builder.setMessage(message);
        builder.setImage(bitmap);
        builder.setTitle(title);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(isCancelable);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {

        }
    }






    /**
     * Fills a StyledDialogBuilder with a title and four String fields: phone, name, card number
     * and date. The button labels are literal strings, not resources. The positive button labelled
     * 取消 runs callbackp and the negative button labelled 确定 runs callbackn. The dialog is
     * non-cancelable.
     */
    public static void showFormDialog(Context context, String title, String phone, String name, String cardNo,
                                            String date,
                                            final ConfirmCallback callbackp,
                                            final CancelCallback callbackn) {
        StyledDialogBuilder.Builder builder = new StyledDialogBuilder.Builder(context);
        builder.setTitle(title);
        builder.setPhone(phone);
        builder.setUsername(name);
        builder.setNumber(cardNo);
        builder.setTime(date);
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }







    /**
     * Lists the given strings through a ListDialogBuilder, using the same literal labels and
     * callback pairing as showFormDialog. The dialog is always cancelable, so a back-key press
     * closes it without running either callback. The callbacks take no arguments, so they receive
     * no selected item from here.
     */
    public static void showListDialog(Context context, List<String> args,
                                      final ConfirmCallback callbackp,
                                      final CancelCallback callbackn) {
        final ListDialogBuilder.Builder builder = new ListDialogBuilder.Builder(context);
        builder.setItems(args);
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(true);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }





    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogWidthNinety(Activity sActivity, Dialog pDialog) {
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) sActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // Sets a width of 90% of the screen with WRAP_CONTENT height, taking the Activity directly
        // instead of casting a Context. On a 1080-pixel-wide display, (int)(1080 * 0.9) = 972. The
        // fallback DensityUtils.dpToPx(sActivity, 250) applies only when the display width is 0 or
        // 1 pixel, since 2 * 0.9 = 1.8 truncates to 1.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        int width= (int) (dm.widthPixels * 0.9);
        if (width<=0){
            width= DensityUtils.dpToPx(sActivity,250);
        }
        lp.width =width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pDialog.getWindow().setAttributes(lp);

    }








    /**
     * Same result as showOneButtonDialog (resource title and message, one negative button running
     * callbackn, non-cancelable), except that show() runs before setCancelable(false). That order
     * has the same effect because the flag governs later cancel attempts.
     */
    public static void showIntOneButtonDialog(Context context, int title,
                                           int message, final int btn2,
                                           final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.show();
            dialog.setCancelable(false);
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * Uses an icon resource in place of a title, with a String message. The positive button btn1
     * runs callbackp and the negative button btn2 runs callbackn, and the dialog is
     * non-cancelable.
     */
    public static void showTitledTwoButtonDialog(Context context, int icon,
                                                 String message, final int btn1, final int btn2,
                                                 final ConfirmCallback callbackp,
                                                 final CancelCallback callbackn) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setIconResId(icon);
        builder.setMessage(message);
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackp!=null){
                            callbackp.onClick();
                        }
                    }
                });
        builder.setNegativeButton(btn2,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        if (callbackn!=null) {
                            callbackn.onClick();
                        }
                    }
                });

        try {
            Dialog dialog=builder.create();
            dialog.setCancelable(false);
            dialog.show();
            DialogUtils.fitDialogWidthSeventy(context,dialog);
        } catch (Exception e) {
        }
    }



    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogWidthSeventy(Context context, Dialog pDialog) {
        // The sizing step that the show* helpers here run on their dialogs. A null context passes
        // the cast as null and returns early. A non-Activity context throws ClassCastException
        // from the cast, which the callers' try blocks swallow. Height is set to WRAP_CONTENT, so
        // only the width is constrained.
        Activity sActivity= (Activity) context;
        if (sActivity==null){
            return;
        }

        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        // On a 1080-pixel-wide display, (int)(1080 * 0.7) = 756, and on a 720-pixel-wide display
        // it is 504. The result is 0 only for a display width of 0 or 1 pixel, since 2 * 0.7 = 1.4
        // truncates to 1. Only then does the 250-based fallback apply.
        int width = (int) (dm.widthPixels * 0.7);
        if (width<=0){
            width = DensityUtils.dpToPx(context,250);
        }
        lp.width =width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pDialog.getWindow().setAttributes(lp);
    }


    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogNinetyEightyActivity(Activity sActivity, Dialog pDialog) {
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) sActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // Gives the window a fixed size of 90% of the width by 80% of the height, taking the
        // Activity directly. Width and height fall back independently, to DensityUtils.dpToPx of
        // 250 and of 400.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        int width = (int) (dm.widthPixels * 0.9);
        // On a 1080 x 1920 display this gives 972 x 1536. The height truncates to 0 only for a
        // display height of 0 or 1 pixel, since 2 * 0.8 = 1.6 truncates to 1.
        int height = (int) (dm.heightPixels * 0.8);
        if (width<=0){
            width = DensityUtils.dpToPx(sActivity,250);
        }
        if (height<=0){
            height = DensityUtils.dpToPx(sActivity,400);
        }
        lp.width =width;
        lp.height = height;
        pDialog.getWindow().setAttributes(lp);
    }


    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogWidthNinetyContext(Context mContext, Dialog pDialog) {
        // Context-taking counterpart of fitDialogWidthNinety: the same 90% width and WRAP_CONTENT
        // height. It follows the same cast rules as fitDialogWidthSeventy, returning on null and
        // throwing ClassCastException for a non-Activity context.
        Activity sActivity= (Activity) mContext;
        if (sActivity==null){
            return;
        }
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        int width=(int) (dm.widthPixels * 0.9);
        if (width<=0){
            width = DensityUtils.dpToPx(mContext,250);
        }
        lp.width =width;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        pDialog.getWindow().setAttributes(lp);
    }


    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogNinetyEightyContext(Context mContext, Dialog pDialog) {
        // Context-taking counterpart of fitDialogNinetyEightyActivity, with the same 90% by 80%
        // size and the same 250 and 400 fallbacks. A null context returns early, and a
        // non-Activity context fails the cast.
        Activity sActivity= (Activity) mContext;
        if (sActivity==null){
            return;
        }
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        int width = (int) (dm.widthPixels * 0.9);
        int height = (int) (dm.heightPixels * 0.8);
        if (width<=0){
            width = DensityUtils.dpToPx(mContext,250);
        }
        if (height<=0){
            height = DensityUtils.dpToPx(mContext,400);
        }
        lp.width =width;
        lp.height = height;
        pDialog.getWindow().setAttributes(lp);
    }


    /**
     * 用于适应屏幕大小
     */
    public static void fitDialogNinetySixty(Context mContext, Dialog pDialog) {
        // Sets the window to 90% of the width by 60% of the height. On a 1080 x 1920 display this
        // gives 972 x 1152. The height fallback is the same DensityUtils.dpToPx(mContext, 400)
        // used by the 80% helpers, and it applies only when the display height is 0 or 1 pixel.
        // The cast rules are those of fitDialogWidthSeventy.
        Activity sActivity= (Activity) mContext;
        if (sActivity==null){
            return;
        }
        //得到当前屏幕的高和宽
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //修改窗体的大小
        WindowManager.LayoutParams lp = pDialog.getWindow().getAttributes();
        int width = (int) (dm.widthPixels * 0.9);
        int height = (int) (dm.heightPixels * 0.6);
        if (width<=0){
            width = DensityUtils.dpToPx(mContext,250);
        }
        if (height<=0){
            height = DensityUtils.dpToPx(mContext,400);
        }
        lp.width =width;
        lp.height = height;
        pDialog.getWindow().setAttributes(lp);
    }



    /**
     * The three callback interfaces are identical single-method, no-argument types, so a callback
     * learns nothing about which dialog or button fired it. Which one runs depends on each
     * method's listener wiring, not on its name; for example, in showTitledDialog the positive
     * button runs a CancelCallback.
     */
    public interface CancelCallback {
        void onClick();
    }

    /**
     * Takes no DialogInterface, so a callback that needs to close a dialog must use a reference
     * the caller kept from a method that returns one.
     */
    public interface ConfirmCallback {
        void onClick();
    }

    /**
     * Used only by showThreeButtonDialog, where it is attached as the builder's close listener
     * instead of a button listener.
     */
    public interface NeutralCallback {
        void onClick();
    }

}
