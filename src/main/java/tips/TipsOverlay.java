package tips;

import yb.LocationStopper;

/**
 * The main screen's voice UI-control skill: a yb.LocationStopper that the main screen makes the active UI-control
 * handler while it is in front (start) and removes when it pauses (stop); it has no tips of its own, so it gives the
 * base's answers (no client context, the click-link and unknown-utterance directives left alone).
 */
public class TipsOverlay extends LocationStopper {
}
