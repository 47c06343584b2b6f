/*
 * Fades and restyles a shop header as its NestedScrollView dependency moves, using h for the
 * header height and Y for the scroll view's top. Above 2h the header is only held opaque. Between
 * h and 2h the transparent style hides the title and bottom divider. It gives the back icon a
 * round background and the right-hand group a dark rounded background with its middle divider, and
 * it uses white collect and cart icons. At or below h the white style reverses each of these.
 * Views are looked up once and cached, and state ensures each swap happens once per crossing of h.
 */
package com.quadefen.multipro.behavior;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.quadefen.multipro.R;

public class ShopHeadBehavior extends CoordinatorLayout.Behavior<View> {
    private TextView toolbar_title;
    private ImageView toolbar_left;
    private ImageView toolbar_cart;
    private ImageView toolbar_collect;
    private View toolbar_layout_right;
    private View toolbar_divider_mid;
    private View divider_bottom;
    /**
     * false means the white style is assumed applied; flipped only inside the swap branches.
     */
    private boolean state;

    public ShopHeadBehavior(){}

    public ShopHeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //判断依赖的view类型
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        int targetTop = child.getHeight();
        // Returns before any lookup, so the cached fields may still be null after calls made while
        // Y is above 2h.
        if(dependency.getY()>child.getHeight()*2){
            child.setAlpha(1);
            return true;
        }
        if (toolbar_title == null) {
            toolbar_title = (TextView) child.findViewById(R.id.toolbar_title);
        }
        if (toolbar_left == null) {
            toolbar_left = (ImageView) child.findViewById(R.id.toolbar_left);
        }
        if (toolbar_layout_right == null) {
            toolbar_layout_right = child.findViewById(R.id.toolbar_layout_right);
        }
        if (toolbar_divider_mid == null) {
            toolbar_divider_mid = child.findViewById(R.id.toolbar_divider_mid);
        }
        if (toolbar_cart == null) {
            toolbar_cart = (ImageView) child.findViewById(R.id.toolbar_cart);
        }
        if (toolbar_collect == null) {
            toolbar_collect = (ImageView) child.findViewById(R.id.toolbar_collect);
        }
        if(divider_bottom==null){
            divider_bottom = child.findViewById(R.id.divider_bottom);
        }
        if(dependency.getY()>targetTop){
            if(state==false){
                state = true;
                toolbar_title.setVisibility(View.GONE);
                child.setBackgroundColor(Color.TRANSPARENT);
                toolbar_left.setImageResource(R.drawable.ic_back_white);
                toolbar_left.setBackgroundResource(R.drawable.shop_btn_back_bg);
                // The right-hand group gets a rounded dark background only in the transparent
                // style; the white style clears it with setBackground(null).
                toolbar_layout_right.setBackgroundResource(R.drawable.black_shape_black_67000000_r25);
                toolbar_divider_mid.setVisibility(View.VISIBLE);
                toolbar_collect.setImageResource(R.drawable.shop_collect_white_selector);
                toolbar_cart.setImageResource(R.drawable.cart_white);
                divider_bottom.setVisibility(View.GONE);
            }
            // Example with h = 100: Y = 175 gives 1 - (200 - 175) / 100 = 0.75.
            child.setAlpha(1-(targetTop*2-dependency.getY())/child.getHeight());
        }else{
            if(state==true){
                state = false;
                toolbar_title.setVisibility(View.VISIBLE);
                child.setBackgroundColor(Color.WHITE);
                toolbar_left.setImageResource(R.drawable.ic_back);
                toolbar_left.setBackground(null);
                toolbar_layout_right.setBackground(null);
                toolbar_divider_mid.setVisibility(View.GONE);
                toolbar_collect.setImageResource(R.drawable.shop_collect_black_selector);
                toolbar_cart.setImageResource(R.drawable.cart_black);
                divider_bottom.setVisibility(View.VISIBLE);
            }
            // Example with h = 100: Y = 50 gives 0.5.
            child.setAlpha((targetTop-dependency.getY())/child.getHeight());
        }
        return true;
    }

}
