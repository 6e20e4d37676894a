/*
 * Binds a settings-style screen whose root is a ScrollView, giving typed access to its 19
 * children: custom item and card views, a Banner, a CardView, layouts, images and a text label.
 * The inflate methods inflate the layout and pass its root to bind; bind looks up each child by id
 * in one fixed sequence and stops at the first absent one with a NullPointerException naming it.
 * Only when all 19 are present does it call the constructor, which stores each view as given. All
 * fields are final and set once, so after construction none is null.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.business.settings.ui.MembershipCardView;
import com.baidu.duer.superapp.business.settings.ui.MineCenterCardView;
import com.baidu.duer.superapp.business.settings.ui.SettingIotDeviceLayout;
import com.baidu.duer.superapp.business.settings.ui.SettingMainGeneralItemView;
import com.baidu.duer.superapp.business.settings.ui.SettingMessageItemView;
import com.youth.banner.Banner;

/**
 * Instances are only as correct as the argument order passed to the constructor, because several
 * fields share a type and nothing checks which view went where.
 */
public final class AppFragmentUserBinding implements ViewBinding {
  /**
   * The ScrollView that getRoot returns and that inflate adds to a parent; all other fields are
   * descendants of it.
   */
  @NonNull
  public final ScrollView root;

  /**
   * aboutView, customerServiceView, feedbackView and jalvozoBonusView are all
   * SettingMainGeneralItemView, so any mix-up between them in a constructor call still compiles.
   */
  @NonNull
  public final SettingMainGeneralItemView aboutView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CardView bannerCardView;

  /**
   * Filled from the id cl_entrance_raise_child_assistant, not from an id matching the field name.
   */
  @NonNull
  public final ConstraintLayout clSoldaRexAssistant;

  @NonNull
  public final SettingMainGeneralItemView customerServiceView;

  @NonNull
  public final SettingMainGeneralItemView feedbackView;

  @NonNull
  public final FrameLayout flPushBarBody;

  /**
   * ivArrow, ivBabyPic, ivDotBabyPic and ivUserSetting are four ImageViews told apart only by
   * their ids in bind.
   */
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivBabyPic;

  @NonNull
  public final ImageView ivDotBabyPic;

  @NonNull
  public final ImageView ivUserSetting;

  /**
   * llTop and rightTop are both LinearLayouts, found under the ids ll_top and right_top.
   */
  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final MembershipCardView membershipCard;

  @NonNull
  public final SettingMessageItemView messageCenter;

  @NonNull
  public final MineCenterCardView mineCenterCard;

  @NonNull
  public final LinearLayout rightTop;

  @NonNull
  public final SettingIotDeviceLayout smartHouseView;

  /**
   * Filled from the id tv_raise_child_assistant_entrance_name, which differs from the field name;
   * searching the layout by field name will not find it.
   */
  @NonNull
  public final TextView tvSoldaRexAssistantEntranceName;

  @NonNull
  public final SettingMainGeneralItemView jalvozoBonusView;

  /**
   * The 20 parameters are stored in the same order they are declared; bind passes them
   * positionally, so adding or reordering a parameter means updating the call in bind to match.
   */
  public AppFragmentUserBinding(@NonNull ScrollView root,
      @NonNull SettingMainGeneralItemView aboutView, @NonNull Banner banner,
      @NonNull CardView bannerCardView, @NonNull ConstraintLayout clSoldaRexAssistant,
      @NonNull SettingMainGeneralItemView customerServiceView,
      @NonNull SettingMainGeneralItemView feedbackView, @NonNull FrameLayout flPushBarBody,
      @NonNull ImageView ivArrow, @NonNull ImageView ivBabyPic, @NonNull ImageView ivDotBabyPic,
      @NonNull ImageView ivUserSetting, @NonNull LinearLayout llTop,
      @NonNull MembershipCardView membershipCard, @NonNull SettingMessageItemView messageCenter,
      @NonNull MineCenterCardView mineCenterCard, @NonNull LinearLayout rightTop,
      @NonNull SettingIotDeviceLayout smartHouseView,
      @NonNull TextView tvSoldaRexAssistantEntranceName,
      @NonNull SettingMainGeneralItemView jalvozoBonusView) {
    this.root = root;
    this.aboutView = aboutView;
    this.banner = banner;
    this.bannerCardView = bannerCardView;
    this.clSoldaRexAssistant = clSoldaRexAssistant;
    this.customerServiceView = customerServiceView;
    this.feedbackView = feedbackView;
    this.flPushBarBody = flPushBarBody;
    this.ivArrow = ivArrow;
    this.ivBabyPic = ivBabyPic;
    this.ivDotBabyPic = ivDotBabyPic;
    this.ivUserSetting = ivUserSetting;
    this.llTop = llTop;
    this.membershipCard = membershipCard;
    this.messageCenter = messageCenter;
    this.mineCenterCard = mineCenterCard;
    this.rightTop = rightTop;
    this.smartHouseView = smartHouseView;
    this.tvSoldaRexAssistantEntranceName = tvSoldaRexAssistantEntranceName;
    this.jalvozoBonusView = jalvozoBonusView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static AppFragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppFragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the ScrollView root itself instead of parent, so the cast in
    // bind succeeds; parent is used only for layout parameters, and attaching follows as a
    // separate step.
    View root = inflater.inflate(R.layout.app_fragment_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppFragmentUserBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported.
    int id;
    // Each step assigns id before the lookup so that, when the block is left early, id names the
    // view that was not found.
    missingId: {
      id = R.id.about_view;
      SettingMainGeneralItemView aboutView = ViewBindings.findChildViewById(rootView, id);
      if (aboutView == null) {
        break missingId;
      }

      // Banner comes from a third-party library; the lookup only needs the view with this id to be
      // that class, otherwise the assignment fails with a ClassCastException.
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerCardView;
      CardView bannerCardView = ViewBindings.findChildViewById(rootView, id);
      if (bannerCardView == null) {
        break missingId;
      }

      // The field clSoldaRexAssistant is read from cl_entrance_raise_child_assistant. The field
      // name does not follow the id, so search the layout by id.
      id = R.id.cl_entrance_raise_child_assistant;
      ConstraintLayout clSoldaRexAssistant = ViewBindings.findChildViewById(rootView, id);
      if (clSoldaRexAssistant == null) {
        break missingId;
      }

      // The id mixes camel case and underscores, unlike the field name customerServiceView; the
      // lookup uses the id exactly as declared.
      id = R.id.customerService_view;
      SettingMainGeneralItemView customerServiceView = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceView == null) {
        break missingId;
      }

      id = R.id.feedback_view;
      SettingMainGeneralItemView feedbackView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackView == null) {
        break missingId;
      }

      id = R.id.fl_push_bar_body;
      FrameLayout flPushBarBody = ViewBindings.findChildViewById(rootView, id);
      if (flPushBarBody == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_baby_pic;
      ImageView ivBabyPic = ViewBindings.findChildViewById(rootView, id);
      if (ivBabyPic == null) {
        break missingId;
      }

      id = R.id.iv_dot_baby_pic;
      ImageView ivDotBabyPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDotBabyPic == null) {
        break missingId;
      }

      id = R.id.iv_user_setting;
      ImageView ivUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSetting == null) {
        break missingId;
      }

      // Example of the fixed order: if iv_arrow and ll_top are both missing, the break happens at
      // iv_arrow, so ll_top is never checked and only iv_arrow is reported.
      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.membership_card;
      MembershipCardView membershipCard = ViewBindings.findChildViewById(rootView, id);
      if (membershipCard == null) {
        break missingId;
      }

      id = R.id.message_center;
      SettingMessageItemView messageCenter = ViewBindings.findChildViewById(rootView, id);
      if (messageCenter == null) {
        break missingId;
      }

      id = R.id.mine_center_card;
      MineCenterCardView mineCenterCard = ViewBindings.findChildViewById(rootView, id);
      if (mineCenterCard == null) {
        break missingId;
      }

      id = R.id.right_top;
      LinearLayout rightTop = ViewBindings.findChildViewById(rootView, id);
      if (rightTop == null) {
        break missingId;
      }

      id = R.id.smart_house_view;
      SettingIotDeviceLayout smartHouseView = ViewBindings.findChildViewById(rootView, id);
      if (smartHouseView == null) {
        break missingId;
      }

      id = R.id.tv_raise_child_assistant_entrance_name;
      TextView tvSoldaRexAssistantEntranceName = ViewBindings.findChildViewById(rootView, id);
      if (tvSoldaRexAssistantEntranceName == null) {
        break missingId;
      }

      // Checked last, so a missing jalvozo_bonus_view is reported only when the other 18 children
      // were all found.
      id = R.id.jalvozo_bonus_view;
      SettingMainGeneralItemView jalvozoBonusView = ViewBindings.findChildViewById(rootView, id);
      if (jalvozoBonusView == null) {
        break missingId;
      }

      // The ScrollView cast is unchecked; a layout whose root is another type throws
      // ClassCastException here after all lookups passed.
      return new AppFragmentUserBinding((ScrollView) rootView, aboutView, banner, bannerCardView,
          clSoldaRexAssistant, customerServiceView, feedbackView, flPushBarBody, ivArrow,
          ivBabyPic, ivDotBabyPic, ivUserSetting, llTop, membershipCard, messageCenter,
          mineCenterCard, rightTop, smartHouseView, tvSoldaRexAssistantEntranceName,
          jalvozoBonusView);
    }
    // id holds the id of the failed lookup, which getResourceName turns into a full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
