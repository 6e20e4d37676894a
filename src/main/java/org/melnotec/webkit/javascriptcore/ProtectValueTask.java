package org.melnotec.webkit.javascriptcore;

/**
 * Stores nativeRef in the value and protects it under the value's context. Runs as a task, so
 * nothing happens until run() is called.
 */
public class ProtectValueTask implements Runnable {
    public final long nativeRef;
    public final JSValue value;

    public ProtectValueTask(JSValue value, long nativeRef) {
        this.value = value;
        this.nativeRef = nativeRef;
    }

    @Override
    public void run() {
        // A zero reference means no native value was given, so the value becomes undefined.
        if (nativeRef == 0) {
            value.valueRef = value.makeUndefined(value.context.contextRef());
        } else {
            value.valueRef = nativeRef;
            value.protect(value.context.contextRef(), nativeRef);
        }
    }
}
