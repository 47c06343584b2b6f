/*
 * Pairs an id with a category name for one business type.
 */
package com.quadefen.multipro.business.entity;

public class BusinessType {
    public String id;
    public String classifyName;
}
