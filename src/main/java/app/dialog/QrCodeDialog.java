/*
 * Dialog that shows two bitmaps, set on the nested Builder, in the two image views of the pay QR
 * code layout. create reads both bitmaps at that moment, so they must be set beforehand.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadefen.multipro.tool.R;

public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

    public static class Builder {

        private Context context;
        private Bitmap qrBitmap;
        private Bitmap lineQrBitmap;

        public Builder(Context context) {
            this.context = context;
        }

        public QrCodeDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            QrCodeDialog dialog = new QrCodeDialog(context);

            View layout = inflater.inflate(R.layout.dialog_pay_qr_code_alter_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView dialog_qrCode = layout.findViewById(R.id.iv_qr_code);
			ImageView dialog_line_qrCode = layout.findViewById(R.id.iv_line_qr_code);
            // A bitmap that was never set is null, and setImageBitmap(null) leaves that image view
            // empty.
            dialog_line_qrCode.setImageBitmap(lineQrBitmap);
            dialog_qrCode.setImageBitmap(qrBitmap);
            dialog.setContentView(layout);
            return dialog;
        }
		
		/**
		 * Only stores the reference; the bitmap is used the next time create is called.
		 */
		public void setLineQrBitmap(Bitmap lineQrBitmap) {
			this.lineQrBitmap = lineQrBitmap;
		}

        public void setQrBitmap(Bitmap qrBitmap) {
            this.qrBitmap = qrBitmap;
        }		
    }
}
