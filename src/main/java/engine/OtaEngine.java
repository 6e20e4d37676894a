package engine;

/**
 * A device firmware engine as the OTA screen and the silent OTA service drive it: configure it for
 * a device and a package, start it, and destroy it when the run ends.
 */
public interface OtaEngine {

    void initConfig(String address, String binPath, String version, String extra, boolean flag);

    void start();

    void startOta();

    void destroy();

    boolean isDestroyed();

    /**
     * Whether a transfer the device dropped can go on where it stopped.
     */
    boolean supportsResume();
}
