/*
 * Declares two numeric item-type codes and a getter reporting which applies.
 */
package com.quadefen.multipro.point.adapter;

public interface AdapterItemType {
    int TYPE_FIRST = 1;
    int TYPE_SECOND = 2;

    int getType();
}
