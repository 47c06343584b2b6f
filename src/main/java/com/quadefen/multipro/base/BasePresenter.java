/*
 * Lifecycle hooks that a presenter implements for start, pause and destroy.
 */
package com.quadefen.multipro.base;

public interface BasePresenter {
    void start();

    void pause();

    void destroy();
}
