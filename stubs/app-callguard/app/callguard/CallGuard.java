package app.callguard;

/**
 * Stand-in for the app's call guard service interface app.callguard.CallGuard (package absent from the first commit):
 * the Skeleton service that tells whether a call, by its index, is one whose end the app does not announce; the RTC
 * call-state handling shows no message for such a call. Nothing in the tree implements it, so Skeleton answers no
 * instance and every call's end is announced.
 */
public interface CallGuard {

    boolean isBlocked(int callIndex);
}
