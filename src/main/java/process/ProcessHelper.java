package process;

import android.content.Context;

/**
 * Per-application process helper: one instance holds the application context for the process;
 * release() (called when the application terminates) drops it so the next getInstance starts fresh.
 */
public final class ProcessHelper {

    private static ProcessHelper instance;

    private Context context;

    private ProcessHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ProcessHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessHelper(context);
        }
        return instance;
    }

    public void release() {
        synchronized (ProcessHelper.class) {
            context = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
