package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * {@link ViewBinding} implementation for <tt>app_device_guide_layout_homepage.xml</tt> layout.
 * It provides type-safe access to the views defined in the layout. It also retains
 * the root {@link View}.
 * <p>Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)} to ensure correctly retaining the root view.
 * Calling {@link #getRoot} is also safe.</p>
 */
public final class AppDeviceGuideLayoutHomepageBinding implements ViewBinding {
  /**
   * The layout's root view. bind casts it to ConstraintLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView content;

  @NonNull
  public final ImageView next;

  public AppDeviceGuideLayoutHomepageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView content, @NonNull ImageView next) {
    this.rootView = rootView;
    this.content = content;
    this.next = next;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} with no parent.
   * <p><em>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead to ensure
   * correctly retaining the root view.</em></p>
   */
  @NonNull
  public static AppDeviceGuideLayoutHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} and {@code parent}.
   * If {@code attachToParent} is true, then the inflated hierarchy is also attached to {@code parent}.
   */
  @NonNull
  public static AppDeviceGuideLayoutHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.app_device_guide_layout_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy to an instance of this {@link ViewBinding}.
   */
  @NonNull
  public static AppDeviceGuideLayoutHomepageBinding bind(@NonNull View rootView) {
    int id;
    // Same ids as the device-setting layout binding, but looked up in
    // app_device_guide_layout_homepage. id holds the first missing one, and later lookups are
    // skipped.
    missingId: {
      id = R.id.iv_content;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      // content and next are both ImageViews, so a swap here would compile and bind them the wrong
      // way round.
      return new AppDeviceGuideLayoutHomepageBinding((ConstraintLayout) rootView, content, next);
    }
    // Resolves the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
