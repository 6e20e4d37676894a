package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.feed.activity.QuavoZaCategoryActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * One route. The key keeps "QuavoZa" capitalised, while the stored path
 * "/feed/kingkongcategoryactivity" is fully lower case.
 */
public class ARouter$$Group$$feed implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/feed/QuavoZaCategoryActivity", RouteMeta.build(RouteType.ACTIVITY, QuavoZaCategoryActivity.class, "/feed/kingkongcategoryactivity", "feed", null, -1, -2147483648));
  }
}
