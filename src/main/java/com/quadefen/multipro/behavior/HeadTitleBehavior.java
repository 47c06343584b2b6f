/*
 * Fades a header out as the NestedScrollView it depends on moves down. Alpha is (h - Y) / h while
 * Y is at most h, and 0 above that, where h is the header height and Y the scroll view's top.
 */
package com.quadefen.multipro.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

public class HeadTitleBehavior extends CoordinatorLayout.Behavior<View> {

    public HeadTitleBehavior(){}

    public HeadTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        //判断依赖的view类型
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if(dependency.getY()>child.getHeight()){
            child.setAlpha(0);
        }else{
            // For example, h = 100 and Y = 25 give 0.75, and Y = 100 gives 0.
            child.setAlpha((child.getHeight()-dependency.getY())/child.getHeight());
        }
        return true;
    }

}
