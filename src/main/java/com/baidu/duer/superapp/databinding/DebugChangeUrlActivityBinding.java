/*
 * Wraps an inflated form layout holding five text inputs and two buttons under a LinearLayout
 * root. Callers get an instance from either inflate overload, both of which finish in bind, or
 * call bind on a view they already hold. bind resolves all seven children in a fixed order and
 * throws on the first missing one, so a returned instance always has every field set. The binding
 * only holds view references; reading or writing the input text is left to callers.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugChangeUrlActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * One of two buttons looked up by id; the binding attaches no click handling to either.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnReset;

  /**
   * The five EditText fields are separate views, each found by its own id below the root.
   */
  @NonNull
  public final EditText edtMirrorVip;

  @NonNull
  public final EditText edtNft;

  @NonNull
  public final EditText edtSmartHomeVip;

  @NonNull
  public final EditText edtVip;

  @NonNull
  public final EditText edtWatchVip;

  public DebugChangeUrlActivityBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConfirm, @NonNull Button btnReset, @NonNull EditText edtMirrorVip,
      @NonNull EditText edtNft, @NonNull EditText edtSmartHomeVip, @NonNull EditText edtVip,
      @NonNull EditText edtWatchVip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnReset = btnReset;
    this.edtMirrorVip = edtMirrorVip;
    this.edtNft = edtNft;
    this.edtSmartHomeVip = edtSmartHomeVip;
    this.edtVip = edtVip;
    this.edtWatchVip = edtWatchVip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugChangeUrlActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugChangeUrlActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; the attach step below keeps the
    // returned binding wrapping the form root.
    View root = inflater.inflate(R.layout.debug_change_url_activity, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugChangeUrlActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id is updated before every lookup, so leaving this block by break keeps the id of the view
    // that was not found. The order is btn_confirm, btn_reset, edt_mirror_vip, edt_nft,
    // edt_smart_home_vip, edt_vip, edt_watch_vip, and checking stops at the first missing view.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      Button btnReset = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.edt_mirror_vip;
      EditText edtMirrorVip = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtMirrorVip == null) {
        break missingId;
      }

      id = R.id.edt_nft;
      EditText edtNft = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtNft == null) {
        break missingId;
      }

      id = R.id.edt_smart_home_vip;
      EditText edtSmartHomeVip = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtSmartHomeVip == null) {
        break missingId;
      }

      // Example: if the first five views exist but edt_vip does not, id is R.id.edt_vip at the
      // break and edt_watch_vip is never looked up.
      id = R.id.edt_vip;
      EditText edtVip = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtVip == null) {
        break missingId;
      }

      id = R.id.edt_watch_vip;
      EditText edtWatchVip = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (edtWatchVip == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported by name before a root that is not
      // a LinearLayout raises ClassCastException.
      return new DebugChangeUrlActivityBinding((LinearLayout) rootView, btnConfirm, btnReset,
          edtMirrorVip, edtNft, edtSmartHomeVip, edtVip, edtWatchVip);
    }
    // getResourceName converts the numeric id to its package:type/name text, which is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
