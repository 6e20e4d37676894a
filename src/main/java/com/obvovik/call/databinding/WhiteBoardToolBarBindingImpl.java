/*
 * Builds the tool bar binding: a static table gives each of thirteen view ids a slot, mapBindings
 * walks the root to fill the slot array, and the constructor passes each slot to the matching
 * parent field. A dirty flag records whether a rebind is pending; invalidateAll sets it and
 * requests a rebind, and executeBindings clears it.
 */
package com.obvovik.call.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovik.call.R;

public class WhiteBoardToolBarBindingImpl extends WhiteBoardToolBarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 13 in table order; slot 0 is kept for the root RelativeLayout.
        sViewsWithIds.put(R.id.closeBtn, 1);
        sViewsWithIds.put(R.id.saveBtn, 2);
        sViewsWithIds.put(R.id.drawBtn, 3);
        sViewsWithIds.put(R.id.drawToolBar, 4);
        sViewsWithIds.put(R.id.collapseBtn, 5);
        sViewsWithIds.put(R.id.separator, 6);
        sViewsWithIds.put(R.id.colorSelectBtn, 7);
        sViewsWithIds.put(R.id.smallPenBtn, 8);
        sViewsWithIds.put(R.id.middlePenBtn, 9);
        sViewsWithIds.put(R.id.largePenBtn, 10);
        sViewsWithIds.put(R.id.undoBtn, 11);
        sViewsWithIds.put(R.id.clearBtn, 12);
        sViewsWithIds.put(R.id.colorToolBar, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    public WhiteBoardToolBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 is the root slot plus the thirteen mapped ids; a new id needs a larger
        // count so its slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private WhiteBoardToolBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order: clearBtn is
        // first but comes from slot 12, and separator is read from slot 6 as a plain View. A local
        // field count of 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[11]
            );
        // The root sits in slot 0 and is kept here rather than exposed as a public field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so hasPendingBindings reports true until the first
        // executeBindings.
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
            // With nothing to evaluate, executing bindings only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
