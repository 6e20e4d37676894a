/*
 * Builds a typed holder for the device guide screen's views by inflating its layout or wrapping an
 * existing hierarchy. Both inflate overloads funnel into bind. bind looks up each required child
 * by id, in a fixed order, and wraps each of the ten card views in an AppDeviceGuideCardBinding.
 * It stops at the first id it cannot find and throws a NullPointerException naming that resource.
 * All fields are final and are set once by the constructor, so an instance always reflects the
 * hierarchy it was built from.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * {@link ViewBinding} implementation for <tt>app_device_guide_activity.xml</tt> layout.
 * It provides type-safe access to the views defined in the layout. It also retains
 * the root {@link View}.
 * <p>Prefer using {@link #inflate(LayoutInflater, ViewGroup, boolean)} to ensure correctly retaining the root view.
 * Calling {@link #getRoot} is also safe.</p>
 */
public final class AppDeviceGuideActivityBinding implements ViewBinding {
  /**
   * The same object that getRoot returns; bind produces it by casting the view it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each card field is a nested binding, so a card's image, joinText and title are reached through
   * it, not through this class.
   */
  @NonNull
  public final AppDeviceGuideCardBinding bumblebeeCard;

  /**
   * Filled from the view with id card_clock, since it sits in the second argument position of the
   * constructor call in bind.
   */
  @NonNull
  public final AppDeviceGuideCardBinding alraVan;

  @NonNull
  public final AppDeviceGuideCardBinding mirrorCard;

  @NonNull
  public final AppDeviceGuideCardBinding padCard;

  @NonNull
  public final AppDeviceGuideCardBinding routerCard;

  @NonNull
  public final AppDeviceGuideCardBinding showCard;

  @NonNull
  public final AppDeviceGuideCardBinding speakerCard;

  @NonNull
  public final AppDeviceGuideCardBinding tvCard;

  @NonNull
  public final AppDeviceGuideCardBinding twsCard;

  @NonNull
  public final AppDeviceGuideCardBinding walkmanCard;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivBack;

  /**
   * Resolved from the id rlTitleBar.
   */
  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView otherText;

  /**
   * Resolved from the id tv_setting_common_right_btn.
   */
  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Stores views that have already been resolved and does no lookups or null checks of its own.
   * Ten parameters share the card binding type, so swapping two of them in the call from bind
   * still compiles but crosses the fields.
   */
  public AppDeviceGuideActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppDeviceGuideCardBinding bumblebeeCard, @NonNull AppDeviceGuideCardBinding alraVan,
      @NonNull AppDeviceGuideCardBinding mirrorCard, @NonNull AppDeviceGuideCardBinding padCard,
      @NonNull AppDeviceGuideCardBinding routerCard, @NonNull AppDeviceGuideCardBinding showCard,
      @NonNull AppDeviceGuideCardBinding speakerCard, @NonNull AppDeviceGuideCardBinding tvCard,
      @NonNull AppDeviceGuideCardBinding twsCard, @NonNull AppDeviceGuideCardBinding walkmanCard,
      @NonNull LinearLayout container, @NonNull ImageView ivBack,
      @NonNull RelativeLayout titleBar, @NonNull TextView otherText,
      @NonNull TextView rightButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.bumblebeeCard = bumblebeeCard;
    this.alraVan = alraVan;
    this.mirrorCard = mirrorCard;
    this.padCard = padCard;
    this.routerCard = routerCard;
    this.showCard = showCard;
    this.speakerCard = speakerCard;
    this.tvCard = tvCard;
    this.twsCard = twsCard;
    this.walkmanCard = walkmanCard;
    this.container = container;
    this.ivBack = ivBack;
    this.titleBar = titleBar;
    this.otherText = otherText;
    this.rightButton = rightButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers need no cast.
   */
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
  public static AppDeviceGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to take layout parameters from for the
    // root.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this binding from {@code inflater} and {@code parent}.
   * If {@code attachToParent} is true, then the inflated hierarchy is also attached to {@code parent}.
   */
  @NonNull
  public static AppDeviceGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than the parent.
    // Attaching is then done by hand below, and passing true here would require a non-null parent.
    View root = inflater.inflate(R.layout.app_device_guide_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // bind runs after the optional attach, so if a lookup fails the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Binds the specified view hierarchy to an instance of this {@link ViewBinding}.
   */
  @NonNull
  public static AppDeviceGuideActivityBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it still holds the id that failed and
    // the throw below can name it.
    int id;
    // Every successful path returns from inside this labeled block. Any break falls through to the
    // throw after it, so no partial binding is ever built.
    missingId: {
      id = R.id.card_bumblebee;
      View cardBumblebee = ViewBindings.findChildViewById(rootView, id);
      if (cardBumblebee == null) {
        break missingId;
      }
      // The nested bind checks the card's own ids (iv_img, tv_join, tv_title) and throws for
      // whichever of those is missing. Any failure inside a card therefore surfaces here, before
      // later ids are checked.
      AppDeviceGuideCardBinding bindingCardBumblebee = AppDeviceGuideCardBinding.bind(cardBumblebee);

      // This lookup feeds the alraVan field.
      id = R.id.card_clock;
      View cardClock = ViewBindings.findChildViewById(rootView, id);
      if (cardClock == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardClock = AppDeviceGuideCardBinding.bind(cardClock);

      id = R.id.card_mirror;
      View cardMirror = ViewBindings.findChildViewById(rootView, id);
      if (cardMirror == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardMirror = AppDeviceGuideCardBinding.bind(cardMirror);

      id = R.id.card_pad;
      View cardPad = ViewBindings.findChildViewById(rootView, id);
      if (cardPad == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardPad = AppDeviceGuideCardBinding.bind(cardPad);

      id = R.id.card_router;
      View cardRouter = ViewBindings.findChildViewById(rootView, id);
      if (cardRouter == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardRouter = AppDeviceGuideCardBinding.bind(cardRouter);

      id = R.id.card_show;
      View cardShow = ViewBindings.findChildViewById(rootView, id);
      if (cardShow == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardShow = AppDeviceGuideCardBinding.bind(cardShow);

      id = R.id.card_speaker;
      View cardSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (cardSpeaker == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardSpeaker = AppDeviceGuideCardBinding.bind(cardSpeaker);

      id = R.id.card_tv;
      View cardTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTv == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardTv = AppDeviceGuideCardBinding.bind(cardTv);

      id = R.id.card_tws;
      View cardTws = ViewBindings.findChildViewById(rootView, id);
      if (cardTws == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardTws = AppDeviceGuideCardBinding.bind(cardTws);

      id = R.id.card_walkman;
      View cardWalkman = ViewBindings.findChildViewById(rootView, id);
      if (cardWalkman == null) {
        break missingId;
      }
      AppDeviceGuideCardBinding bindingCardWalkman = AppDeviceGuideCardBinding.bind(cardWalkman);

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlTitleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.tv_setting_common_right_btn;
      TextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // id was found. The argument order must track the constructor parameter by parameter.
      return new AppDeviceGuideActivityBinding((ConstraintLayout) rootView, bindingCardBumblebee,
          bindingCardClock, bindingCardMirror, bindingCardPad, bindingCardRouter, bindingCardShow,
          bindingCardSpeaker, bindingCardTv, bindingCardTws, bindingCardWalkman, container, ivBack,
          titleBar, otherText, rightButton, subtitle, title);
    }
    // Because the checks are ordered, only the first absent view is reported. For example, if
    // card_mirror is missing, id still holds R.id.card_mirror. getResourceName then yields a
    // "package:id/card_mirror" style name, and the ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
