/*
 * Adds one route, mapping "/hearinghealth/HearingHealthWeeklyActivity" to
 * HearingHealthWeeklyActivity in group "hearinghealth". Its stored path is the key in lower case,
 * "/hearinghealth/hearinghealthweeklyactivity".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.hearinghealth.ui.HearingHealthWeeklyActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$hearinghealth implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/hearinghealth/HearingHealthWeeklyActivity", RouteMeta.build(RouteType.ACTIVITY, HearingHealthWeeklyActivity.class, "/hearinghealth/hearinghealthweeklyactivity", "hearinghealth", null, -1, -2147483648));
  }
}
