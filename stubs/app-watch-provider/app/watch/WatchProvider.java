package app.watch;

/**
 * Stand-in for the app's watch service interface app.watch.WatchProvider (package absent from the first commit): the
 * Skeleton service that the watch's WatchProviderImpl serves; here the member the RTC incoming-call handling reads,
 * whether the watch is in a call of its own (WatchProviderImpl answers it from the watch call manager).
 */
public interface WatchProvider {

    boolean isScanning();
}
