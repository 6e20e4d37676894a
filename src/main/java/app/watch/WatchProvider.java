package app.watch;

/**
 * Watch service, served by the watch's WatchProviderImpl; the RTC incoming-call handling reads isScanning, which
 * WatchProviderImpl answers from the watch call manager.
 */
public interface WatchProvider {

    boolean isScanning();
}
