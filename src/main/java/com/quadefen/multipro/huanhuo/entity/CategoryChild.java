package com.quadefen.multipro.huanhuo.entity;

/**
 * A second-level exchange category; isSelect is local list state.
 */
public class CategoryChild {
    public int id;
    public String ctyName;
    public boolean isSelect;
}
