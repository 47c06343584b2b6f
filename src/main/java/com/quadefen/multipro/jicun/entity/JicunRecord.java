/*
 * Data holder pairing hotLine and one ProductInfo with two separately named lists of
 * JicunRecordBean entries.
 */
package com.quadefen.multipro.jicun.entity;

import java.util.ArrayList;

public class JicunRecord {
    public String hotLine;
    public ProductInfo registerProductInfo;
    public ArrayList<JicunRecordBean> registerRecordDetailDTOS;
    public ArrayList<JicunRecordBean> registerRecordDetails;
}
