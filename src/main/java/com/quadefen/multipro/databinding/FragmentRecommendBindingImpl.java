/*
 * Builds the concrete binding for fragment_recommend. A static id table maps the refresh layout
 * and the recycler view to slots 1 and 2, and mapBindings fills a three-slot array from the view
 * tree, with slot 0 holding the root RelativeLayout. The private constructor casts those slots
 * into the abstract parent's constructor. The layout has no variables or observed fields, so the
 * dirty-flag methods only record whether a rebind is pending, and executeBindings just clears the
 * flag.
 */
package com.quadefen.multipro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.multipro.R;

public class FragmentRecommendBindingImpl extends FragmentRecommendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes the private constructor reads: 1 becomes
        // refreshlayout and 2 becomes recyclerview.
        sViewsWithIds.put(R.id.refreshlayout, 1);
        sViewsWithIds.put(R.id.recyclerview, 2);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentRecommendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: slot 0 for the root plus the two id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding against the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used because there are no variables; any nonzero value means a
                // rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
