/*
 * Contact name, phone and explanation strings, plus the list of StoreOpenBean rights.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class StoreOpenData {

    public String contactName;
    public String contactPhone;
    public String contactExplain;

    public  ArrayList<StoreOpenBean> openStoreRights;


}
