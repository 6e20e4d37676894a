/*
 * Runs a shared render loop on its own thread that calls onRender on every registered listener
 * about 30 times a second. Adding the first listener starts the thread. The loop ends by itself
 * once the list is empty and clears running, so the next add starts a fresh thread. The list and
 * the running flag change only under LOCK.
 */
package com.obvovik.video;

import android.util.Log;

import com.obvovik.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class RenderManager {

    /**
     * Integer division gives 33 ms, so the loop makes a little under 30 passes a second, and fewer
     * when onRender calls take time.
     */
    private static final int FRAME_INTERVAL_MS = 1000 / 30;
    private static final Logger LOGGER = LoggerFactory.getLogger("OpenGLRenderManager");

    private static final Object LOCK = new Object();

    private static List<RenderListener> listeners = new ArrayList<>();

    private static volatile boolean running = false;
    private static volatile int renderSequence = 0;

    public static void addRenderListener(RenderListener listener) {
        synchronized (LOCK) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
                LOGGER.info("addRenderListener: " + listener.hashCode() + ", size=" + listeners.size());
                // running is set and cleared only under LOCK, so at most one loop thread exists at
                // a time.
                if (!running) {
                    running = true;
                    new RenderLoopThread().start();
                }
            }
        }
    }

    public static void removeRenderListener(RenderListener listener) {
        synchronized (LOCK) {
            if (listeners.remove(listener)) {
                LOGGER.info("removeRenderListener: " + listener.hashCode() + ", size=" + listeners.size());
            }
        }
    }

    public static class RenderLoopThread extends Thread {

        private RenderLoopThread() {}

        @Override
        public void run() {

            for (; ; ) {

                synchronized (LOCK) {

                    if (listeners.isEmpty()) {
                        running = false;
                        renderSequence = 0;
                        break;
                    }

                    // onRender runs with LOCK held, so add and remove calls from other threads
                    // wait until the whole pass ends.
                    for (RenderListener listener : listeners) {
                        listener.onRender();
                    }

                    // Logs on passes 0, 75, 150 and so on.
                    if (renderSequence % 75 == 0)
                        LOGGER.info("render: seq=" + renderSequence + ", size=" + listeners.size());

                    renderSequence++;
                }

                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    LOGGER.severe(Log.getStackTraceString(e));
                }

            }

        }
    }

    public interface RenderListener {

        void onRender();

    }
}
