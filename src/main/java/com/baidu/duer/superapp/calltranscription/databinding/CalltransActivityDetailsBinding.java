/*
 * Gives typed access to the eight views of the calltrans_activity_details layout that carry ids,
 * so callers reach them as final fields instead of looking each one up. Instances come only from
 * the static inflate and bind methods. These hand the layout id to ViewDataBinding and get back a
 * concrete subclass that fills every field. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload that takes one.
 */
package com.baidu.duer.superapp.calltranscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.calltranscription.R;
import com.baidu.duer.superapp.device.view.AudioVoiceView;
import com.baidu.duer.superapp.device.waveview.CustomSeekBar;

/**
 * Abstract because the rebinding work that ViewDataBinding leaves abstract, such as
 * executeBindings, lives in a subclass. This type holds only the view references that callers
 * share.
 */
public abstract class CalltransActivityDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AudioVoiceView audioVoiceView;

  @NonNull
  public final ImageView audioVoiceViewNoData;

  @NonNull
  public final View callTransDetailHeadBg;

  @NonNull
  public final ImageView callTransDetailPcmButton;

  @NonNull
  public final CustomSeekBar callTransDetailSeekbar;

  @NonNull
  public final TextView callTransPcmTime;

  @NonNull
  public final TextView callTransPcmTrumbTime;

  @NonNull
  public final FrameLayout detailsList;

  /**
   * Each view is stored exactly as passed; the subclass casts them from the array of views found
   * in the layout. _localFieldCount tells the base class how many observable fields it must track.
   */
  public CalltransActivityDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AudioVoiceView audioVoiceView, ImageView audioVoiceViewNoData,
      View callTransDetailHeadBg, ImageView callTransDetailPcmButton,
      CustomSeekBar callTransDetailSeekbar, TextView callTransPcmTime,
      TextView callTransPcmTrumbTime, FrameLayout detailsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioVoiceView = audioVoiceView;
    this.audioVoiceViewNoData = audioVoiceViewNoData;
    this.callTransDetailHeadBg = callTransDetailHeadBg;
    this.callTransDetailPcmButton = callTransDetailPcmButton;
    this.callTransDetailSeekbar = callTransDetailSeekbar;
    this.callTransPcmTime = callTransPcmTime;
    this.callTransPcmTrumbTime = callTransPcmTrumbTime;
    this.detailsList = detailsList;
  }

  @NonNull
  public static CalltransActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, so the caller must add it
    // to a container; layout attributes that need a parent are not resolved.
    return ViewDataBinding.<CalltransActivityDetailsBinding>inflateInternal(inflater, R.layout.calltrans_activity_details, null, false, component);
  }

  @NonNull
  public static CalltransActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root, and the returned binding still
    // points at the inflated views.
    return ViewDataBinding.<CalltransActivityDetailsBinding>inflateInternal(inflater, R.layout.calltrans_activity_details, root, attachToRoot, component);
  }

  public static CalltransActivityDetailsBinding bind(@NonNull View view) {
    // Wraps a view tree that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalltransActivityDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding to build for the given view.
    return (CalltransActivityDetailsBinding)bind(component, view, R.layout.calltrans_activity_details);
  }
}
