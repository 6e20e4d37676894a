/*
 * Registers sixteen contacts screens as ACTIVITY routes in group "contacts", covering the contact
 * list, details, editing, blacklist, messages, records, settings and phone-service pages. Every
 * entry passes a null parameter map, priority -1 and extra Integer.MIN_VALUE. The target classes
 * come from eleven packages, but each entry passes the group "contacts" explicitly, matching its
 * "/contacts" path prefix rather than any package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.contacts.activity.NickNameSettingActivity;
import com.baidu.duer.superapp.contacts.ui.add.AddContactFromCodeActivity;
import com.baidu.duer.superapp.contacts.ui.blacklist.BlacklistCallRecordActivity;
import com.baidu.duer.superapp.contacts.ui.blacklist.BlacklistManagerActivity;
import com.baidu.duer.superapp.contacts.ui.create.ContactsAddContactActivity;
import com.baidu.duer.superapp.contacts.ui.detail.ContactsContactDetailActivity;
import com.baidu.duer.superapp.contacts.ui.detail.ContactsDeviceDetailActivity;
import com.baidu.duer.superapp.contacts.ui.edit.ContactsNameActivity;
import com.baidu.duer.superapp.contacts.ui.edit.ContactsNumberActivity;
import com.baidu.duer.superapp.contacts.ui.edit.ContactsPhoneActivity;
import com.baidu.duer.superapp.contacts.ui.main.ContactsActivity;
import com.baidu.duer.superapp.contacts.ui.message.ApplyAddContactMessageActivity;
import com.baidu.duer.superapp.contacts.ui.records.AppRecordDetailActivity;
import com.baidu.duer.superapp.contacts.ui.settings.ContactsSettingsActivity;
import com.baidu.duer.superapp.contacts.unicom.OpenPhoneGuideActivity;
import com.baidu.duer.superapp.contacts.unicom.PhoneServiceActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Holds no state; repeated loadInto calls put the same sixteen keys again, and each put replaces
 * the value already stored under its key.
 */
public class ARouter$$Group$$contacts implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entries run in code-point order of their keys, so AppRecordDetailActivity comes before
    // ApplyAddContactMessageActivity because 'R' sorts below 'l'. Keeping that order makes a
    // missing or duplicate key easier to spot, though the map itself ignores order.
    atlas.put("/contacts/AddContactFromCodeActivity", RouteMeta.build(RouteType.ACTIVITY, AddContactFromCodeActivity.class, "/contacts/addcontactfromcodeactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/AppRecordDetailActivity", RouteMeta.build(RouteType.ACTIVITY, AppRecordDetailActivity.class, "/contacts/apprecorddetailactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ApplyAddContactMessageActivity", RouteMeta.build(RouteType.ACTIVITY, ApplyAddContactMessageActivity.class, "/contacts/applyaddcontactmessageactivity", "contacts", null, -1, Integer.MIN_VALUE));
    // The two blacklist screens come from the same ui.blacklist package and differ only in key
    // suffix and class, so each needs its own entry.
    atlas.put("/contacts/BlacklistCallRecordActivity", RouteMeta.build(RouteType.ACTIVITY, BlacklistCallRecordActivity.class, "/contacts/blacklistcallrecordactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/BlacklistManagerActivity", RouteMeta.build(RouteType.ACTIVITY, BlacklistManagerActivity.class, "/contacts/blacklistmanageractivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsActivity.class, "/contacts/contactsactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsAddContactActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsAddContactActivity.class, "/contacts/contactsaddcontactactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsContactDetailActivity.class, "/contacts/contactscontactdetailactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsDeviceDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsDeviceDetailActivity.class, "/contacts/contactsdevicedetailactivity", "contacts", null, -1, Integer.MIN_VALUE));
    // The name, number and phone edit screens likewise share the ui.edit package, with one route
    // each.
    atlas.put("/contacts/ContactsNameActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsNameActivity.class, "/contacts/contactsnameactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsNumberActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsNumberActivity.class, "/contacts/contactsnumberactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsPhoneActivity.class, "/contacts/contactsphoneactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/ContactsSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsSettingsActivity.class, "/contacts/contactssettingsactivity", "contacts", null, -1, Integer.MIN_VALUE));
    // NickNameSettingActivity sits in the contacts.activity package, apart from the ui subpackages
    // of its neighbours; the route only uses the path and class passed here, so the package makes
    // no difference.
    atlas.put("/contacts/NickNameSettingActivity", RouteMeta.build(RouteType.ACTIVITY, NickNameSettingActivity.class, "/contacts/nicknamesettingactivity", "contacts", null, -1, Integer.MIN_VALUE));
    // The last two routes target classes in the contacts.unicom package; their stored paths, such
    // as "/contacts/openphoneguideactivity", are lower-cased like every other entry.
    atlas.put("/contacts/OpenPhoneGuideActivity", RouteMeta.build(RouteType.ACTIVITY, OpenPhoneGuideActivity.class, "/contacts/openphoneguideactivity", "contacts", null, -1, Integer.MIN_VALUE));
    atlas.put("/contacts/PhoneServiceActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneServiceActivity.class, "/contacts/phoneserviceactivity", "contacts", null, -1, Integer.MIN_VALUE));
  }
}
