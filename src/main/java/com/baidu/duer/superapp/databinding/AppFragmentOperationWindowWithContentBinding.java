/*
 * Holds the views of a layout with a ConstraintLayout root, two ImageViews, two TextViews and a
 * nested ConstraintLayout. Both inflate methods lead into bind, which looks up the five children
 * in a fixed order and constructs the binding only when all of them exist. Every field is
 * therefore non-null once an instance exists.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppFragmentOperationWindowWithContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  /**
   * A ConstraintLayout nested inside the root and found by id; it is a separate view from root,
   * which is the layout's top-level view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView img;

  /**
   * Arguments are stored as given with no checks; button and content are both TextViews, so
   * swapping them would still compile but bind the wrong views.
   */
  public AppFragmentOperationWindowWithContentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView button, @NonNull ImageView close, @NonNull TextView content,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView img) {
    this.root = root;
    this.button = button;
    this.close = close;
    this.content = content;
    this.contentLayout = contentLayout;
    this.img = img;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppFragmentOperationWindowWithContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentOperationWindowWithContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here the inflater returns the inflated root itself, not the parent, which bind
    // and its cast need; when attachToParent is true the root is added to parent right after,
    // giving the same tree as attaching during inflation.
    View root = inflater.inflate(R.layout.app_fragment_operation_window_with_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentOperationWindowWithContentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    // The lookup order decides which id is reported: if both button and img are missing, the block
    // is left at button, so only button is named.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // rootView is cast without a type check, so a root that is not a ConstraintLayout fails here
      // with a ClassCastException even after all five children were found.
      return new AppFragmentOperationWindowWithContentBinding((ConstraintLayout) rootView, button,
          close, content, contentLayout, img);
    }
    // id was last set by the lookup that returned null, so the exception names exactly the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
