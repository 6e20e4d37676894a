/*
 * Binds the seven required views of the debug_web_activity layout, three AppCompatButtons, two
 * checkboxes, a text field and a label, under a ConstraintLayout root. inflate creates the tree
 * and passes it to bind, which finds each view by ID in a fixed order and throws on the first
 * absent one. Two fields are named differently from their IDs: edtInput comes from edt and tvLabel
 * comes from tv.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugWebActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnAudio;

  @NonNull
  public final AppCompatButton btnBaby;

  @NonNull
  public final AppCompatButton btnNormal;

  @NonNull
  public final CheckBox cbFullScreen;

  @NonNull
  public final CheckBox cbHideClose;

  /**
   * Filled from R.id.edt, so a rename of that ID must be matched in bind.
   */
  @NonNull
  public final EditText edtInput;

  /**
   * Filled from R.id.tv, the same ID DebugEnvActivityBinding uses; each binding searches only its
   * own tree, so the two never clash.
   */
  @NonNull
  public final TextView tvLabel;

  public DebugWebActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton btnAudio, @NonNull AppCompatButton btnBaby,
      @NonNull AppCompatButton btnNormal, @NonNull CheckBox cbFullScreen,
      @NonNull CheckBox cbHideClose, @NonNull EditText edtInput, @NonNull TextView tvLabel) {
    this.rootLayout = rootLayout;
    this.btnAudio = btnAudio;
    this.btnBaby = btnBaby;
    this.btnNormal = btnNormal;
    this.cbFullScreen = cbFullScreen;
    this.cbHideClose = cbHideClose;
    this.edtInput = edtInput;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DebugWebActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugWebActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, while the parent only
    // supplies layout params. A true attachToParent requires a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.debug_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding btn_audio, btn_baby, btn_normal, cb_full_screen,
   * cb_hide_close, edt and tv, which are checked in that order.
   */
  @NonNull
  public static DebugWebActivityBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block to the error path with id still set, while
    // success returns from inside it.
    missingId: {
      id = R.id.btn_audio;
      AppCompatButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_baby;
      AppCompatButton btnBaby = ViewBindings.findChildViewById(rootView, id);
      if (btnBaby == null) {
        break missingId;
      }

      id = R.id.btn_normal;
      AppCompatButton btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      id = R.id.cb_full_screen;
      CheckBox cbFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (cbFullScreen == null) {
        break missingId;
      }

      id = R.id.cb_hide_close;
      CheckBox cbHideClose = ViewBindings.findChildViewById(rootView, id);
      if (cbHideClose == null) {
        break missingId;
      }

      id = R.id.edt;
      EditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass, so a wrong root type shows up as
      // ClassCastException, not as a missing ID.
      return new DebugWebActivityBinding((ConstraintLayout) rootView, btnAudio, btnBaby, btnNormal,
          cbFullScreen, cbHideClose, edtInput, tvLabel);
    }
    // Example: if cb_hide_close is absent, id holds R.id.cb_hide_close, the message ends in
    // "id/cb_hide_close", and edt and tv are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
