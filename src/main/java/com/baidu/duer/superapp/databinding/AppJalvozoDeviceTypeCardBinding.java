/*
 * Wraps an inflated device-type card layout so callers reach its list through typed fields instead
 * of repeated view lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on a view that was already inflated. bind checks the one required child and throws if
 * it is absent. The instance keeps no state beyond view references set once in the constructor.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * Typed holder for R.layout.app_jalvozo_device_type_card. container and rootView are the same
 * LinearLayout.
 */
public final class AppJalvozoDeviceTypeCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  public AppJalvozoDeviceTypeCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout parameters.
    // Attaching by hand afterwards means bind always receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.app_jalvozo_device_type_card, parent, false);
    // Passing true with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppJalvozoDeviceTypeCardBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // A root that is not a LinearLayout fails here with ClassCastException, before the child
      // lookup runs.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recycler_view;
      // The lookup searches below rootView; null means the layout has no view with this id under
      // its root.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AppJalvozoDeviceTypeCardBinding((LinearLayout) rootView, container, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
