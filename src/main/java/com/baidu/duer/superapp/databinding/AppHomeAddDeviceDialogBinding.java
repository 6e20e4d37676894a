/*
 * Binds a dialog layout whose root is a vertical-or-horizontal LinearLayout holding two divider
 * views and three LinearLayout rows, exposing each as a final field. The inflate methods inflate
 * the layout and pass its root to bind; callers with an existing view call bind directly. bind
 * looks up the five children in a fixed order, throws a NullPointerException naming the first one
 * it cannot find, and otherwise builds the binding, so all fields are non-null.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppHomeAddDeviceDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Typed as plain View, so whatever widget carries this id is accepted; the lookup cannot fail on
   * type, only on absence.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * llAddDevice, llAddMember and llScan share the LinearLayout type, so the constructor depends on
   * them being passed in the declared order.
   */
  @NonNull
  public final LinearLayout llAddDevice;

  @NonNull
  public final LinearLayout llAddMember;

  @NonNull
  public final LinearLayout llScan;

  public AppHomeAddDeviceDialogBinding(@NonNull LinearLayout root, @NonNull View divider1,
      @NonNull View divider2, @NonNull LinearLayout llAddDevice, @NonNull LinearLayout llAddMember,
      @NonNull LinearLayout llScan) {
    this.root = root;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.llAddDevice = llAddDevice;
    this.llAddMember = llAddMember;
    this.llScan = llScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppHomeAddDeviceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHomeAddDeviceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's root LinearLayout instead of parent,
    // which is the view bind must receive; attaching is done right after when asked for.
    View root = inflater.inflate(R.layout.app_home_add_device_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHomeAddDeviceDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    // With divider1 and ll_scan both missing, the first check breaks out, so the error names
    // divider1 and ll_scan is never looked up.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.ll_add_device;
      LinearLayout llAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (llAddDevice == null) {
        break missingId;
      }

      id = R.id.ll_add_member;
      LinearLayout llAddMember = ViewBindings.findChildViewById(rootView, id);
      if (llAddMember == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a layout with a different root type
      // throws ClassCastException here.
      return new AppHomeAddDeviceDialogBinding((LinearLayout) rootView, divider1, divider2,
          llAddDevice, llAddMember, llScan);
    }
    // id still holds the id of the lookup that failed, so the exception reports that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
