/*
 * Defines the data-binding contract for a noise-control quick-operation row. It holds three child
 * views (subtitle, title, icon) and six bindable variables, and leaves every setter abstract, so a
 * concrete subclass decides how each change reaches the views. The getters only return the stored
 * fields. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * device_quick_operation_noise_control_item layout, while the bind overloads attach to a view
 * already inflated from that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.baidu.duer.superapp.device.databinding;

import android.graphics.drawable.Drawable;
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
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.HoldDownQuickOperationViewModel;

public abstract class DeviceQuickOperationNoiseControlItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @Bindable
  public String title;

  @Bindable
  public Drawable icon;

  @Bindable
  public HoldDownQuickOperationViewModel viewModel;

  @Bindable
  public String subtitle;

  @Bindable
  public Integer type;

  @Bindable
  public Boolean visible;

  /**
   * The three views arrive already located in the inflated layout. _localFieldCount tells the base
   * class how many observable slots to reserve for this binding.
   */
  public DeviceQuickOperationNoiseControlItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView subtitleView, TextView titleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  /**
   * The implementation stores the value in the matching field before scheduling a rebind, which is
   * why the getter below reflects the new value right away.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return title;
  }

  public abstract void setIcon(@Nullable Drawable icon);

  @Nullable
  public Drawable getIcon() {
    return icon;
  }

  public abstract void setViewModel(@Nullable HoldDownQuickOperationViewModel viewModel);

  @Nullable
  public HoldDownQuickOperationViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setSubtitle(@Nullable String subtitle);

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  public abstract void setType(@Nullable Integer type);

  @Nullable
  public Integer getType() {
    return type;
  }

  public abstract void setVisible(@Nullable Boolean visible);

  @Nullable
  public Boolean getVisible() {
    return visible;
  }

  @NonNull
  public static DeviceQuickOperationNoiseControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot follow LayoutInflater rules: with attachToRoot false, root only
    // supplies layout params and the view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeviceQuickOperationNoiseControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root view gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceQuickOperationNoiseControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DeviceQuickOperationNoiseControlItemBinding>inflateInternal(inflater, R.layout.device_quick_operation_noise_control_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DeviceQuickOperationNoiseControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DeviceQuickOperationNoiseControlItemBinding>inflateInternal(inflater, R.layout.device_quick_operation_noise_control_item, null, false, component);
  }

  /**
   * The view must come from device_quick_operation_noise_control_item, because the two-argument
   * overload casts the result to this binding type.
   */
  public static DeviceQuickOperationNoiseControlItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceQuickOperationNoiseControlItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DeviceQuickOperationNoiseControlItemBinding)bind(component, view, R.layout.device_quick_operation_noise_control_item);
  }
}
