/*
 * Wraps a layout whose root is a ConstraintLayout holding two ImageViews, and exposes those views
 * as final fields. Callers either inflate the layout through one of the two inflate methods, both
 * of which end in bind, or call bind on a view they already hold. bind resolves each child by id
 * and builds the instance only when every child is found, so no field is ever null.
 */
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

public final class AppFragmentOperationWindowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView img;

  public AppFragmentOperationWindowBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView close, @NonNull ImageView img) {
    this.root = root;
    this.close = close;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppFragmentOperationWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentOperationWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, so bind
    // and its cast receive the right view; the parent only supplies layout parameters, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.app_fragment_operation_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentOperationWindowBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      return new AppFragmentOperationWindowBinding((ConstraintLayout) rootView, close, img);
    }
    // id still holds the id of the lookup that just failed, so the message gives that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
