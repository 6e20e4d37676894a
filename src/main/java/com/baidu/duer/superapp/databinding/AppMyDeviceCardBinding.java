/*
 * Binds the device card layout app_my_device_card to typed fields: a FrameLayout root with
 * current-device and icon images, plus name, description, state and select texts. Both inflate
 * overloads finish in bind, which finds every child by id under the root and returns the binding,
 * or throws naming the first missing child. Nothing is held beyond the view references given to
 * the constructor.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * 设备卡片
 */
public final class AppMyDeviceCardBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView deviceCurrent;

  @NonNull
  public final TextView deviceDesc;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceSelect;

  @NonNull
  public final TextView deviceState;

  /**
   * No argument is checked here; bind passes only non-null views found under the same root.
   */
  public AppMyDeviceCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView deviceCurrent,
      @NonNull TextView deviceDesc, @NonNull ImageView deviceIcon, @NonNull TextView deviceName,
      @NonNull TextView deviceSelect, @NonNull TextView deviceState) {
    this.rootView = rootView;
    this.deviceCurrent = deviceCurrent;
    this.deviceDesc = deviceDesc;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceSelect = deviceSelect;
    this.deviceState = deviceState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppMyDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the card is returned detached, and the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppMyDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the card's own root even when a
    // parent is given. The parent then only shapes the layout params until addView attaches the
    // card.
    View root = inflater.inflate(R.layout.app_my_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppMyDeviceCardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.device_current;
      // Only descendants of rootView are searched; a null result means this layout instance has no
      // view with that id.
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

      id = R.id.device_select;
      TextView deviceSelect = ViewBindings.findChildViewById(rootView, id);
      if (deviceSelect == null) {
        break missingId;
      }

      id = R.id.device_state;
      TextView deviceState = ViewBindings.findChildViewById(rootView, id);
      if (deviceState == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the root has another type, and it runs
      // only after all six children were found.
      return new AppMyDeviceCardBinding((FrameLayout) rootView, deviceCurrent, deviceDesc,
          deviceIcon, deviceName, deviceSelect, deviceState);
    }
    // id still holds the last assigned lookup, so if device_icon is absent the message names
    // device_icon and not the later device_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
