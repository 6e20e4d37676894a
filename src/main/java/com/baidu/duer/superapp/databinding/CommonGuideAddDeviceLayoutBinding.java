/*
 * Wraps an inflated guide layout whose ConstraintLayout root holds a text group, an inner
 * ConstraintLayout and a confirming text view. Each inflate overload inflates without attaching,
 * optionally attaches, then calls bind, which callers may also use on an existing view. bind finds
 * the three required children in order and throws a NullPointerException naming the first one it
 * cannot find. The fields are set once and never reassigned.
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

public final class CommonGuideAddDeviceLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout guideText;

  /**
   * Found by id below the root, so it is a nested ConstraintLayout and not rootView itself, even
   * though the types match.
   */
  @NonNull
  public final ConstraintLayout idFirstLayout;

  @NonNull
  public final TextView okBnt;

  public CommonGuideAddDeviceLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout guideText, @NonNull ConstraintLayout idFirstLayout,
      @NonNull TextView okBnt) {
    this.rootView = rootView;
    this.guideText = guideText;
    this.idFirstLayout = idFirstLayout;
    this.okBnt = okBnt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGuideAddDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGuideAddDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind always gets the guide root, while a non-null
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.common_guide_add_device_layout, parent, false);
    // Needs a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGuideAddDeviceLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id is assigned right before each lookup, so a break leaves it naming the missing view; the
    // checks run in the order guide_text, id_first_layout, ok_bnt.
    missingId: {
      id = R.id.guide_text;
      LinearLayout guideText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.id_first_layout;
      ConstraintLayout idFirstLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (idFirstLayout == null) {
        break missingId;
      }

      id = R.id.ok_bnt;
      TextView okBnt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (okBnt == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass; any other root type throws
      // ClassCastException here.
      return new CommonGuideAddDeviceLayoutBinding((ConstraintLayout) rootView, guideText,
          idFirstLayout, okBnt);
    }
    // Example: with guide_text present and id_first_layout absent, id is R.id.id_first_layout and
    // the message ends with that id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
