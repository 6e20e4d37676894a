/*
 * Builds the white board cell binding from a view tree: a static table assigns each child view id
 * a slot, mapBindings walks the root to fill an array of those slots, and the constructor passes
 * the slots to the parent's view fields. A dirty flag tracks whether a rebind is pending, where
 * invalidateAll sets it and schedules a rebind and executeBindings clears it.
 */
package com.obvovik.call.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovik.call.R;

public class WhiteBoardCellViewBindingImpl extends WhiteBoardCellViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots index the bindings array; slot 0 is the root RelativeLayout, so mapped ids start
        // at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.whiteBoardView, 1);
        sViewsWithIds.put(R.id.whiteBoardLoadingView, 2);
        sViewsWithIds.put(R.id.whiteBoardToolBar, 3);
        sViewsWithIds.put(R.id.closeBtn, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    public WhiteBoardCellViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 is the root slot plus the four mapped ids; adding an id to the table
        // requires raising it so the array has room.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WhiteBoardCellViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: closeBtn
        // comes first but sits in slot 4. A local field count of 0 means no observable fields are
        // watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[4]
            , (com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardLoadingView) bindings[2]
            , (com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardToolBar) bindings[3]
            , (com.obvovik.open.whiteboard.RtcWhiteBoardView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // setRootTag then associates this binding with the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at construction so hasPendingBindings reports true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used; this replaces the initial all-ones value.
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
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, executing bindings just clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
