/*
 * Registers one activity route, VoiceImproveProtocolWebActivity, under group "setting". That class
 * comes from the same settings.activity package as the "settings" group's classes, but its
 * "/setting/" key and group argument put it in a separate group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.business.settings.activity.VoiceImproveProtocolWebActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/VoiceImproveProtocolWebActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceImproveProtocolWebActivity.class, "/setting/voiceimproveprotocolwebactivity", "setting", null, -1, Integer.MIN_VALUE));
  }
}
