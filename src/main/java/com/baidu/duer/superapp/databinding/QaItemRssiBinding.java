/*
 * Binds the qa_item_rssi layout, a LinearLayout root with five EditText children, into a holder of
 * final fields. inflate creates the tree and defers to bind. bind looks up the five ids in order
 * and throws naming the first absent one. Otherwise it casts the root and builds the holder.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class QaItemRssiBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText leftBtValue;

  @NonNull
  public final EditText leftTwsValue;

  @NonNull
  public final EditText rightBtValue;

  @NonNull
  public final EditText rightTwsValue;

  @NonNull
  public final EditText rssiTime;

  public QaItemRssiBinding(@NonNull LinearLayout rootView, @NonNull EditText leftBtValue,
      @NonNull EditText leftTwsValue, @NonNull EditText rightBtValue,
      @NonNull EditText rightTwsValue, @NonNull EditText rssiTime) {
    this.rootView = rootView;
    this.leftBtValue = leftBtValue;
    this.leftTwsValue = leftTwsValue;
    this.rightBtValue = rightBtValue;
    this.rightTwsValue = rightTwsValue;
    this.rssiTime = rssiTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaItemRssiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaItemRssiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The root is attached in the next step, and only when
    // asked.
    View root = inflater.inflate(R.layout.qa_item_rssi, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaItemRssiBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one falls through to the error below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. With leftBtValue present and both
      // rightBtValue and rssiTime missing, the message names rightBtValue.
      id = R.id.leftBtValue;
      // A view found under this id that is not an EditText throws ClassCastException at this
      // assignment instead of being reported as missing.
      EditText leftBtValue = ViewBindings.findChildViewById(rootView, id);
      if (leftBtValue == null) {
        break missingId;
      }

      id = R.id.leftTwsValue;
      EditText leftTwsValue = ViewBindings.findChildViewById(rootView, id);
      if (leftTwsValue == null) {
        break missingId;
      }

      id = R.id.rightBtValue;
      EditText rightBtValue = ViewBindings.findChildViewById(rootView, id);
      if (rightBtValue == null) {
        break missingId;
      }

      id = R.id.rightTwsValue;
      EditText rightTwsValue = ViewBindings.findChildViewById(rootView, id);
      if (rightTwsValue == null) {
        break missingId;
      }

      id = R.id.rssiTime;
      EditText rssiTime = ViewBindings.findChildViewById(rootView, id);
      if (rssiTime == null) {
        break missingId;
      }

      // The LinearLayout cast is deferred until all five children are found. A root of another
      // type then throws ClassCastException.
      return new QaItemRssiBinding((LinearLayout) rootView, leftBtValue, leftTwsValue, rightBtValue,
          rightTwsValue, rssiTime);
    }
    // The message carries the full resource name of the failed id, for example one ending in
    // ":id/rssiTime".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
