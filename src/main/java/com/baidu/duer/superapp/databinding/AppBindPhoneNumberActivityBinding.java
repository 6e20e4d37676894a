package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * {@link ViewBinding} implementation for <tt>app_bind_phone_number_activity.xml</tt> layout.
 * It provides type-safe access to the views defined in the layout. It also retains
 * the root {@link View}.
 * <p>Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)} to ensure correctly retaining the root view.
 * Calling {@link #getRoot} is also safe.</p>
 */
public final class AppBindPhoneNumberActivityBinding implements ViewBinding {
  /**
   * The layout's root view. bind casts it to ConstraintLayout, so a root of any other type fails
   * there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoToSetting;

  @NonNull
  public final Guideline guidelineButton;

  @NonNull
  public final ImageView ivGuide1;

  @NonNull
  public final ImageView ivGuide2;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ScrollView svContent;

  public AppBindPhoneNumberActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnGoToSetting, @NonNull Guideline guidelineButton,
      @NonNull ImageView ivGuide1, @NonNull ImageView ivGuide2, @NonNull LinearLayout llContent,
      @NonNull ScrollView svContent) {
    this.rootView = rootView;
    this.btnGoToSetting = btnGoToSetting;
    this.guidelineButton = guidelineButton;
    this.ivGuide1 = ivGuide1;
    this.ivGuide2 = ivGuide2;
    this.llContent = llContent;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} with no parent.
   * <p><em>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead to ensure
   * correctly retaining the root view.</em></p>
   */
  @NonNull
  public static AppBindPhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} and {@code parent}.
   * If {@code attachToParent} is true, then the inflated hierarchy is also attached to {@code parent}.
   */
  @NonNull
  public static AppBindPhoneNumberActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while attaching
    // stays a separate step. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.app_bind_phone_number_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy to an instance of this {@link ViewBinding}.
   */
  @NonNull
  public static AppBindPhoneNumberActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id holds the first view that was
    // not found. The search stops at the first miss. For example, if iv_guide1 is absent, the
    // message names it and iv_guide2, ll_content and sv_content are never checked.
    missingId: {
      id = R.id.btn_go_to_setting;
      Button btnGoToSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSetting == null) {
        break missingId;
      }

      id = R.id.guidelineButton;
      Guideline guidelineButton = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButton == null) {
        break missingId;
      }

      id = R.id.iv_guide1;
      ImageView ivGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide1 == null) {
        break missingId;
      }

      id = R.id.iv_guide2;
      ImageView ivGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2 == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. ivGuide1 and ivGuide2 share a type, so
      // swapping them would still compile.
      return new AppBindPhoneNumberActivityBinding((ConstraintLayout) rootView, btnGoToSetting,
          guidelineButton, ivGuide1, ivGuide2, llContent, svContent);
    }
    // getResourceName turns the numeric id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
