/*
 * Wraps an inflated dialog layout with two text actions and two grouping layouts under a
 * ConstraintLayout root. Callers obtain an instance from either inflate overload or from bind on
 * an existing view, and every path goes through bind. bind resolves four required children in a
 * fixed order, and a missing one ends in a NullPointerException naming its resource. Once built,
 * the fields point at the same view objects for the life of the instance.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppWidgetDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appWidgetCancel;

  /**
   * Looked up by id below the root, so it is a child container and not the root itself.
   */
  @NonNull
  public final LinearLayout appWidgetDialogButton;

  @NonNull
  public final LinearLayout appWidgetDialogTitle;

  @NonNull
  public final TextView appWidgetLogin;

  public AppWidgetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appWidgetCancel, @NonNull LinearLayout appWidgetDialogButton,
      @NonNull LinearLayout appWidgetDialogTitle, @NonNull TextView appWidgetLogin) {
    this.rootView = rootView;
    this.appWidgetCancel = appWidgetCancel;
    this.appWidgetDialogButton = appWidgetDialogButton;
    this.appWidgetDialogTitle = appWidgetDialogTitle;
    this.appWidgetLogin = appWidgetLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done below so the returned
    // binding always wraps the dialog root.
    View root = inflater.inflate(R.layout.app_widget_dialog, parent, false);
    // This needs a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetDialogBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // On a missing view, id holds that view's resource id when control leaves this block. The
    // checks run in the order cancel, dialog_button, dialog_title, login, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.app_widget_cancel;
      TextView appWidgetCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appWidgetCancel == null) {
        break missingId;
      }

      id = R.id.app_widget_dialog_button;
      LinearLayout appWidgetDialogButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appWidgetDialogButton == null) {
        break missingId;
      }

      id = R.id.app_widget_dialog_title;
      LinearLayout appWidgetDialogTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appWidgetDialogTitle == null) {
        break missingId;
      }

      id = R.id.app_widget_login;
      TextView appWidgetLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appWidgetLogin == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens after all lookups succeed; a root of another
      // type fails here with ClassCastException.
      return new AppWidgetDialogBinding((ConstraintLayout) rootView, appWidgetCancel,
          appWidgetDialogButton, appWidgetDialogTitle, appWidgetLogin);
    }
    // Example: if app_widget_login alone is absent, id is still R.id.app_widget_login and the
    // message ends with its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
