/*
 * Fills the caller's map with the six Activity routes of the "map" group, drawn from the find.ui,
 * map, setting, watch, watch.listen and watch.protect packages. Every key is "/map/" plus the
 * simple class name, and every stored path is that key lower-cased. The puts run in ascending key
 * order.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.map.find.ui.FindTWSActivity;
import com.baidu.duer.superapp.map.map.MapActivity;
import com.baidu.duer.superapp.map.setting.SetAddressActivity;
import com.baidu.duer.superapp.map.watch.WatchMapActivity;
import com.baidu.duer.superapp.map.watch.listen.RemoteCareActivity;
import com.baidu.duer.superapp.map.watch.protect.SafeProtectActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$map implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "FindTWSActivity" keeps its upper-case run in the key but becomes "findtwsactivity" in the
    // stored path.
    atlas.put("/map/FindTWSActivity", RouteMeta.build(RouteType.ACTIVITY, FindTWSActivity.class, "/map/findtwsactivity", "map", null, -1, -2147483648));
    atlas.put("/map/MapActivity", RouteMeta.build(RouteType.ACTIVITY, MapActivity.class, "/map/mapactivity", "map", null, -1, -2147483648));
    // RemoteCareActivity and SafeProtectActivity sit in nested watch subpackages. Their keys are
    // still flat under "/map/" and sort among the others by simple name alone.
    atlas.put("/map/RemoteCareActivity", RouteMeta.build(RouteType.ACTIVITY, RemoteCareActivity.class, "/map/remotecareactivity", "map", null, -1, -2147483648));
    atlas.put("/map/SafeProtectActivity", RouteMeta.build(RouteType.ACTIVITY, SafeProtectActivity.class, "/map/safeprotectactivity", "map", null, -1, -2147483648));
    atlas.put("/map/SetAddressActivity", RouteMeta.build(RouteType.ACTIVITY, SetAddressActivity.class, "/map/setaddressactivity", "map", null, -1, -2147483648));
    atlas.put("/map/WatchMapActivity", RouteMeta.build(RouteType.ACTIVITY, WatchMapActivity.class, "/map/watchmapactivity", "map", null, -1, -2147483648));
  }
}
