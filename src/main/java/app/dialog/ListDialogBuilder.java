/*
 * Builds a MessageDialog whose custom content is a vertical column of TextViews, one per string in
 * the item list. The button setters pass straight to the wrapped MessageDialog.Builder. The items
 * are only stored until create() turns them into views.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.ui.DensityUtils;

/**
 * A MessageDialog listing lines of text.
 */
public class ListDialogBuilder {

    public static class Builder {
        private final Context context;
        private final MessageDialog.Builder builder;
        /**
         * Read only in create(), so items set after create() do not appear in a dialog that was
         * already built.
         */
        private List<String> items;

        public Builder(Context context) {
            this.context = context;
            builder = new MessageDialog.Builder(context);
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        /**
         * A null list gives an empty column. Each row gets 8dp of padding above and below, for
         * example 16px each on a screen with density 2.
         */
        public MessageDialog create() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int pad = DensityUtils.dp2px(context, 8);
            if (items != null) {
                for (String item : items) {
                    TextView text = new TextView(context);
                    text.setPadding(0, pad, 0, pad);
                    text.setText(item);
                    content.addView(text);
                }
            }
            // The whole column becomes the dialog's single custom view before the wrapped builder
            // creates the dialog.
            builder.setCustomView(content);
            return builder.create();
        }
    }
}
