/* Stand-in for the app's smart-home service interface (package app.smarthome, absent from the first commit): the
 * service that SmartHomeServiceRegistrar binds to smarthome.service.SmartHomeProviderImpl; a caller registers a
 * callback that gets the third-party apps' probe info. */
package app.smarthome;

public interface SmartHomeProvider {
    void registerCallback(ProbeInfoCallback callback);
}
