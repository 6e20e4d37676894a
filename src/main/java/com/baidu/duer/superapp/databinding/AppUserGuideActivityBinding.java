/*
 * Binds the app_user_guide_activity layout: a RelativeLayout root holding a ViewPager and an
 * indicator image. inflate builds the tree, unattached, and passes it to bind. bind looks up the
 * pager first and then the indicator. If either lookup returns null it throws NullPointerException
 * naming the id that failed, and later lookups are not tried.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.baidu.duer.superapp.R;

public final class AppUserGuideActivityBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ViewPager guideViewPager;

  @NonNull
  public final ImageView indicator;

  public AppUserGuideActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager guideViewPager, @NonNull ImageView indicator) {
    this.rootView = rootView;
    this.guideViewPager = guideViewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppUserGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUserGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching; a non-null parent only supplies layout params until
    // the explicit addView.
    View root = inflater.inflate(R.layout.app_user_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppUserGuideActivityBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.guideViewPager;
      ViewPager guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      // The field is named indicator but is found by the id ivIndicator; renaming either side
      // breaks the lookup, not the field.
      id = R.id.ivIndicator;
      ImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException after both
      // lookups have succeeded.
      return new AppUserGuideActivityBinding((RelativeLayout) rootView, guideViewPager, indicator);
    }
    // If the pager is absent, id still holds guideViewPager, so the message names that id and not
    // ivIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
