/*
 * Defines the typed view holder for the red-packet award layout, with eight non-null public fields
 * that expose the root RelativeLayout and its title, background, close, tips, list and description
 * views. Every inflate overload ends in the four-argument version, which asks the data-binding
 * runtime to inflate rtc_red_packet_award_layout and casts the result to this type. Both bind
 * overloads end in the runtime's bind for the same layout id. The entry points without a component
 * argument supply DataBindingUtil's default component, so callers normally use inflate(inflater),
 * inflate(inflater, root, attach) or bind(view).
 */
package com.baidu.duer.superapp.rtc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.rtc.R;

public abstract class RtcRedPacketAwardLayoutBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout awardTitle;

  @NonNull
  public final TextView awardTitle01;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvAwardDesc;

  /**
   * A subclass must pass every view already resolved from the inflated tree, with rootLayout
   * first, and the local-field count goes straight to ViewDataBinding.
   */
  public RtcRedPacketAwardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, LinearLayout awardTitle,
      TextView awardTitle01, ImageView background, ImageView close,
      LinearLayout llTips, RecyclerView recycleView, TextView tvAwardDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.awardTitle = awardTitle;
    this.awardTitle01 = awardTitle01;
    this.background = background;
    this.close = close;
    this.llTips = llTips;
    this.recycleView = recycleView;
    this.tvAwardDesc = tvAwardDesc;
  }

  @NonNull
  public static RtcRedPacketAwardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RtcRedPacketAwardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false gives a detached tree, so the caller must add the
    // returned root view to a parent itself.
    return inflate(inflater, null, false, bindingComponent);
  }

  @NonNull
  public static RtcRedPacketAwardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RtcRedPacketAwardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // The layout id ties every inflate path to the same XML, and the cast depends on the runtime
    // creating a binding for that layout.
    return (RtcRedPacketAwardLayoutBinding)inflateInternal(inflater, R.layout.rtc_red_packet_award_layout, root, attachToRoot, bindingComponent);
  }

  public static RtcRedPacketAwardLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RtcRedPacketAwardLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Shares the layout id with inflate, so a view bound here must come from
    // rtc_red_packet_award_layout.
    return (RtcRedPacketAwardLayoutBinding)bind(bindingComponent, view, R.layout.rtc_red_packet_award_layout);
  }
}
