package session;

/**
 * What a hardware profile's session calls back on; the profile reports through onReady that its connect-time work is
 * done (BaseHwProfile implements it, each profile answers in its own way).
 */
public interface ProfileCallback {
    void onReady();
}
