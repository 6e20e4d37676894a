package dcs;

/** Posted once the speech client and the call session hub are initialised. */
public class DcsInitEvent {
}
