/*
 * Delivers messages and forwarded method calls by reflection to objects attached on one Looper
 * thread, preserving their order. handleMessage works under lock2: in START it dispatches, in
 * PAUSE it queues copies, and in STOP or DESTROY it drops messages. A forwarded call runs on every
 * processor whose method sets contain that Method. A typed message goes to method lists cached per
 * processor class in BaseHandler.routeCache. It is then relayed to subscribed handlers unless some
 * method returned false. start() posts MSG_FLUSH so that queued messages are replayed ahead of new
 * ones.
 */
package com.obvovik.handler;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.obvovik.log.LoggerFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

// 队列保持顺序
public final class SuperHandler extends BaseHandler {

    private static final Logger LOG = LoggerFactory.getLogger("SuperHandler");
    // 启动后触发处理缓存的消息
    private static final int MSG_FLUSH = -1438438437;
    /**
     * ProxyInvocationHandler compares this with the caller's thread to decide whether a call can
     * run inline.
     */
    public final long threadId;
    private final Object lock2 = new Object();
    private HandlerThread workThread;
    public boolean debug = false;
    /**
     * Starts in PAUSE, so messages that arrive before start() are queued, not lost.
     */
    private HandlerState state = HandlerState.PAUSE;
    private Set<ProcessorWrapper> processors = new HashSet<>();
    /**
     * Handlers that receive a copy of each typed message this handler does not stop.
     */
    private Set<SuperHandler> subscribers = new HashSet<>();
    private ConcurrentLinkedQueue<Message> pendingMessages = new ConcurrentLinkedQueue<>();

    private SuperHandler(Looper looper, String name) {
        super(looper, name);
        this.threadId = looper.getThread().getId();
        LOG.info(name + " created");
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final void pause() {
        synchronized (lock2) {
            if (HandlerState.PAUSE == state || state == HandlerState.DESTROY) {
                return;
            }
            state = HandlerState.PAUSE;
            LOG.info(tag + " onPause");
        }
    }

    /**
     * Replay happens through MSG_FLUSH on the looper thread, never on the thread that called
     * start().
     */
    public final void start() {
        synchronized (lock2) {
            if (HandlerState.START == state || state == HandlerState.DESTROY) {
                return;
            }
            state = HandlerState.START;
            sendEmptyMessage(MSG_FLUSH);
        }
    }

    /**
     * STOP has no case in handleMessage, so messages arriving while stopped are discarded, not
     * queued.
     */
    public final void stop() {
        synchronized (lock2) {
            if (HandlerState.STOP == state || state == HandlerState.DESTROY) {
                return;
            }
            state = HandlerState.STOP;
            LOG.info(tag + " onStop");
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        long cost;
        long start = System.currentTimeMillis();
        if (debug) LOG.info("handleMessage:" + tag + " < " + msg.what);
        synchronized (lock2) {
            switch (state) {
                case START: {
                    // Example: A and B are queued while paused, and start() posts F. A message C
                    // handled before F is appended after B, and F then replays A, B, C in order.
                    // Once the queue is empty, messages dispatch directly.
                    if (pendingMessages.isEmpty()) {
                        dispatch(msg);
                    } else if (MSG_FLUSH == msg.what) {
                        while (true) {
                            Message pendingMsg = pendingMessages.poll();
                            if(pendingMsg == null){
                                break;
                            }
                            dispatch(pendingMsg);
                        }
                    } else {
                        LOG.info(tag + " handleMessage to cache on start");
                        // Queued entries are copies, since the looper recycles msg after
                        // handleMessage returns.
                        pendingMessages.add( Message.obtain(msg) );
                    }
                }
                break;
                case PAUSE: {
                    LOG.info(tag + " handleMessage to cache on pause");
                    pendingMessages.add(Message.obtain(msg) );
                }
                break;
            }
        }

        if (debug) {
            LOG.info("handleMessage:" + tag + " > " + msg.what);
        }
        cost = System.currentTimeMillis() - start;
        // The forwarded-call type is skipped here because dispatch logs its own cost for those.
        if ((debug || cost > 100) && msg.what != -1438438438) {
            LOG.severe("handleMessage:" + tag + " > cost " + cost + " " + msg.what);
        }

        // Drops the reference to the argument holder or payload so it is not retained.
        msg.obj = null;
    }

    private void dispatch(Message msg) {
        // 优先处理转发请求
        if (-1438438438 == msg.what) {
            long start = System.currentTimeMillis();
            Method method = null;
            Object[] args = null;

            // Holder layout: 0 is the Method, 1 the args, 2 a counter of handlers still to run the
            // call, and 3 the post time in milliseconds, read as a Long.
            SparseArray<Object> holder = (SparseArray<Object>) msg.obj;
            method = (Method) holder.get(0);
            args = (Object[]) holder.get(1);
            AtomicInteger taskCount = (AtomicInteger) holder.get(2);
            if (taskCount == null) {
                LOG.severe("handleMessage " + tag + " > error, " + method);
            }

            // This measures queue delay, from posting to handling; more than 50 ms is logged.
            long forwardTime = System.currentTimeMillis() - (Long) holder.get(3);
            if (debug || forwardTime > 50) {
                LOG.severe("handleMessage " + tag + " > forward cost " + forwardTime + ", " + method);
            }

            for (ProcessorWrapper processor : processors) {
                if (processor.methods.contains(method) || processor.methodsCache.contains(method)) {
                    try {
                        method.invoke(processor.target, args);
                    } catch (Exception e) {
                        LOG.severe(Log.getStackTraceString(e));
                    }
                }
            }

            // 转发完成, 并且没有任务了
            if (taskCount != null && taskCount.decrementAndGet() < 1) {
                holder.clear();
            }

            long cost = System.currentTimeMillis() - start;
            if (debug || cost > 100) {
                LOG.severe("handleMessage:" + tag + " > cost " + cost + " " + method);
            }
        } else {
            // result starts true. Any invoked method returning false makes it false, and a null
            // return leaves it as it is. Example: returns of true, null, false give false, so
            // nothing is relayed.
            boolean result = true;
            for (ProcessorWrapper processor : processors) {
                if (processor.messageTypes.contains(msg.what)) {
                    SparseArray<List<Method>> target = BaseHandler.routeCache.get(processor.target.getClass());
                    if (target == null || target.size() < 1) {
                        continue;
                    }

                    List<Method> methodList = target.get(msg.what);
                    if (methodList == null || methodList.isEmpty()) {
                        continue;
                    }

                    for (Method method : methodList) {
                        /**
                         * 处理消息
                         * 如果需要继续传递执行方法返回值true
                         * 如果是拦截消息则返回值false
                         */
                        try {
                            Object obj = method.invoke(processor.target, msg);
                            if (obj != null) {
                                // 如果还需要继续传递,则最后返回true
                                if (!result || !(Boolean) obj) {
                                    result = false;
                                }
                            }
                        } catch (IllegalAccessException
                                | IllegalArgumentException
                                | InvocationTargetException e) {
                            LOG.severe(Log.getStackTraceString(e));
                        }
                    }
                }
            }

            // 如果需要继续传递， 则转发到其他兄弟Handler
            if (result) {
                for (SuperHandler subscriber : subscribers) {
                    // Each subscriber gets its own copy, since a Message instance can be queued
                    // only once.
                    subscriber.sendMessage(Message.obtain(msg));
                }
            }
        }
    }

    /**
     * Hands msg to BaseHandler with this handler's tag as the tag to exclude.
     */
    public void forward(Message msg) {
        dispatchExcludingTags(msg, tag);
    }

    /**
     * Wrappers are equal when their targets are equal, so attaching the same object twice throws.
     * BaseHandler.register runs while lock2 is held.
     */
    public void attachProcessor(Object processor) {
        synchronized (lock2) {
            long start = System.currentTimeMillis();

            ProcessorWrapper wrapper = new ProcessorWrapper(processor);
            if (!processors.add(wrapper)) {
                throw new RuntimeException(tag + " repeat attach processor " + processor);
            }

            BaseHandler.register(wrapper, this);
            long cost = System.currentTimeMillis() - start;
            LOG.info("attachProcessor:" + tag + " > cost " + cost + " " + processor);
        }
    }

    private void addSubscriber(SuperHandler handler) {
        synchronized (lock2) {
            if (!subscribers.add(handler)) {
                LOG.warning("handler " + tag + " subscription " + handler.tag + " fail");
            } else {
                LOG.info("handler " + tag + " subscription " + handler.tag + " success");
            }
        }
    }

    private void removeSubscriber(SuperHandler handler) {
        synchronized (lock2) {
            if (subscribers.remove(handler)) {
                LOG.info("handler " + tag + " unsubscribe " + handler.tag + " success");
            }
        }
    }

    /**
     * Direction matters: this handler is added to the other one's subscribers, so the other relays
     * its unstopped messages here. Subscribing to itself throws.
     */
    public void subscribe(SuperHandler handler) {
        long start = System.currentTimeMillis();
        if (handler == null) {
            LOG.severe("can't subscription null object");
            return;
        }

        // 防止出现死循环.. 如果循环则直接抛出异常
        if (handler == this) {
            throw new RuntimeException(tag + " not allowed subscription yourself");
        }

        handler.addSubscriber(this);
        long cost = System.currentTimeMillis() - start;
        LOG.info("subscription:" + tag + " > cost " + cost + " " + handler);
    }

    /**
     * Runs only once. Setting DESTROY first makes pause, start and stop return early. Releasing
     * each wrapper releases its proxy handlers, which unregister their service classes. Only a
     * thread created by createWithThread is quit.
     */
    @Override
    public void unregister() {
        synchronized (lock2) {
            if (state == HandlerState.DESTROY) {
                return;
            }

            state = HandlerState.DESTROY;
            super.unregister();

            if (workThread != null) {
                workThread.quitSafely();
                workThread = null;
            }
            pendingMessages.clear();
            pendingMessages = null;

            for (ProcessorWrapper processor : processors) {
                processor.release();
            }
            processors.clear();
            processors = null;

            subscribers.clear();
            subscribers = null;
            LOG.info(tag + " destroyed");
        }
    }

    /**
     * Removes this handler from the other handler's subscribers, undoing subscribe.
     */
    public void unsubscribe(SuperHandler handler) {
        handler.removeSubscriber(this);
    }

    /**
     * Removes and releases every wrapper whose target equals the object; an object that was never
     * attached is a no-op.
     */
    public void detachProcessor(Object processor) {
        synchronized (lock2) {
            long start = System.currentTimeMillis();
            Iterator<ProcessorWrapper> i = processors.iterator();
            while (i.hasNext()) {
                ProcessorWrapper temp = i.next();
                if (temp.target.equals(processor)) {
                    i.remove();
                    temp.release();
                }
            }
            long cost = System.currentTimeMillis() - start;
            LOG.info("detachProcessor:" + tag + " > cost " + cost + " " + processor);
        }
    }

    public static SuperHandler createOnCurrentLooper(String tag) {
        return new SuperHandler(Looper.myLooper(), tag);
    }

    /**
     * The HandlerThread is started before getLooper() is called, and the thread is kept so that
     * unregister can quit it.
     */
    public static SuperHandler createWithThread(String tag, int priority) {
        HandlerThread thread = new HandlerThread(tag, priority);
        thread.start();

        SuperHandler result = new SuperHandler(thread.getLooper(), tag);
        result.workThread = thread;
        return result;
    }

    /**
     * Shares the other handler's looper, so both have the same threadId and each can run the
     * other's proxy calls inline.
     */
    public static SuperHandler createOnHandler(String tag, SuperHandler handler) {
        return new SuperHandler(handler.getLooper(), tag);
    }

    public static SuperHandler createOnMainLooper(String tag) {
        return new SuperHandler(Looper.getMainLooper(), tag);
    }

    public static Logger getLogger() {
        return LOG;
    }

    public String getTag() {
        return tag;
    }

    public enum HandlerState {
        START, PAUSE, STOP, DESTROY
    }

    /**
     * Inner class, so it logs with the enclosing handler's tag. Equality and hash depend on target
     * only.
     */
    public class ProcessorWrapper {

        public Set<Integer> messageTypes = new HashSet<>(64);
        public Object target;
        public Set<Method> methods;
        /**
         * methods and methodsCache start as the same shared empty set.
         */
        public Set<Method> methodsCache = methods = Collections.EMPTY_SET;

        private Set<ProxyInvocationHandler> associations = new HashSet<>(64);

        public ProcessorWrapper(Object processor) {
            this.target = processor;
        }

        /**
         * Synchronized with addAssociation. Afterwards associations is null, so a later
         * addAssociation logs and returns without adding anything.
         */
        public synchronized void release() {
            for (ProxyInvocationHandler association : associations) {
                association.release();
            }
            associations.clear();
            associations = null;
            target = null;
            methods = methodsCache = Collections.EMPTY_SET;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || ProcessorWrapper.class != obj.getClass()) {
                return false;
            }
            ProcessorWrapper another = (ProcessorWrapper) obj;
            return this.target.equals(another.target);
        }

        @Override
        public int hashCode() {
            return target.hashCode();
        }

        /**
         * 注意:调用此方法必须同步处理
         */
        public synchronized void addAssociation(ProxyInvocationHandler ih) {
            if (associations == null) {
                getLogger().severe(tag + " association invoke fail, this object wrapper already destroyed");
                return;
            }
            // 先清理下
            Iterator<ProxyInvocationHandler> iterator = associations.iterator();
            while (iterator.hasNext()) {
                ProxyInvocationHandler association = iterator.next();
                if (association == null) {
                    iterator.remove();
                } else if (association.equals(ih)) {
                    association.release();
                    iterator.remove();
                }
            }

            associations.add(ih);
        }
    }
}
