/*
 * Binds a layout whose ConstraintLayout root contains a background ImageView, two FrameLayouts and
 * a title TextView, exposing them as final fields. Both inflate methods inflate the layout and
 * hand its root to bind; code that already has the view calls bind itself. bind resolves the four
 * children in a fixed order and builds the binding only if none is missing.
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

public final class AppFragmentSuperSkillBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView contentBg;

  @NonNull
  public final FrameLayout overlay;

  /**
   * One of two FrameLayout fields; since overlay has the same type, the constructor cannot catch
   * the two being passed in swapped order.
   */
  @NonNull
  public final FrameLayout superSkillContent;

  @NonNull
  public final TextView superSkillTitle;

  public AppFragmentSuperSkillBinding(@NonNull ConstraintLayout root,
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
  public static AppFragmentSuperSkillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentSuperSkillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout's own root, which is what bind expects;
    // attaching to parent is done separately so the return value stays the root either way.
    View root = inflater.inflate(R.layout.app_fragment_super_skill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentSuperSkillBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    // Checks run in order and the first null leaves the block; with only super_skill_title
    // missing, all three earlier lookups succeed before the break.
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

      // The unchecked cast needs the layout's root to be a ConstraintLayout; otherwise this throws
      // ClassCastException rather than the missing-view error.
      return new AppFragmentSuperSkillBinding((ConstraintLayout) rootView, contentBg, overlay,
          superSkillContent, superSkillTitle);
    }
    // id is whichever lookup failed last, so the resource name in the message points at that
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
