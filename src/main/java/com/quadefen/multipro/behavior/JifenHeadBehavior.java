/*
 * Fades and restyles a header over its NestedScrollView dependency, with the collect icon in the
 * toolbar_right slot. With h the header height and Y the scroll view's top, Y above 2h keeps the
 * header opaque and changes nothing else. Between h and 2h it applies the transparent style with
 * white icons, its alpha rising from 0 at h to 1 at 2h. At or below h it applies the white style,
 * and alpha goes from 0 at h to 1 at Y = 0. Views are cached once found, and state lets each style
 * be applied once per crossing of h.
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

public class JifenHeadBehavior extends CoordinatorLayout.Behavior<View> {
    private TextView toolbar_title;
    private ImageView toolbar_left;
    private ImageView toolbar_right;
    private View divider_bottom;
    /**
     * True only while the transparent style is on; starts false.
     */
    private boolean state;

    public JifenHeadBehavior(){}

    public JifenHeadBehavior(Context context, AttributeSet attrs) {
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
        // Skips the lookups and the style swap, so a header first laid out with Y above 2h keeps
        // its inflated look until Y drops below 2h.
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
        if (toolbar_right == null) {
            toolbar_right = (ImageView) child.findViewById(R.id.toolbar_right);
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
                toolbar_right.setImageResource(R.drawable.shop_collect_white_selector);
                toolbar_right.setBackgroundResource(R.drawable.shop_btn_back_bg);
                divider_bottom.setVisibility(View.GONE);
            }
            // Example with h = 80: Y = 120 gives 1 - (160 - 120) / 80 = 0.5.
            child.setAlpha(1-(targetTop*2-dependency.getY())/child.getHeight());
        }else{
            if(state==true){
                state = false;
                toolbar_title.setVisibility(View.VISIBLE);
                child.setBackgroundColor(Color.WHITE);
                toolbar_left.setImageResource(R.drawable.ic_back);
                toolbar_left.setBackground(null);
                toolbar_right.setBackground(null);
                toolbar_right.setImageResource(R.drawable.shop_collect_black_selector);
                divider_bottom.setVisibility(View.VISIBLE);
            }
            // Example with h = 80: Y = 20 gives 60 / 80 = 0.75.
            child.setAlpha((targetTop-dependency.getY())/child.getHeight());
        }
        return true;
    }
}
