/*
 * Registers the qplay group's three activity routes: MusicAccountActivity, MusicLoginGuideActivity
 * and MusicResourceDialogActivity. Each is keyed "/qplay/" plus the class name, and each RouteMeta
 * stores the lowercase form of that key. The method keeps no state, so calling it again rewrites
 * the same three keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.qplay.activity.MusicAccountActivity;
import com.baidu.duer.superapp.qplay.activity.MusicLoginGuideActivity;
import com.baidu.duer.superapp.qplay.activity.MusicResourceDialogActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$qplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qplay/MusicAccountActivity", RouteMeta.build(RouteType.ACTIVITY, MusicAccountActivity.class, "/qplay/musicaccountactivity", "qplay", null, -1, Integer.MIN_VALUE));
    atlas.put("/qplay/MusicLoginGuideActivity", RouteMeta.build(RouteType.ACTIVITY, MusicLoginGuideActivity.class, "/qplay/musicloginguideactivity", "qplay", null, -1, Integer.MIN_VALUE));
    // Like the two entries above, this passes group "qplay", null parameter types, -1 and
    // Integer.MIN_VALUE. Only the key, the destination class and the lowercase path change from
    // line to line.
    atlas.put("/qplay/MusicResourceDialogActivity", RouteMeta.build(RouteType.ACTIVITY, MusicResourceDialogActivity.class, "/qplay/musicresourcedialogactivity", "qplay", null, -1, Integer.MIN_VALUE));
  }
}
