/*
 * Builds the alert dialog binding from an inflated view tree. mapBindings fills a six-slot array
 * using the id-to-slot table below, the slots are cast and passed to the base class, and the root
 * gets this binding as its tag. The layout has no variables or expressions, so a binding pass only
 * clears mDirtyFlags. invalidateAll sets the flag and schedules a pass, hasPendingBindings reports
 * it, and executeBindings clears it.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;

/**
 * LayoutBinding for {@code device_common_alert_dialog.xml}.
 *
 * @see DeviceCommonAlertDialogBinding
 */
public class DeviceCommonAlertDialogBindingImpl extends DeviceCommonAlertDialogBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers are positions in the array that mapBindings returns; slot 0 is the root layout,
    // so the array has six entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_lay, 1);
    sViewsWithIds.put(R.id.content, 2);
    sViewsWithIds.put(R.id.voice_note_rename_dialog_divider, 3);
    sViewsWithIds.put(R.id.cancel, 4);
    sViewsWithIds.put(R.id.save, 5);
  }
  @NonNull
  public final ConstraintLayout rootLayout;

  public DeviceCommonAlertDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  public DeviceCommonAlertDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order: cancel is slot 4 and the
    // divider is slot 3.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[3]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag that marked the root during mapping; setRootTag then stores this binding on
    // the root so a later bind or lookup on that view finds it.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // Bit 0 requests a full rebind; all bits start set so the first pass binds everything.
  public long mDirtyFlags = 0xffffffffffffffffL;
}
