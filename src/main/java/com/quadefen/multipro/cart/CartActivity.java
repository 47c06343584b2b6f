/*
 * Shows the shopping cart screen; on creation it only inflates the cart layout, with no data
 * loading here.
 */
package com.quadefen.multipro.cart;

import android.os.Bundle;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;

/**
 * 购物车
 */
public class CartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cart_activity_layout);
    }
}
