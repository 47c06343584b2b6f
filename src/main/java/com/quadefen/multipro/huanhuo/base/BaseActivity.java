/*
 * Subclasses supply a layout id and an init hook. onCreate sets the layout, binds views with
 * ButterKnife, then calls init, so init can use the bound fields. onDestroy releases the binding.
 */
package com.quadefen.multipro.huanhuo.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Template screen: sets the layout from setLayoutId, binds the views, then calls init.
 */
public abstract class BaseActivity extends com.quadefen.base.view.BaseActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Must run after setContentView, because binding searches the view tree that call builds.
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int setLayoutId();

    protected abstract void init();
}
