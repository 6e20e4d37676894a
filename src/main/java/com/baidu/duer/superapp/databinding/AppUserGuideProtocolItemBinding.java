/*
 * Binds the app_user_guide_protocol_item layout, whose FrameLayout root has no child views looked
 * up. rootView and container both refer to that same root. Callers fill it with content through
 * container.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.duer.superapp.R;

public final class AppUserGuideProtocolItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  public AppUserGuideProtocolItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUserGuideProtocolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUserGuideProtocolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_user_guide_protocol_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUserGuideProtocolItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard on rootView. A cast of null would not
    // throw, so without the check a binding with null fields could be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container is the root itself, so it needs no id and cannot be absent.
    FrameLayout container = (FrameLayout) rootView;

    // The root must be a FrameLayout, or the cast throws ClassCastException.
    return new AppUserGuideProtocolItemBinding((FrameLayout) rootView, container);
  }
}
