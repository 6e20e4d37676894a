/*
 * Registers the member group's screens with the router. loadInto writes 29 activity routes into
 * the caller's route table, each mapping a "/member/..." key to a RouteMeta that names the
 * activity class to open. Every entry uses group "member", a null parameter-type map, and -1 and
 * Integer.MIN_VALUE in the priority and extra slots. The class keeps no state, so a second call
 * writes the same 29 keys again, and Map.put replaces them rather than adding copies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.member.ui.detail.CircleDeviceDetailActivity;
import com.baidu.duer.superapp.member.ui.detail.CircleUserCreateActivity;
import com.baidu.duer.superapp.member.ui.detail.CircleUserDetailActivity;
import com.baidu.duer.superapp.member.ui.detail.CircleUserInfoActivity;
import com.baidu.duer.superapp.member.ui.detail.SmartHomeCreateUserActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleMemberAuthActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleMemberNameActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleMemberPrivacyIntroActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleUserInterestTagActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleUserMusicPreferActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleUserRoleActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleWechatBindActivity;
import com.baidu.duer.superapp.member.ui.edit.CircleWechatShareActivity;
import com.baidu.duer.superapp.member.ui.edit.auth.CircleMemberAuthSettingActivity;
import com.baidu.duer.superapp.member.ui.invite.device.CircleInviteDeviceActivity;
import com.baidu.duer.superapp.member.ui.invite.device.CircleNumberIntroActivity;
import com.baidu.duer.superapp.member.ui.invite.device.CirclePerformInviteDeviceActivity;
import com.baidu.duer.superapp.member.ui.invite.device.CircleSearchDeviceActivity;
import com.baidu.duer.superapp.member.ui.invite.user.CircleApplyJoinActivity;
import com.baidu.duer.superapp.member.ui.invite.user.CircleInviteUserActivity;
import com.baidu.duer.superapp.member.ui.invite.user.CirclePerformInviteUserActivity;
import com.baidu.duer.superapp.member.ui.invite.user.CirclePhoneWechatInviteActivity;
import com.baidu.duer.superapp.member.ui.invite.user.CircleSearchUserActivity;
import com.baidu.duer.superapp.member.ui.main.CircleMainActivity;
import com.baidu.duer.superapp.member.ui.main.CircleWelcomeActivity;
import com.baidu.duer.superapp.member.ui.message.CircleConnectMessageActivity;
import com.baidu.duer.superapp.member.ui.message.CircleInvitedMessageActivity;
import com.baidu.duer.superapp.member.ui.message.CircleJoinMessageActivity;
import com.baidu.duer.superapp.member.ui.message.CircleMemberMessageActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Implementing IRouteGroup lets the router pull in this table when the group is needed. The class
 * name ends in "member", the same group name passed in every entry. It has no fields, so any
 * instance behaves the same.
 */
public class ARouter$$Group$$member implements IRouteGroup {
  /**
   * The caller owns atlas, and this method only writes to it, never reading or clearing it, so
   * entries under other keys survive. A null map throws NullPointerException at the first put.
   * Nothing is returned: the filled map is the result.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Trace of this entry: RouteType.ACTIVITY marks an activity route, and
    // CircleApplyJoinActivity.class is the destination. "/member/circleapplyjoinactivity" is the
    // path stored inside the RouteMeta, "member" is the group, null is the parameter-type map, and
    // -1 and Integer.MIN_VALUE fill the priority and extra slots. The map key keeps its mixed case
    // while the stored path is all lowercase, so a lookup must match the key text exactly, and
    // code that reads the path back from the RouteMeta gets the lowercase form.
    atlas.put("/member/CircleApplyJoinActivity", RouteMeta.build(RouteType.ACTIVITY, CircleApplyJoinActivity.class, "/member/circleapplyjoinactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleConnectMessageActivity", RouteMeta.build(RouteType.ACTIVITY, CircleConnectMessageActivity.class, "/member/circleconnectmessageactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleDeviceDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CircleDeviceDetailActivity.class, "/member/circledevicedetailactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleInviteDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, CircleInviteDeviceActivity.class, "/member/circleinvitedeviceactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleInviteUserActivity", RouteMeta.build(RouteType.ACTIVITY, CircleInviteUserActivity.class, "/member/circleinviteuseractivity", "member", null, -1, Integer.MIN_VALUE));
    // This key and the one above share "/member/CircleInvite" and split at the next letter ('U'
    // versus 'd'), so they are two separate entries. Their lowercase paths split at the same
    // point.
    atlas.put("/member/CircleInvitedMessageActivity", RouteMeta.build(RouteType.ACTIVITY, CircleInvitedMessageActivity.class, "/member/circleinvitedmessageactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleJoinMessageActivity", RouteMeta.build(RouteType.ACTIVITY, CircleJoinMessageActivity.class, "/member/circlejoinmessageactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleMainActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMainActivity.class, "/member/circlemainactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleMemberAuthActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMemberAuthActivity.class, "/member/circlememberauthactivity", "member", null, -1, Integer.MIN_VALUE));
    // The destination sits in the deeper ui.edit.auth package but is registered here like the
    // rest, because the "/member/" key prefix and the "member" group argument decide membership,
    // not the Java package. Its key extends the one above with "Setting", so it makes a new entry
    // instead of overwriting that one.
    atlas.put("/member/CircleMemberAuthSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMemberAuthSettingActivity.class, "/member/circlememberauthsettingactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleMemberMessageActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMemberMessageActivity.class, "/member/circlemembermessageactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleMemberNameActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMemberNameActivity.class, "/member/circlemembernameactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleMemberPrivacyIntroActivity", RouteMeta.build(RouteType.ACTIVITY, CircleMemberPrivacyIntroActivity.class, "/member/circlememberprivacyintroactivity", "member", null, -1, Integer.MIN_VALUE));
    // CircleNumberIntroActivity comes from the invite.device package. No entry reads or depends on
    // another, so a route can be added or removed by changing its line alone.
    atlas.put("/member/CircleNumberIntroActivity", RouteMeta.build(RouteType.ACTIVITY, CircleNumberIntroActivity.class, "/member/circlenumberintroactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CirclePerformInviteDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, CirclePerformInviteDeviceActivity.class, "/member/circleperforminvitedeviceactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CirclePerformInviteUserActivity", RouteMeta.build(RouteType.ACTIVITY, CirclePerformInviteUserActivity.class, "/member/circleperforminviteuseractivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CirclePhoneWechatInviteActivity", RouteMeta.build(RouteType.ACTIVITY, CirclePhoneWechatInviteActivity.class, "/member/circlephonewechatinviteactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleSearchDeviceActivity", RouteMeta.build(RouteType.ACTIVITY, CircleSearchDeviceActivity.class, "/member/circlesearchdeviceactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleSearchUserActivity", RouteMeta.build(RouteType.ACTIVITY, CircleSearchUserActivity.class, "/member/circlesearchuseractivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserCreateActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserCreateActivity.class, "/member/circleusercreateactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserDetailActivity.class, "/member/circleuserdetailactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserInfoActivity.class, "/member/circleuserinfoactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserInterestTagActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserInterestTagActivity.class, "/member/circleuserinteresttagactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserMusicPreferActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserMusicPreferActivity.class, "/member/circleusermusicpreferactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleUserRoleActivity", RouteMeta.build(RouteType.ACTIVITY, CircleUserRoleActivity.class, "/member/circleuserroleactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleWechatBindActivity", RouteMeta.build(RouteType.ACTIVITY, CircleWechatBindActivity.class, "/member/circlewechatbindactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleWechatShareActivity", RouteMeta.build(RouteType.ACTIVITY, CircleWechatShareActivity.class, "/member/circlewechatshareactivity", "member", null, -1, Integer.MIN_VALUE));
    atlas.put("/member/CircleWelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, CircleWelcomeActivity.class, "/member/circlewelcomeactivity", "member", null, -1, Integer.MIN_VALUE));
    // This is the only class name here without the "Circle" prefix; it joins the group through its
    // "/member/" key and "member" group argument. The entries run in ASCII order of key, which
    // does not change how the map finds them.
    atlas.put("/member/SmartHomeCreateUserActivity", RouteMeta.build(RouteType.ACTIVITY, SmartHomeCreateUserActivity.class, "/member/smarthomecreateuseractivity", "member", null, -1, Integer.MIN_VALUE));
  }
}
