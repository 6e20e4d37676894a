package app.flutter;

import java.util.Map;

/**
 * Skeleton service that hands the child-mode settings and values to the Flutter child-mode page.
 * Registered by app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterChildModeProviderImpl over its channel.
 */
public interface SettingsSyncService {
    void syncChildModeSettings(Map<String, String> param);

    void syncChildModeValues(Map<String, Object> param);
}
