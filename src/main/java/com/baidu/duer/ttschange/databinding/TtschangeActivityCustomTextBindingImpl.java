/*
 * Concrete binding for the custom-text layout that collects its views into 4 slots and hands slots
 * 1 to 3 to the base class. Slot 0 is the root ConstraintLayout. With no variables or observed
 * fields, mDirtyFlags only records whether the next pass is still pending, and executeBindings
 * just clears it.
 */
package com.baidu.duer.ttschange.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.ttschange.R;
import com.baidu.duer.ttschange.widget.TTSCustomEditText;
import com.baidu.duer.ttschange.widget.TTSCustomSelectModeView;

public class TtschangeActivityCustomTextBindingImpl extends TtschangeActivityCustomTextBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Set to 1 by invalidateAll and to 0 by executeBindings; read and written under
     * synchronized(this).
     */
    public long mDirtyFlags;

    public TtschangeActivityCustomTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TtschangeActivityCustomTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tts_custom_edit_text is slot 1, tts_custom_mode slot 2 and tts_custom_text_create slot
        // 3, matching the superclass parameter order.
        super(bindingComponent, root, 0, (TTSCustomEditText)bindings[1], (TTSCustomSelectModeView)bindings[2], (TextView)bindings[3]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Schedules the first pass, which ends in executeBindings.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        // Called outside the lock so scheduling does not hold the monitor.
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
        // Returns true for every id even though nothing is stored, since the layout has no
        // variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so changes never request a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tts_custom_edit_text, 1);
        sViewsWithIds.put(R.id.tts_custom_mode, 2);
        sViewsWithIds.put(R.id.tts_custom_text_create, 3);
    }
}
