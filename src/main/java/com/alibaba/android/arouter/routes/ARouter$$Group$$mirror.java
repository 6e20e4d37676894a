/*
 * Adds one activity route, keyed "/mirror/MirrorLiveCourseActivity", that opens
 * MirrorLiveCourseActivity in group "mirror". The RouteMeta keeps a lowercase copy of the path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.mirror.activity.MirrorLiveCourseActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$mirror implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mirror/MirrorLiveCourseActivity", RouteMeta.build(RouteType.ACTIVITY, MirrorLiveCourseActivity.class, "/mirror/mirrorlivecourseactivity", "mirror", null, -1, Integer.MIN_VALUE));
  }
}
