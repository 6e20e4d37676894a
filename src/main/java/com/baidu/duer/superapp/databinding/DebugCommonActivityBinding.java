/*
 * Wraps an inflated layout with two text views under a ConstraintLayout root and exposes them as
 * typed fields. Both inflate overloads inflate without attaching, attach by hand when asked, and
 * then call bind. bind finds tv_cuid and then tv_user_id, and throws a NullPointerException naming
 * whichever is missing first.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugCommonActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCuid;

  @NonNull
  public final TextView tvUserId;

  public DebugCommonActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCuid, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.tvCuid = tvCuid;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugCommonActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching separately keeps bind working on the inflated root rather than the parent, while
    // the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.debug_common_activity, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugCommonActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id holds the current lookup target, so after a break it names the missing view. If both
    // views are absent, only tv_cuid is reported because checking stops at the first failure.
    missingId: {
      id = R.id.tv_cuid;
      TextView tvCuid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCuid == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups succeed, so a wrong root type only shows
      // up as ClassCastException once the children are found.
      return new DebugCommonActivityBinding((ConstraintLayout) rootView, tvCuid, tvUserId);
    }
    // Example: with tv_cuid present and tv_user_id absent, the message ends with the id name of
    // tv_user_id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
