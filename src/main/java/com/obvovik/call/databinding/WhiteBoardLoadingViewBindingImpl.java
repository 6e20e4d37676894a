/*
 * Builds the loading view binding: a static table maps two child view ids to slots, mapBindings
 * fills the slot array from the root view, and the constructor hands the slots to the parent's
 * fields. A dirty flag marks whether a rebind is pending, set by invalidateAll and cleared by
 * executeBindings.
 */
package com.obvovik.call.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovik.call.R;

public class WhiteBoardLoadingViewBindingImpl extends WhiteBoardLoadingViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is left for the root view, which is the loadingView field itself, so only the two
        // children get ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loadingBall, 1);
        sViewsWithIds.put(R.id.loadingHint, 2);
    }
    public WhiteBoardLoadingViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root slot plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WhiteBoardLoadingViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // loadingView comes from slot 0, the root, so no separate root field is kept as in the
        // other bindings.
        super(bindingComponent, root, 0
            , (com.baidu.duer.superapp.rtc.view.SmallBallLoadingView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the root's tag; setRootTag then ties this binding to the root.
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, replacing the initial all-ones value.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, this only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
