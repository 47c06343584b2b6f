/*
 * One product category, held as a name and id pair.
 */
package com.quadefen.multipro.shop.entity;

public class ClassifyBean {
    public String ctyName;//分类名称
    public String id;//分类id
}
