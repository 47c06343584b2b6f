/*
 * Data holder grouping store fields, pickUpCode and hotLine with a list of JicunBean entries.
 */
package com.quadefen.multipro.jicun.entity;

import java.util.ArrayList;

public class JicunData {
    public String storeId;
    public String storeName;
    public String pickUpCode;
    public String hotLine;
    public ArrayList<JicunBean> registerProductInfoList;
}
