/*
 * Gives typed access to the two image views of the device_fragment_quick_operation_tap layout and
 * holds a TwsProQuickOperationViewModel for it. Overloads without a component argument fetch the
 * default component from DataBindingUtil and forward to the ones that take one. Those overloads
 * inflate or bind the layout resource through ViewDataBinding. The concrete binding finds the
 * views, passes them to the constructor, and must implement setViewModel.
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

public abstract class DeviceFragmentQuickOperationTapBinding extends ViewDataBinding {
  
  @NonNull
  public final ImageView imageFirst;
  
  @NonNull
  public final ImageView imageSecond;
  
  /**
   * Null until a model is stored; getViewModel returns it as is.
   */
  @Bindable
  public TwsProQuickOperationViewModel mViewModel;
  
  /**
   * _localFieldCount is the number of observable fields the concrete binding listens to.
   */
  public DeviceFragmentQuickOperationTapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageFirst, ImageView imageSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationTapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and does not receive the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceFragmentQuickOperationTapBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_tap, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationTapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceFragmentQuickOperationTapBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_tap, null, false, component);
  }
  
  public static DeviceFragmentQuickOperationTapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static DeviceFragmentQuickOperationTapBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout resource selects the binding class, so the cast holds.
    return (DeviceFragmentQuickOperationTapBinding)bind(component, view, R.layout.device_fragment_quick_operation_tap);
  }
  
  @Nullable
  public TwsProQuickOperationViewModel getViewModel() {
    return mViewModel;
  }
  
  /**
   * Setting mViewModel directly bypasses this method and any refresh the concrete binding does in
   * it.
   */
  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
