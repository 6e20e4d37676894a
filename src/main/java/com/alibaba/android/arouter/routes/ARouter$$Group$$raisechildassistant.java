/*
 * Registers the raisechildassistant group's two activity routes, SoldaRexAssistantHelperActivity
 * and SoldaRexAssistantImageCropActivity, in the caller's map. Each key is "/raisechildassistant/"
 * plus the class name, and the RouteMeta holds the lowercase path and group "raisechildassistant".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.raisechildassistant.SoldaRexAssistantHelperActivity;
import com.baidu.duer.superapp.raisechildassistant.SoldaRexAssistantImageCropActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$raisechildassistant implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys differ only after the shared "/raisechildassistant/SoldaRexAssistant" prefix, so both
    // entries stay distinct in the map.
    atlas.put("/raisechildassistant/SoldaRexAssistantHelperActivity", RouteMeta.build(RouteType.ACTIVITY, SoldaRexAssistantHelperActivity.class, "/raisechildassistant/soldarexassistanthelperactivity", "raisechildassistant", null, -1, Integer.MIN_VALUE));
    // The stored path "/raisechildassistant/soldarexassistantimagecropactivity" is this key
    // lowercased letter by letter. A lookup by the stored path would not match the mixed-case map
    // key.
    atlas.put("/raisechildassistant/SoldaRexAssistantImageCropActivity", RouteMeta.build(RouteType.ACTIVITY, SoldaRexAssistantImageCropActivity.class, "/raisechildassistant/soldarexassistantimagecropactivity", "raisechildassistant", null, -1, Integer.MIN_VALUE));
  }
}
