package tasks;

/** Background task helper: submit wraps a job in a background thread that the caller starts. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Thread submit(Runnable job) {
        return new Thread(job, "TaskExecutor");
    }
}
