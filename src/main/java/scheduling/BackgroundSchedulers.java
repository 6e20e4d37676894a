package scheduling;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The RxJava scheduler that background work (contact loading) subscribes on: RxJava's io pool. */
public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    public static Scheduler background() {
        return Schedulers.io();
    }
}
