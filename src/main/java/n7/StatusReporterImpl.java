package n7;

import yb.LocationStopper;

/**
 * UI control of the navigation screens: while a navigator screen is in front (started in onResume, stopped in onPause)
 * it is the active UI-control handler, so click-link and unknown-utterance directives meant for the screens behind it
 * don't reach them; the navigator answers none of them itself.
 */
public class StatusReporterImpl extends LocationStopper {
}
