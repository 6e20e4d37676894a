/*
 * Puts a single activity route for NetdiskGuideActivity into the caller's map under
 * "/netdisk/NetdiskGuideActivity", with group "netdisk" and a lowercase stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.netdisk.NetdiskGuideActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$netdisk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/netdisk/NetdiskGuideActivity", RouteMeta.build(RouteType.ACTIVITY, NetdiskGuideActivity.class, "/netdisk/netdiskguideactivity", "netdisk", null, -1, Integer.MIN_VALUE));
  }
}
