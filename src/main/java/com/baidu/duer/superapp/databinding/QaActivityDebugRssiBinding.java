/*
 * Binds the qa_activity_debug_rssi layout to a holder of twenty-one typed children: four Buttons,
 * one RecyclerView, eight EditTexts and eight TextViews. inflate builds the tree and hands the
 * root to bind. bind looks up each child in field order, breaks out at the first id that is
 * absent, and turns that id into the error message. Only when all twenty-one are found does it
 * cast the root to ConstraintLayout and call the constructor. Every field is final, so a holder
 * never changes which views it points to.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class QaActivityDebugRssiBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView avg;

  @NonNull
  public final Button buttonClear;

  @NonNull
  public final Button buttonLoad;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final RecyclerView earRssi;

  @NonNull
  public final EditText leftBtAvg;

  @NonNull
  public final EditText leftBtMax;

  @NonNull
  public final EditText leftTwsAvg;

  @NonNull
  public final EditText leftTwsMax;

  @NonNull
  public final TextView leftTwsPlain;

  /**
   * Spelled like the layout id it is looked up by, R.id.letfBtPlain. The layout id must keep this
   * spelling for bind to compile.
   */
  @NonNull
  public final TextView letfBtPlain;

  @NonNull
  public final TextView max;

  @NonNull
  public final EditText rightBtAvg;

  @NonNull
  public final EditText rightBtMax;

  @NonNull
  public final TextView rightBtPlain;

  @NonNull
  public final EditText rightTwsAvg;

  @NonNull
  public final EditText rightTwsMax;

  @NonNull
  public final TextView rightTwsPlain;

  @NonNull
  public final TextView rssiLogTime;

  @NonNull
  public final TextView textToPlain;

  /**
   * Arguments are positional and many share a type. Swapping two EditTexts or two TextViews here
   * or in bind still compiles but wires the wrong views. Keep the order identical to the field
   * list.
   */
  public QaActivityDebugRssiBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avg,
      @NonNull Button buttonClear, @NonNull Button buttonLoad, @NonNull Button buttonShare,
      @NonNull Button buttonStop, @NonNull RecyclerView earRssi, @NonNull EditText leftBtAvg,
      @NonNull EditText leftBtMax, @NonNull EditText leftTwsAvg, @NonNull EditText leftTwsMax,
      @NonNull TextView leftTwsPlain, @NonNull TextView letfBtPlain, @NonNull TextView max,
      @NonNull EditText rightBtAvg, @NonNull EditText rightBtMax, @NonNull TextView rightBtPlain,
      @NonNull EditText rightTwsAvg, @NonNull EditText rightTwsMax, @NonNull TextView rightTwsPlain,
      @NonNull TextView rssiLogTime, @NonNull TextView textToPlain) {
    this.rootView = rootView;
    this.avg = avg;
    this.buttonClear = buttonClear;
    this.buttonLoad = buttonLoad;
    this.buttonShare = buttonShare;
    this.buttonStop = buttonStop;
    this.earRssi = earRssi;
    this.leftBtAvg = leftBtAvg;
    this.leftBtMax = leftBtMax;
    this.leftTwsAvg = leftTwsAvg;
    this.leftTwsMax = leftTwsMax;
    this.leftTwsPlain = leftTwsPlain;
    this.letfBtPlain = letfBtPlain;
    this.max = max;
    this.rightBtAvg = rightBtAvg;
    this.rightBtMax = rightBtMax;
    this.rightBtPlain = rightBtPlain;
    this.rightTwsAvg = rightTwsAvg;
    this.rightTwsMax = rightTwsMax;
    this.rightTwsPlain = rightTwsPlain;
    this.rssiLogTime = rssiLogTime;
    this.textToPlain = textToPlain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaActivityDebugRssiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaActivityDebugRssiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is a separate step so bind works on the
    // same unattached or attached root.
    View root = inflater.inflate(R.layout.qa_activity_debug_rssi, parent, false);
    // A true flag needs a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaActivityDebugRssiBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one falls through to the error below.
    int id;
    missingId: {
      // Lookups run in field order. With avg present but buttonClear and earRssi both missing, the
      // error names buttonClear and earRssi is never searched.
      id = R.id.avg;
      TextView avg = ViewBindings.findChildViewById(rootView, id);
      if (avg == null) {
        break missingId;
      }

      id = R.id.buttonClear;
      // The generic lookup casts at this assignment. A view with this id that is not a Button
      // throws ClassCastException rather than being reported as missing.
      Button buttonClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonClear == null) {
        break missingId;
      }

      id = R.id.buttonLoad;
      Button buttonLoad = ViewBindings.findChildViewById(rootView, id);
      if (buttonLoad == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.buttonStop;
      Button buttonStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.earRssi;
      // earRssi is the only RecyclerView child. Its lookup follows the same absent-or-wrong-class
      // rules as the others.
      RecyclerView earRssi = ViewBindings.findChildViewById(rootView, id);
      if (earRssi == null) {
        break missingId;
      }

      id = R.id.leftBtAvg;
      // The eight EditText lookups below differ only in id. Each must resolve to an EditText or a
      // subclass.
      EditText leftBtAvg = ViewBindings.findChildViewById(rootView, id);
      if (leftBtAvg == null) {
        break missingId;
      }

      id = R.id.leftBtMax;
      EditText leftBtMax = ViewBindings.findChildViewById(rootView, id);
      if (leftBtMax == null) {
        break missingId;
      }

      id = R.id.leftTwsAvg;
      EditText leftTwsAvg = ViewBindings.findChildViewById(rootView, id);
      if (leftTwsAvg == null) {
        break missingId;
      }

      id = R.id.leftTwsMax;
      EditText leftTwsMax = ViewBindings.findChildViewById(rootView, id);
      if (leftTwsMax == null) {
        break missingId;
      }

      id = R.id.leftTwsPlain;
      TextView leftTwsPlain = ViewBindings.findChildViewById(rootView, id);
      if (leftTwsPlain == null) {
        break missingId;
      }

      id = R.id.letfBtPlain;
      TextView letfBtPlain = ViewBindings.findChildViewById(rootView, id);
      if (letfBtPlain == null) {
        break missingId;
      }

      id = R.id.max;
      // The local named max is just the found TextView; it has no numeric meaning in this method.
      TextView max = ViewBindings.findChildViewById(rootView, id);
      if (max == null) {
        break missingId;
      }

      id = R.id.rightBtAvg;
      EditText rightBtAvg = ViewBindings.findChildViewById(rootView, id);
      if (rightBtAvg == null) {
        break missingId;
      }

      id = R.id.rightBtMax;
      EditText rightBtMax = ViewBindings.findChildViewById(rootView, id);
      if (rightBtMax == null) {
        break missingId;
      }

      id = R.id.rightBtPlain;
      TextView rightBtPlain = ViewBindings.findChildViewById(rootView, id);
      if (rightBtPlain == null) {
        break missingId;
      }

      id = R.id.rightTwsAvg;
      EditText rightTwsAvg = ViewBindings.findChildViewById(rootView, id);
      if (rightTwsAvg == null) {
        break missingId;
      }

      id = R.id.rightTwsMax;
      EditText rightTwsMax = ViewBindings.findChildViewById(rootView, id);
      if (rightTwsMax == null) {
        break missingId;
      }

      id = R.id.rightTwsPlain;
      TextView rightTwsPlain = ViewBindings.findChildViewById(rootView, id);
      if (rightTwsPlain == null) {
        break missingId;
      }

      id = R.id.rssiLogTime;
      TextView rssiLogTime = ViewBindings.findChildViewById(rootView, id);
      if (rssiLogTime == null) {
        break missingId;
      }

      id = R.id.textToPlain;
      // This is the last lookup. Passing it means every required child was found and control
      // reaches the return.
      TextView textToPlain = ViewBindings.findChildViewById(rootView, id);
      if (textToPlain == null) {
        break missingId;
      }

      // The root cast happens here, after all lookups. A non-ConstraintLayout root throws
      // ClassCastException even though every child was found.
      return new QaActivityDebugRssiBinding((ConstraintLayout) rootView, avg, buttonClear, buttonLoad,
          buttonShare, buttonStop, earRssi, leftBtAvg, leftBtMax, leftTwsAvg, leftTwsMax,
          leftTwsPlain, letfBtPlain, max, rightBtAvg, rightBtMax, rightBtPlain, rightTwsAvg,
          rightTwsMax, rightTwsPlain, rssiLogTime, textToPlain);
    }
    // id holds the value of the failed lookup, so the message names one resource, for example one
    // ending in ":id/textToPlain".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
