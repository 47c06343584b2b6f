/*
 * Builds a dialog that shows an optional icon, a title, a message or custom view, and four detail
 * fields (phone, number, username, time) in one fixed layout. The builder's setters only store
 * values; build() inflates the layout into a new MessageDialog and reads each stored field once to
 * fill or hide each part. The click handlers created in build() read the builder's listener fields
 * when clicked and pass them the dialog and a DialogInterface button code. The enclosing class's
 * constructor only applies the dialog_untran style.
 */
package app.dialog;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.SafeClickListener;

import com.quadefen.multipro.tool.R;

/**
 * <p>额外信息弹窗，显示手机号、编号、使用人、时间</p>
 */
public class MessageDialog2 extends Dialog {

    public MessageDialog2(Context context) {
        super(context, R.style.dialog_untran);
    }


    /**
     * Holds each setting as a plain field; nothing is checked until build() reads them.
     */
    public static class MessageDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        /**
         * Drawable resource id for the top image; 0 means unset, and build() then hides the image.
         */
        private int iconResId = 0;

        /**
         * A color resource id, not a color value: build() resolves it through
         * getResources().getColor(), and 0 keeps the layout's own color.
         */
        private int messageColor;

        /**
         * Raw phone string; build() masks its middle digits when it has at least 11 characters.
         */
        private String phone;
        private String number;
        private String username;
        private String time;


        /**
         * Used only when no message is set; it then replaces everything inside the content layout.
         */
        private View contentView;

        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * When non-null, the close control is shown and reports BUTTON_NEGATIVE, the same code the
         * right button sends.
         */
        private OnClickListener closeListener;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Parses title and message as HTML, so tags in them are rendered. API 24 and up pass
         * FROM_HTML_MODE_LEGACY; older versions use the one-argument form.
         */
        public Spanned toHtmlText(String html){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }

        /**
         * Wires every part of a freshly inflated layout from the stored fields. Each call returns
         * a new dialog with new views.
         */
        public MessageDialog build() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MessageDialog dialog = new MessageDialog(context);
            View layout = inflater.inflate(R.layout.dialog_write_off_alter_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //提示图片
            ImageView topImage = layout.findViewById(R.id.iv_top);

            TextView titleText = layout.findViewById(R.id.title);
            //显示的消息
            TextView messageText = layout.findViewById(R.id.message);

            TextView tv_iphone = layout.findViewById(R.id.tv_iphone);
            TextView tv_username = layout.findViewById(R.id.tv_username);
            TextView tv_number = layout.findViewById(R.id.tv_number);
            TextView tv_time = layout.findViewById(R.id.tv_time);

            LinearLayout contentLayout = layout.findViewById(R.id.content);

            //确定按钮
            Button leftButton = (Button) layout.findViewById(R.id.leftButton);
            Button rightButton = (Button) layout.findViewById(R.id.rightButton);

            View buttonLayout = layout.findViewById(R.id.dialog_button_layout);

            View closeBtn = layout.findViewById(R.id.dialog_close);

            // Without a close listener, the close control is set to GONE rather than left visible
            // with no handler.
            if(closeListener!=null){
                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads closeListener at click time, so a later setCloseListener call on
                        // this builder changes what this dialog invokes.
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
                closeBtn.setVisibility(View.GONE);
            }

            // A null or empty phone leaves the layout's default text in tv_iphone; the same holds
            // for username, number and time below.
            if(!TextUtils.isEmpty(phone)){
                //显示手机号
                String formatPhone = "";
                // Keeps the first three characters, puts four asterisks in place of indexes 3 to
                // 6, and keeps the rest, so "13812345678" becomes "138****5678". A 12-character
                // value keeps its last five, and shorter values are shown unmasked.
                if(phone.length() >= 11){
                    formatPhone = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
                }else{
                    formatPhone = phone;
                }
                tv_iphone.setText(formatPhone);
            }

            if(!TextUtils.isEmpty(username)){
                //用户名
                tv_username.setText(username);
            }

            if(!TextUtils.isEmpty(number)){
                //编号
                tv_number.setText(number);
            }

            if(!TextUtils.isEmpty(time)){
                //时间
                tv_time.setText(time);
            }

            if (iconResId != 0) {
                topImage.setVisibility(View.VISIBLE);
                topImage.setImageResource(iconResId);
            } else {
                topImage.setVisibility(View.GONE);
            }

            // Hides the whole title row, not just the text, when the title is empty.
            if (!TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.VISIBLE);
                titleText.setText(toHtmlText(title));
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.GONE);
            }

            // A button with text but no listener is shown, but no click handler is set on it here.
            if (!TextUtils.isEmpty(positiveText)) {
                leftButton.setText(positiveText);
                if (positiveListener != null) {
                    // SafeClickListener drops taps that FastClickFilter.isFastClick() flags, so
                    // those taps never reach positiveListener.
                    leftButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            // The left button reports BUTTON_POSITIVE and the right one
                            // BUTTON_NEGATIVE.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
            	leftButton.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(negativeText)) {
                rightButton.setText(negativeText);
                if (negativeListener != null) {
                    rightButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
            	rightButton.setVisibility(View.GONE);
            }

            // Hides the button row only when both texts are empty; with one text set, only the
            // other button is hidden.
            if(TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)){
                buttonLayout.setVisibility(View.GONE);
            }

            // A message takes precedence: when both a message and contentView are set, contentView
            // is ignored.
            if (!TextUtils.isEmpty(message)) {
                if(messageColor!=0){
                    messageText.setTextColor(context.getResources().getColor(messageColor));
                }
                messageText.setText(toHtmlText(message));
            } else if (contentView != null) {
            	// Clears the layout's own children from the content area first; the custom view
            	// must not already have a parent, or addView throws.
            	contentLayout.removeAllViews();
                contentLayout.addView((contentView), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);

            // The dialog is returned unshown; the caller calls show().
            return dialog;
        }

        /**
         * The resource-id setters resolve the string at once through the builder's context; the
         * String overloads store the value as given.
         */
        public void setMessage(int messageId) {
            this.message = context.getResources().getString(messageId);
        }

        public void setPositiveButton(int id, OnClickListener listener) {
            this.positiveText = context.getResources().getString(id);
            this.positiveListener = listener;
        }

        public void setCloseListener(OnClickListener closeListener) {
            this.closeListener = closeListener;
        }

        /**
         * 设置新布局
         */
        public void setContentView(View v) {
            this.contentView = v;
        }
        
        public void setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
        }

        public void setMessageColor(int resId){
            this.messageColor = resId;
        }

        public void setNegativeButton(int id, OnClickListener listener) {
            this.negativeText = context.getResources().getString(id);
            this.negativeListener = listener;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
        }

        public void setTitle(int titleId) {
            this.title = context.getResources().getString(titleId);
        }

        public void setMessage(String text) {
            this.message = text;
        }

        public void setIcon(int resId) {
            this.iconResId = resId;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String text) {
            this.title = text;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

}
