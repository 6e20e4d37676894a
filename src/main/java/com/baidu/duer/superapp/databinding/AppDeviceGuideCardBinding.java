package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * {@link ViewBinding} implementation for <tt>app_device_guide_card.xml</tt> layout.
 * It provides type-safe access to the views defined in the layout. It also retains
 * the root {@link View}.
 * <p>Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)} to ensure correctly retaining the root view.
 * Calling {@link #getRoot} is also safe.</p>
 */
public final class AppDeviceGuideCardBinding implements ViewBinding {
  /**
   * The card's root view. bind casts it to FrameLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final TextView title;

  public AppDeviceGuideCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull TextView joinText, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.joinText = joinText;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} with no parent.
   * <p><em>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead to ensure
   * correctly retaining the root view.</em></p>
   */
  @NonNull
  public static AppDeviceGuideCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} and {@code parent}.
   * If {@code attachToParent} is true, then the inflated hierarchy is also attached to {@code parent}.
   */
  @NonNull
  public static AppDeviceGuideCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.app_device_guide_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy to an instance of this {@link ViewBinding}.
   */
  @NonNull
  public static AppDeviceGuideCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_img, tv_join, tv_title, and id tracks the current one. If both
    // text views are absent, only tv_join is named.
    missingId: {
      id = R.id.iv_img;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // joinText and title are both TextViews, so swapping these arguments would compile and bind
      // them the wrong way round.
      return new AppDeviceGuideCardBinding((FrameLayout) rootView, image, joinText, title);
    }
    // Turns the id left from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
