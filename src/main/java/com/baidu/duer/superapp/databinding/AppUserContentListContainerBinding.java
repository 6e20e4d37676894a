/*
 * Binds the app_user_content_list_container layout, whose RelativeLayout root holds one list view
 * of type XRecyclerView. inflate builds the view tree and passes it to bind. bind looks up the
 * list by id and throws, naming that id, if the list is absent. The root is exposed twice, as
 * rootView and as container, and both fields hold the same object.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.android.skeleton.card.base.recyclerview.XRecyclerView;
import com.baidu.duer.superapp.R;

public final class AppUserContentListContainerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * The constructor takes recyclerView before container, unlike the field order, so callers must
   * follow the parameter list, not the field list.
   */
  public AppUserContentListContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUserContentListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUserContentListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; when attachToParent is true, parent must be non-null for
    // the addView call below.
    View root = inflater.inflate(R.layout.app_user_content_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUserContentListContainerBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.list_container_recyclerview;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container is the root itself, not a child lookup. It can never be missing and needs no id
      // check.
      RelativeLayout container = (RelativeLayout) rootView;

      return new AppUserContentListContainerBinding((RelativeLayout) rootView, recyclerView,
          container);
    }
    // Only the list lookup can break out of the block, so the message always names
    // list_container_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
