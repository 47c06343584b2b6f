/*
 * Pairs a spec name with a list of key strings. The no-argument constructor leaves both null,
 * while the two-argument one stores the given list by reference without copying it.
 */
package com.quadefen.multipro.daoliu.entity;

import java.util.List;

public class SpecKeyBean {
    private String specName;
    private List<String> specKey;

    public SpecKeyBean() {
    }

    public SpecKeyBean(String specName, List<String> specKey) {
        this.specName = specName;
        this.specKey = specKey;
    }

    public List<String> getSpecKey() {
        return specKey;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecKey(List<String> specKey) {
        this.specKey = specKey;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
