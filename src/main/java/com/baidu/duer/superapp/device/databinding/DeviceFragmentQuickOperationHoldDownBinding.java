/*
 * Gives typed access to the two image views of the device_fragment_quick_operation_hold_down
 * layout and holds the TwsProQuickOperationViewModel that the concrete binding passes on to its
 * included layouts. Overloads without a component argument fetch the default component and forward
 * to those that take one, which inflate or bind the layout through ViewDataBinding. The model is
 * read through getViewModel and written through the abstract setViewModel.
 * DeviceFragmentQuickOperationHoldDownBindingImpl implements setViewModel by storing the model and
 * scheduling a rebind.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

public abstract class DeviceFragmentQuickOperationHoldDownBinding extends ViewDataBinding {
  
  @NonNull
  public final ImageView holdDownImage;
  
  @NonNull
  public final ImageView holdDownLayer;
  
  /**
   * Null until a model is stored; the concrete binding reads it once at the start of each binding
   * pass.
   */
  @Bindable
  public TwsProQuickOperationViewModel mViewModel;
  
  public DeviceFragmentQuickOperationHoldDownBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView holdDownImage, ImageView holdDownLayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.holdDownImage = holdDownImage;
    this.holdDownLayer = holdDownLayer;
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationHoldDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationHoldDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and does not receive the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationHoldDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceFragmentQuickOperationHoldDownBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_hold_down, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationHoldDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceFragmentQuickOperationHoldDownBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_hold_down, null, false, component);
  }
  
  public static DeviceFragmentQuickOperationHoldDownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static DeviceFragmentQuickOperationHoldDownBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout resource decides which binding class is built, so the cast to this type holds.
    return (DeviceFragmentQuickOperationHoldDownBinding)bind(component, view, R.layout.device_fragment_quick_operation_hold_down);
  }
  
  @Nullable
  public TwsProQuickOperationViewModel getViewModel() {
    return mViewModel;
  }
  
  /**
   * Writing mViewModel directly does not mark the binding dirty; this method does in the concrete
   * binding.
   */
  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
