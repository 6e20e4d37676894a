/*
 * Queues DCS event uploads for a fixed pool of worker tasks, held in one singleton. The first
 * startPostEvent lazily builds the pool: postThreadSize tasks, each with its own "dcs"
 * EventManager, all draining the shared postEventsQueue. Each event gets a message id and is
 * queued under putLock, and destroyPostEvent uses the same lock to shut the pool down and reset
 * state, so the next start rebuilds everything.
 */
package com.baidu.speech.postevent;

import android.content.Context;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.IEventListener;
import com.baidu.speech.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * dcs event 上报任务管理类,实现多线程独立上报
 */
public final class DcsPostEventManager {

    private static final String TAG = "DcsPostEventManager";
    /**
     * The queue has no capacity bound; startPostEvent caps it by clearing it once it holds 512
     * events.
     */
    private BlockingQueue<DcsEvent> postEventsQueue = new LinkedBlockingQueue<DcsEvent>();

    private List<EventManager> postEventManagerList = new ArrayList<EventManager>();

    private ExecutorService postEventExecutorService;

    /**
     * This flag is cleared by destroyPostEvent, which makes the next startPostEvent build a fresh
     * pool.
     */
    private boolean initPostEvent = false;

    /**
     * The size is read only inside initPostEvent, so it must be set before the first event, or
     * after a destroy, to take effect.
     */
    private int postThreadSize = 3;

    /**
     * The counter starts at -1, so the first message id ends in "-0".
     */
    private int eventId = -1;

    private Object putLock = new Object();

    /**
     * 初始化postEvent, 按postThreadSize创建上报线程
     */
    private void initPostEvent(Context context) {
        LogUtil.i(TAG, "initPostEvent");
        // Core and maximum sizes both equal the task count, so each submitted task gets its own
        // thread at once.
        postEventExecutorService = new ThreadPoolExecutor(postThreadSize, postThreadSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        for (int i = 0; i < postThreadSize; i++) {
            EventManager eventManager = EventManagerFactory.create(context, "dcs");
            postEventManagerList.add(eventManager);
            DcsPostEventTask dcsPostEventTask = new DcsPostEventTask(postEventsQueue, eventManager);
            // The listener is registered before the task is submitted, so no callback is missed
            // once the task starts posting.
            eventManager.registerListener(dcsPostEventTask.mDcsEventsListener);
            postEventExecutorService.execute(dcsPostEventTask);
        }
        initPostEvent = true;

    }

    /**
     * 销毁postEvent
     */
    public void destroyPostEvent() {
        LogUtil.i(TAG, "destoryEventPost");
        synchronized (putLock) {
            if (postEventExecutorService != null) {
                // shutdownNow interrupts the running worker tasks. Clearing the queue afterwards
                // drops any events still pending.
                postEventExecutorService.shutdownNow();
                postEventExecutorService = null;
            }
            postEventsQueue.clear();
            postEventManagerList.clear();
            initPostEvent = false;
        }
    }

    /**
     * 开始SDK内部任务上报
     *
     * @param dcs_map        用户上报的参数内容
     * @param dataStream     数据流
     * @param eventsListener dcs内部服务对上报内容的回调
     */
    public void startPostEvent(Context context, HashMap dcs_map, InputStream dataStream, IEventListener eventsListener) {
        try {
            synchronized (putLock) {
                if (!initPostEvent) {
                    initPostEvent(context);
                }
                // The counter wraps within 0..1023: after 1023 the next value is 0.
                eventId = (eventId + 1) % 1024;
                String dcsMessageid = UUID.randomUUID() + "-" + eventId;
                // The caller's map is changed in place and gets messageId and dcs_data added.
                dcs_map.put("messageId", dcsMessageid);
                LogUtil.i(TAG, "startEventPost, " + "dcsMessageid="+ dcsMessageid + "dataStream:" + dataStream);
                dcs_map.put("dcs_data", "stream");

                DcsEvent dcsEvent = new DcsEvent();
                dcsEvent.setParam(dcsMessageid, dcs_map, dataStream, eventsListener);
                LogUtil.d(TAG, "eventQueue put begin");
                // From 512 pending events on, every queued stream is closed and the whole backlog
                // is dropped, but the new event is still queued. If one close throws, the
                // remaining streams stay open, though the clear still runs.
                if (postEventsQueue.size() >= 512) {
                    try {
                        LogUtil.i(TAG, "eventQueue clear");
                        Iterator<DcsEvent> iterator = postEventsQueue.iterator();
                        while (iterator.hasNext()) {
                            DcsEvent next = iterator.next();
                            InputStream dataStream1 = next.dataStream;
                            if (dataStream1 != null) {
                                dataStream1.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    postEventsQueue.clear();
                }
                postEventsQueue.put(dcsEvent);
                LogUtil.d(TAG, "eventQueue put end");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DcsPostEventManager() {
    }

    public static DcsPostEventManager getInstance() {
        // The holder class makes the instance on first access, and class initialization keeps that
        // single instance thread-safe.
        return DcsPostEventManagerHolder.INSTANCE;
    }

    public static class DcsPostEventManagerHolder {
        private static final DcsPostEventManager INSTANCE = new DcsPostEventManager();

        private DcsPostEventManagerHolder() {
        }
    }

    public void setPostEventThreadSize(int postThreadSize) {
        // This value is not locked and has no effect on a pool that already exists.
        this.postThreadSize = postThreadSize;
    }

}
