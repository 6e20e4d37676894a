/*
 * Binds the state-card layout app_my_device_state_card to typed fields: a ConstraintLayout root
 * with image views, name, description, state and setting texts, and a DmaBatteryView. Both inflate
 * overloads end in bind, which locates the seven children by id under the root and builds the
 * binding, or throws a NullPointerException that names the first absent id. The constructor stores
 * the references once, and the binding keeps no other state.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.device.battery.DmaBatteryView;

/**
 * 设备卡片
 */
public final class AppMyDeviceStateCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceCurrent;

  @NonNull
  public final TextView deviceDesc;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceSetting;

  @NonNull
  public final TextView deviceState;

  @NonNull
  public final DmaBatteryView deviceTwsBatteryView;

  public AppMyDeviceStateCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceCurrent, @NonNull TextView deviceDesc, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull TextView deviceSetting, @NonNull TextView deviceState,
      @NonNull DmaBatteryView deviceTwsBatteryView) {
    this.rootView = rootView;
    this.deviceCurrent = deviceCurrent;
    this.deviceDesc = deviceDesc;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceSetting = deviceSetting;
    this.deviceState = deviceState;
    this.deviceTwsBatteryView = deviceTwsBatteryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMyDeviceStateCardBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives a detached card that the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMyDeviceStateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the card parent-specific layout params
    // while still returning the card root for bind. A true attachToParent with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.app_my_device_state_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMyDeviceStateCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.device_current;
      ImageView deviceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (deviceCurrent == null) {
        break missingId;
      }

      id = R.id.device_desc;
      TextView deviceDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceDesc == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_setting;
      TextView deviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetting == null) {
        break missingId;
      }

      id = R.id.device_state;
      TextView deviceState = ViewBindings.findChildViewById(rootView, id);
      if (deviceState == null) {
        break missingId;
      }

      id = R.id.device_tws_battery_view;
      // The generic lookup result is cast to the assigned type, so a view of another class under
      // this id surfaces as ClassCastException rather than as the missing-id message.
      DmaBatteryView deviceTwsBatteryView = ViewBindings.findChildViewById(rootView, id);
      if (deviceTwsBatteryView == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new AppMyDeviceStateCardBinding((ConstraintLayout) rootView, deviceCurrent, deviceDesc,
          deviceIcon, deviceName, deviceSetting, deviceState, deviceTwsBatteryView);
    }
    // The reported id is the first absent child in the order device_current through
    // device_tws_battery_view. For example, when device_setting is missing, the later children are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
