/*
 * Registers a single route, mapping "/equalizer/EqualizerActivity" to EqualizerActivity with the
 * lower-cased path "/equalizer/equalizeractivity" and group "equalizer". An existing entry under
 * that key in atlas is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.equalizer.EqualizerActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$equalizer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/equalizer/EqualizerActivity", RouteMeta.build(RouteType.ACTIVITY, EqualizerActivity.class, "/equalizer/equalizeractivity", "equalizer", null, -1, -2147483648));
  }
}
