/*
 * Binds the app_widget layout: a RelativeLayout root with two LinearLayouts, three text views and
 * a GridView. The root is also exposed as container. inflate builds the tree and hands the root to
 * bind. bind looks up six children by id in a fixed order, all_devices, devices, gridview,
 * no_devices, show_more, with_devices, and stops at the first one that is absent, throwing with
 * its id. The constructor stores all views in final fields, so a binding never changes which views
 * it points to.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppWidgetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout allDevices;

  @NonNull
  public final TextView devices;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView noDevices;

  @NonNull
  public final LinearLayout showMore;

  @NonNull
  public final TextView withDevices;

  /**
   * The parameter order matches the field order and the order of the lookups in bind, with
   * container placed after gridView.
   */
  public AppWidgetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout allDevices,
      @NonNull TextView devices, @NonNull GridView gridView, @NonNull RelativeLayout container,
      @NonNull TextView noDevices, @NonNull LinearLayout showMore,
      @NonNull TextView withDevices) {
    this.rootView = rootView;
    this.allDevices = allDevices;
    this.devices = devices;
    this.gridView = gridView;
    this.container = container;
    this.noDevices = noDevices;
    this.showMore = showMore;
    this.withDevices = withDevices;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching. A non-null parent supplies layout params, and a true
    // attachToParent then requires that parent for addView.
    View root = inflater.inflate(R.layout.app_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appwidget_all_devices;
      LinearLayout allDevices = ViewBindings.findChildViewById(rootView, id);
      if (allDevices == null) {
        break missingId;
      }

      // Example: if appwidget_all_devices is found but appwidget_devices is not, id now holds
      // appwidget_devices. The break skips the remaining four lookups, and the exception names
      // appwidget_devices.
      id = R.id.appwidget_devices;
      TextView devices = ViewBindings.findChildViewById(rootView, id);
      if (devices == null) {
        break missingId;
      }

      id = R.id.appwidget_gridview;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      // container is the root itself, set between lookups. It does not change id, so a later
      // failure still reports the lookup that failed.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.appwidget_no_devices;
      TextView noDevices = ViewBindings.findChildViewById(rootView, id);
      if (noDevices == null) {
        break missingId;
      }

      id = R.id.appwidget_show_more;
      LinearLayout showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = R.id.appwidget_with_devices;
      TextView withDevices = ViewBindings.findChildViewById(rootView, id);
      if (withDevices == null) {
        break missingId;
      }

      // Both rootView and container receive the same root. The cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new AppWidgetBinding((RelativeLayout) rootView, allDevices, devices, gridView,
          container, noDevices, showMore, withDevices);
    }
    // Reached only through a break, so id always names the first absent child in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
