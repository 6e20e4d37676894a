package app.flutter;

import org.json.JSONObject;

/**
 * Skeleton service that posts a community resource to the Flutter pages over the data channel.
 * Registered by app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterCommunityProviderImpl.
 */
public interface FlutterCommunityProvider {
    void postCommunityResource(JSONObject jsonObject);
}
