/*
 * Builds a dialog with an optional icon, a title, a QR code bitmap and a single confirm button.
 * The setters only store values; build() inflates dialog_qr_code_alter_layout into a new
 * QrCodeDialog2 and fills or hides each part from them. The click handlers read the builder's
 * listener fields when clicked and pass them the dialog and a DialogInterface button code.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.SafeClickListener;

import com.quadefen.multipro.tool.R;

/**
 * <p>通用Dialog弹窗（带二维码）</p>
 */
public class QrCodeDialog2 extends Dialog {

    public QrCodeDialog2(Context context) {
        super(context, R.style.dialog_untran);
    }


    /**
     * Stores settings until build(); nothing is checked before then.
     */
    public static class QrCodeDialogBuilder {
        private Context context;
        private String title;
        private String positiveText;

        /**
         * When non-null, build() puts it and a full-width colon in front of the title.
         */
        private String titlePrefix;

        private int iconResId = 0;

        /**
         * build() hands it to setImageBitmap unchanged, even when it was never set.
         */
        private Bitmap qrBitmap;

        private OnClickListener positiveListener;
        private OnClickListener closeListener;

        public QrCodeDialogBuilder(Context context) {
            this.context = context;
        }

        public Spanned toHtmlText(String html){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }

        /**
         * Returns a new, unshown QrCodeDialog2 on each call, with views freshly inflated from the
         * layout.
         */
        public QrCodeDialog2 build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final QrCodeDialog2 dialog = new QrCodeDialog2(context);
            View layout = inflater.inflate(R.layout.dialog_qr_code_alter_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView topImage = layout.findViewById(R.id.iv_top);

            TextView titleText = layout.findViewById(R.id.title);

            ImageView ivQrCode = layout.findViewById(R.id.iv_qr_code);

            //确定按钮
            Button sureBtn = layout.findViewById(R.id.ok_btn);

            View closeBtn = layout.findViewById(R.id.dialog_close);

            // The close control reports BUTTON_NEGATIVE; without a listener it is hidden.
            if(closeListener!=null){
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
                closeBtn.setVisibility(View.GONE);
            }

            if (iconResId != 0) {
                topImage.setVisibility(View.VISIBLE);
                topImage.setImageResource(iconResId);
            } else {
                topImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.VISIBLE);
                // Uses the prefix only when a title exists. For example, prefix "Order" and title
                // "A1" give "Order：A1". The combined text is parsed as HTML, so markup in either
                // part is rendered.
                titleText.setText(toHtmlText(titlePrefix == null ? title : titlePrefix+"：" + title));
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.GONE);
            }

            // Set unconditionally, unlike the other parts, which are hidden when empty.
            ivQrCode.setImageBitmap(qrBitmap);

            // With text but no listener, the button is shown without a click handler; with no
            // text, it is hidden.
            if (!TextUtils.isEmpty(positiveText)) {
                sureBtn.setText(positiveText);
                if (positiveListener != null) {
                    // SafeClickListener drops taps that FastClickFilter.isFastClick() flags, so
                    // they never reach positiveListener.
                    sureBtn.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                sureBtn.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * The resource-id overloads resolve the string at once through the builder's context.
         */
        public void setTitle(int titleId) {
            this.title = context.getResources().getString(titleId);
        }

        public void setPositiveButton(int id, OnClickListener listener) {
            this.positiveText = context.getResources().getString(id);
            this.positiveListener = listener;
        }

        public void setCloseListener(OnClickListener closeListener) {
            this.closeListener = closeListener;
        }

        public void setQrBitmap(Bitmap qrBitmap) {
            this.qrBitmap = qrBitmap;
        }

        public void setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public void setIcon(int resId) {
            this.iconResId = resId;
        }

        public void setTitle(String text) {
            this.title = text;
        }

        public void setTitlePrefix(String text) {
            this.titlePrefix = text;
        }

    }
}
