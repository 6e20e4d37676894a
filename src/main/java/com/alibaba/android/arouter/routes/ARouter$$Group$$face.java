/*
 * Puts the three Activity routes of the "face" group into the caller's map: AddFaceActivity from
 * the childmode.face package, and two capture Activities from its capture.activity subpackage. All
 * keys share the "/face/" prefix, and each stored path is its key lower-cased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.childmode.face.AddFaceActivity;
import com.baidu.duer.superapp.childmode.face.capture.activity.FaceCaptureActivity;
import com.baidu.duer.superapp.childmode.face.capture.activity.FaceCaptureHelperActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$face implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/face/AddFaceActivity", RouteMeta.build(RouteType.ACTIVITY, AddFaceActivity.class, "/face/addfaceactivity", "face", null, -1, -2147483648));
    // "FaceCaptureActivity" is a prefix of "FaceCaptureHelperActivity", but the two stay separate
    // routes. Map lookup matches the whole key string, never a prefix.
    atlas.put("/face/FaceCaptureActivity", RouteMeta.build(RouteType.ACTIVITY, FaceCaptureActivity.class, "/face/facecaptureactivity", "face", null, -1, -2147483648));
    atlas.put("/face/FaceCaptureHelperActivity", RouteMeta.build(RouteType.ACTIVITY, FaceCaptureHelperActivity.class, "/face/facecapturehelperactivity", "face", null, -1, -2147483648));
  }
}
