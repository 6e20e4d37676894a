/*
 * Defines the typed view holder for the red-packet stretch layout, exposing its close icon,
 * content container and wake-up text as non-null public fields. The inflate overloads chain down
 * to the four-argument one, which inflates rtc_red_packet_stretch_layout through the data-binding
 * runtime and casts the result. The bind overloads do the same for an existing view. The overloads
 * without a component argument fill in DataBindingUtil's default component.
 */
package com.baidu.duer.superapp.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.rtc.R;

public abstract class RtcRedPacketStretchLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvWakeup;

  /**
   * Takes only the three child views, so any binding subclass must keep the root view itself.
   */
  public RtcRedPacketStretchLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, LinearLayout llContent, TextView tvWakeup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.tvWakeup = tvWakeup;
  }

  @NonNull
  public static RtcRedPacketStretchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RtcRedPacketStretchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent and without attaching, so the caller places the returned root
    // view.
    return inflate(inflater, null, false, bindingComponent);
  }

  @NonNull
  public static RtcRedPacketStretchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RtcRedPacketStretchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Every inflate path uses this one layout id, and the cast depends on the runtime building a
    // binding for it.
    return (RtcRedPacketStretchLayoutBinding)inflateInternal(inflater, R.layout.rtc_red_packet_stretch_layout, root, attachToRoot, bindingComponent);
  }

  public static RtcRedPacketStretchLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RtcRedPacketStretchLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (RtcRedPacketStretchLayoutBinding)bind(bindingComponent, view, R.layout.rtc_red_packet_stretch_layout);
  }
}
