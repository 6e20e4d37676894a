/*
 * Gives typed access to the four required views of the debug_for_external_activity layout: a
 * button, two checkboxes and a text field, under a ScrollView root. inflate creates the tree and
 * passes it to bind. bind looks up each child by ID, throws on the first absent one, and otherwise
 * builds the binding.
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

public final class DebugForExternalActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Button btOpenUrl;

  @NonNull
  public final CheckBox cbImmersive;

  @NonNull
  public final CheckBox cbOpenUrl;

  @NonNull
  public final EditText etInputUrl;

  public DebugForExternalActivityBinding(@NonNull ScrollView scrollRoot, @NonNull Button btOpenUrl,
      @NonNull CheckBox cbImmersive, @NonNull CheckBox cbOpenUrl, @NonNull EditText etInputUrl) {
    this.scrollRoot = scrollRoot;
    this.btOpenUrl = btOpenUrl;
    this.cbImmersive = cbImmersive;
    this.cbOpenUrl = cbOpenUrl;
    this.etInputUrl = etInputUrl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return scrollRoot;
  }

  @NonNull
  public static DebugForExternalActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugForExternalActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params come from it. attachToRoot stays false so the
    // returned view is the layout root, and attaching is done below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.debug_for_external_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. The lookup order bt_open_url, cb_immersive, cb_open_url,
   * et_input_url decides which ID is named when more than one is absent.
   */
  @NonNull
  public static DebugForExternalActivityBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bt_open_url;
      Button btOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (btOpenUrl == null) {
        break missingId;
      }

      id = R.id.cb_immersive;
      CheckBox cbImmersive = ViewBindings.findChildViewById(rootView, id);
      if (cbImmersive == null) {
        break missingId;
      }

      id = R.id.cb_open_url;
      CheckBox cbOpenUrl = ViewBindings.findChildViewById(rootView, id);
      if (cbOpenUrl == null) {
        break missingId;
      }

      id = R.id.et_input_url;
      EditText etInputUrl = ViewBindings.findChildViewById(rootView, id);
      if (etInputUrl == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of another type throws
      // ClassCastException here.
      return new DebugForExternalActivityBinding((ScrollView) rootView, btOpenUrl, cbImmersive,
          cbOpenUrl, etInputUrl);
    }
    // Example: if cb_open_url is absent, id still holds R.id.cb_open_url, the message ends in
    // "id/cb_open_url", and et_input_url is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
