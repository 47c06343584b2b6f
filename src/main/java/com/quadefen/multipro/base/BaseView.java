/*
 * View contract that adds presenter binding to MessageView's loading, message and error display.
 */
package com.quadefen.multipro.base;

public interface BaseView<T> extends MessageView {
    void setPresenter(T presenter);

}
