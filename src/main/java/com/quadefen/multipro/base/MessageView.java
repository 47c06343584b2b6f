/*
 * View callbacks for a loading indicator, short and long messages, and errors.
 */
package com.quadefen.multipro.base;

public interface MessageView {
    void showLoading(String message);

    void dismissLoading();

    void showMessage(String message);

    void showLongMessage(String message);

    void showError(Throwable error);


}
