/*
 * Gives typed access to the views of the device_common_alert_dialog layout and creates bindings
 * for it. Each inflate and bind overload without a component argument fetches the default
 * component from DataBindingUtil. It then forwards to the overload that takes one, which passes
 * the layout resource to ViewDataBinding's inflateInternal or bind. The concrete binding chosen
 * for that layout finds the views and hands them to the constructor, so the view fields are set
 * once and never change.
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;

public abstract class DeviceCommonAlertDialogBinding extends ViewDataBinding {
  
  @NonNull
  public final TextView cancel;
  
  @NonNull
  public final TextView content;
  
  @NonNull
  public final FrameLayout contentLay;
  
  @NonNull
  public final TextView save;
  
  @NonNull
  public final View divider;
  
  /**
   * _localFieldCount is the number of observable fields the binding listens to;
   * DeviceCommonAlertDialogBindingImpl passes 0.
   */
  public DeviceCommonAlertDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView content, FrameLayout contentLay, TextView save, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.content = content;
    this.contentLay = contentLay;
    this.save = save;
    this.divider = divider;
  }
  
  @NonNull
  public static DeviceCommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @NonNull
  public static DeviceCommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the inflated view, and the
    // view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static DeviceCommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceCommonAlertDialogBinding>inflateInternal(inflater, R.layout.device_common_alert_dialog, root, attachToRoot, component);
  }
  
  @Deprecated
  @NonNull
  public static DeviceCommonAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the new root is detached and the layout parameters on its XML
    // root element are not applied.
    return ViewDataBinding.<DeviceCommonAlertDialogBinding>inflateInternal(inflater, R.layout.device_common_alert_dialog, null, false, component);
  }
  
  public static DeviceCommonAlertDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static DeviceCommonAlertDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout resource decides which binding class is built, which is why the result can be
    // cast to this type.
    return (DeviceCommonAlertDialogBinding)bind(component, view, R.layout.device_common_alert_dialog);
  }
}
