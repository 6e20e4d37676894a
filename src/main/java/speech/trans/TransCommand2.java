/*
 * Contract for starting, cancelling, ending and releasing recognition requests keyed by a string
 * id, with status updates and error listener registration; DualTransCommand implements it.
 */
package speech.trans;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.link.AsrEventStatus;

import java.io.InputStream;

import speech.audio.AsrEventListener;

public interface TransCommand2 {
    void beginTransRequest(String key, InputStream inputStream2, String key1, AsrEventListener l, TransConfigProvider provider);

    void cancelTransRequest(String key, SucceedListener l);

    void endTransRequest(String key, SucceedListener l);

    /**
     * Reports that the engine for key has exited.
     */
    void handleAsrExit(String key);

    void release();

    void setErrorListener(String key, TransErrorListener l);

    void updateAsrEventStatus(String key, AsrEventStatus asrEventStatus);

}
