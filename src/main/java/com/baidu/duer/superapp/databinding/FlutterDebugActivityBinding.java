/*
 * Binds the flutter_debug_activity layout, whose root is a ScrollView, to ten typed child views.
 * inflate creates the tree and passes it to bind. bind looks up each child by id in declaration
 * order and stops at the first one absent, reporting it by resource name. Otherwise it casts the
 * root and builds the holder. Every field is final and set once in the constructor, so the holder
 * describes one fixed view tree.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class FlutterDebugActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button btnFlutterProxyConfirm;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CheckBox cbEnableFlutterProxy;

  @NonNull
  public final Button duerCommunityHome;

  @NonNull
  public final Button duerCommunityMine;

  @NonNull
  public final EditText etFlutterProxy;

  @NonNull
  public final EditText etOpen;

  @NonNull
  public final Button hiChat;

  @NonNull
  public final Button lightSet;

  @NonNull
  public final Button volumeSet;

  /**
   * The constructor checks nothing. bind is the path that ensures every argument was found; direct
   * callers must supply non-null views themselves.
   */
  public FlutterDebugActivityBinding(@NonNull ScrollView rootView,
      @NonNull Button btnFlutterProxyConfirm, @NonNull Button btnOpen,
      @NonNull CheckBox cbEnableFlutterProxy, @NonNull Button duerCommunityHome,
      @NonNull Button duerCommunityMine, @NonNull EditText etFlutterProxy,
      @NonNull EditText etOpen, @NonNull Button hiChat, @NonNull Button lightSet,
      @NonNull Button volumeSet) {
    this.rootView = rootView;
    this.btnFlutterProxyConfirm = btnFlutterProxyConfirm;
    this.btnOpen = btnOpen;
    this.cbEnableFlutterProxy = cbEnableFlutterProxy;
    this.duerCommunityHome = duerCommunityHome;
    this.duerCommunityMine = duerCommunityMine;
    this.etFlutterProxy = etFlutterProxy;
    this.etOpen = etOpen;
    this.hiChat = hiChat;
    this.lightSet = lightSet;
    this.volumeSet = volumeSet;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlutterDebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlutterDebugActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. It is not attached yet,
    // which lets both inflate variants share bind.
    View root = inflater.inflate(R.layout.flutter_debug_activity, parent, false);
    // Attaching requires a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlutterDebugActivityBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one falls through to the error below.
    int id;
    missingId: {
      id = R.id.btn_flutter_proxy_confirm;
      // findChildViewById is generic, so the Button cast happens at this assignment. A view found
      // under this id with an incompatible class throws ClassCastException here instead of
      // counting as missing.
      Button btnFlutterProxyConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnFlutterProxyConfirm == null) {
        break missingId;
      }

      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.cb_enable_flutter_proxy;
      // Same rule as the buttons: a found view must be a CheckBox or the assignment throws.
      CheckBox cbEnableFlutterProxy = ViewBindings.findChildViewById(rootView, id);
      if (cbEnableFlutterProxy == null) {
        break missingId;
      }

      id = R.id.duer_community_home;
      Button duerCommunityHome = ViewBindings.findChildViewById(rootView, id);
      if (duerCommunityHome == null) {
        break missingId;
      }

      id = R.id.duer_community_mine;
      Button duerCommunityMine = ViewBindings.findChildViewById(rootView, id);
      if (duerCommunityMine == null) {
        break missingId;
      }

      id = R.id.et_flutter_proxy;
      // The two EditText lookups follow the same pattern. Only absence leads to the labelled
      // break.
      EditText etFlutterProxy = ViewBindings.findChildViewById(rootView, id);
      if (etFlutterProxy == null) {
        break missingId;
      }

      id = R.id.et_open;
      EditText etOpen = ViewBindings.findChildViewById(rootView, id);
      if (etOpen == null) {
        break missingId;
      }

      id = R.id.hi_chat;
      Button hiChat = ViewBindings.findChildViewById(rootView, id);
      if (hiChat == null) {
        break missingId;
      }

      id = R.id.light_set;
      Button lightSet = ViewBindings.findChildViewById(rootView, id);
      if (lightSet == null) {
        break missingId;
      }

      id = R.id.volume_set;
      Button volumeSet = ViewBindings.findChildViewById(rootView, id);
      if (volumeSet == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all ten lookups succeed. A root of another type then
      // throws ClassCastException.
      return new FlutterDebugActivityBinding((ScrollView) rootView, btnFlutterProxyConfirm, btnOpen,
          cbEnableFlutterProxy, duerCommunityHome, duerCommunityMine, etFlutterProxy, etOpen,
          hiChat, lightSet, volumeSet);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // one resource, for example one ending in ":id/hi_chat".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
