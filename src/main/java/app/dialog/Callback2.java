package app.dialog;

/**
 * The progress-dialog return callback; the same single onConfirm() as ConfirmCallback.
 */
public interface Callback2 extends ConfirmCallback {
}
