/*
 * Wraps an inflated list-item layout that shows an image, name, location and a status line with
 * its own image. Both inflate overloads inflate without attaching, optionally add the root to the
 * parent, then hand it to bind. bind resolves five children by id, takes the item layout from the
 * root itself, and throws on the first missing child. The resulting fields stay fixed for the life
 * of the instance.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppWidgetItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored in appwidgetItemLayout, so both fields refer to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView appwidgetItemImage;

  /**
   * Not looked up by id; bind fills it with the root view itself.
   */
  @NonNull
  public final LinearLayout appwidgetItemLayout;

  @NonNull
  public final TextView appwidgetItemLocation;

  @NonNull
  public final TextView appwidgetItemName;

  @NonNull
  public final TextView appwidgetItemStatus;

  @NonNull
  public final ImageView appwidgetItemStatusImage;

  /**
   * A container looked up below the root and separate from the root layout.
   */
  @NonNull
  public final LinearLayout appwidgetStatusLayout;

  public AppWidgetItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView appwidgetItemImage, @NonNull LinearLayout appwidgetItemLayout,
      @NonNull TextView appwidgetItemLocation, @NonNull TextView appwidgetItemName,
      @NonNull TextView appwidgetItemStatus, @NonNull ImageView appwidgetItemStatusImage,
      @NonNull LinearLayout appwidgetStatusLayout) {
    this.rootView = rootView;
    this.appwidgetItemImage = appwidgetItemImage;
    this.appwidgetItemLayout = appwidgetItemLayout;
    this.appwidgetItemLocation = appwidgetItemLocation;
    this.appwidgetItemName = appwidgetItemName;
    this.appwidgetItemStatus = appwidgetItemStatus;
    this.appwidgetItemStatusImage = appwidgetItemStatusImage;
    this.appwidgetStatusLayout = appwidgetStatusLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done below so bind receives
    // the item root.
    View root = inflater.inflate(R.layout.app_widget_item, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetItemBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Before each lookup, id is set to the view being sought, so a break leaves it naming that
    // view. The order is item_image, item_location, item_name, item_status, item_status_image,
    // status_layout.
    missingId: {
      id = R.id.appwidget_item_image;
      ImageView appwidgetItemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetItemImage == null) {
        break missingId;
      }

      // This cast comes after the image lookup, so a missing image is reported by name before a
      // root of the wrong type raises ClassCastException.
      LinearLayout appwidgetItemLayout = (LinearLayout) rootView;

      id = R.id.appwidget_item_location;
      TextView appwidgetItemLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetItemLocation == null) {
        break missingId;
      }

      id = R.id.appwidget_item_name;
      TextView appwidgetItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetItemName == null) {
        break missingId;
      }

      id = R.id.appwidget_item_status;
      TextView appwidgetItemStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetItemStatus == null) {
        break missingId;
      }

      id = R.id.appwidget_item_status_image;
      ImageView appwidgetItemStatusImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetItemStatusImage == null) {
        break missingId;
      }

      // Example: if every view but appwidget_status_layout is found, id ends as
      // R.id.appwidget_status_layout and the exception names that id.
      id = R.id.appwidget_status_layout;
      LinearLayout appwidgetStatusLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appwidgetStatusLayout == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail once the earlier cast has succeeded.
      return new AppWidgetItemBinding((LinearLayout) rootView, appwidgetItemImage,
          appwidgetItemLayout, appwidgetItemLocation, appwidgetItemName, appwidgetItemStatus,
          appwidgetItemStatusImage, appwidgetStatusLayout);
    }
    // getResourceName maps the numeric id to its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
