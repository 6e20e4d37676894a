package controller;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorShutdownTask implements Runnable {
    public final SydaTo controller;
    public final ExecutorService executor;

    public ExecutorShutdownTask(SydaTo sydaTo) {
        this.controller = sydaTo;
        // Taken and cleared at once, so a request after release gets a new executor rather than the
        // one being shut down.
        this.executor = SydaTo.fetchExecutor(sydaTo);
        SydaTo.setExecutor(sydaTo, null);
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (this.executor != null) {
                this.executor.shutdown();
                if (!this.executor.awaitTermination(30L, TimeUnit.SECONDS)) {
                    this.executor.shutdownNow();
                }
            }
        } catch (InterruptedException e) {
            if (this.executor != null) {
                this.executor.shutdownNow();
            }
            Thread.currentThread().interrupt();
        }
    }
}
