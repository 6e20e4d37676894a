package com.baidu.smartspeaker.xiaoduspeaker.helper;

import com.baidu.duer.superapp.flutter.FlutterRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the speaker's settings: the Flutter page SpeakerSettingsMain (the router adds the selected device's ids),
 * told the device's name and the settings page to show.
 */
public class SpeakerSettingsHelper {
    public static final String SETTINGS_PAGE_URL = FlutterRouter.SCHEME + "://" + FlutterRouter.FLUTTER_PAGE_HOST + "?page=SpeakerSettingsMain";

    public void openSpeakerSettings(String deviceName, String pageTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceName", deviceName);
        params.put("pageTag", pageTag);
        FlutterRouter.INSTANCE.openFlutterPage(SETTINGS_PAGE_URL, params);
    }
}
