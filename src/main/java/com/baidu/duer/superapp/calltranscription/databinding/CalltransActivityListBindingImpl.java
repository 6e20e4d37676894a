/*
 * Fills the nineteen view fields of CalltransActivityListBinding and implements its viewmodel
 * variable. A static table assigns each view id a slot in the array that mapBindings fills. The
 * private constructor casts those slots into the parent's constructor arguments, attaches this
 * binding to the root and requests a first rebind. setVariable routes the BR.viewmodel id to
 * setViewmodel. mDirtyFlags, read and written under this object's lock, records whether a rebind
 * is still pending.
 */
package com.baidu.duer.superapp.calltranscription.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.calltranscription.BR;
import com.baidu.duer.superapp.calltranscription.R;
import com.baidu.duer.superapp.calltranscription.viewmodel.CallTransListViewModel;

public class CalltransActivityListBindingImpl extends CalltransActivityListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 holds the root, so these 19 ids use slots 1 to 19 and mapBindings is sized 20.
        // Any new id needs both a slot and a larger count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.calltrans_network_tips, 1);
        sViewsWithIds.put(R.id.bottom_calling, 2);
        sViewsWithIds.put(R.id.bottom_call, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.title_back, 5);
        sViewsWithIds.put(R.id.title_search, 6);
        sViewsWithIds.put(R.id.call_trans_list_empty_image, 7);
        sViewsWithIds.put(R.id.recycler_list, 8);
        sViewsWithIds.put(R.id.call_trans_recording_title, 9);
        sViewsWithIds.put(R.id.call_trans_recording_title_divider, 10);
        sViewsWithIds.put(R.id.call_trans_recording_title_icon, 11);
        sViewsWithIds.put(R.id.call_trans_language_selector, 12);
        sViewsWithIds.put(R.id.call_trans_title, 13);
        sViewsWithIds.put(R.id.extra_arrows, 14);
        sViewsWithIds.put(R.id.fragment_call_trans_recording, 15);
        sViewsWithIds.put(R.id.middle_content, 16);
        sViewsWithIds.put(R.id.bottom_content, 17);
        sViewsWithIds.put(R.id.call_trans_time, 18);
        sViewsWithIds.put(R.id.audio_record_view, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CalltransActivityListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.audio_record_view maps to 19, so bindings[19] becomes audioRecordView, the
        // first parent argument. bottomCall follows from slot 3 because the arguments follow
        // field-name order, not slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private CalltransActivityListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.baidu.duer.superapp.device.view.AudioRecordView) bindings[19]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        // The root ConstraintLayout always occupies slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout marker tag so setRootTag can store this binding on the root for later
        // lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full invalidation in this layout uses bit 1, value 0x2.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock as the writers, so a flag set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted. For any other id nothing changes and false is returned,
        // so the caller can tell the variable was not applied.
        if (BR.viewmodel == variableId) {
            // A value of another type fails this cast with ClassCastException, while null passes
            // it and clears the view model.
            setViewmodel((CallTransListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable CallTransListViewModel Viewmodel) {
        // Stores the reference that getViewmodel returns.
        this.mViewmodel = Viewmodel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed local fields, no field change can trigger a rebind.
        return false;
    }

    // nothing is bound, so only the dirty flags are cleared
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
