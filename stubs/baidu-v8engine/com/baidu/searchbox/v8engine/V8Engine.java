/* Stand-in for the Baidu V8 engine: the engine an engine thread (app.v8thread) starts on its own looper thread.
 * The native JS engine is not here; starting it only records that it was started on that thread. */
package com.baidu.searchbox.v8engine;

public class V8Engine {
    private static int sCount;
    private final String mThreadName;
    private volatile Thread mEngineThread;

    public V8Engine() {
        synchronized (V8Engine.class) {
            mThreadName = "V8Engine-" + (++sCount);
        }
    }

    public String threadName() {
        return mThreadName;
    }

    public void startEngineInternal() {
        mEngineThread = Thread.currentThread();
    }
}
