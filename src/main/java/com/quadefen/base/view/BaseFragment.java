/*
 * Keeps the attached context in mContext and offers the same openActivity helpers as the activity
 * base, building each Intent from the host activity, so they are meant for an attached fragment; a
 * non-null bundle becomes the intent's extras.
 */
package com.quadefen.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the open helpers of BaseActivity.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The fragment's own startActivityForResult delivers the result to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
