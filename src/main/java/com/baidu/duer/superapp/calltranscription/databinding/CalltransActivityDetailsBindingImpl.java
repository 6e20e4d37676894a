/*
 * Fills the view fields of CalltransActivityDetailsBinding and keeps the small amount of rebind
 * state needed by a layout that binds no variables. A static table gives each view id a slot in
 * the array that mapBindings fills while walking the view tree. The private constructor casts
 * those slots into the parent's fields, attaches this binding to the root and marks it dirty.
 * After that, invalidateAll, hasPendingBindings and executeBindings only set, test and clear
 * mDirtyFlags while holding this object's lock.
 */
package com.baidu.duer.superapp.calltranscription.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.calltranscription.R;

public class CalltransActivityDetailsBindingImpl extends CalltransActivityDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root layout, so these ids use slots 1 to 8 and mapBindings is
        // sized 9. Adding an id'd view means adding a slot here and raising that count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.call_trans_detail_head_bg, 1);
        sViewsWithIds.put(R.id.call_trans_detail_pcm_button, 2);
        sViewsWithIds.put(R.id.call_trans_pcm_time, 3);
        sViewsWithIds.put(R.id.call_trans_detail_seekbar, 4);
        sViewsWithIds.put(R.id.call_trans_pcm_trumb_time, 5);
        sViewsWithIds.put(R.id.audio_voice_view_no_data, 6);
        sViewsWithIds.put(R.id.audio_voice_view, 7);
        sViewsWithIds.put(R.id.details_list, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CalltransActivityDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Example: R.id.audio_voice_view maps to 7, so mapBindings stores that view at
        // bindings[7], which the private constructor casts to AudioVoiceView as the first parent
        // argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CalltransActivityDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.baidu.duer.superapp.device.view.AudioVoiceView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.baidu.duer.superapp.device.waveview.CustomSeekBar) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[8]
            );
        // The root ConstraintLayout always sits in slot 0.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout marker tag on the root so that setRootTag can store this binding there
        // for later lookup.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first executeBindings pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout sets.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings for later instead of running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that the writers use, so a flag set on another thread is
            // seen here.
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
        // The layout observes no fields, so a field change never triggers a rebind.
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
