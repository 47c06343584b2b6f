/*
 * Builds a MessageDialog whose content is an image in a fixed square box, with a centred line of
 * text under it. The title and the button go straight to the wrapped MessageDialog.Builder. The
 * image and message are stored until create() lays them out.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.DensityUtils;

/**
 * A MessageDialog whose content is an image (a code to scan) with a line of text under it.
 */
public class TitledImageDialogBuilder {

    public static class Builder {
        private final Context context;
        private final MessageDialog.Builder builder;
        private String message;
        private Bitmap image;

        public Builder(Context context) {
            this.context = context;
            builder = new MessageDialog.Builder(context);
        }

        public void setTitle(String title) {
            builder.setTitle(title);
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }

        /**
         * Takes a string resource id for the button label, not literal text as the other builders
         * do.
         */
        public void setPositiveButton(int rid, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(rid, listener);
        }

        public MessageDialog create() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView imageView = new ImageView(context);
            // Lets the image keep its aspect ratio inside the square box set below.
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(image);
            // The box is 200dp on each side, for example 600px by 600px at density 3, whatever the
            // bitmap's own size.
            int size = DensityUtils.dp2px(context, 200);
            content.addView(imageView, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(context);
            // Centres the message under the image, which the centre-horizontal gravity of the
            // column keeps in the middle.
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            content.addView(text);
            builder.setCustomView(content);
            return builder.create();
        }
    }
}
