/*
 * Builds the concrete binding for item_video. A static table gives five view ids the slots 1 to 5,
 * and mapBindings fills a six-slot array from the view tree, with slot 0 holding the root
 * RelativeLayout. The private constructor casts each slot into its position in the parent's
 * constructor. With no variables or observed fields, the dirty flag only records whether a rebind
 * is pending, and executeBindings clears it.
 */
package com.quadefen.multipro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.view.ControllerView;
import com.quadefen.multipro.widget.view.LikeView;

public class ItemVideoBindingImpl extends ItemVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.iv_img, 2);
        sViewsWithIds.put(R.id.likeview, 3);
        sViewsWithIds.put(R.id.controller, 4);
        // The slots are 1 ivCover, 2 ivImg, 3 likeview, 4 controller and 5 ivPlay, and the
        // constructor's casts must read the same indexes.
        sViewsWithIds.put(R.id.iv_play, 5);
    }

    public ItemVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: the root in slot 0 plus the five id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ControllerView) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[5]
            , (LikeView) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        // The root RelativeLayout in slot 0 is exposed as rlContainer, so no separate root field
        // is kept. Its tag is cleared before setRootTag records this binding on the root.
        this.rlContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough with no variables; invalidateAll sets it and then asks for a
                // rebind.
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
