/*
 * Registers three capture screens (help, list and settings) as ACTIVITY routes in group "capture",
 * keyed by their mixed-case paths with the lower-cased form stored in each RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.capture.activity.CaptureHelpActivity;
import com.baidu.duer.superapp.capture.activity.CaptureListActivity;
import com.baidu.duer.superapp.capture.activity.CaptureSettingActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * loadInto writes into the caller's map and returns nothing; a null map throws
 * NullPointerException at the first put, before any route is added.
 */
public class ARouter$$Group$$capture implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/capture/CaptureHelpActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureHelpActivity.class, "/capture/capturehelpactivity", "capture", null, -1, Integer.MIN_VALUE));
    atlas.put("/capture/CaptureListActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureListActivity.class, "/capture/capturelistactivity", "capture", null, -1, Integer.MIN_VALUE));
    atlas.put("/capture/CaptureSettingActivity", RouteMeta.build(RouteType.ACTIVITY, CaptureSettingActivity.class, "/capture/capturesettingactivity", "capture", null, -1, Integer.MIN_VALUE));
  }
}
