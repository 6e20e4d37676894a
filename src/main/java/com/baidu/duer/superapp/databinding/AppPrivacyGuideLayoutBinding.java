/*
 * Binds the privacy-guide layout app_privacy_guide_layout, a ConstraintLayout root holding a
 * content image and a next image. Both inflate overloads finish in bind, which finds the two
 * images by id and returns the binding, or throws naming the first missing one.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppPrivacyGuideLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView nextImage;

  public AppPrivacyGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ImageView contentImage,
      @NonNull ImageView nextImage) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.contentImage = contentImage;
    this.nextImage = nextImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppPrivacyGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppPrivacyGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root for bind. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.app_privacy_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppPrivacyGuideLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    // The root cast above runs before any child lookup, so a root of another type throws
    // ClassCastException even when both images exist.
    int id;
    missingId: {
      id = R.id.iv_content;
      ImageView contentImage = ViewBindings.findChildViewById(rootView, id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      return new AppPrivacyGuideLayoutBinding(rootLayout, rootLayout, contentImage, nextImage);
    }
    // With iv_content missing, id still holds iv_content and iv_next is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
