/*
 * Declares an empty class with no fields or methods.
 */
package com.quadefen.multipro.utils;

public class UnusedPlaceholder {
}
