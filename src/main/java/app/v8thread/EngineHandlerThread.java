/*
 * Runs a V8Engine on its own looper thread. start creates and names the thread, then blocks until
 * that thread has built its Handler. The thread then starts the engine and loops. The post methods
 * drop tasks while handler is null, and shutdown clears pending work before quitting the looper.
 */
package app.v8thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import com.baidu.searchbox.v8engine.V8Engine;

public class EngineHandlerThread implements EngineExecutor {
    public volatile Handler handler;
    /**
     * Counted down by the looper thread once handler exists, so posts made after start returns
     * find it set.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    public Thread thread = null;
    public V8Engine engine;

    public EngineHandlerThread(V8Engine v8Engine) {
        this.engine = v8Engine;
    }

    @Override
    public  void start(V8Engine engine) {
        // Only the first call makes a thread. The engine argument only names it; the constructor's
        // engine is the one started.
        if (thread == null) {
            thread = new Thread(new LooperRunnable());
            thread.setName(engine.threadName());
            thread.start();
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag; start may then return before handler is set.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void postDelayed(Runnable runnable, long delayTime) {
            if (handler == null) {
                return;
            }
            handler.postDelayed(runnable, delayTime);
    }

    @Override
    public void  post(Runnable runnable){
        if (handler == null){
            return;
        }
        handler.post(runnable);
    }

    @Override
    public Thread getThread2() {
        return ( null == handler) ? null : handler.getLooper().getThread();
    }

    @Override
    public void postRunnable(Runnable runnable) {
        if (handler == null){
            return;
        }
        handler.post(runnable);
    }
    @Override
    public  void  shutdown( ) {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quitSafely();
    }

    public class LooperRunnable implements Runnable {
        @Override
        public void run() {
            Looper.prepare();
            // Created after Looper.prepare, so it binds to this thread's looper.
            handler = new Handler();
            handlerReady.countDown();
            // Runs before the loop, so tasks posted meanwhile wait until the engine has started.
            engine.startEngineInternal();
            Looper.loop();
        }
    }
}
