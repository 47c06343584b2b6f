/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package com.quadefen.multipro.jsbridge;

public interface JsTarget {
}
