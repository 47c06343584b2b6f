// Stand-in for XTabLayout (com.androidkun:XTabLayout, served on no registry here): the code only
// binds it as a view type, so it is Material's TabLayout (served) under this name.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
