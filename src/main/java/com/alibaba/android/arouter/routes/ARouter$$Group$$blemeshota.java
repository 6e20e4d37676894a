/*
 * Registers a single ACTIVITY route, "/blemeshota/OTAActivity", in its own "blemeshota" group; the
 * target class lives outside the superapp packages used by the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.blemeshota.OTAActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$blemeshota implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/blemeshota/OTAActivity", RouteMeta.build(RouteType.ACTIVITY, OTAActivity.class, "/blemeshota/otaactivity", "blemeshota", null, -1, Integer.MIN_VALUE));
  }
}
