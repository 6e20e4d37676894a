package com.obvovik;

import com.obvovik.handler.SuperHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's named handler threads (rtc_audio, rtc_video, rtc_call, rtc_client, rtc_app/rtc_ui,
 * rtc_common), registered by RtcInitializer and looked up by tag.
 */
public final class HandlerProvider {
    private static final Map<String, SuperHandler> HANDLERS = new HashMap<>();

    private HandlerProvider() {
    }

    public static synchronized void register(SuperHandler handler) {
        HANDLERS.put(handler.getTag(), handler);
    }

    public static synchronized SuperHandler get(String tag) {
        return HANDLERS.get(tag);
    }

    public static SuperHandler getHandler(String tag) {
        return get(tag);
    }
}
