/*
 * Registers the album module's screens with ARouter: loadInto adds one RouteMeta per activity to
 * the route table the caller passes in, keyed by path. Each entry is an ACTIVITY route in group
 * "album" with no declared parameters, so a screen can be opened by its path string alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumActivity;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumMigrateActivity;
import com.baidu.duer.superapp.album.ui.home.FamilyAlbumMigrateFailedActivity;
import com.baidu.duer.superapp.album.ui.phone.ImageVideoAlbumSelectActivity;
import com.baidu.duer.superapp.album.ui.phone.PhoneAlbumSelectActivity;
import com.baidu.duer.superapp.album.ui.phone.PhoneAlbumSelectActivityLandscape;
import com.baidu.duer.superapp.album.ui.preview.ImagePreviewActivity;
import com.baidu.duer.superapp.album.ui.raisechildassistant.SoldaRexAssistantAlbumActivity;
import com.baidu.duer.superapp.album.ui.raisechildassistant.SoldaRexAssistantDownloadWithoutBackgroundActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Holds no state, so calling loadInto twice just puts the same nine keys again, each put replacing
 * the value already stored under that key.
 */
public class ARouter$$Group$$album implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the path's mixed case while the third argument holds it lower-cased, as in
    // "/album/FamilyAlbumActivity" against "/album/familyalbumactivity"; null means no parameter
    // types, and -1 and Integer.MIN_VALUE are the priority and extra that every entry here passes.
    atlas.put("/album/FamilyAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyAlbumActivity.class, "/album/familyalbumactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/FamilyAlbumMigrateActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyAlbumMigrateActivity.class, "/album/familyalbummigrateactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/FamilyAlbumMigrateFailedActivity", RouteMeta.build(RouteType.ACTIVITY, FamilyAlbumMigrateFailedActivity.class, "/album/familyalbummigratefailedactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/ImagePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, ImagePreviewActivity.class, "/album/imagepreviewactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/ImageVideoAlbumSelectActivity", RouteMeta.build(RouteType.ACTIVITY, ImageVideoAlbumSelectActivity.class, "/album/imagevideoalbumselectactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/PhoneAlbumSelectActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneAlbumSelectActivity.class, "/album/phonealbumselectactivity", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/PhoneAlbumSelectActivityLandscape", RouteMeta.build(RouteType.ACTIVITY, PhoneAlbumSelectActivityLandscape.class, "/album/phonealbumselectactivitylandscape", "album", null, -1, Integer.MIN_VALUE));
    atlas.put("/album/SoldaRexAssistantAlbumActivity", RouteMeta.build(RouteType.ACTIVITY, SoldaRexAssistantAlbumActivity.class, "/album/soldarexassistantalbumactivity", "album", null, -1, Integer.MIN_VALUE));
    // This path has a third segment, "raisechildassistant", which the
    // SoldaRexAssistantAlbumActivity route lacks though both classes share a package; the group
    // argument is still "album", matching the first segment.
    atlas.put("/album/raisechildassistant/SoldaRexAssistantDownloadWithoutBackgroundActivity", RouteMeta.build(RouteType.ACTIVITY, SoldaRexAssistantDownloadWithoutBackgroundActivity.class, "/album/raisechildassistant/soldarexassistantdownloadwithoutbackgroundactivity", "album", null, -1, Integer.MIN_VALUE));
  }
}
