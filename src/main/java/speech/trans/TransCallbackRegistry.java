/*
 * Process-wide registry holding, per session id, an audio sink, an error listener and a result
 * listener, each in its own map kept at two entries or fewer by the register methods.
 */
package speech.trans;

import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.TransResultListener;

import java.util.concurrent.ConcurrentHashMap;

import speech.audio.AudioSink;

public class TransCallbackRegistry {
    public ConcurrentHashMap<String, AudioSink> audioSinks = new ConcurrentHashMap<>(2);
    public ConcurrentHashMap<String, TransErrorListener> errorListeners = new ConcurrentHashMap<>(2);
    public ConcurrentHashMap<String, TransResultListener> transListeners = new ConcurrentHashMap<>(2);


    public static TransCallbackRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Keeps the first sink for an id already present. A third distinct id clears the map before it
     * is added, so registering a, b and then c leaves only c.
     */
    public void registerAudioSink(String sessionId, AudioSink sink) {
        if(audioSinks.containsKey(sessionId)){
            return;
        }
        if (audioSinks.size() == 2) {
            audioSinks.clear();
        }
        audioSinks.put(sessionId, sink);
    }

    /**
     * Same rules as registerAudioSink: a duplicate id is ignored and a third id clears the earlier
     * two.
     */
    public void registerErrorListener(String sessionId, TransErrorListener listener) {
        if(errorListeners.containsKey(sessionId)){
            return;
        }
        if (errorListeners.size() == 2) {
            errorListeners.clear();
        }
            errorListeners.put(sessionId, listener);
    }

    /**
     * Follows the same duplicate and third-id rules for result listeners.
     */
    public void registerTransListener(String sessionId, TransResultListener listener) {
        if(transListeners.containsKey(sessionId)){
            return;
        }
        if (transListeners.size() == 2) {
            transListeners.clear();
        }

            transListeners.put(sessionId, listener);
    }

    /**
     * Getters return null for an id never registered, removed, or dropped by a clear.
     */
    public AudioSink getAudioSink(String sessionId) {
        return audioSinks.get(sessionId);
    }

    public TransErrorListener getErrorListener(String sessionId) {
        return errorListeners.get(sessionId);
    }

    public TransResultListener getTransListener(String sessionId) {
        return transListeners.get(sessionId);
    }

    public void removeAudioSink(String sessionId) {
        audioSinks.remove(sessionId);
    }

    public void removeErrorListener(String sessionId) {
        errorListeners.remove(sessionId);
    }

    public void removeTransListener(String sessionId) {
        transListeners.remove(sessionId);
    }

    public static class InstanceHolder{
        public static final TransCallbackRegistry INSTANCE  =  new TransCallbackRegistry();
        public static TransCallbackRegistry getInstance(){
            return INSTANCE;
        }
    }
}
