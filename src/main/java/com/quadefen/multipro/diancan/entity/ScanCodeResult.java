/*
 * Holds desktop, store, merchant and order ids plus an int isEmpty flag.
 */
package com.quadefen.multipro.diancan.entity;

public class ScanCodeResult {
    public String desktopNo;
    public int isEmpty;
    public String merId;
    public String orderNo;
    public String storeId;
}
