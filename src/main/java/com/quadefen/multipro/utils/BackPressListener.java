/*
 * Contract for receiving back presses and returning a boolean result.
 */
package com.quadefen.multipro.utils;

public interface BackPressListener {

    boolean onBackPressed();
}
