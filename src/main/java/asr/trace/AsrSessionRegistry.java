/*
 * Keeps one AsrTimingLogger per side name in a single process-wide registry reached through
 * getInstance, so a logger on one side can find the logger on the other side. updateSession
 * creates a side's logger, or recycles it for a new PCM id, and an enabled flag is kept next to
 * the map.
 */
package asr.trace;

import java.util.concurrent.ConcurrentHashMap;

public class AsrSessionRegistry {
// side name to its AsrTimingLogger
    public ConcurrentHashMap<String, AsrTimingLogger> sessions = new ConcurrentHashMap(2);
    public volatile boolean enabled;

    public AsrTimingLogger getSession(String sessionId){
        return sessions.get(sessionId);
    }

    /**
     * An existing logger is reset first, which sets pcmId to 0 along with the other timing fields,
     * and only then given the new pcmId. Swapping these two calls would lose the id.
     */
    public void updateSession(String sessionId, int pcmId){
        if(sessions.containsKey(sessionId)) {
            sessions.get(sessionId).reset();
            sessions.get(sessionId).setPcmId(pcmId);
        } else {
            sessions.put(sessionId, new AsrTimingLogger(sessionId, pcmId));
        }
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void clear() {
        sessions.clear();
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used, so the class loader creates a single registry
         * without extra locking.
         */
        public static final AsrSessionRegistry instance = new AsrSessionRegistry();
        public static AsrSessionRegistry getInstance(){
            return instance;
        }
    }
    public AsrSessionRegistry() {

    }
    public static AsrSessionRegistry getInstance(){
        return SingletonHolder.getInstance();
    }
}
