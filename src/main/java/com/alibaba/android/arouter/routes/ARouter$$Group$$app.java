/*
 * Registers the app module's screens with ARouter by adding eight ACTIVITY routes, all in group
 * "app", to the route table passed to loadInto. No entry declares parameter types, so each screen
 * is opened by path alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.DeviceGuideActivity;
import com.baidu.duer.superapp.DeviceGuideNoLoginActivity;
import com.baidu.duer.superapp.MainActivity;
import com.baidu.duer.superapp.debug.BtDebugMainActivity;
import com.baidu.duer.superapp.debug.DebugExternalActivity;
import com.baidu.duer.superapp.debug.DebugWrapActivity;
import com.baidu.duer.superapp.guide.LoginProtocolActivity;
import com.baidu.duer.superapp.widget.AppWidgetConfigActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Holds no state; each loadInto call puts the same eight entries again, and put replaces any value
 * already stored under an equal key.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three debug screens come first, but the order of the puts has no effect because every
    // key in this group is distinct.
    atlas.put("/app/BtDebugMainActivity", RouteMeta.build(RouteType.ACTIVITY, BtDebugMainActivity.class, "/app/btdebugmainactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DebugExternalActivity", RouteMeta.build(RouteType.ACTIVITY, DebugExternalActivity.class, "/app/debugexternalactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DebugWrapActivity", RouteMeta.build(RouteType.ACTIVITY, DebugWrapActivity.class, "/app/debugwrapactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DeviceGuideActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceGuideActivity.class, "/app/deviceguideactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/DeviceGuideNoLoginActivity", RouteMeta.build(RouteType.ACTIVITY, DeviceGuideNoLoginActivity.class, "/app/deviceguidenologinactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/LoginProtocolActivity", RouteMeta.build(RouteType.ACTIVITY, LoginProtocolActivity.class, "/app/loginprotocolactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/mainactivity", "app", null, -1, Integer.MIN_VALUE));
    // Path name and target class differ here: "/app/SmallWidgetManagement" opens
    // AppWidgetConfigActivity, so searching for the class name will not turn up this route string.
    atlas.put("/app/SmallWidgetManagement", RouteMeta.build(RouteType.ACTIVITY, AppWidgetConfigActivity.class, "/app/smallwidgetmanagement", "app", null, -1, Integer.MIN_VALUE));
  }
}
