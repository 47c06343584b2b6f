/*
 * Result of submitting an order: code, message, order number and a MenuShixiao list.
 */
package com.quadefen.multipro.diancan.entity;

import java.util.ArrayList;

public class MenuSubmit {
    public int code;
    public ArrayList<MenuShixiao> dinnerInvalidProducts;
    public String msg;
    public String orderNo;
}
