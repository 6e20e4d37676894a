/*
 * Binds a layout whose ConstraintLayout root contains an ImageView, two FrameLayouts and a
 * TextView, and exposes them as final fields. Inflating goes through the two inflate methods into
 * bind; binding an existing view calls bind directly. bind checks the four children in order and
 * throws on the first one missing, so a built instance always holds all four views.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppFragmentSuperMallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView contentBg;

  /**
   * overlay and superSkillContent are both FrameLayouts, so their order in the constructor
   * matters: swapping them compiles but binds each field to the other view.
   */
  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final FrameLayout superSkillContent;

  @NonNull
  public final TextView superSkillTitle;

  public AppFragmentSuperMallBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView contentBg, @NonNull FrameLayout overlay,
      @NonNull FrameLayout superSkillContent, @NonNull TextView superSkillTitle) {
    this.root = root;
    this.contentBg = contentBg;
    this.overlay = overlay;
    this.superSkillContent = superSkillContent;
    this.superSkillTitle = superSkillTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AppFragmentSuperMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentSuperMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's root rather than parent, which keeps
    // the view passed to bind correct; parent still sets the layout parameters.
    View root = inflater.inflate(R.layout.app_fragment_super_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentSuperMallBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    // If content_bg and super_skill_title are both absent, the first check breaks out of the
    // block, so the error names content_bg alone.
    missingId: {
      id = R.id.content_bg;
      ImageView contentBg = ViewBindings.findChildViewById(rootView, id);
      if (contentBg == null) {
        break missingId;
      }

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.super_skill_content;
      FrameLayout superSkillContent = ViewBindings.findChildViewById(rootView, id);
      if (superSkillContent == null) {
        break missingId;
      }

      id = R.id.super_skill_title;
      TextView superSkillTitle = ViewBindings.findChildViewById(rootView, id);
      if (superSkillTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout unchecked; a layout with another root type throws
      // ClassCastException here.
      return new AppFragmentSuperMallBinding((ConstraintLayout) rootView, contentBg, overlay,
          superSkillContent, superSkillTitle);
    }
    // id holds the failed lookup's id, turned into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
