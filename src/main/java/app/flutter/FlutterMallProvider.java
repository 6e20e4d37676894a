package app.flutter;

import java.util.Map;

/**
 * Skeleton service for the Flutter mall page: hands it parameters and opens it. Registered by
 * app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterMallProviderImpl over the mall channel.
 */
public interface FlutterMallProvider {
    void sendMallParams(Map<String, Object> param);

    void openMallPage();
}
