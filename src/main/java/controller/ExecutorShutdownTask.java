package controller;

import java.util.concurrent.TimeUnit;

public class ExecutorShutdownTask implements Runnable {
    public final SydaTo controller;

    public ExecutorShutdownTask(SydaTo sydaTo) {
        this.controller = sydaTo;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (SydaTo.fetchExecutor(this.controller) != null) {
                SydaTo.fetchExecutor(this.controller).shutdown();
                if (!SydaTo.fetchExecutor(this.controller).awaitTermination(30L, TimeUnit.SECONDS)) {
                    SydaTo.fetchExecutor(this.controller).shutdownNow();
                }
            }
        } catch (InterruptedException e) {
            if (SydaTo.fetchExecutor(this.controller) != null) {
                SydaTo.fetchExecutor(this.controller).shutdownNow();
            }
            Thread.currentThread().interrupt();
        } finally {
            SydaTo.setExecutor(this.controller, null);
        }
    }
}
