/*
 * Defines the binding contract for the device-info card layout: an image view, a name view and one
 * bindable DeviceInfoCard whose setter is left abstract for the implementation. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the device_setting_device_info layout, and
 * the bind overloads wrap a view already inflated from it. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.baidu.duer.superapp.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.tws.setting.card.DeviceInfoCard;

public abstract class DeviceSettingDeviceInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameView;

  /**
   * The field is named viewModel, but the implementation accepts it through setVariable only under
   * the BindingIds.card id.
   */
  @Bindable
  public DeviceInfoCard viewModel;

  /**
   * _localFieldCount reserves observable slots in the base class. The implementation passes 1,
   * used for the card's device-info field.
   */
  public DeviceSettingDeviceInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameView = nameView;
  }

  /**
   * Abstract here. The implementation stores the card, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable DeviceInfoCard viewModel);

  @Nullable
  public DeviceInfoCard getViewModel() {
    return viewModel;
  }

  @NonNull
  public static DeviceSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceSettingDeviceInfoBinding>inflateInternal(inflater, R.layout.device_setting_device_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeviceSettingDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceSettingDeviceInfoBinding>inflateInternal(inflater, R.layout.device_setting_device_info, null, false, component);
  }

  public static DeviceSettingDeviceInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceSettingDeviceInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from device_setting_device_info.
    return (DeviceSettingDeviceInfoBinding)bind(component, view, R.layout.device_setting_device_info);
  }
}
