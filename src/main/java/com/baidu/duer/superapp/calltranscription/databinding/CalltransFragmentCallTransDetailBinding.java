/*
 * Gives typed access to the two id-carrying views of the calltrans_fragment_call_trans_detail
 * layout, a RecyclerView and a TextView. Instances come from the static inflate and bind methods,
 * which hand the layout id to ViewDataBinding and return a concrete subclass that fills both
 * fields. Overloads without a component argument supply DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated overloads that take one.
 */
package com.baidu.duer.superapp.calltranscription.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.calltranscription.R;

public abstract class CalltransFragmentCallTransDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView callTransDetailsList;

  @NonNull
  public final TextView callTransStop;

  /**
   * Both views are stored exactly as passed, and a subclass must supply them in this parameter
   * order. _localFieldCount tells the base class how many observable fields to track.
   */
  public CalltransFragmentCallTransDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView callTransDetailsList, TextView callTransStop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callTransDetailsList = callTransDetailsList;
    this.callTransStop = callTransStop;
  }

  @NonNull
  public static CalltransFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root comes back detached and the caller must
    // add it to a container.
    return ViewDataBinding.<CalltransFragmentCallTransDetailBinding>inflateInternal(inflater, R.layout.calltrans_fragment_call_trans_detail, null, false, component);
  }

  @NonNull
  public static CalltransFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransFragmentCallTransDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; the binding still refers to
    // the inflated views.
    return ViewDataBinding.<CalltransFragmentCallTransDetailBinding>inflateInternal(inflater, R.layout.calltrans_fragment_call_trans_detail, root, attachToRoot, component);
  }

  public static CalltransFragmentCallTransDetailBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalltransFragmentCallTransDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding class to build for the given view.
    return (CalltransFragmentCallTransDetailBinding)bind(component, view, R.layout.calltrans_fragment_call_trans_detail);
  }
}
