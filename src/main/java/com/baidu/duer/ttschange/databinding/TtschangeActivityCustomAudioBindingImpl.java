/*
 * Concrete binding for the custom-audio layout that maps inflated views onto the base class fields
 * and tracks whether a rebind is pending. The constructor has mapBindings fill 10 slots: slot 0 is
 * the root ConstraintLayout and slots 1 to 9 are the views registered in sViewsWithIds. It then
 * passes those slots to the superclass in parameter order. The layout declares no variables or
 * observed fields, so a rebind pass only clears the dirty flag.
 */
package com.baidu.duer.ttschange.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.ui.RecordWaveView;
import com.baidu.duer.ttschange.R;

public class TtschangeActivityCustomAudioBindingImpl extends TtschangeActivityCustomAudioBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Nonzero means bindings are pending: invalidateAll sets 1, executeBindings resets to 0, and
     * every access is guarded by synchronized(this).
     */
    public long mDirtyFlags;

    public TtschangeActivityCustomAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at index 0 plus the nine views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public TtschangeActivityCustomAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow sViewsWithIds; for example custom_audio_time maps to 1, so bindings[1]
        // becomes customAudioTime, and bottom_content at 3 becomes the first view argument.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[3], (ImageView)bindings[8], (TextView)bindings[9], (ImageView)bindings[4], (TextView)bindings[5], (ImageView)bindings[6], (TextView)bindings[7], (TextView)bindings[1], (RecordWaveView)bindings[2]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout)bindings[0];
        // Clears the root's tag and records this binding on the root view so it can later be
        // looked up from that view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Marks the binding dirty and schedules the first pass, which ends in executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Runs outside the lock; the base class schedules a pass that ends in executeBindings.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id even though no variable is stored, since the layout declares
        // none.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag is the whole pass; afterwards
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; the root has no entry because slot
        // 0 is reserved for it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custom_audio_time, 1);
        sViewsWithIds.put(R.id.custom_audio_wave, 2);
        sViewsWithIds.put(R.id.bottom_content, 3);
        sViewsWithIds.put(R.id.custom_audio_play, 4);
        sViewsWithIds.put(R.id.custom_audio_play_text, 5);
        sViewsWithIds.put(R.id.custom_audio_start, 6);
        sViewsWithIds.put(R.id.custom_audio_start_text, 7);
        sViewsWithIds.put(R.id.custom_audio_complete, 8);
        sViewsWithIds.put(R.id.custom_audio_complete_text, 9);
    }
}
