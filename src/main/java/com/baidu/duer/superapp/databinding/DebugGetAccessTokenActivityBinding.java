/*
 * Binds the three required views of the debug_get_access_token_activity layout, a text view, a
 * button and a text field, under a LinearLayout root. inflate builds the tree and passes it to
 * bind, which finds each child by ID and either returns a filled binding or throws naming the
 * first ID it could not find.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class DebugGetAccessTokenActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView debugAccessToken;

  @NonNull
  public final Button debugDevices;

  @NonNull
  public final EditText debugInputDevicesPassport;

  public DebugGetAccessTokenActivityBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView debugAccessToken, @NonNull Button debugDevices,
      @NonNull EditText debugInputDevicesPassport) {
    this.rootLayout = rootLayout;
    this.debugAccessToken = debugAccessToken;
    this.debugDevices = debugDevices;
    this.debugInputDevicesPassport = debugInputDevicesPassport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DebugGetAccessTokenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGetAccessTokenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attachToRoot stays false so the layout root is
    // returned. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.debug_get_access_token_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing debug_access_token, debug_devices and
   * debug_input_devices_passport, which are checked in that order.
   */
  @NonNull
  public static DebugGetAccessTokenActivityBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.debug_access_token;
      TextView debugAccessToken = ViewBindings.findChildViewById(rootView, id);
      if (debugAccessToken == null) {
        break missingId;
      }

      id = R.id.debug_devices;
      Button debugDevices = ViewBindings.findChildViewById(rootView, id);
      if (debugDevices == null) {
        break missingId;
      }

      id = R.id.debug_input_devices_passport;
      EditText debugInputDevicesPassport = ViewBindings.findChildViewById(rootView, id);
      if (debugInputDevicesPassport == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all three lookups, so a wrong root type gives
      // ClassCastException instead of the missing-view error.
      return new DebugGetAccessTokenActivityBinding((LinearLayout) rootView, debugAccessToken,
          debugDevices, debugInputDevicesPassport);
    }
    // Example: if debug_devices is absent, id holds R.id.debug_devices, the message ends in
    // "id/debug_devices", and the passport field is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
