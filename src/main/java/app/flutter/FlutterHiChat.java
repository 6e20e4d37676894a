package app.flutter;

/**
 * Skeleton service that delivers a chat message to the Flutter chat page. Registered by
 * app.bootstrap.FlutterProviderRegistrar; implemented by
 * com.baidu.duer.superapp.flutter.service.FlutterHiChatImpl over the RTC channel.
 */
public interface FlutterHiChat {
    void deliverChatMessage(String from, String content, String conversationId);
}
