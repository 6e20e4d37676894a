/*
 * Binds the app_widget_config_item layout: a RelativeLayout root with a description, a name, and
 * two image views found by icon and image ids. The root is exposed both as rootView and as
 * container. inflate builds the tree and hands it to bind. bind looks up the four children in a
 * fixed order and throws, naming the first absent id, if any lookup returns null.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppWidgetConfigItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * The parameter order (desc, icon, image, container, name) differs from the field order, where
   * container comes first. Positional callers must follow the parameters.
   */
  public AppWidgetConfigItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull ImageView icon, @NonNull ImageView image, @NonNull RelativeLayout container,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.icon = icon;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetConfigItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetConfigItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated unattached. A non-null parent still supplies layout params, which
    // matters for rows placed inside a list parent.
    View root = inflater.inflate(R.layout.app_widget_config_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetConfigItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookup order is desc, icon, image, name. Example: if only the name is absent, the first
      // three succeed, id ends as appwidget_config_name, and that id is reported.
      id = R.id.appwidget_config_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.appwidget_config_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.appwidget_config_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // container is the root itself. It needs no lookup, leaves id unchanged and can never cause
      // the exception.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.appwidget_config_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. rootView and
      // container end up as the same object.
      return new AppWidgetConfigItemBinding((RelativeLayout) rootView, desc, icon, image, container,
          name);
    }
    // Reached only through a break, so the message names the child whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
