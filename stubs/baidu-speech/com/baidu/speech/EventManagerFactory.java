/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    /** An engine without recognizer: each "x.start" is answered with "x.finish" carrying an error, "x.cancel"/"x.stop" with "x.exit". */
    public static EventManager create(Context context, String name) {
        return new EventManager() {
            private final CopyOnWriteArrayList<IEventListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void registerListener(IEventListener listener) {
                if (listener != null) {
                    listeners.addIfAbsent(listener);
                }
            }

            @Override
            public void unregisterListener(IEventListener listener) {
                listeners.remove(listener);
            }

            @Override
            public void send(String event, String params, byte[] data, int offset, int length) {
                if (event == null) {
                    return;
                }
                int dot = event.lastIndexOf('.');
                String prefix = dot < 0 ? event : event.substring(0, dot);
                String action = dot < 0 ? "" : event.substring(dot + 1);
                if ("start".equals(action)) {
                    emit(prefix + ".finish", "{\"error\":2,\"sub_error\":2100,\"desc\":\"no speech engine\"}");
                    emit(prefix + ".exit", "{}");
                } else if ("cancel".equals(action) || "stop".equals(action)) {
                    emit(prefix + ".exit", "{}");
                }
            }

            private void emit(String event, String json) {
                for (IEventListener l : listeners) {
                    l.onEvent(event, json, null, 0, 0);
                }
            }
        };
    }
}
