/*
 * Adds one activity route to the caller's map: the key
 * "/miniprogram/MiniProgramNoteDialogActivity" maps to MiniProgramNoteDialogActivity in group
 * "miniprogram", and the RouteMeta stores the path in all lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.miniprogram.activity.MiniProgramNoteDialogActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$miniprogram implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/miniprogram/MiniProgramNoteDialogActivity", RouteMeta.build(RouteType.ACTIVITY, MiniProgramNoteDialogActivity.class, "/miniprogram/miniprogramnotedialogactivity", "miniprogram", null, -1, Integer.MIN_VALUE));
  }
}
