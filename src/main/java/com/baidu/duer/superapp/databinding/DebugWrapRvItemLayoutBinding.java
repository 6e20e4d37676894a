/*
 * Binds the debug_wrap_rv_item_layout layout to a holder for its root and its one TextView child.
 * The root also serves as the content layout. inflate creates the tree and delegates to bind. For
 * a view inflated elsewhere, calling bind alone is enough.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugWrapRvItemLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView tv;

  public DebugWrapRvItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView tv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugWrapRvItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugWrapRvItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, and only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_wrap_rv_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugWrapRvItemLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one falls through to the error below.
    int id;
    missingId: {
      // contentLayout is the root itself, so rootView and contentLayout refer to the same object.
      // This cast runs before the tv lookup, so a root of another type throws ClassCastException
      // even when tv is present.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv;
      // The search covers the views below the root, so tv must be a descendant of it.
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      return new DebugWrapRvItemLayoutBinding((ConstraintLayout) rootView, contentLayout, tv);
    }
    // The id still holds the failed lookup, so the message names the tv resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
