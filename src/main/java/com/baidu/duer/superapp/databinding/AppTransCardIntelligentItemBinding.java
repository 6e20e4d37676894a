/*
 * Binds the app_trans_card_intelligent_item layout to typed fields: a ConstraintLayout root with
 * an icon, a help icon, title, subtitle and hint texts, and a button typed as a TextView. Both
 * inflate overloads end in bind, which finds the six children by id under the root and builds the
 * binding, or throws a NullPointerException naming the first missing id. References are fixed once
 * the constructor runs.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

public final class AppTransCardIntelligentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the item_btn entry must be a TextView or a subclass such as Button
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final TextView itemButton;

  @NonNull
  public final TextView itemHintText;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final ImageView itemIconHelp;

  @NonNull
  public final TextView itemSubTitle;

  @NonNull
  public final TextView itemTitle;

  public AppTransCardIntelligentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemButton, @NonNull TextView itemHintText, @NonNull ImageView itemIcon,
      @NonNull ImageView itemIconHelp, @NonNull TextView itemSubTitle, @NonNull TextView itemTitle) {
    this.rootView = rootView;
    this.itemButton = itemButton;
    this.itemHintText = itemHintText;
    this.itemIcon = itemIcon;
    this.itemIconHelp = itemIconHelp;
    this.itemSubTitle = itemSubTitle;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTransCardIntelligentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent returns the item detached, and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTransCardIntelligentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, reaches bind. The parent only shapes
    // layout params, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.app_trans_card_intelligent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTransCardIntelligentItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; its id is then reported.
    int id;
    missingId: {
      id = R.id.item_btn;
      TextView itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      id = R.id.item_hint_text;
      TextView itemHintText = ViewBindings.findChildViewById(rootView, id);
      if (itemHintText == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.item_icon_help;
      // findChildViewById returns null when no descendant of this root carries the id, and later
      // children are then not looked up.
      ImageView itemIconHelp = ViewBindings.findChildViewById(rootView, id);
      if (itemIconHelp == null) {
        break missingId;
      }

      id = R.id.item_sub_title;
      TextView itemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemSubTitle == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // Runs only when all six lookups returned views; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new AppTransCardIntelligentItemBinding((ConstraintLayout) rootView, itemButton,
          itemHintText, itemIcon, itemIconHelp, itemSubTitle, itemTitle);
    }
    // For example, with item_icon absent, id still holds item_icon and the message names it;
    // item_icon_help and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
