/*
 * Binds the device_card_call_trans_guid_setting layout. inflate builds the tree and passes its
 * root to bind, which resolves five required children and stores them with the root in final
 * fields. Lookups run in a fixed order and stop at the first absent id, so the error names only
 * that id. The public constructor performs no checks of its own.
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

public final class DeviceCardCallTransGuidSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnOpenCallTrans;

  @NonNull
  public final ImageView close;

  /**
   * Typed as a plain View, so any widget carrying the div id satisfies the binding.
   */
  @NonNull
  public final View div;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView subTitle;

  public DeviceCardCallTransGuidSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnOpenCallTrans, @NonNull ImageView close, @NonNull View div,
      @NonNull ImageView imageContent, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.btnOpenCallTrans = btnOpenCallTrans;
    this.close = close;
    this.div = div;
    this.imageContent = imageContent;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceCardCallTransGuidSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceCardCallTransGuidSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The tree is attached below, and only when the
    // flag is set.
    View root = inflater.inflate(R.layout.device_card_call_trans_guid_setting, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceCardCallTransGuidSettingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one falls through to the error below.
    int id;
    missingId: {
      // Because lookups run in this order, if both close and div are absent, the close lookup
      // fails first and the message names close, not div.
      id = R.id.btn_open_call_trans;
      TextView btnOpenCallTrans = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenCallTrans == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.div;
      // The result is assigned to View, so no class mismatch can occur for this child. Only its
      // absence can fail.
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.image_content;
      ImageView imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root cast runs only after all five children are found. A non-ConstraintLayout root
      // then throws ClassCastException.
      return new DeviceCardCallTransGuidSettingBinding((ConstraintLayout) rootView, btnOpenCallTrans,
          close, div, imageContent, subTitle);
    }
    // id holds whichever lookup broke out of the block. getResourceName turns it into the full
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
