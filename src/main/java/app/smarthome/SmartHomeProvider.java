package app.smarthome;

/**
 * Smart-home service, which SmartHomeServiceRegistrar binds to smarthome.service.SmartHomeProviderImpl; a caller
 * registers a callback that gets the third-party apps' probe info.
 */
public interface SmartHomeProvider {
    void registerCallback(ProbeInfoCallback callback);
}
