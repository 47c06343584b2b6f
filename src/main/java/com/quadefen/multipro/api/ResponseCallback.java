package com.quadefen.multipro.api;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.base.MultiApp;
import com.quadefen.multipro.utils.NetworkUtils;
import com.quadefen.multipro.utils.ToastUtils;

/**
 * Description 响应回调的相关处理
 */
public abstract class ResponseCallback {
	/**
	 * @Function 请求回调的处理
	 * @param status 请求的返回状态
	 * @param reason 请求发生系统错误或数据有问题时的错误代码
	 * @param obj 请求的返回结果数据
	 */
	public abstract void onResult(boolean status, int reason, Object obj);

	/**
	 * @Function 没有网络时的处理
	 */
	public void onNetworkUnavailable() {

	}

	/**
	 * A hook some screens override for a failed load; nothing calls it here.
	 */
	public void onError() {

	}

	/**
	 * @Function 网络检测
	 * @return boolean值，true:无网络，false:有网络
	 */
	boolean checkNetwork() {
		// On no network this shows a toast, closes the loading dialog and then notifies the
		// subclass, so an onNetworkUnavailable override runs with the dialog already closed.
		if (!NetworkUtils.isNetworkAvailable(MultiApp.getContextJQApp())) {
			ToastUtils.toast(R.string.network_is_not_work);
			BaseTool.dismissLoadingDialog();
			onNetworkUnavailable();
			return true;
		} else {
			return false;
		}
	}
}
