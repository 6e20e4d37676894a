/*
 * Gives typed access to the single id-carrying view of the calltrans_fragment_call_recording
 * layout, a TextView. Instances come from the static inflate and bind methods, which pass that
 * layout id to ViewDataBinding and return a concrete subclass. Overloads without a component
 * argument supply DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads.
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

import com.baidu.duer.superapp.calltranscription.R;

public abstract class CalltransFragmentCallRecordingBinding extends ViewDataBinding {
  @NonNull
  public final TextView callRecordingStart;

  /**
   * The TextView is stored as passed; the subclass casts it from slot 1 of the array of views
   * found in the layout.
   */
  public CalltransFragmentCallRecordingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView callRecordingStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callRecordingStart = callRecordingStart;
  }

  @NonNull
  public static CalltransFragmentCallRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransFragmentCallRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root detached, so the caller must add it
    // to a container.
    return ViewDataBinding.<CalltransFragmentCallRecordingBinding>inflateInternal(inflater, R.layout.calltrans_fragment_call_recording, null, false, component);
  }

  @NonNull
  public static CalltransFragmentCallRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalltransFragmentCallRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; the binding still refers to
    // the inflated views.
    return ViewDataBinding.<CalltransFragmentCallRecordingBinding>inflateInternal(inflater, R.layout.calltrans_fragment_call_recording, root, attachToRoot, component);
  }

  public static CalltransFragmentCallRecordingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalltransFragmentCallRecordingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view tree already inflated from this layout, using its id to pick the binding.
    return (CalltransFragmentCallRecordingBinding)bind(component, view, R.layout.calltrans_fragment_call_recording);
  }
}
