/*
 * Holds a newId, an int position and a list of spec strings, each set and read through plain
 * getters and setters with no checks. The list is stored and returned as the same reference.
 */
package com.quadefen.multipro.daoliu.entity;

import java.util.List;

public class SpecsGroupBean {
    private  String newId;
    private  int position;
    private  List<String> goodsSpec;

    public List<String> getGoodsSpec() {
        return goodsSpec;
    }

    public String getNewId() {
        return newId;
    }

    public int getPosition() {
        return position;
    }

    public void setGoodsSpec(List<String> goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
