/*
 * Carries one product id with a count, as a plain public-field holder.
 */
package com.quadefen.multipro.diancan.entity;

public class JsonMenu {
    public String productId;
    public int productNum;
}
