/*
 * Carries a cart item count as a plain event object.
 */
package com.quadefen.multipro.cart.entity;

/**
 * 购物车数量event
 */
public class EventCart {
    public int cartNum;

    public EventCart(int cartNum){
        this.cartNum = cartNum;
    }
}
