/*
 * Gives typed access to the single image view of the device_fragment_quick_operation_slip layout
 * and holds the TwsProQuickOperationViewModel that the concrete binding hands to its two included
 * items. Overloads without a component argument fetch the default component and forward to the
 * ones that take one, which inflate or bind the layout through ViewDataBinding.
 * DeviceFragmentQuickOperationSlipBindingImpl implements setViewModel by storing the model and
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

public abstract class DeviceFragmentQuickOperationSlipBinding extends ViewDataBinding {
  
  @NonNull
  public final ImageView tapImage;
  
  /**
   * Null until a model is stored; writing it directly does not mark the binding dirty, unlike
   * setViewModel in the concrete binding.
   */
  @Bindable
  public TwsProQuickOperationViewModel mViewModel;
  
  public DeviceFragmentQuickOperationSlipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView tapImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tapImage = tapImage;
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationSlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static DeviceFragmentQuickOperationSlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and does not receive the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationSlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceFragmentQuickOperationSlipBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_slip, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static DeviceFragmentQuickOperationSlipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout parameters on the XML root element are not applied.
    return ViewDataBinding.<DeviceFragmentQuickOperationSlipBinding>inflateInternal(inflater, R.layout.device_fragment_quick_operation_slip, null, false, component);
  }
  
  public static DeviceFragmentQuickOperationSlipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static DeviceFragmentQuickOperationSlipBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout resource selects the binding class, so the cast holds.
    return (DeviceFragmentQuickOperationSlipBinding)bind(component, view, R.layout.device_fragment_quick_operation_slip);
  }
  
  @Nullable
  public TwsProQuickOperationViewModel getViewModel() {
    return mViewModel;
  }
  
  public abstract void setViewModel(@Nullable TwsProQuickOperationViewModel viewModel);
}
