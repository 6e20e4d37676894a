/* Stand-in for the Baidu speech SDK (com.baidu.speech): no recognition engine here; plain behaviour that lets the app's code run. */
package com.baidu.speech.postevent;

import com.baidu.speech.EventManager;
import com.baidu.speech.IEventListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.concurrent.BlockingQueue;

/** Takes events off the queue one by one and sends each through its EventManager; the engine's answers go to the event's listener. */
public class DcsPostEventTask implements Runnable {
    private final BlockingQueue<DcsEvent> queue;
    private final EventManager eventManager;
    private volatile DcsEvent current;

    public final IEventListener mDcsEventsListener = new IEventListener() {
        @Override
        public void onEvent(String name, String params, byte[] data, int offset, int length) {
            DcsEvent event = current;
            if (event != null && event.listener != null) {
                event.listener.onEvent(name, params, data, offset, length);
            }
        }
    };

    public DcsPostEventTask(BlockingQueue<DcsEvent> queue, EventManager eventManager) {
        this.queue = queue;
        this.eventManager = eventManager;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                DcsEvent event = queue.take();
                current = event;
                eventManager.send("dcs.start", new JSONObject(event.params).toString(), null, 0, 0);
                InputStream in = event.dataStream;
                if (in != null) {
                    in.close();
                }
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
