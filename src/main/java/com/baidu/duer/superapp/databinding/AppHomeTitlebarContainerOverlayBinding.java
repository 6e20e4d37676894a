/*
 * Binds the views of the app_home_titlebar_container_overlay layout to typed fields: a FrameLayout
 * root holding a shade view, a dialog root, a bind-device container and row, and a divider. Both
 * inflate overloads finish in bind, which looks up each child by id inside the root and builds the
 * binding, or throws a NullPointerException naming the first missing id. All fields are set once
 * in the constructor.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppHomeTitlebarContainerOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout bindDevice;

  @NonNull
  public final ConstraintLayout overlayDialogBindDevice;

  /**
   * Typed only as View, so callers get no widget-specific methods on the divider without a cast.
   */
  @NonNull
  public final View overlayDialogDivider;

  @NonNull
  public final ConstraintLayout overlayDialogRoot;

  @NonNull
  public final View overlayShade;

  public AppHomeTitlebarContainerOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bindDevice, @NonNull ConstraintLayout overlayDialogBindDevice,
      @NonNull View overlayDialogDivider, @NonNull ConstraintLayout overlayDialogRoot,
      @NonNull View overlayShade) {
    this.rootView = rootView;
    this.bindDevice = bindDevice;
    this.overlayDialogBindDevice = overlayDialogBindDevice;
    this.overlayDialogDivider = overlayDialogDivider;
    this.overlayDialogRoot = overlayDialogRoot;
    this.overlayShade = overlayShade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppHomeTitlebarContainerOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the result is detached and the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHomeTitlebarContainerOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind needs. The
    // parent only supplies layout params, and addView attaches the root when asked. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.app_home_titlebar_container_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHomeTitlebarContainerOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.bind_device;
      // Lookup order decides which id is reported when several children are missing: bind_device
      // is checked first and overlay_shade last.
      FrameLayout bindDevice = ViewBindings.findChildViewById(rootView, id);
      if (bindDevice == null) {
        break missingId;
      }

      id = R.id.overlay_dialog_bind_device;
      ConstraintLayout overlayDialogBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (overlayDialogBindDevice == null) {
        break missingId;
      }

      id = R.id.overlay_dialog_divider;
      View overlayDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (overlayDialogDivider == null) {
        break missingId;
      }

      id = R.id.overlay_dialog_root;
      ConstraintLayout overlayDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (overlayDialogRoot == null) {
        break missingId;
      }

      id = R.id.overlay_shade;
      View overlayShade = ViewBindings.findChildViewById(rootView, id);
      if (overlayShade == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new AppHomeTitlebarContainerOverlayBinding((FrameLayout) rootView, bindDevice,
          overlayDialogBindDevice, overlayDialogDivider, overlayDialogRoot, overlayShade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
