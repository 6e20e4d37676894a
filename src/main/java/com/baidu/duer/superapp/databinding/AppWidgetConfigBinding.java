/*
 * Binds the app_widget_config layout: a ConstraintLayout root with two LinearLayouts, two
 * SuperRecyclerView lists and a text view. The LinearLayouts are found by the ids
 * app_widget_selected and app_widget_noselected; the lists by the ids for selected and unselected
 * devices; the text view by the id for the selected number. inflate builds the tree and passes it
 * to bind. bind looks up the five children in a fixed order and returns the binding only when all
 * are found. Otherwise it throws NullPointerException naming the first id that is missing.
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
import com.baidu.duer.superapp.commonui.recyclerview.SuperRecyclerView;

public final class AppWidgetConfigBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noSelected;

  @NonNull
  public final LinearLayout selected;

  @NonNull
  public final SuperRecyclerView selectedDevices;

  @NonNull
  public final TextView selectedNumber;

  @NonNull
  public final SuperRecyclerView unselectedDevices;

  public AppWidgetConfigBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noSelected, @NonNull LinearLayout selected,
      @NonNull SuperRecyclerView selectedDevices, @NonNull TextView selectedNumber,
      @NonNull SuperRecyclerView unselectedDevices) {
    this.rootView = rootView;
    this.noSelected = noSelected;
    this.selected = selected;
    this.selectedDevices = selectedDevices;
    this.selectedNumber = selectedNumber;
    this.unselectedDevices = unselectedDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attachment, if requested, happens explicitly, and then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.app_widget_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetConfigBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups go from noselected through selected, the selected list, the number and the
      // unselected list. That order decides which id a failure reports when several are missing.
      id = R.id.app_widget_noselected;
      LinearLayout noSelected = ViewBindings.findChildViewById(rootView, id);
      if (noSelected == null) {
        break missingId;
      }

      id = R.id.app_widget_selected;
      LinearLayout selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.app_widget_selected_devices;
      // The lookup returns the view typed as SuperRecyclerView. If the layout puts a view of
      // another class under this id, the assignment throws ClassCastException rather than taking
      // the break.
      SuperRecyclerView selectedDevices = ViewBindings.findChildViewById(rootView, id);
      if (selectedDevices == null) {
        break missingId;
      }

      id = R.id.app_widget_selectednumber;
      TextView selectedNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectedNumber == null) {
        break missingId;
      }

      id = R.id.app_widget_unselected_devices;
      SuperRecyclerView unselectedDevices = ViewBindings.findChildViewById(rootView, id);
      if (unselectedDevices == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The constructor arguments follow the lookup
      // order.
      return new AppWidgetConfigBinding((ConstraintLayout) rootView, noSelected, selected,
          selectedDevices, selectedNumber, unselectedDevices);
    }
    // id still holds the id that was last assigned, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
