/*
 * Subclasses supply a layout id and an init hook. onCreateView inflates the layout unattached,
 * binds views into the fragment, runs init, then returns the view. The binding is released in
 * onDestroyView, so init runs again for each new view.
 */
package com.quadefen.multipro.huanhuo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Template fragment: inflates the layout from setLayoutId, binds the views, then calls init.
 */
public abstract class BaseFragment extends com.quadefen.base.view.BaseFragment {
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int setLayoutId();

    protected abstract void init();
}
