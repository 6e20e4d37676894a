/*
 * Registers the settings group's twelve activity routes, each keyed "/settings/" plus the class
 * name and pointing at a class from the business.settings.activity package. Every RouteMeta
 * carries group "settings", a null parameter-type map, -1 and Integer.MIN_VALUE, and the lowercase
 * form of its key as the path. This group name differs from the singular "setting" group by one
 * letter, so the two register separately and neither overwrites the other's keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.business.settings.activity.AboutActivity;
import com.baidu.duer.superapp.business.settings.activity.AppWidgetSettingActivity;
import com.baidu.duer.superapp.business.settings.activity.CarPlateActivity;
import com.baidu.duer.superapp.business.settings.activity.CommuteSettingActivity;
import com.baidu.duer.superapp.business.settings.activity.DisplayModeActivity;
import com.baidu.duer.superapp.business.settings.activity.MapSettingActivity;
import com.baidu.duer.superapp.business.settings.activity.NaviSettingActivity;
import com.baidu.duer.superapp.business.settings.activity.NetworkHintActivity;
import com.baidu.duer.superapp.business.settings.activity.PersonalInfoManagerActivity;
import com.baidu.duer.superapp.business.settings.activity.RoutePreferenceActivity;
import com.baidu.duer.superapp.business.settings.activity.TtsModeActivity;
import com.baidu.duer.superapp.business.settings.activity.UserActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The class name ends in "settings", matching the group argument below. It has no fields, so
 * loadInto gives the same result on any instance and on repeated calls.
 */
public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Entry layout: the key keeps the class name's case, for example "/settings/AboutActivity",
    // while the stored path is "/settings/aboutactivity". A caller must use the mixed-case key to
    // hit this entry in the map.
    atlas.put("/settings/AboutActivity", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/settings/aboutactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/AppWidgetSettingActivity", RouteMeta.build(RouteType.ACTIVITY, AppWidgetSettingActivity.class, "/settings/appwidgetsettingactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/CarPlateActivity", RouteMeta.build(RouteType.ACTIVITY, CarPlateActivity.class, "/settings/carplateactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/CommuteSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CommuteSettingActivity.class, "/settings/commutesettingactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/DisplayModeActivity", RouteMeta.build(RouteType.ACTIVITY, DisplayModeActivity.class, "/settings/displaymodeactivity", "settings", null, -1, Integer.MIN_VALUE));
    // MapSettingActivity and NaviSettingActivity have distinct keys and classes, so each gets its
    // own entry. Adding a route means adding one more put in this form, with a key that no other
    // entry uses.
    atlas.put("/settings/MapSettingActivity", RouteMeta.build(RouteType.ACTIVITY, MapSettingActivity.class, "/settings/mapsettingactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/NaviSettingActivity", RouteMeta.build(RouteType.ACTIVITY, NaviSettingActivity.class, "/settings/navisettingactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/NetworkHintActivity", RouteMeta.build(RouteType.ACTIVITY, NetworkHintActivity.class, "/settings/networkhintactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/PersonalInfoManagerActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoManagerActivity.class, "/settings/personalinfomanageractivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/RoutePreferenceActivity", RouteMeta.build(RouteType.ACTIVITY, RoutePreferenceActivity.class, "/settings/routepreferenceactivity", "settings", null, -1, Integer.MIN_VALUE));
    atlas.put("/settings/TtsModeActivity", RouteMeta.build(RouteType.ACTIVITY, TtsModeActivity.class, "/settings/ttsmodeactivity", "settings", null, -1, Integer.MIN_VALUE));
    // This is the last of the twelve entries in ASCII key order. Because Map.put replaces any
    // value already under a key, putting a key already in the map would silently overwrite that
    // entry rather than fail.
    atlas.put("/settings/UserActivity", RouteMeta.build(RouteType.ACTIVITY, UserActivity.class, "/settings/useractivity", "settings", null, -1, Integer.MIN_VALUE));
  }
}
