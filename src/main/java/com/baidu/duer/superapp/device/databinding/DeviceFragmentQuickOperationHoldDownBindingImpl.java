/*
 * Binds the hold-down layout: the root LinearLayout holds two included quick-operation item
 * layouts and two image views found by id. During executeBindings, the view model given to
 * setViewModel is forwarded to both items, together with fixed item types 5 and 6 and a selected
 * state of true. mDirtyFlags records what changed, and every pass ends by running the items' own
 * pending bindings, so a parent pass also updates the children. invalidateAll, hasPendingBindings
 * and setLifecycleOwner likewise reach into both items, which setContainedBinding has tied to this
 * binding.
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
 * LayoutBinding for {@code device_fragment_quick_operation_hold_down.xml}.
 *
 * @see DeviceFragmentQuickOperationHoldDownBinding
 */
public class DeviceFragmentQuickOperationHoldDownBindingImpl extends DeviceFragmentQuickOperationHoldDownBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Five slots in all: the root is 0, the two includes directly under it fill slots 1 and 2, and
    // the ids below take 3 and 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"device_quick_operation_item", "device_quick_operation_item"},
        new int[] {1, 2},
        new int[] {R.layout.device_quick_operation_item, R.layout.device_quick_operation_item});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hold_down_layer, 3);
    sViewsWithIds.put(R.id.hold_down_image, 4);
  }
  @Nullable
  public final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView1;
  @Nullable
  public final com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding mboundView2;
  @NonNull
  public final LinearLayout rootLayout;

  public DeviceFragmentQuickOperationHoldDownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  public DeviceFragmentQuickOperationHoldDownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base expects holdDownImage first, which is slot 4, then holdDownLayer, which is slot 3.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        );
    this.mboundView1 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[1];
    setContainedBinding(this.mboundView1);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mboundView2 = (com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBinding) bindings[2];
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all bits with the full-rebind bit only, so the next pass reapplies the fixed
        // item values as well as the model.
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
    // Pending work in either included item also counts, since the parent pass is what executes it.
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
        // ORs in the model bit so that a pending full rebind is kept.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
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

          // Worked example: after the constructor, dirtyFlags is 0x2, so both blocks run. If only
          // setViewModel is called later, dirtyFlags is 0x1; 0x1 & 0x2 is 0, so only the model is
          // passed again.
          if ((dirtyFlags & 0x2L) != 0) {
                  this.mboundView1.setType(5);
                  this.mboundView1.setSelected(java.lang.Boolean.TRUE);
                  this.mboundView2.setType(6);
                  this.mboundView2.setSelected(java.lang.Boolean.TRUE);
          }
          if ((dirtyFlags & 0x3L) != 0) {

                  this.mboundView1.setViewModel(viewModel);
                  this.mboundView2.setViewModel(viewModel);
          }
    // Runs after the setters above so the items bind the values just given in the same pass.
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView2);
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): full rebind
    flag mapping end*/
  public long mDirtyFlags = 0xffffffffffffffffL;
}
