/*
 * Gives typed access to the nineteen id-carrying views of the calltrans_activity_list layout and
 * holds one bindable variable, a CallTransListViewModel. Callers create it through the static
 * inflate or bind methods, which pass the layout id to ViewDataBinding and return a concrete
 * subclass. Overloads without a component argument use DataBindingUtil.getDefaultComponent(). The
 * view model is read back through getViewmodel and written through the abstract setViewmodel, so
 * each subclass decides what setting it does.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.calltranscription.R;
import com.baidu.duer.superapp.calltranscription.viewmodel.CallTransListViewModel;
import com.baidu.duer.superapp.device.view.AudioRecordView;

/**
 * Abstract so that the variable setter and the rebinding work live in the subclass, while this
 * type holds the shared view references and the view model slot.
 */
public abstract class CalltransActivityListBinding extends ViewDataBinding {
  @NonNull
  public final AudioRecordView audioRecordView;

  @NonNull
  public final View bottomCall;

  @NonNull
  public final View bottomCalling;

  @NonNull
  public final View bottomContent;

  @NonNull
  public final TextView callTransLanguageSelector;

  @NonNull
  public final ImageView callTransListEmptyImage;

  @NonNull
  public final View callTransRecordingTitle;

  @NonNull
  public final View callTransRecordingTitleDivider;

  @NonNull
  public final ImageView callTransRecordingTitleIcon;

  @NonNull
  public final TextView callTransTime;

  @NonNull
  public final TextView callTransTitle;

  @NonNull
  public final View calltransNetworkTips;

  @NonNull
  public final ImageView extraArrows;

  @NonNull
  public final FrameLayout fragmentCallTransRecording;

  @NonNull
  public final View middleContent;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final View title;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final ImageView titleSearch;

  @Bindable
  public CallTransListViewModel mViewmodel;

  /**
   * Parameters are sorted by field name, not by position in the layout. A subclass must pass views
   * in exactly this order, because many of them share the type View and ImageView and a swap would
   * still compile.
   */
  public CalltransActivityListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AudioRecordView audioRecordView, View bottomCall, View bottomCalling, View bottomContent,
      TextView callTransLanguageSelector, ImageView callTransListEmptyImage,
      View callTransRecordingTitle, View callTransRecordingTitleDivider,
      ImageView callTransRecordingTitleIcon, TextView callTransTime, TextView callTransTitle,
      View calltransNetworkTips, ImageView extraArrows, FrameLayout fragmentCallTransRecording,
      View middleContent, RecyclerView recyclerList, View title, ImageView titleBack,
      ImageView titleSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioRecordView = audioRecordView;
    this.bottomCall = bottomCall;
    this.bottomCalling = bottomCalling;
    this.bottomContent = bottomContent;
    this.callTransLanguageSelector = callTransLanguageSelector;
    this.callTransListEmptyImage = callTransListEmptyImage;
    this.callTransRecordingTitle = callTransRecordingTitle;
    this.callTransRecordingTitleDivider = callTransRecordingTitleDivider;
    this.callTransRecordingTitleIcon = callTransRecordingTitleIcon;
    this.callTransTime = callTransTime;
    this.callTransTitle = callTransTitle;
    this.calltransNetworkTips = calltransNetworkTips;
    this.extraArrows = extraArrows;
    this.fragmentCallTransRecording = fragmentCallTransRecording;
    this.middleContent = middleContent;
    this.recyclerList = recyclerList;
    this.title = title;
    this.titleBack = titleBack;
    this.titleSearch = titleSearch;
  }

  @NonNull
  public static CalltransActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and layout
    // attributes that need a parent are not resolved.
    return ViewDataBinding.<CalltransActivityListBinding>inflateInternal(inflater, R.layout.calltrans_activity_list, null, false, component);
  }

  @NonNull
  public static CalltransActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root, and the binding still refers
    // to the inflated views.
    return ViewDataBinding.<CalltransActivityListBinding>inflateInternal(inflater, R.layout.calltrans_activity_list, root, attachToRoot, component);
  }

  public static CalltransActivityListBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalltransActivityListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding class to build for the view.
    return (CalltransActivityListBinding)bind(component, view, R.layout.calltrans_activity_list);
  }

  @Nullable
  public CallTransListViewModel getViewmodel() {
    // Returns null until a view model has been set.
    return mViewmodel;
  }

  public abstract void setViewmodel(@Nullable CallTransListViewModel viewmodel);
}
