/*
 * Registers seven child-mode screens as ACTIVITY routes in group "childmode", among them the
 * power, album, ID-management, password and unlock pages. No entry declares parameter types, and
 * each keeps the mixed-case key beside a lower-cased stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.childmode.activity.AutoPowerActivity;
import com.baidu.duer.superapp.childmode.activity.HabitAlbumActivity;
import com.baidu.duer.superapp.childmode.activity.FenveTecActivity;
import com.baidu.duer.superapp.childmode.activity.IdManagementActivity;
import com.baidu.duer.superapp.childmode.activity.PasswordActivity;
import com.baidu.duer.superapp.childmode.activity.PasswordUnlockActivity;
import com.baidu.duer.superapp.childmode.activity.UnlockModeActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The entries are not in alphabetical order (HabitAlbumActivity precedes FenveTecActivity), which
 * has no effect, since each key is distinct and the map is addressed only by key.
 */
public class ARouter$$Group$$childmode implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/childmode/AutoPowerActivity", RouteMeta.build(RouteType.ACTIVITY, AutoPowerActivity.class, "/childmode/autopoweractivity", "childmode", null, -1, Integer.MIN_VALUE));
    atlas.put("/childmode/HabitAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, HabitAlbumActivity.class, "/childmode/habitalbumactivity", "childmode", null, -1, Integer.MIN_VALUE));
    atlas.put("/childmode/FenveTecActivity", RouteMeta.build(RouteType.ACTIVITY, FenveTecActivity.class, "/childmode/fenvetecactivity", "childmode", null, -1, Integer.MIN_VALUE));
    atlas.put("/childmode/IdManagementActivity", RouteMeta.build(RouteType.ACTIVITY, IdManagementActivity.class, "/childmode/idmanagementactivity", "childmode", null, -1, Integer.MIN_VALUE));
    // Any of these entries can be removed or renamed on its own; the string a caller passes must
    // then match the new first argument exactly.
    atlas.put("/childmode/PasswordActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordActivity.class, "/childmode/passwordactivity", "childmode", null, -1, Integer.MIN_VALUE));
    atlas.put("/childmode/PasswordUnlockActivity", RouteMeta.build(RouteType.ACTIVITY, PasswordUnlockActivity.class, "/childmode/passwordunlockactivity", "childmode", null, -1, Integer.MIN_VALUE));
    atlas.put("/childmode/UnlockModeActivity", RouteMeta.build(RouteType.ACTIVITY, UnlockModeActivity.class, "/childmode/unlockmodeactivity", "childmode", null, -1, Integer.MIN_VALUE));
  }
}
