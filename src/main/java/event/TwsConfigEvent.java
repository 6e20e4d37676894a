package event;

/**
 * Posted by TwsConfigManager once the TWS recognition config has been loaded (from the server or
 * the local cache); subscribers read the new audio formats from TwsConfigManager.
 */
public class TwsConfigEvent {
}
