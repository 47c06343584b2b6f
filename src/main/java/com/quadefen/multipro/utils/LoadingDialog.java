/*
 * Dialog that shows a progress layout; the static show factory builds it with the CustomDialog
 * style and centres it in its window. show stores the new dialog in a static field. setMessage and
 * withMessage act on that last-built dialog, not on the instance they are called on. The factory
 * only builds and configures the dialog; displaying it still needs the inherited show() on the
 * returned object.
 */
package com.quadefen.multipro.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadefen.multipro.R;

public class LoadingDialog  extends Dialog{
	private Context context = null;
	/**
	 * Holds the most recent dialog built by show; each call replaces it.
	 */
	private static LoadingDialog loadingDialog;
	
	public LoadingDialog(Context context) {
		super(context);
		this.context = context;

	}
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static LoadingDialog show(Context cxt){
		loadingDialog=new LoadingDialog(cxt, R.style.CustomDialog);
		loadingDialog.setContentView(R.layout.loading_pro);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return loadingDialog;
	}
	 public LoadingDialog setMessage(String strMessage){
	        // Looks up the text view in the static dialog; if the layout has no such view, the
	        // message is skipped.
	        TextView tvMsg = (TextView)loadingDialog.findViewById(R.id.id_tv_loadingmsg);

	        if (tvMsg != null){
	        	tvMsg.setText(strMessage);
	        }

	        return loadingDialog;
	    }

	public LoadingDialog withMessage(String message) {
		return loadingDialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// Returns early when no dialog has been built through show yet.
		if (loadingDialog == null){
	            return;
	        }
		ProgressBar spaceshipImage = (ProgressBar) loadingDialog.findViewById(R.id.loadingImageView);

	}

}
