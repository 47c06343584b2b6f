/*
 * Pairs a list of categories with a list of menu products, as one plain data holder.
 */
package com.quadefen.multipro.diancan.entity;

import com.quadefen.multipro.shop.entity.ClassifyBean;

import java.util.ArrayList;

public class DiancanData {
    public ArrayList<ClassifyBean> categoryList;
    public ArrayList<MenuBean> dinnerProducts;
}
