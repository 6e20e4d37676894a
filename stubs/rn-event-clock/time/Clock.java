/* Stand-in for the React Native event clock time.Clock (package absent from the first commit): the time an event
 * (app.rn.events2.Event2) is stamped with, the milliseconds since boot, as React Native's own events use. */
package time;

import android.os.SystemClock;

public final class Clock {
    private Clock() {
    }

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
