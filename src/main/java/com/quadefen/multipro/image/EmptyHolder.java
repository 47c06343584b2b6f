/*
 * Declares an empty class with no fields or methods.
 */
package com.quadefen.multipro.image;

public class EmptyHolder {
}
