/*
 * Holds typed references to the children of the settings_device_setting_view layout, so callers
 * can reach them without their own findViewById calls. Both inflate overloads turn the layout into
 * a view tree and hand it to bind. bind looks up each listed child by resource ID and passes the
 * results, together with the LinearLayout root, to the constructor. A binding is only built when
 * every listed child exists; otherwise bind throws before any object is created. The fields are
 * final, so a binding stays tied to the one view tree it was built from, and getRoot returns that
 * tree's top view.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.business.settings.ui.WatchTipsBarView;
import com.baidu.duer.superapp.calltranscription.view.CallTransTipsView;
import com.baidu.duer.superapp.commonui.RoundedImageView;
import com.baidu.duer.superapp.device.battery.DmaBatteryView;
import com.baidu.duer.superapp.device.ui.DmaHomeTipsView;

/**
 * Implements ViewBinding, whose only contract is getRoot; every other member is specific to this
 * one layout.
 */
public final class SettingsDeviceSettingViewBinding implements ViewBinding {
  /**
   * Top of the bound tree. bind casts the view it receives to LinearLayout, so the layout's
   * outermost element has to be a LinearLayout for this field to be filled.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the app's own view class. If the element with this ID inflates to a different class,
   * the assignment in bind fails with a ClassCastException rather than a missing-view error.
   */
  @NonNull
  public final CallTransTipsView calltransTipView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final FrameLayout deviceLayout;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView devicePlace;

  @NonNull
  public final RoundedImageView deviceStatusIv;

  @NonNull
  public final TextView deviceStatusTv;

  @NonNull
  public final DmaHomeTipsView dmaTips;

  @NonNull
  public final CardView emptyLayout;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final FrameLayout flSetting;

  @NonNull
  public final ImageView ivClockSleepReport;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llDeviceName;

  @NonNull
  public final LinearLayout llDeviceStatus;

  @NonNull
  public final ImageView newSettingIv;

  @NonNull
  public final TextView settingTv;

  /**
   * Typed as DmaBatteryView, so that class's own methods are reachable through this field without
   * a cast.
   */
  @NonNull
  public final DmaBatteryView subBatteryView;

  @NonNull
  public final FrameLayout tipAddClockLayout;

  @NonNull
  public final TextView tipArrow;

  @NonNull
  public final TextView tipArrowMemberInvite;

  @NonNull
  public final TextView tipArrowRouter;

  @NonNull
  public final TextView tipArrowWarning;

  @NonNull
  public final FrameLayout tipClockSleepReportLayout;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final ImageView tipIconClock;

  @NonNull
  public final ImageView tipIconMemberInvite;

  @NonNull
  public final ImageView tipIconRouter;

  @NonNull
  public final ImageView tipIconWarning;

  @NonNull
  public final FrameLayout tipLayout;

  @NonNull
  public final FrameLayout tipMemberInviteLayout;

  @NonNull
  public final FrameLayout tipRouterLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tipTextClock;

  @NonNull
  public final TextView tipTextMemberInvite;

  @NonNull
  public final TextView tipTextRouter;

  @NonNull
  public final TextView tipTextWarning;

  @NonNull
  public final FrameLayout tipWarningLayout;

  @NonNull
  public final TextView tvClockClose;

  @NonNull
  public final TextView tvClockSleepReportClose;

  @NonNull
  public final TextView tvClockSleepReportContent;

  @NonNull
  public final TextView tvClockSleepReportTitle;

  /**
   * Declared as a plain TextView, unlike subBatteryView, so only TextView methods are available
   * through this reference.
   */
  @NonNull
  public final TextView watchBatteryView;

  /**
   * Looked up last in bind, so a layout lacking only this view fails after every other child has
   * already been found.
   */
  @NonNull
  public final WatchTipsBarView watchTipsBarLayout;

  /**
   * Stores each reference exactly as given and checks none of them for null. bind is the path that
   * guarantees every argument was found, so a direct caller of this constructor has to ensure that
   * itself.
   */
  public SettingsDeviceSettingViewBinding(@NonNull LinearLayout rootView,
      @NonNull CallTransTipsView calltransTipView, @NonNull ImageView deviceIcon,
      @NonNull FrameLayout deviceLayout, @NonNull TextView deviceName, @NonNull TextView devicePlace,
      @NonNull RoundedImageView deviceStatusIv, @NonNull TextView deviceStatusTv,
      @NonNull DmaHomeTipsView dmaTips, @NonNull CardView emptyLayout, @NonNull TextView emptyTv,
      @NonNull FrameLayout flSetting, @NonNull ImageView ivClockSleepReport,
      @NonNull LinearLayout llDevice, @NonNull LinearLayout llDeviceName,
      @NonNull LinearLayout llDeviceStatus, @NonNull ImageView newSettingIv,
      @NonNull TextView settingTv, @NonNull DmaBatteryView subBatteryView,
      @NonNull FrameLayout tipAddClockLayout, @NonNull TextView tipArrow,
      @NonNull TextView tipArrowMemberInvite, @NonNull TextView tipArrowRouter,
      @NonNull TextView tipArrowWarning, @NonNull FrameLayout tipClockSleepReportLayout,
      @NonNull ImageView tipIcon, @NonNull ImageView tipIconClock,
      @NonNull ImageView tipIconMemberInvite, @NonNull ImageView tipIconRouter,
      @NonNull ImageView tipIconWarning, @NonNull FrameLayout tipLayout,
      @NonNull FrameLayout tipMemberInviteLayout, @NonNull FrameLayout tipRouterLayout,
      @NonNull TextView tipText, @NonNull TextView tipTextClock,
      @NonNull TextView tipTextMemberInvite, @NonNull TextView tipTextRouter,
      @NonNull TextView tipTextWarning, @NonNull FrameLayout tipWarningLayout,
      @NonNull TextView tvClockClose, @NonNull TextView tvClockSleepReportClose,
      @NonNull TextView tvClockSleepReportContent, @NonNull TextView tvClockSleepReportTitle,
      @NonNull TextView watchBatteryView, @NonNull WatchTipsBarView watchTipsBarLayout) {
    this.rootView = rootView;
    this.calltransTipView = calltransTipView;
    this.deviceIcon = deviceIcon;
    this.deviceLayout = deviceLayout;
    this.deviceName = deviceName;
    this.devicePlace = devicePlace;
    this.deviceStatusIv = deviceStatusIv;
    this.deviceStatusTv = deviceStatusTv;
    this.dmaTips = dmaTips;
    this.emptyLayout = emptyLayout;
    this.emptyTv = emptyTv;
    this.flSetting = flSetting;
    this.ivClockSleepReport = ivClockSleepReport;
    this.llDevice = llDevice;
    this.llDeviceName = llDeviceName;
    this.llDeviceStatus = llDeviceStatus;
    this.newSettingIv = newSettingIv;
    this.settingTv = settingTv;
    this.subBatteryView = subBatteryView;
    this.tipAddClockLayout = tipAddClockLayout;
    this.tipArrow = tipArrow;
    this.tipArrowMemberInvite = tipArrowMemberInvite;
    this.tipArrowRouter = tipArrowRouter;
    this.tipArrowWarning = tipArrowWarning;
    this.tipClockSleepReportLayout = tipClockSleepReportLayout;
    this.tipIcon = tipIcon;
    this.tipIconClock = tipIconClock;
    this.tipIconMemberInvite = tipIconMemberInvite;
    this.tipIconRouter = tipIconRouter;
    this.tipIconWarning = tipIconWarning;
    this.tipLayout = tipLayout;
    this.tipMemberInviteLayout = tipMemberInviteLayout;
    this.tipRouterLayout = tipRouterLayout;
    this.tipText = tipText;
    this.tipTextClock = tipTextClock;
    this.tipTextMemberInvite = tipTextMemberInvite;
    this.tipTextRouter = tipTextRouter;
    this.tipTextWarning = tipTextWarning;
    this.tipWarningLayout = tipWarningLayout;
    this.tvClockClose = tvClockClose;
    this.tvClockSleepReportClose = tvClockSleepReportClose;
    this.tvClockSleepReportContent = tvClockSleepReportContent;
    this.tvClockSleepReportTitle = tvClockSleepReportTitle;
    this.watchBatteryView = watchBatteryView;
    this.watchTipsBarLayout = watchTipsBarLayout;
  }

  /**
   * Returns the same LinearLayout handed to bind. It is typed narrower than the View the interface
   * declares, so callers needing LinearLayout methods need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters on the layout's outer element are not resolved
   * against any container, and the caller must add the returned root somewhere itself.
   */
  @NonNull
  public static SettingsDeviceSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing attachToParent as false means the null parent is never dereferenced by the attach
    // step below.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets LayoutInflater build layout parameters suited to that container's type.
   * Inflation itself never attaches; attaching, when asked for, is a separate step afterwards.
   */
  @NonNull
  public static SettingsDeviceSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says. With true, LayoutInflater returns the parent
    // instead of the inflated view, and bind needs the layout's own root LinearLayout.
    View root = inflater.inflate(R.layout.settings_device_setting_view, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because parent is dereferenced here. For
      // example, inflate(inflater, null, true) ends in a NullPointerException before bind runs.
      parent.addView(root);
    }
    // Binding runs after attaching. So when bind throws with attachToParent true, the inflated
    // view has already been added to parent.
    return bind(root);
  }

  /**
   * Wraps a view tree that was already inflated from this layout. The view must be a LinearLayout
   * whose subtree contains each ID looked up below.
   */
  @NonNull
  public static SettingsDeviceSettingViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Each failed check breaks out of this labeled block. That skips the return and lands at the
    // exception with id still holding the ID that was not found; reaching the end of the block
    // means all lookups succeeded.
    missingId: {
      // id is reassigned before every lookup, so the error path knows which ID failed.
      // ViewBindings.findChildViewById searches the views beneath rootView, not rootView itself.
      id = R.id.calltrans_tip_view;
      CallTransTipsView calltransTipView = ViewBindings.findChildViewById(rootView, id);
      // The method never returns null: a missing view always leads to the exception at the end.
      if (calltransTipView == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name, so when several views are absent the error
      // names the earliest one in this order. With both device_icon and tip_text missing, the
      // message reports device_icon.
      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_layout;
      FrameLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_place;
      TextView devicePlace = ViewBindings.findChildViewById(rootView, id);
      if (devicePlace == null) {
        break missingId;
      }

      id = R.id.device_status_iv;
      RoundedImageView deviceStatusIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusIv == null) {
        break missingId;
      }

      id = R.id.device_status_tv;
      TextView deviceStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusTv == null) {
        break missingId;
      }

      id = R.id.dma_tips;
      DmaHomeTipsView dmaTips = ViewBindings.findChildViewById(rootView, id);
      if (dmaTips == null) {
        break missingId;
      }

      // The element with this ID has to be a CardView or a subclass for the implicit cast on
      // assignment to succeed.
      id = R.id.empty_layout;
      CardView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_tv;
      TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.fl_setting;
      FrameLayout flSetting = ViewBindings.findChildViewById(rootView, id);
      if (flSetting == null) {
        break missingId;
      }

      id = R.id.iv_clock_sleep_report;
      ImageView ivClockSleepReport = ViewBindings.findChildViewById(rootView, id);
      if (ivClockSleepReport == null) {
        break missingId;
      }

      id = R.id.ll_device;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.ll_device_name;
      LinearLayout llDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceName == null) {
        break missingId;
      }

      id = R.id.ll_device_status;
      LinearLayout llDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceStatus == null) {
        break missingId;
      }

      id = R.id.new_setting_iv;
      ImageView newSettingIv = ViewBindings.findChildViewById(rootView, id);
      if (newSettingIv == null) {
        break missingId;
      }

      id = R.id.setting_tv;
      TextView settingTv = ViewBindings.findChildViewById(rootView, id);
      if (settingTv == null) {
        break missingId;
      }

      id = R.id.sub_battery_view;
      // Like the other custom-typed lookups, a match on ID but not on class surfaces as a
      // ClassCastException on this line, not as the missing-view error below.
      DmaBatteryView subBatteryView = ViewBindings.findChildViewById(rootView, id);
      if (subBatteryView == null) {
        break missingId;
      }

      id = R.id.tip_add_clock_layout;
      FrameLayout tipAddClockLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipAddClockLayout == null) {
        break missingId;
      }

      id = R.id.tip_arrow;
      TextView tipArrow = ViewBindings.findChildViewById(rootView, id);
      if (tipArrow == null) {
        break missingId;
      }

      id = R.id.tip_arrow_member_invite;
      TextView tipArrowMemberInvite = ViewBindings.findChildViewById(rootView, id);
      if (tipArrowMemberInvite == null) {
        break missingId;
      }

      id = R.id.tip_arrow_router;
      TextView tipArrowRouter = ViewBindings.findChildViewById(rootView, id);
      if (tipArrowRouter == null) {
        break missingId;
      }

      id = R.id.tip_arrow_warning;
      TextView tipArrowWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipArrowWarning == null) {
        break missingId;
      }

      id = R.id.tip_clock_sleep_report_layout;
      FrameLayout tipClockSleepReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipClockSleepReportLayout == null) {
        break missingId;
      }

      id = R.id.tip_icon;
      ImageView tipIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.tip_icon_clock;
      ImageView tipIconClock = ViewBindings.findChildViewById(rootView, id);
      if (tipIconClock == null) {
        break missingId;
      }

      id = R.id.tip_icon_member_invite;
      ImageView tipIconMemberInvite = ViewBindings.findChildViewById(rootView, id);
      if (tipIconMemberInvite == null) {
        break missingId;
      }

      id = R.id.tip_icon_router;
      ImageView tipIconRouter = ViewBindings.findChildViewById(rootView, id);
      if (tipIconRouter == null) {
        break missingId;
      }

      id = R.id.tip_icon_warning;
      ImageView tipIconWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipIconWarning == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      FrameLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tip_member_invite_layout;
      FrameLayout tipMemberInviteLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipMemberInviteLayout == null) {
        break missingId;
      }

      id = R.id.tip_router_layout;
      FrameLayout tipRouterLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipRouterLayout == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tip_text_clock;
      TextView tipTextClock = ViewBindings.findChildViewById(rootView, id);
      if (tipTextClock == null) {
        break missingId;
      }

      id = R.id.tip_text_member_invite;
      TextView tipTextMemberInvite = ViewBindings.findChildViewById(rootView, id);
      if (tipTextMemberInvite == null) {
        break missingId;
      }

      id = R.id.tip_text_router;
      TextView tipTextRouter = ViewBindings.findChildViewById(rootView, id);
      if (tipTextRouter == null) {
        break missingId;
      }

      id = R.id.tip_text_warning;
      TextView tipTextWarning = ViewBindings.findChildViewById(rootView, id);
      if (tipTextWarning == null) {
        break missingId;
      }

      id = R.id.tip_warning_layout;
      FrameLayout tipWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipWarningLayout == null) {
        break missingId;
      }

      id = R.id.tv_clock_close;
      TextView tvClockClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClockClose == null) {
        break missingId;
      }

      id = R.id.tv_clock_sleep_report_close;
      TextView tvClockSleepReportClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClockSleepReportClose == null) {
        break missingId;
      }

      id = R.id.tv_clock_sleep_report_content;
      TextView tvClockSleepReportContent = ViewBindings.findChildViewById(rootView, id);
      if (tvClockSleepReportContent == null) {
        break missingId;
      }

      id = R.id.tv_clock_sleep_report_title;
      TextView tvClockSleepReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClockSleepReportTitle == null) {
        break missingId;
      }

      // Assigned to a TextView, so the element with this ID has to be a TextView or one of its
      // subclasses.
      id = R.id.watch_battery_view;
      TextView watchBatteryView = ViewBindings.findChildViewById(rootView, id);
      if (watchBatteryView == null) {
        break missingId;
      }

      // The final lookup; if it succeeds, control falls through to the constructor call.
      id = R.id.watch_tips_bar_layout;
      WatchTipsBarView watchTipsBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchTipsBarLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is some other kind of view, even if all
      // children were found. It runs after all lookups, so a wrong root type combined with a
      // missing child is reported as the missing child.
      return new SettingsDeviceSettingViewBinding((LinearLayout) rootView, calltransTipView,
          deviceIcon, deviceLayout, deviceName, devicePlace, deviceStatusIv, deviceStatusTv,
          dmaTips, emptyLayout, emptyTv, flSetting, ivClockSleepReport, llDevice, llDeviceName,
          llDeviceStatus, newSettingIv, settingTv, subBatteryView, tipAddClockLayout, tipArrow,
          tipArrowMemberInvite, tipArrowRouter, tipArrowWarning, tipClockSleepReportLayout, tipIcon,
          tipIconClock, tipIconMemberInvite, tipIconRouter, tipIconWarning, tipLayout,
          tipMemberInviteLayout, tipRouterLayout, tipText, tipTextClock, tipTextMemberInvite,
          tipTextRouter, tipTextWarning, tipWarningLayout, tvClockClose, tvClockSleepReportClose,
          tvClockSleepReportContent, tvClockSleepReportTitle, watchBatteryView, watchTipsBarLayout);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/device_icon. That is easier to match against the layout file than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers need no null check on the result of bind or
    // either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
