package app.callguard;

/**
 * Call guard service: tells whether a call, by its index, is one whose end is not announced; the RTC call-state
 * handling shows no message for such a call. Skeleton serves it; while no implementation is bound, every call's end is
 * announced.
 */
public interface CallGuard {

    boolean isBlocked(int callIndex);
}
