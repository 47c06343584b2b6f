/*
 * Callback with one no-argument method, onConfirm, for a confirmed operation.
 */
package app.dialog;

public interface ConfirmCallback {
	/**
	 * 操作結果回調
	 *
	 **/
	void onConfirm();
}
