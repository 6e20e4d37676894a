/*
 * Registers two Activities from the voiceprint.ui.manage package under the "facevoiceprint" group.
 * The group name and path prefix are fixed strings in each entry and do not follow the package
 * name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.voiceprint.ui.manage.FacePrintActivity;
import com.baidu.duer.superapp.voiceprint.ui.manage.VoicePrintActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$facevoiceprint implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/facevoiceprint/FacePrintActivity", RouteMeta.build(RouteType.ACTIVITY, FacePrintActivity.class, "/facevoiceprint/faceprintactivity", "facevoiceprint", null, -1, -2147483648));
    // Same shape as the entry above: a null parameter map, -1 and Integer.MIN_VALUE. Only the
    // class and the path text differ.
    atlas.put("/facevoiceprint/VoicePrintActivity", RouteMeta.build(RouteType.ACTIVITY, VoicePrintActivity.class, "/facevoiceprint/voiceprintactivity", "facevoiceprint", null, -1, -2147483648));
  }
}
