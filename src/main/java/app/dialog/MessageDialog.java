/*
 * Builds a styled message dialog from settings collected on the nested Builder: optional icon,
 * title, main message or custom view, secondary message, close button and up to two buttons.
 * create inflates the alert layout, shows or hides each part according to what was set, and wires
 * taps to the stored DialogInterface listeners with the built dialog as argument. Title, message
 * and secondary message are parsed as HTML; button texts are not. Settings are read only inside
 * create, so they must be set before it is called.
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
 * <p/>
 * 自定義的提示框.
 * 用法:
 * MessageDialog.Builder builder = new MessageDialog.Builder(context);
 * builder.setTitle("標題");
 * builder.setMessage("這是主要訊息");
 * builder.setSubMessage("這是次要訊息");
 * builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
 *
 * @Override public void onClick(DialogInterface dialog, int which) {
 * }
 * });
 * builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
 * @Override public void onClick(DialogInterface dialog, int which) {
 * }
 * });
 * <p/>
 * MessageDialog mAlter = builder.create();
 * mAlter.show();
 */
public class MessageDialog extends Dialog {
    public MessageDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

	public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String subMessage;
        private String positiveText;
        private View customView;
        private DialogInterface.OnClickListener closeListener;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private android.content.DialogInterface.OnClickListener negativeListener;
		private int messageColor;
		private int iconResId;
		private int subMessageColor;

        public Builder(Context context) {
            this.context = context;
        }

		/**
		 * From Android N this uses the two-argument fromHtml with the legacy flag; before N only
		 * the one-argument form exists. For example, "a<br>b" becomes two lines.
		 */
		public Spanned toSpannedText(String temp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				return Html.fromHtml(temp, Html.FROM_HTML_MODE_LEGACY);
			} else {
				return Html.fromHtml(temp);
			}
		}

        public MessageDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MessageDialog dialog = new MessageDialog(context);
            View layout = inflater.inflate(R.layout.dialog_alter_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			ImageView iv_top = layout.findViewById(R.id.iv_top);
			TextView dialog_title = layout.findViewById(R.id.title);
            TextView dialog_message = layout.findViewById(R.id.message);
			TextView dialog_message_extend = layout.findViewById(R.id.message_extend);
			LinearLayout content = layout.findViewById(R.id.content);
			
            // 右上角的 dialog 关闭按钮
            View close = layout.findViewById(R.id.dialog_close);
            // The close view appears only when a close listener is set. A tap passes
            // BUTTON_NEGATIVE to it, the same value the negative button uses, and dismissing is
            // left to the listener.
            if (closeListener != null) {
                close.setVisibility(View.VISIBLE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						closeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                });
            } else {
                close.setVisibility(View.GONE);
            }
			
            Button mPositiveButton = layout.findViewById(R.id.leftButton);
            Button mNegativeButton = layout.findViewById(R.id.rightButton);
			View dialogButtonLayout = layout.findViewById(R.id.dialog_button_layout);
            // An icon id of 0, the default when setIconResId is never called, hides the top image.
            if (iconResId != 0) {
                iv_top.setVisibility(View.VISIBLE);
                iv_top.setImageResource(iconResId);
            } else {
                iv_top.setVisibility(View.GONE);
            }
            // An empty or null title hides both the title text and the title layout around it.
            if (!TextUtils.isEmpty(title)) {
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.VISIBLE);
                dialog_title.setText(toSpannedText(title));
                dialog_title.setVisibility(View.VISIBLE);
            } else {
                dialog_title.setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_title_layout).setVisibility(View.GONE);
            }
			
			// Each button shows only when its text is non-empty. With a text but a null listener,
			// the button stays visible with no click handler from this code.
			if (!TextUtils.isEmpty(positiveText)) {
                mPositiveButton.setText(positiveText);
                if (positiveListener != null) {
					// SafeClickListener routes the tap to onSafeClick, which forwards the built
					// dialog and BUTTON_POSITIVE; the dialog is not dismissed here.
					mPositiveButton.setOnClickListener(new SafeClickListener() {
						@Override
						public void onSafeClick(View v) {
							positiveListener.onClick(dialog, BUTTON_POSITIVE);
						}
					});
                }
            } else {
                mPositiveButton.setVisibility(View.GONE);
            }
			
			if (!TextUtils.isEmpty(negativeText)) {
                mNegativeButton.setText(negativeText);
                if (negativeListener != null) {
					mNegativeButton.setOnClickListener(new SafeClickListener() {
						@Override
						public void onSafeClick(View v) {
							negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
						}
					});
                }
            } else {
                mNegativeButton.setVisibility(View.GONE);
            }
            // If neither button has text, the whole button row is hidden as well.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                dialogButtonLayout.setVisibility(View.GONE);
            }
			
			// A non-empty message wins over a custom view, because customView is used only when
			// message is empty. For example, setMessage("Hi") plus setCustomView(v) shows only
			// "Hi".
			if (!TextUtils.isEmpty(message)) {
				// messageColor is a color resource id, resolved through getColor; 0 keeps the
				// color from the layout.
				if (messageColor != 0) {
                    dialog_message.setTextColor(context.getResources().getColor(messageColor));
                }
                dialog_message.setText(toSpannedText(message));
            } else if (customView != null) {
                // Clears the content container so the custom view replaces whatever the layout put
                // there.
                content.removeAllViews();
                // A view can have only one parent, so it is first detached from any previous one.
                // Otherwise addView would throw, for example when the same view is reused in a
                // second dialog.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                content.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
			
			// The secondary message is hidden when empty. Like the main message, it takes an
			// optional color resource id, where 0 keeps the layout default.
			if (!TextUtils.isEmpty(subMessage)) {
				dialog_message_extend.setVisibility(View.VISIBLE);
				if (subMessageColor != 0) {
                    dialog_message_extend.setTextColor(context.getResources().getColor(subMessageColor));
                }
                dialog_message_extend.setText(toSpannedText(subMessage));
            } else {
                dialog_message_extend.setVisibility(View.GONE);
            }
			
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Looks up the string at call time using the builder's context; a later setMessage call
         * overwrites it.
         */
        public void setMessage(int rid) {
            message = context.getResources().getString(rid);
        }

        public void setPositiveButton(int rid, android.content.DialogInterface.OnClickListener listener) {
            positiveText = context.getResources().getString(rid);
            this.positiveListener = listener;
        }

        public void setCloseListener(DialogInterface.OnClickListener closeListener) {
            this.closeListener = closeListener;
        }


        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setPositiveButton(String positiveText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
        }

        public void setMessageColor(int messageColor) {
            this.messageColor = messageColor;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNegativeButton(String negativeText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
        }

        public void setNegativeButton(int rid, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = context.getResources().getString(rid);
            this.negativeListener = listener;
        }

		public void setSubMessage(int rid) {
            subMessage = context.getResources().getString(rid);
        }

        public void setSubMessage(String message) {
            this.subMessage = message;
        }
		
		public void setSubMessageColor(int subMessageColor) {
            this.subMessageColor = subMessageColor;
        }

		public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle(int rid) {
            this.title = context.getResources().getString(rid);
        }


		/**
		 * 0 hides the icon; any other value must be a drawable resource id that setImageResource
		 * can load.
		 */
		public void setIconResId(int iconResId) {
			this.iconResId = iconResId;
		}

    }

}
