/*
 * Builds a MessageDialog that shows four stored values as rows of a vertical column. Title and
 * button setters go straight to the wrapped MessageDialog.Builder. The four values are only stored
 * until create() builds one TextView for each.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DensityUtils;

/**
 * A MessageDialog showing a filled-in form: phone, name, number and time, one per line.
 */
public class StyledDialogBuilder {

    public static class Builder {
        private final Context context;
        private final MessageDialog.Builder builder;
        private String phone;
        private String username;
        private String number;
        private String time;

        public Builder(Context context) {
            this.context = context;
            builder = new MessageDialog.Builder(context);
        }

        /**
         * Unlike the four values, the title is handed to the wrapped builder at once.
         */
        public void setTitle(String title) {
            builder.setTitle(title);
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        public MessageDialog create() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            // 6dp of padding above and below each row, for example 18px at density 3.
            int pad = DensityUtils.dp2px(context, 6);
            // All four rows are added in this fixed order even when a value was never set. An
            // unset value gives a row with empty text that still takes its padding, so the
            // positions of the rows never shift.
            for (String line : new String[]{phone, username, number, time}) {
                TextView text = new TextView(context);
                text.setPadding(0, pad, 0, pad);
                text.setText(line);
                content.addView(text);
            }
            builder.setCustomView(content);
            return builder.create();
        }
    }
}
