/*
 * Declares one shared integer constant, DEFAULT_FLAG, with value zero.
 */
package com.quadefen.multipro;

public class AppConstants {

    public static final int DEFAULT_FLAG = 0;

}
