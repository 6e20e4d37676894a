package app.flutter;

import android.content.Context;

import java.util.Map;

/**
 * Skeleton service that opens Flutter pages by app link (xiaoduapp://open_flutter_page?page=...).
 * Registered by app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterRouterProviderImpl over FlutterRouter.
 */
public interface FlutterPageRouter {
    void openUrl(Context context, String url);

    void openUrlForResult(Context context, String url, Map<String, Object> params, int requestCode);

    void openUrlWithParams(Context context, String url, Map<String, Object> params);

    /** Posts the page's origin to the event bus. */
    void postEvent(String from);
}
