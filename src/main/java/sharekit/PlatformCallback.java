package sharekit;

/** The action that a share dialog entry runs instead of sharing (the community "report" and "delete" entries). */
public interface PlatformCallback {
    void onPlatformClick();
}
