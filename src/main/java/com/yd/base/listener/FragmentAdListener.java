/*
 * Abstract listener: subclasses must handle the ready Fragment, while onHeightChanged does nothing
 * unless overridden.
 */
package com.yd.base.listener;

import androidx.fragment.app.Fragment;

public abstract class FragmentAdListener implements FragmentListener {
    @Override
    public abstract void onFragmentReady(Fragment fragment);

    public void onHeightChanged(int height) {
    }
}
