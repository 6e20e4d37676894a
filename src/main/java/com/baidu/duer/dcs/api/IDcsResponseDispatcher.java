package com.baidu.duer.dcs.api;

import com.baidu.duer.dcs.util.dispatcher.AudioData;
import com.baidu.duer.dcs.util.message.DcsResponseBody;
import com.baidu.duer.dcs.util.proguard.KeepClassAll;

/**
 * Takes what the link client parses out of the server's responses and dispatches the
 * directives to the device modules.
 */
@KeepClassAll
public interface IDcsResponseDispatcher {
    void onResponseBody(DcsResponseBody responseBody);

    void onAudioData(AudioData audioData);

    void onAttachment(String attachment, String attachmentId);

    void onParseFailed(String info);

    /** Drops every directive still waiting to be dispatched. */
    void interruptDispatch();

    /** Lets every blocked dispatch go on. */
    void unBlockAll();
}
