/*
 * Wraps an inflated device-type card item layout and exposes its icon and two text views as typed
 * fields. Both inflate overloads inflate the layout without attaching, attach by hand when asked,
 * then pass the root to bind. bind looks up the three required children in a fixed order and
 * throws on the first one it cannot find. Callers should hold the returned instance rather than
 * look the views up again.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * Typed holder for R.layout.app_jalvozo_device_type_card_item. The fields are fixed at bind time
 * and do not follow later changes to the views.
 */
public final class AppJalvozoDeviceTypeCardItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  public AppJalvozoDeviceTypeCardItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvDesc, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so bind receives the item root and not the parent, while the
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.app_jalvozo_device_type_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id is set just before each lookup, so breaking out of this block leaves it naming the view
    // that failed. Lookups run in the order iv_icon, tv_desc, tv_name and stop at the first
    // missing view.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Example: if the icon and description are present but tv_name is absent, id is still
      // R.id.tv_name when the break happens, and the message names tv_name.
      id = R.id.tv_name;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, so a missing child is reported
      // before a wrong root type would be.
      return new AppJalvozoDeviceTypeCardItemBinding((LinearLayout) rootView, ivIcon, tvDesc,
          tvName);
    }
    // getResourceName turns the numeric id into a package:type/name string, so the exception text
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
