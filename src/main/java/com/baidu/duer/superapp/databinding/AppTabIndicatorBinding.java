/*
 * Binds the tab indicator layout app_tab_indicator to typed fields: a ConstraintLayout root with
 * an icon, a title, two badge images, a toast badge text and a toast image. Both inflate overloads
 * end in bind, which finds all six children by id under the root and builds the binding, or throws
 * a NullPointerException naming the first missing id. The binding holds only these references,
 * fixed at construction.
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

public final class AppTabIndicatorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toastBadge;

  @NonNull
  public final ImageView toastImage;

  public AppTabIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull ImageView badgeIcon, @NonNull ImageView icon, @NonNull TextView title,
      @NonNull TextView toastBadge, @NonNull ImageView toastImage) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeIcon = badgeIcon;
    this.icon = icon;
    this.title = title;
    this.toastBadge = toastBadge;
    this.toastImage = toastImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTabIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the indicator comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the inflater returns the indicator root rather than the parent.
    // addView then attaches it only when requested, and it fails when the parent is null.
    View root = inflater.inflate(R.layout.app_tab_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTabIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      // Short ids such as icon and title are single R.id values that any layout using the same
      // name shares. The lookup is still scoped to this root, so a same-named view elsewhere is
      // never picked up.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toast_badge;
      TextView toastBadge = ViewBindings.findChildViewById(rootView, id);
      if (toastBadge == null) {
        break missingId;
      }

      id = R.id.toast_image;
      ImageView toastImage = ViewBindings.findChildViewById(rootView, id);
      if (toastImage == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException when the root is another type.
      return new AppTabIndicatorBinding((ConstraintLayout) rootView, badge, badgeIcon, icon, title,
          toastBadge, toastImage);
    }
    // Lookup runs badge, badge_icon, icon, title, toast_badge, toast_image, so if both title and
    // toast_image are missing the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
