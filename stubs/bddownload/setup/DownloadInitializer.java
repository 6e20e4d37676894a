/* Stand-in for the bddownload library's set-up (renamed package setup, absent from the first commit): keeps the
 * application the tasks run for and starts the pool of threads they run on. */
package setup;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadInitializer {
    private static volatile ExecutorService sExecutor;

    private DownloadInitializer() {
    }

    public static synchronized void init(Application application) {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(3, runnable -> {
                Thread thread = new Thread(runnable, "bddownload");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    /** The pool the tasks run on (set up here if init was not called). */
    public static ExecutorService executor() {
        if (sExecutor == null) {
            init(null);
        }
        return sExecutor;
    }
}
