/*
 * Contract for one thread that hosts a V8Engine and runs posted tasks.
 */
package app.v8thread;

import com.baidu.searchbox.v8engine.V8Engine;

public interface EngineExecutor {
    void start(V8Engine engine);
    void postDelayed(Runnable runnable, long delayTime);
    void post(Runnable runnable);
    Thread getThread2();
    void postRunnable(Runnable runnable);
    void shutdown();

}
