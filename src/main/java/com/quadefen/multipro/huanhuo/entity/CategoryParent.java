package com.quadefen.multipro.huanhuo.entity;

import java.util.ArrayList;

/**
 * A top-level exchange category with its children.
 */
public class CategoryParent {
    public int id;
    public String ctyName;
    public ArrayList<CategoryChild> exchangeCategorys;
}
