package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * {@link ViewBinding} implementation for <tt>app_device_type_card.xml</tt> layout.
 * It provides type-safe access to the views defined in the layout. It also retains
 * the root {@link View}.
 * <p>Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)} to ensure correctly retaining the root view.
 * Calling {@link #getRoot} is also safe.</p>
 */
public final class AppDeviceTypeCardBinding implements ViewBinding {
  /**
   * The root view. cardLayout holds this same object, because the root is not looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final ImageView overlayTriangle;

  public AppDeviceTypeCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardLayout,
      @NonNull LinearLayout moreLayout, @NonNull ImageView overlayTriangle) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.moreLayout = moreLayout;
    this.overlayTriangle = overlayTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} with no parent.
   * <p><em>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead to ensure
   * correctly retaining the root view.</em></p>
   */
  @NonNull
  public static AppDeviceTypeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} and {@code parent}.
   * If {@code attachToParent} is true, then the inflated hierarchy is also attached to {@code parent}.
   */
  @NonNull
  public static AppDeviceTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.app_device_type_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy to an instance of this {@link ViewBinding}.
   */
  @NonNull
  public static AppDeviceTypeCardBinding bind(@NonNull View rootView) {
    int id;
    // The cast comes before any lookup. A root that is not a LinearLayout therefore fails with
    // ClassCastException, not with a missing-id message. id is first assigned at more_layout, so
    // every break follows an assignment.
    missingId: {
      // The root view itself is the card layout
      LinearLayout cardLayout = (LinearLayout) rootView;

      // Only more_layout and overlay_triangle are searched. If more_layout is absent,
      // overlay_triangle is never checked.
      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.overlay_triangle;
      ImageView overlayTriangle = ViewBindings.findChildViewById(rootView, id);
      if (overlayTriangle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as cardLayout.
      return new AppDeviceTypeCardBinding((LinearLayout) rootView, cardLayout, moreLayout,
          overlayTriangle);
    }
    // Resolves the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
