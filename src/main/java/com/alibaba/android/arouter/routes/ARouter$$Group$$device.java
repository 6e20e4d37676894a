/*
 * Registers the screens of the "device" group in a caller-owned route table. loadInto puts one
 * RouteMeta per Activity into the given map, keyed by a "/device/..." path string. Each entry
 * carries the route type ACTIVITY, the Activity class to start, a lower-cased copy of the key as
 * its path, the group name "device", a null parameter map and the ints -1 and Integer.MIN_VALUE.
 * Each route names its class with a class literal, so removing or renaming one of these Activities
 * stops this file from building.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.device.activity.FeedVideoActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindGuideActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindPermissionDeclareActivity;
import com.baidu.duer.superapp.device.find.ui.TwsFindSettingActivity;
import com.baidu.duer.superapp.device.oobe.TwsOOBEActivity;
import com.baidu.duer.superapp.device.oobe.TwsProOOBEActivity;
import com.baidu.duer.superapp.device.test.BleBQBActivity;
import com.baidu.duer.superapp.device.test.DmaDebugActivity;
import com.baidu.duer.superapp.device.test.ProductionTestActivity;
import com.baidu.duer.superapp.device.test.TestDmaCommandActivity;
import com.baidu.duer.superapp.device.test.TestPeripheralRecordActivity;
import com.baidu.duer.superapp.device.test.monitor.ExceptionMsgListAcitivity;
import com.baidu.duer.superapp.device.tws.connect.TwsConnectActivity;
import com.baidu.duer.superapp.device.tws.connect.TwsTypeDeviceListActivity;
import com.baidu.duer.superapp.device.tws.setting.fittest.TwsProFitDetectionActivity;
import com.baidu.duer.superapp.device.tws.setting.othersetting.TwsProOtherSettingsActivity;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.HoldDownQuickOperationActivity;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.TwsProQuickOperationActivity;
import com.baidu.duer.superapp.device.tws.setting.tap.TapSettingActivity;
import com.baidu.duer.superapp.device.ui.BTDisplayActivity;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.ui.BracketPairActivity;
import com.baidu.duer.superapp.device.ui.DmaDeviceListActivity;
import com.baidu.duer.superapp.device.ui.FmDisplayActivity;
import com.baidu.duer.superapp.device.ui.FmGuideActivity;
import com.baidu.duer.superapp.device.ui.FmSettingActivity;
import com.baidu.duer.superapp.device.ui.PhoneWakeupInRecordSettingActivity;
import com.baidu.duer.superapp.device.ui.SoundModeChangingActivity;
import com.baidu.duer.superapp.device.ui.SoundModeSettingActivity;
import com.baidu.duer.superapp.device.ui.SpeechSettingActivity;
import com.baidu.duer.superapp.device.ui.TWSNewFeatureTtsActivity;
import com.baidu.duer.superapp.device.ui.ThirdPartyDeviceSettingActivity;
import com.baidu.duer.superapp.device.ui.WifiSleepPolicySettingActivity;
import com.baidu.duer.superapp.device.voicecmd.VoiceCmdSettingsActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Implements IRouteGroup by filling a map it is handed. It holds no fields, so every call puts the
 * same 34 entries whichever instance is used.
 */
public class ARouter$$Group$$device implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the class name's case, "/device/BTDisplayActivity", while the third argument
    // is the same text lower-cased, "/device/btdisplayactivity". A get on atlas must use the
    // exact-case key. The last argument, -2147483648, is Integer.MIN_VALUE, as on every route in
    // this group.
    atlas.put("/device/BTDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, BTDisplayActivity.class, "/device/btdisplayactivity", "device", null, -1, -2147483648));
    atlas.put("/device/BleBQBActivity", RouteMeta.build(RouteType.ACTIVITY, BleBQBActivity.class, "/device/blebqbactivity", "device", null, -1, -2147483648));
    atlas.put("/device/BracketConnectActivity", RouteMeta.build(RouteType.ACTIVITY, BracketConnectActivity.class, "/device/bracketconnectactivity", "device", null, -1, -2147483648));
    atlas.put("/device/BracketPairActivity", RouteMeta.build(RouteType.ACTIVITY, BracketPairActivity.class, "/device/bracketpairactivity", "device", null, -1, -2147483648));
    // Keys run in ascending, case-sensitive String order: "DmaDebug" comes before "DmaDevice"
    // because 'b' precedes 'v', and "BTDisplay" came before "BleBQB" because 'T' (84) precedes 'l'
    // (108). The order of the puts has no effect on lookup by key.
    atlas.put("/device/DmaDebugActivity", RouteMeta.build(RouteType.ACTIVITY, DmaDebugActivity.class, "/device/dmadebugactivity", "device", null, -1, -2147483648));
    atlas.put("/device/DmaDeviceListActivity", RouteMeta.build(RouteType.ACTIVITY, DmaDeviceListActivity.class, "/device/dmadevicelistactivity", "device", null, -1, -2147483648));
    // The stored path copies the key's spelling letter for letter, so "ExceptionMsgListAcitivity"
    // becomes "exceptionmsglistacitivity". Editing the key or the path alone leaves the two out of
    // step.
    atlas.put("/device/ExceptionMsgListAcitivity", RouteMeta.build(RouteType.ACTIVITY, ExceptionMsgListAcitivity.class, "/device/exceptionmsglistacitivity", "device", null, -1, -2147483648));
    atlas.put("/device/FeedVideoActivity", RouteMeta.build(RouteType.ACTIVITY, FeedVideoActivity.class, "/device/feedvideoactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmDisplayActivity", RouteMeta.build(RouteType.ACTIVITY, FmDisplayActivity.class, "/device/fmdisplayactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmGuideActivity", RouteMeta.build(RouteType.ACTIVITY, FmGuideActivity.class, "/device/fmguideactivity", "device", null, -1, -2147483648));
    atlas.put("/device/FmSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FmSettingActivity.class, "/device/fmsettingactivity", "device", null, -1, -2147483648));
    // HoldDownQuickOperationActivity comes from the quickoperation package, but its key uses only
    // "/device/" plus the simple class name. The package path never appears in a route.
    atlas.put("/device/HoldDownQuickOperationActivity", RouteMeta.build(RouteType.ACTIVITY, HoldDownQuickOperationActivity.class, "/device/holddownquickoperationactivity", "device", null, -1, -2147483648));
    atlas.put("/device/PhoneWakeupInRecordSettingActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneWakeupInRecordSettingActivity.class, "/device/phonewakeupinrecordsettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/ProductionTestActivity", RouteMeta.build(RouteType.ACTIVITY, ProductionTestActivity.class, "/device/productiontestactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SoundModeChangingActivity", RouteMeta.build(RouteType.ACTIVITY, SoundModeChangingActivity.class, "/device/soundmodechangingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SoundModeSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SoundModeSettingActivity.class, "/device/soundmodesettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/SpeechSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SpeechSettingActivity.class, "/device/speechsettingactivity", "device", null, -1, -2147483648));
    // An upper-case run also collapses: "TWSNewFeatureTtsActivity" gives
    // "/device/twsnewfeaturettsactivity". A key spelled "TwsNewFeatureTtsActivity" would produce
    // the same lower-case path while staying a separate map entry.
    atlas.put("/device/TWSNewFeatureTtsActivity", RouteMeta.build(RouteType.ACTIVITY, TWSNewFeatureTtsActivity.class, "/device/twsnewfeaturettsactivity", "device", null, -1, -2147483648));
    // "TWSNewFeatureTtsActivity" sorts before "TapSettingActivity" because 'W' (87) precedes 'a'
    // (97).
    atlas.put("/device/TapSettingActivity", RouteMeta.build(RouteType.ACTIVITY, TapSettingActivity.class, "/device/tapsettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TestDmaCommandActivity", RouteMeta.build(RouteType.ACTIVITY, TestDmaCommandActivity.class, "/device/testdmacommandactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TestPeripheralRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TestPeripheralRecordActivity.class, "/device/testperipheralrecordactivity", "device", null, -1, -2147483648));
    atlas.put("/device/ThirdPartyDeviceSettingActivity", RouteMeta.build(RouteType.ACTIVITY, ThirdPartyDeviceSettingActivity.class, "/device/thirdpartydevicesettingactivity", "device", null, -1, -2147483648));
    // Routes built from the tws.connect, find.ui, oobe and tws.setting packages are interleaved
    // purely by key order. The import list is the only place that shows which package each class
    // comes from.
    atlas.put("/device/TwsConnectActivity", RouteMeta.build(RouteType.ACTIVITY, TwsConnectActivity.class, "/device/twsconnectactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsFindGuideActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindGuideActivity.class, "/device/twsfindguideactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsFindPermissionDeclareActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindPermissionDeclareActivity.class, "/device/twsfindpermissiondeclareactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsFindSettingActivity", RouteMeta.build(RouteType.ACTIVITY, TwsFindSettingActivity.class, "/device/twsfindsettingactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsOOBEActivity", RouteMeta.build(RouteType.ACTIVITY, TwsOOBEActivity.class, "/device/twsoobeactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProFitDetectionActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProFitDetectionActivity.class, "/device/twsprofitdetectionactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProOOBEActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProOOBEActivity.class, "/device/twsprooobeactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProOtherSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProOtherSettingsActivity.class, "/device/twsproothersettingsactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsProQuickOperationActivity", RouteMeta.build(RouteType.ACTIVITY, TwsProQuickOperationActivity.class, "/device/twsproquickoperationactivity", "device", null, -1, -2147483648));
    atlas.put("/device/TwsTypeDeviceListActivity", RouteMeta.build(RouteType.ACTIVITY, TwsTypeDeviceListActivity.class, "/device/twstypedevicelistactivity", "device", null, -1, -2147483648));
    atlas.put("/device/VoiceCmdSettingsActivity", RouteMeta.build(RouteType.ACTIVITY, VoiceCmdSettingsActivity.class, "/device/voicecmdsettingsactivity", "device", null, -1, -2147483648));
    // Like every line above, the group argument "device" equals the key's first path segment. A
    // route added here needs both that group string and the "/device/" prefix to match the rest.
    atlas.put("/device/WifiSleepPolicySettingActivity", RouteMeta.build(RouteType.ACTIVITY, WifiSleepPolicySettingActivity.class, "/device/wifisleeppolicysettingactivity", "device", null, -1, -2147483648));
  }
}
