/*
 * Binds the five required views of the debug_log_activity layout, three AppCompatButtons and two
 * EditTexts, under a ConstraintLayout root. inflate creates the tree, and bind looks each view up
 * by ID. The constructor stores the five views plus the root, and getRoot returns that root for
 * setContentView or a parent container.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugLogActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnCreateDate;

  @NonNull
  public final AppCompatButton btnCreateId;

  @NonNull
  public final AppCompatButton btnDelIdDate;

  @NonNull
  public final EditText edtDate;

  @NonNull
  public final EditText edtId;

  public DebugLogActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton btnCreateDate, @NonNull AppCompatButton btnCreateId,
      @NonNull AppCompatButton btnDelIdDate, @NonNull EditText edtDate, @NonNull EditText edtId) {
    this.rootLayout = rootLayout;
    this.btnCreateDate = btnCreateDate;
    this.btnCreateId = btnCreateId;
    this.btnDelIdDate = btnDelIdDate;
    this.edtDate = edtDate;
    this.edtId = edtId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugLogActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than the parent. The parent
    // still supplies layout params, and attaching happens below only when asked, with a non-null
    // parent required then.
    View root = inflater.inflate(R.layout.debug_log_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Lookups run btn_create_date, btn_create_id,
   * btn_del_id_date, edt_date, edt_id and stop at the first one missing.
   */
  @NonNull
  public static DebugLogActivityBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_create_date;
      AppCompatButton btnCreateDate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateDate == null) {
        break missingId;
      }

      id = R.id.btn_create_id;
      AppCompatButton btnCreateId = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateId == null) {
        break missingId;
      }

      id = R.id.btn_del_id_date;
      AppCompatButton btnDelIdDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDelIdDate == null) {
        break missingId;
      }

      id = R.id.edt_date;
      EditText edtDate = ViewBindings.findChildViewById(rootView, id);
      if (edtDate == null) {
        break missingId;
      }

      id = R.id.edt_id;
      EditText edtId = ViewBindings.findChildViewById(rootView, id);
      if (edtId == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all five lookups succeed; another root type
      // throws ClassCastException here.
      return new DebugLogActivityBinding((ConstraintLayout) rootView, btnCreateDate, btnCreateId,
          btnDelIdDate, edtDate, edtId);
    }
    // Example: with both buttons and btn_del_id_date present but edt_date absent, id holds
    // R.id.edt_date, the message ends in "id/edt_date", and edt_id is never checked, even if it is
    // also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
