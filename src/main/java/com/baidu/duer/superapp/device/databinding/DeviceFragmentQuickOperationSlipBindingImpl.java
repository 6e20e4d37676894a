/*
 * Binds the slip layout: the root LinearLayout holds two included quick-operation item layouts and
 * one image view found by id. During executeBindings, each item gets a fixed type, 7 for the first
 * and 8 for the second, and both get the current view model. mDirtyFlags tracks what changed.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach the two items, which
 * setContainedBinding ties to this binding, and each pass ends by running the items' pending
 * bindings.
 */
package com.baidu.duer.superapp.device.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;

import app.device.eventbus.BindingIds;

/**
 * LayoutBinding for {@code device_fragment_quick_operation_slip.xml}.
 *
 * @see DeviceFragmentQuickOperationSlipBinding
 */
public class DeviceFragmentQuickOperationSlipBindingImpl extends DeviceFragmentQuickOperationSlipBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Four slots: the root is 0, the includes directly under it are 1 and 2, and tap_image is 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"device_quick_operation_item", "device_quick_operation_item"},
        new int[] {1, 2},
        new int[] {R.layout.device_quick_operation_item, R.layout.device_quick_operation_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tap_image, 3);
  }
  @Nullable
  public final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView1;
  @Nullable
  public final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView2;
  @NonNull
  public final LinearLayout rootLayout;

  public DeviceFragmentQuickOperationSlipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  public DeviceFragmentQuickOperationSlipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView1 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[1];
    setContainedBinding(this.mboundView1);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the root's mapping tag; setRootTag then puts this binding on the root so it can be
    // found from that view.
    this.rootLayout.setTag(null);
    this.mboundView2 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[2];
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-rebind bit and also invalidates both items, so the next pass
        // reapplies the types and the model and the items redo their own bindings.
        mDirtyFlags = 0x2L;
    }
    mboundView1.invalidateAll();
    mboundView2.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      // Only the viewModel id is accepted; any other id returns false and changes nothing.
      if (BindingIds.viewModel == variableId) {
          setViewModel((com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // The OR keeps any full-rebind bit that is already pending.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    // Schedules the pass rather than running it now, so several changes made before it runs are
    // bound once.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The items get the same owner, so any lifecycle-aware values they bind follow the same
    // lifecycle as this binding.
    mboundView1.setLifecycleOwner(lifecycleOwner);
    mboundView2.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel viewModel = mViewModel;

          // Types are constants, so they are set only on a full rebind. A later setViewModel
          // leaves dirtyFlags at 0x1; 0x1 & 0x2 is 0, and only the 0x3 test passes.
          if ((dirtyFlags & 0x2L) != 0) {
                  this.mboundView1.setType(7);
                  this.mboundView2.setType(8);
          }
          if ((dirtyFlags & 0x3L) != 0) {

                  this.mboundView1.setViewModel(viewModel);
                  this.mboundView2.setViewModel(viewModel);
          }
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView2);
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): full rebind
    flag mapping end*/
  public long mDirtyFlags = 0xffffffffffffffffL;
}
