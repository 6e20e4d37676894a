package events;

/** Asks the device home page to fetch its tabs again (the DMA home page reloads its cloud, cached or bundled page). */
public class HomeRefreshEvent {
}
