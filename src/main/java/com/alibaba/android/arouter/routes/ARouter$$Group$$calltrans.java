/*
 * Registers three call-transcription screens as ACTIVITY routes in group "calltrans"; only the
 * details screen declares parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.calltranscription.activity.CallTranscriptionDetailsActivity;
import com.baidu.duer.superapp.calltranscription.activity.CallTranscriptionListActivity;
import com.baidu.duer.superapp.calltranscription.activity.CallTranscriptionSearchActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; loadInto only writes into the caller's map.
 */
public class ARouter$$Group$$calltrans implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map names four extras and gives each a type code: noteTitle, sessionId and searchKey
    // share 8, and position has 3. The double-brace form builds an anonymous HashMap subclass,
    // created anew on every loadInto call.
    atlas.put("/calltrans/CallTranscriptionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionDetailsActivity.class, "/calltrans/calltranscriptiondetailsactivity", "calltrans", new HashMap<String, Integer>() {{put("noteTitle", 8); put("sessionId", 8); put("position", 3); put("searchKey", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/calltrans/CallTranscriptionListActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionListActivity.class, "/calltrans/calltranscriptionlistactivity", "calltrans", null, -1, Integer.MIN_VALUE));
    atlas.put("/calltrans/CallTranscriptionSearchActivity", RouteMeta.build(RouteType.ACTIVITY, CallTranscriptionSearchActivity.class, "/calltrans/calltranscriptionsearchactivity", "calltrans", null, -1, Integer.MIN_VALUE));
  }
}
