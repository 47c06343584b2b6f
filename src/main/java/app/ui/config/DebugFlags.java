/*
 * Compile-time constant switches for debug behaviour and logging, both off.
 */
package app.ui.config;

public class DebugFlags {
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_LOGGABLE = false;
}
