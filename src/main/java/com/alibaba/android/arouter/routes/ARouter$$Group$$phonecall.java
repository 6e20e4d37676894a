/*
 * Adds one activity route so that the key "/phonecall/ContactSelectActivity" resolves to
 * ContactSelectActivity in group "phonecall", with a null parameter-type map and a lowercase
 * stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.business.phonecall.activity.ContactSelectActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$phonecall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/phonecall/ContactSelectActivity", RouteMeta.build(RouteType.ACTIVITY, ContactSelectActivity.class, "/phonecall/contactselectactivity", "phonecall", null, -1, Integer.MIN_VALUE));
  }
}
