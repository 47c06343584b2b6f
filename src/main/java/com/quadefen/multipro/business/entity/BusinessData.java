/*
 * Pairs a list of business types with a list of business entries.
 */
package com.quadefen.multipro.business.entity;

import java.util.ArrayList;

public class BusinessData {
    public ArrayList<BusinessType> businessTypes;
    public ArrayList<BusinessBean> businessBeanList;
}
