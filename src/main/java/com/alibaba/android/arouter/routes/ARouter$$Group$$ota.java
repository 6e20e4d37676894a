/*
 * Registers one activity route: "/ota/OtaTestConfigActivity" maps to OtaTestConfigActivity in
 * group "ota". As in every group here, the stored path is the lowercase form of the key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.supperapp.dmaota.otaTest.OtaTestConfigActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$ota implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ota/OtaTestConfigActivity", RouteMeta.build(RouteType.ACTIVITY, OtaTestConfigActivity.class, "/ota/otatestconfigactivity", "ota", null, -1, Integer.MIN_VALUE));
  }
}
