/*
 * Shows loading and error states inside a full-screen, non-cancelable dialog over an activity.
 * showLoadingDialog runs r on the UI thread, and r builds a fresh container with a loading view
 * and shows it in a new dialog. showLoading and showError then swap the container's child, and
 * dismissLoadingDialog closes the dialog. Both swap methods do nothing while no dialog exists, so
 * they must come after showLoadingDialog and before dismissLoadingDialog.
 */
package app.state;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadefen.multipro.tool.R;

public class StatusViewManager {
	private LayoutInflater inflater;
	private Dialog loadingDialog;
	private Activity activity;
	private View loadingView;
	private View errorView;
	private BackListener backListener;
	private FrameLayout container;

	private int errorIcon;
	private String errorMessage;
    /**
     * Label for the error view's back control, applied on every showError.
     */
    private String backText = "返回";
    
	private RetryListener retryListener;
    /**
     * When false, showError hides the retry control instead of wiring it.
     */
    private boolean retryVisible = true;

	public StatusViewManager(Activity activity,RetryListener retryListener) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
		this.retryListener = retryListener;
	}

	public void showError() {
		if (loadingDialog == null)
			return;
		if (container == null)
			return;
		// Removes the loading view; the error view is inflated once and reused across calls.
		container.removeAllViews();
		if (errorView == null)
			errorView = inflater.inflate(R.layout.show_error, null);
		View reloadView = errorView.findViewById(R.id.tv_load_again);
		if(retryVisible){
			reloadView.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Returns to the loading view before onRetry, so the listener can call
					// showError again if the retry fails.
					showLoading();
					if (retryListener != null) {
						retryListener.onRetry();
					}
				}
			});
		}else{
			reloadView.setVisibility(View.GONE);
		}

		TextView backView = errorView.findViewById(R.id.tv_back);
		backView.setVisibility(View.VISIBLE);
        backView.setText(backText);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (backListener != null) {
                    backListener.onBack();
                }else{
                    // With no back listener, the back control finishes the activity.
                    activity.finish();
                }
            }
        });

		// Text and icon are written only when set, so clearing them later leaves the cached view
		// showing the earlier values.
		if (!TextUtils.isEmpty(errorMessage)) {
			((TextView) errorView.findViewById(R.id.tv_error))
					.setText(errorMessage);
		}
		if (errorIcon != 0) {
			((ImageView) errorView.findViewById(R.id.iv_error))
					.setImageResource(errorIcon);
		}
		// After r runs again, the cached error view may still belong to the previous container; it
		// must be detached first, or addView throws.
		if (errorView.getParent() != null)
			((ViewGroup) errorView.getParent()).removeView(errorView);
		container.addView(errorView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setErrorIcon(int errorIcon){
		this.errorIcon = errorIcon;
    }
	
	public void setRetryListener(RetryListener retryListener){
		this.retryListener = retryListener;
    }

	public void setBackText(String text){
        this.backText = text;
    }

	public void setRetryVisible(boolean visible){
        this.retryVisible = visible;
    }

	public void showLoading() {
		if (loadingDialog == null)
			return;
		if (container == null)
			return;
		container.removeAllViews();
		if (loadingView == null)
			loadingView = inflater.inflate(R.layout.show_loading, null);
		container.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * After this, showLoading and showError return early until showLoadingDialog runs again.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

    private Runnable r = new Runnable() {
        @Override
        public void run() {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            container = new FrameLayout(activity);
            container.setBackgroundColor(ContextCompat.getColor(activity,R.color.backGround8));
            // Sets the container's minimum size to the display's pixel size so it covers the
            // screen.
            container.setMinimumHeight(dm.heightPixels);
            container.setMinimumWidth(dm.widthPixels);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            container.setLayoutParams(layoutParams);
            loadingView = inflater.inflate(R.layout.show_loading, null);
            container.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Dismisses a dialog left from an earlier call before replacing it, so repeated calls
            // don't leave the old one open.
            if (loadingDialog != null)
                loadingDialog.dismiss();
            loadingDialog = new Dialog(activity,
                    android.R.style.Theme_Translucent_NoTitleBar);
            // 獲取當前Activity所在的窗體
            Window window = activity.getWindow();
            int flag = window.getAttributes().flags;
            // Copies only the full-screen flag: the dialog is made full-screen when the activity
            // window's flags contain FLAG_FULLSCREEN.
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                // 如果Activity採用全屏則設置dialog也為全屏
                loadingDialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            loadingDialog.setContentView(container);
            // The back key and outside taps don't close the dialog; dismissLoadingDialog does.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    };

	public void showLoadingDialog() {
        // runOnUiThread runs r at once on the UI thread but only posts it from other threads. A
        // showError called right after from another thread may therefore find no dialog yet and do
        // nothing.
        activity.runOnUiThread(r);
	}

	//该监听器需要业务层实现，用于重新加载
    public interface RetryListener {
        void onRetry();
    }
	
	//该监听器需要业务层实现，可用于返回按钮
	public interface BackListener {
		void onBack();
	}

	public void setBackListener(BackListener backListener) {
		this.backListener = backListener;
    }

}
