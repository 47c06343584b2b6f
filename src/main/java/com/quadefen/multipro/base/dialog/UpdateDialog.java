/*
 * Custom dialog for an update prompt, with a content text view, three click targets and a cancel
 * view whose visibility depends on a flag. Builder collects the content, the flag and three
 * DialogInterface listeners through setters. create() then inflates R.layout.dialog_update, fills
 * in the text and hooks each set listener to one view. setContent must come before create(), which
 * reads content without a null check.
 */
package com.quadefen.multipro.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.listener.SafeClickListener;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        // Every instance gets the R.style.dialog_untran theme.
        super(context, R.style.dialog_untran);
    }

    public static class Builder {
        private Context context;
        private String content;
        private String cancelFlag;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 将字符串解析为富文本
         */
        public Spanned toSpanned(String source) {
            // Uses the flagged Html.fromHtml overload on API 24 and above and the one-argument
            // form below it; create() does not call this, so content is shown as plain text.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html
                    .fromHtml(source, Html.FROM_HTML_MODE_LEGACY) : Html
                    .fromHtml(source);
        }

        /**
         * Create the custom dialog
         */
        public UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final UpdateDialog dialog = new UpdateDialog(context);
            View layout = inflater.inflate(R.layout.dialog_update, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ConventionalTextView market_bt = (ConventionalTextView)layout.findViewById(R.id.market_bt);
            ConventionalTextView cancel_bt = (ConventionalTextView) layout.findViewById(R.id.cancel_bt);
            ConventionalTextView confirm_bt = (ConventionalTextView) layout.findViewById(R.id.confirm_bt);
            ConventionalTextView content_tv = (ConventionalTextView) layout
                    .findViewById(R.id.content_tv);
            //内容显示是\n 这种形式
            content = content.replace("\\n", "\n");
            // The replace above turns each two-character backslash-n sequence into a real line
            // break, so text typed as a\nb shows a and b on separate lines; a null content throws
            // there.
            content_tv.setText(content);
            // Only the exact string "1" hides cancel_bt; null, empty or any other value shows it,
            // since TextUtils.equals accepts null.
            if(TextUtils.equals("1", cancelFlag)){
                cancel_bt.setVisibility(View.GONE);
            }else{
                cancel_bt.setVisibility(View.VISIBLE);
            }

            // A listener is attached only if it was set, so an unset one leaves its view with no
            // click handler; the neutral one is passed BUTTON_POSITIVE as its which value.
            if (neutralListener != null) {
                market_bt.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        neutralListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                });
            }
            if (positiveListener != null) {
                // The positive listener is bound to cancel_bt and receives BUTTON_POSITIVE.
                cancel_bt.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                });
            }

            if (negativeListener != null) {
                // The negative listener is bound to confirm_bt and receives BUTTON_NEGATIVE.
                confirm_bt.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The setters return void, so builder calls cannot be chained; each one only stores a
         * value for create() to read.
         */
        public void setPositiveListener(DialogInterface.OnClickListener positiveListener){
            this.positiveListener = positiveListener;
        }

        public void setNegativeListener(DialogInterface.OnClickListener negativeListener){
            this.negativeListener = negativeListener;
        }

        public void setCancelFlag(String cancelFlag){
            this.cancelFlag = cancelFlag;
        }

        public void setNeutralListener(DialogInterface.OnClickListener neutralListener){
            this.neutralListener = neutralListener;
        }

        public void setContent(String content){
            this.content = content;
        }

    }

}
