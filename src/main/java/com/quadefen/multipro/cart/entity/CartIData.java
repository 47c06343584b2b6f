/*
 * Groups one store's name and image with its valid and invalid cart item lists.
 */
package com.quadefen.multipro.cart.entity;

import java.util.ArrayList;

public class CartIData {
    public String               storeName;
    public String               storeImg;
    public ArrayList<CartItem>  validProductList;
    public ArrayList<CartItem>  invalidProductList;
}
