/*
 * Builds typed references to the views of the debug_env_activity layout so callers do not repeat
 * findViewById lookups. Control runs inflate, then bind, then the constructor: inflate creates the
 * view tree, bind finds each required child by resource ID and stops at the first absent one, and
 * the constructor only stores the results. Instances share no state, and each binding refers into
 * exactly one inflated tree. getRoot hands back that tree's outermost ScrollView.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * The fields are set once in the constructor and never reassigned, and all of them point into the
 * same tree, so a binding is only meaningful while that tree is in use.
 */
public final class DebugEnvActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootScroll;

  @NonNull
  public final Button btSetDlpEnv;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnFast;

  @NonNull
  public final Button btnSetSocket;

  @NonNull
  public final ConstraintLayout clSocket;

  @NonNull
  public final EditText edtBoss;

  @NonNull
  public final EditText edtGateway;

  @NonNull
  public final EditText edtHost;

  @NonNull
  public final EditText edtLogin;

  @NonNull
  public final EditText edtRtc;

  @NonNull
  public final EditText edtSocket;

  @NonNull
  public final EditText etCustomEnv;

  @NonNull
  public final LinearLayout llBoss;

  @NonNull
  public final LinearLayout llDlp;

  @NonNull
  public final LinearLayout llGateway;

  @NonNull
  public final LinearLayout llHost;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llRtc;

  /**
   * Filled from the layout ID radioGroup1, not from an ID named after the field; it is a separate
   * view from rgDlpEnv and rgDlpWss.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbDebug;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RadioButton rbOnline;

  @NonNull
  public final RadioButton rbSand;

  @NonNull
  public final RadioButton rbSandbox;

  @NonNull
  public final RadioButton rbWs;

  @NonNull
  public final RadioButton rbWss;

  @NonNull
  public final RadioGroup rgDlpEnv;

  @NonNull
  public final RadioGroup rgDlpWss;

  @NonNull
  public final Switch swSocket;

  /**
   * Filled from R.id.tv, so renaming that ID in the layout means updating the lookup in bind, not
   * this field.
   */
  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvCurrentDlpEnv;

  public DebugEnvActivityBinding(@NonNull ScrollView rootScroll, @NonNull Button btSetDlpEnv,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnFast,
      @NonNull Button btnSetSocket, @NonNull ConstraintLayout clSocket, @NonNull EditText edtBoss,
      @NonNull EditText edtGateway, @NonNull EditText edtHost, @NonNull EditText edtLogin,
      @NonNull EditText edtRtc, @NonNull EditText edtSocket, @NonNull EditText etCustomEnv,
      @NonNull LinearLayout llBoss, @NonNull LinearLayout llDlp, @NonNull LinearLayout llGateway,
      @NonNull LinearLayout llHost, @NonNull LinearLayout llLogin, @NonNull LinearLayout llRtc,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton rbCustom, @NonNull RadioButton rbDebug,
      @NonNull RadioButton rbNormal, @NonNull RadioButton rbOnline, @NonNull RadioButton rbSand,
      @NonNull RadioButton rbSandbox, @NonNull RadioButton rbWs, @NonNull RadioButton rbWss,
      @NonNull RadioGroup rgDlpEnv, @NonNull RadioGroup rgDlpWss, @NonNull Switch swSocket,
      @NonNull TextView tvLabel, @NonNull TextView tvCurrentDlpEnv) {
    this.rootScroll = rootScroll;
    this.btSetDlpEnv = btSetDlpEnv;
    this.btnConfirm = btnConfirm;
    this.btnFast = btnFast;
    this.btnSetSocket = btnSetSocket;
    this.clSocket = clSocket;
    this.edtBoss = edtBoss;
    this.edtGateway = edtGateway;
    this.edtHost = edtHost;
    this.edtLogin = edtLogin;
    this.edtRtc = edtRtc;
    this.edtSocket = edtSocket;
    this.etCustomEnv = etCustomEnv;
    this.llBoss = llBoss;
    this.llDlp = llDlp;
    this.llGateway = llGateway;
    this.llHost = llHost;
    this.llLogin = llLogin;
    this.llRtc = llRtc;
    this.radioGroup = radioGroup;
    this.rbCustom = rbCustom;
    this.rbDebug = rbDebug;
    this.rbNormal = rbNormal;
    this.rbOnline = rbOnline;
    this.rbSand = rbSand;
    this.rbSandbox = rbSandbox;
    this.rbWs = rbWs;
    this.rbWss = rbWss;
    this.rgDlpEnv = rgDlpEnv;
    this.rgDlpWss = rgDlpWss;
    this.swSocket = swSocket;
    this.tvLabel = tvLabel;
    this.tvCurrentDlpEnv = tvCurrentDlpEnv;
  }

  /**
   * Returns the ScrollView that bind received, which is the view an activity passes to
   * setContentView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScroll;
  }

  /**
   * With no parent, the root element's layout_ attributes are not applied against any container,
   * which suits a view that becomes an activity's content.
   */
  @NonNull
  public static DebugEnvActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugEnvActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching is wanted. The parent is still passed so
    // the root gets layout params generated from it. Attaching is done separately below because
    // LayoutInflater returns the parent, not the layout root, when it attaches itself.
    View root = inflater.inflate(R.layout.debug_env_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws after the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not just one from inflate, but rootView must be a
   * ScrollView holding all 32 IDs. Lookups run in field order and stop at the first miss, so only
   * one missing ID is reported even when several are absent.
   */
  @NonNull
  public static DebugEnvActivityBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    // Every failure leaves through this one labeled block. break jumps to the error path below
    // with id still holding the failed ID, while full success returns from inside the block.
    missingId: {
      id = R.id.bt_set_dlp_env;
      Button btSetDlpEnv = ViewBindings.findChildViewById(rootView, id);
      if (btSetDlpEnv == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_fast;
      AppCompatButton btnFast = ViewBindings.findChildViewById(rootView, id);
      if (btnFast == null) {
        break missingId;
      }

      id = R.id.btn_set_socket;
      Button btnSetSocket = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSocket == null) {
        break missingId;
      }

      id = R.id.cl_socket;
      ConstraintLayout clSocket = ViewBindings.findChildViewById(rootView, id);
      if (clSocket == null) {
        break missingId;
      }

      id = R.id.edt_boss;
      EditText edtBoss = ViewBindings.findChildViewById(rootView, id);
      if (edtBoss == null) {
        break missingId;
      }

      id = R.id.edt_gateway;
      EditText edtGateway = ViewBindings.findChildViewById(rootView, id);
      if (edtGateway == null) {
        break missingId;
      }

      id = R.id.edt_host;
      EditText edtHost = ViewBindings.findChildViewById(rootView, id);
      if (edtHost == null) {
        break missingId;
      }

      id = R.id.edt_login;
      EditText edtLogin = ViewBindings.findChildViewById(rootView, id);
      if (edtLogin == null) {
        break missingId;
      }

      id = R.id.edt_rtc;
      EditText edtRtc = ViewBindings.findChildViewById(rootView, id);
      if (edtRtc == null) {
        break missingId;
      }

      id = R.id.edt_socket;
      EditText edtSocket = ViewBindings.findChildViewById(rootView, id);
      if (edtSocket == null) {
        break missingId;
      }

      id = R.id.et_custom_env;
      EditText etCustomEnv = ViewBindings.findChildViewById(rootView, id);
      if (etCustomEnv == null) {
        break missingId;
      }

      id = R.id.ll_boss;
      LinearLayout llBoss = ViewBindings.findChildViewById(rootView, id);
      if (llBoss == null) {
        break missingId;
      }

      id = R.id.ll_dlp;
      LinearLayout llDlp = ViewBindings.findChildViewById(rootView, id);
      if (llDlp == null) {
        break missingId;
      }

      id = R.id.ll_gateway;
      LinearLayout llGateway = ViewBindings.findChildViewById(rootView, id);
      if (llGateway == null) {
        break missingId;
      }

      id = R.id.ll_host;
      LinearLayout llHost = ViewBindings.findChildViewById(rootView, id);
      if (llHost == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_rtc;
      LinearLayout llRtc = ViewBindings.findChildViewById(rootView, id);
      if (llRtc == null) {
        break missingId;
      }

      // The layout ID radioGroup1 maps to the field radioGroup.
      id = R.id.radioGroup1;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rb_custom;
      RadioButton rbCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbCustom == null) {
        break missingId;
      }

      id = R.id.rb_debug;
      RadioButton rbDebug = ViewBindings.findChildViewById(rootView, id);
      if (rbDebug == null) {
        break missingId;
      }

      id = R.id.rb_normal;
      RadioButton rbNormal = ViewBindings.findChildViewById(rootView, id);
      if (rbNormal == null) {
        break missingId;
      }

      id = R.id.rb_online;
      RadioButton rbOnline = ViewBindings.findChildViewById(rootView, id);
      if (rbOnline == null) {
        break missingId;
      }

      id = R.id.rb_sand;
      RadioButton rbSand = ViewBindings.findChildViewById(rootView, id);
      if (rbSand == null) {
        break missingId;
      }

      id = R.id.rb_sandbox;
      RadioButton rbSandbox = ViewBindings.findChildViewById(rootView, id);
      if (rbSandbox == null) {
        break missingId;
      }

      id = R.id.rb_ws;
      RadioButton rbWs = ViewBindings.findChildViewById(rootView, id);
      if (rbWs == null) {
        break missingId;
      }

      id = R.id.rb_wss;
      RadioButton rbWss = ViewBindings.findChildViewById(rootView, id);
      if (rbWss == null) {
        break missingId;
      }

      id = R.id.rg_dlp_env;
      RadioGroup rgDlpEnv = ViewBindings.findChildViewById(rootView, id);
      if (rgDlpEnv == null) {
        break missingId;
      }

      id = R.id.rg_dlp_wss;
      RadioGroup rgDlpWss = ViewBindings.findChildViewById(rootView, id);
      if (rgDlpWss == null) {
        break missingId;
      }

      id = R.id.sw_socket;
      Switch swSocket = ViewBindings.findChildViewById(rootView, id);
      if (swSocket == null) {
        break missingId;
      }

      // R.id.tv is the same app-wide ID that DebugWebActivityBinding binds to its own tvLabel; an
      // ID only has to be unique within one tree.
      id = R.id.tv;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_current_dlp_env;
      TextView tvCurrentDlpEnv = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentDlpEnv == null) {
        break missingId;
      }

      // The ScrollView cast happens only after all 32 lookups succeed, so a root of another type
      // fails here with ClassCastException rather than with the missing-view error.
      return new DebugEnvActivityBinding((ScrollView) rootView, btSetDlpEnv, btnConfirm, btnFast,
          btnSetSocket, clSocket, edtBoss, edtGateway, edtHost, edtLogin, edtRtc, edtSocket,
          etCustomEnv, llBoss, llDlp, llGateway, llHost, llLogin, llRtc, radioGroup, rbCustom,
          rbDebug, rbNormal, rbOnline, rbSand, rbSandbox, rbWs, rbWss, rgDlpEnv, rgDlpWss, swSocket,
          tvLabel, tvCurrentDlpEnv);
    }
    // Example: if every lookup through rb_online succeeds and rb_sand is absent, id equals
    // R.id.rb_sand when the block is left. getResourceName turns it into a "<package>:id/rb_sand"
    // string, and the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception, never as a null field, and no binding object is
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
