/*
 * Binds the views of the app_home_titlebar_container layout to typed fields, so callers reach the
 * chat, function and search buttons, the device name text, the search bar and its holder, and an
 * ad container without doing their own lookups. Both inflate overloads end in bind. bind finds
 * each child by id inside the inflated root and builds the binding, or throws a
 * NullPointerException naming the first child it cannot find. Instances hold only view references,
 * which the constructor sets once.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.view.HomeSearchBar;

public final class AppHomeTitlebarContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView chatButton;

  @NonNull
  public final TextView devicesName;

  @NonNull
  public final ImageView functionButton;

  @NonNull
  public final FrameLayout homeMobAdLayout;

  @NonNull
  public final HomeSearchBar searchBar;

  @NonNull
  public final FrameLayout searchBarLayout;

  @NonNull
  public final ImageView searchButton;

  /**
   * Always the same object as rootView, because bind casts the one root and passes it for both
   * arguments.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  public AppHomeTitlebarContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatButton, @NonNull TextView devicesName,
      @NonNull ImageView functionButton, @NonNull FrameLayout homeMobAdLayout,
      @NonNull HomeSearchBar searchBar, @NonNull FrameLayout searchBarLayout,
      @NonNull ImageView searchButton, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.devicesName = devicesName;
    this.functionButton = functionButton;
    this.homeMobAdLayout = homeMobAdLayout;
    this.searchBar = searchBar;
    this.searchBarLayout = searchBarLayout;
    this.searchButton = searchButton;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppHomeTitlebarContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppHomeTitlebarContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params that match it. Attaching
    // is left to addView below, so bind always receives the layout's own root rather than the
    // parent. With attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.app_home_titlebar_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppHomeTitlebarContainerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.chat_btn;
      // findChildViewById searches only below rootView and returns null when no descendant carries
      // the id.
      ImageView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.devices_name;
      TextView devicesName = ViewBindings.findChildViewById(rootView, id);
      if (devicesName == null) {
        break missingId;
      }

      id = R.id.function_btn;
      ImageView functionButton = ViewBindings.findChildViewById(rootView, id);
      if (functionButton == null) {
        break missingId;
      }

      id = R.id.home_mob_ad_layout;
      FrameLayout homeMobAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeMobAdLayout == null) {
        break missingId;
      }

      id = R.id.search_bar;
      HomeSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_bar_layout;
      FrameLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all seven children have been found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new AppHomeTitlebarContainerBinding((ConstraintLayout) rootView, chatButton,
          devicesName, functionButton, homeMobAdLayout, searchBar, searchBarLayout, searchButton,
          rootLayout);
    }
    // Reached only through a break, so id holds the first missing child in lookup order. For
    // example, with chat_btn found and devices_name absent, the message names devices_name by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
