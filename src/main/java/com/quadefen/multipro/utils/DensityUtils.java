package com.quadefen.multipro.utils;

/**
 * The same conversions as app.ui.DensityUtils, under the name the app's screens import.
 */
public class DensityUtils extends app.ui.DensityUtils {
}
