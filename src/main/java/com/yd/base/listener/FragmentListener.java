/*
 * Package-private base that adds a Fragment-ready callback to onError; FragmentAdListener exposes
 * it publicly.
 */
package com.yd.base.listener;

import androidx.fragment.app.Fragment;

interface FragmentListener extends BaseAdListener {
    void onFragmentReady(Fragment fragment);
}
