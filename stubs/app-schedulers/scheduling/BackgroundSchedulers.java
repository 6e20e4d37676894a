/* Stand-in for the app's background scheduler holder scheduling.BackgroundSchedulers (package absent from the first
 * commit): the RxJava scheduler that background work (contact loading) subscribes on, RxJava's io pool. */
package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    public static Scheduler background() {
        return Schedulers.io();
    }
}
