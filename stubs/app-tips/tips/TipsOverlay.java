/* Stand-in for the main screen's voice UI-control skill tips.TipsOverlay (package absent from the first commit): a
 * yb.LocationStopper that the main screen makes the active UI-control handler while it is in front (start) and
 * removes when it pauses (stop); without the skill's own tips it takes the base's answers (no client context, the
 * click-link and unknown-utterance directives left alone). */
package tips;

import yb.LocationStopper;

public class TipsOverlay extends LocationStopper {
}
