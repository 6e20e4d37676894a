/*
 * Registers five audio screens as ACTIVITY routes in group "audio", each keyed by its mixed-case
 * path and storing the lower-cased form alongside.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.audio.activity.MusicListActivity;
import com.baidu.duer.superapp.audio.activity.PlayerActivity;
import com.baidu.duer.superapp.audio.immsersion.activity.ImmersionMusicActivity;
import com.baidu.duer.superapp.audio.interconnect.InterconnectSettingActivity;
import com.baidu.duer.superapp.audio.notification.AudioContentActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The target classes come from four different packages yet share one group, because each entry
 * passes "audio" explicitly, matching its "/audio" path prefix.
 */
public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The null fifth argument means no parameter-type map is registered, here or for any other
    // audio route.
    atlas.put("/audio/AudioContentActivity", RouteMeta.build(RouteType.ACTIVITY, AudioContentActivity.class, "/audio/audiocontentactivity", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/ImmersionMusicActivity", RouteMeta.build(RouteType.ACTIVITY, ImmersionMusicActivity.class, "/audio/immersionmusicactivity", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/InterconnectSettingActivity", RouteMeta.build(RouteType.ACTIVITY, InterconnectSettingActivity.class, "/audio/interconnectsettingactivity", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/MusicListActivity", RouteMeta.build(RouteType.ACTIVITY, MusicListActivity.class, "/audio/musiclistactivity", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/PlayerActivity", RouteMeta.build(RouteType.ACTIVITY, PlayerActivity.class, "/audio/playeractivity", "audio", null, -1, Integer.MIN_VALUE));
  }
}
