/* Stand-in for the app's navigation-screen UI control n7.StatusReporterImpl (package absent from the first commit; the
 * name is scrambled): while a navigator screen is in front (started in onResume, stopped in onPause) it is the active
 * UI-control handler, so click-link and unknown-utterance directives meant for the screens behind it don't reach
 * them; the navigator answers none of them itself. */
package n7;

import yb.LocationStopper;

public class StatusReporterImpl extends LocationStopper {
}
