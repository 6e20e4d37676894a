/*
 * Serves as the InvocationHandler behind service proxies, in one of two modes chosen by the
 * constructor. A local instance (routed false) passes every call to BaseHandler.dispatchToMethod
 * and returns null. A routed instance is bound to one SuperHandler and one ProcessorWrapper.
 * Qualifying void calls are dispatched asynchronously. Other calls run directly on the target when
 * the caller is already on the handler's thread. Otherwise they are posted as the shared
 * InvokeTask, and the caller blocks on InvokeResult.lock until the task notifies it. release()
 * cuts these links so later calls log and return null.
 */
package com.obvovik.handler;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

class ProxyInvocationHandler implements InvocationHandler {

    /**
     * Void methods with these names never take the asynchronous path on a routed handler; they run
     * synchronously like non-void methods.
     */
    private static final Set<String> DROP_METHOD_NAMES = new HashSet<String>();

    static {
        DROP_METHOD_NAMES.add("pridaTix");
        DROP_METHOD_NAMES.add("pridaTixWithTimeOut");
        DROP_METHOD_NAMES.add("setMessageListener");
    }

    /**
     * True only for instances built by the three-argument constructor.
     */
    private final boolean routed;
    private final Class serviceClass;
    /**
     * result and task are one reusable pair per handler, shared by every cross-thread call; the
     * synchronized (result) block keeps callers from overwriting each other's method and args.
     */
    private final InvokeResult result;
    private final InvokeTask task;
    private SuperHandler handler;
    private SuperHandler.ProcessorWrapper processor;

    public ProxyInvocationHandler(Class serviceClass) {
        this.serviceClass = serviceClass;
        this.routed = false;

        this.handler = null;
        this.processor = null;
        this.result = null;
        this.task = null;
    }

    /**
     * Called by ProcessorWrapper.release and addAssociation. For routed instances it also removes
     * the service class from ServiceRegistry, so proxies stop reaching this handler.
     */
    public void release() {
        BaseHandler.logger.warning("destroy " + this.serviceClass.getName()
                + " invokeHandler " + this
                + " by repeat registered");

        this.handler = null;
        this.processor = null;

        if (routed) {
            ServiceRegistry.unregister(this.serviceClass);
        }
    }

    /**
     * Equality depends on serviceClass alone, matching hashCode. This is what lets addAssociation
     * and RoutingServiceProxy.setHandler treat two handlers for the same interface as the same
     * one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (ProxyInvocationHandler.class != obj.getClass()) {
            return false;
        }

        ProxyInvocationHandler invocationHandler = (ProxyInvocationHandler) obj;
        return this.serviceClass.equals(invocationHandler.serviceClass);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A routed handler whose handler field was cleared by release() answers every call with
        // null.
        if (routed && handler == null) {
            BaseHandler.logger.severe(serviceClass.getName()
                    + " pointed to the handler has been destroyed");
            return null;
        }

        Class[] parameterTypes = method.getParameterTypes();
        boolean forward = true;
        // 参数含 Context 或 ProxiedService 时不转发
        if (routed && parameterTypes.length > 0) {
            for (Object obj2 : args) {
                if (obj2 instanceof Context || obj2 instanceof ProxiedService) {
                    forward = false;
                    break;
                }
            }
        }

        // 判断是否符合转发策略
        String name = method.getName();
        String rcType = method.getReturnType().getSimpleName();
        // Example: on a routed handler, void onEvent(String) is dispatched and returns at once,
        // while int getCount() goes on to the synchronous path. A local handler dispatches every
        // method, so non-void calls also return null.
        if (!routed || (forward && "void".equals(rcType) && !DROP_METHOD_NAMES.contains(name))) {
            // 添加消息，派发到对应的Handler执行
            SparseArray<Object> args2 = new SparseArray<>(5);
            args2.put(0, method);
            args2.put(1, args);

            BaseHandler.dispatchToMethod(method, args2, routed);
            return null;
        }

        // 非转发策略
        if (handler == null) {
            BaseHandler.logger.warning(serviceClass.getName()
                    + " pointed to the handler has been destroyed");
            return null;
        }

        if (this.processor == null || processor.target == null) {
            BaseHandler.logger.warning(serviceClass.getName()
                    + " pointed to the instance has been recycled");
            return null;
        }

        long current = Thread.currentThread().getId();
        // On the handler's own thread the call runs inline; posting and then waiting would block
        // the very looper that must run the task.
        if (current == handler.threadId) {
            if (handler.debug) {
                BaseHandler.logger.severe("< " + handler.tag + " " + method + " " + processor.target);
            }

            long start = System.currentTimeMillis();
            Object result = null;
            try {
                result = method.invoke(processor.target, args);
            } catch (Exception e) {
                BaseHandler.logger.severe(Log.getStackTraceString(e));
            }

            long diff = System.currentTimeMillis() - start;
            if (handler.debug || diff > 100) {
                BaseHandler.logger.severe("> " + handler.tag + " " + method + " > cost " + diff);
            }
            return result;
        } else {
            // The inner result.lock is held from reset() through post() until wait() releases it.
            // InvokeTask needs that lock to clear waiting and notify, so the notify cannot happen
            // before the caller waits.
            synchronized (result) {
                if (handler.debug) {
                    BaseHandler.logger.severe("< " + handler.tag + " " + method + " " + processor.target);
                }
                long start = System.currentTimeMillis();

                synchronized (result.lock) {
                    result.reset();
                    task.prepare(method, args);
                    handler.post(task);

                    if (result.waiting) {
                        result.lock.wait();
                    }
                }

                long diff = System.currentTimeMillis() - start;
                if (handler.debug || diff > 100) {
                    BaseHandler.logger.severe("> " + handler.tag + " " + method + " > cost " + diff);
                }

                // A failure is logged, not rethrown; returnValue is then still the null set by
                // reset().
                if (result.exception != null) {
                    BaseHandler.logger.severe(Log.getStackTraceString(result.exception));
                }
                return result.returnValue;
            }
        }
    }

    /**
     * Registers itself with the processor through addAssociation, which releases any earlier
     * handler for the same service class. The task is bound to the processor's target as it is at
     * construction.
     */
    public ProxyInvocationHandler(Class serviceClass, SuperHandler superHandler, SuperHandler.ProcessorWrapper processor) {
        this.serviceClass = serviceClass;
        this.routed = true;

        this.handler = superHandler;
        this.processor = processor;

        processor.addAssociation(this);

        this.result = new InvokeResult();
        this.task = new InvokeTask(result, processor.target);
    }

    @Override
    public int hashCode() {
        return this.serviceClass.hashCode();
    }

    /**
     * prepare() must run before each post; the fields keep the last call's method and args until
     * the next prepare.
     */
    public static class InvokeTask implements Runnable {

        private InvokeResult result;
        private Object target;

        private Method method;
        private Object[] args;

        public InvokeTask(InvokeResult result, Object target) {
            this.result = result;
            this.target = target;
        }

        public void prepare(Method method, Object[] args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public void run() {
            try {
                result.returnValue = method.invoke(target, args);
            } catch (Exception e) {
                result.exception = e;
            } finally {
                synchronized (result.lock) {
                    result.waiting = false;
                    result.lock.notify();
                }
            }
        }
    }

    /**
     * Written on the handler thread and read by the caller once wait() returns, both under lock.
     */
    public static class InvokeResult {

        public final Object lock = new Object();
        public boolean waiting;
        public Object returnValue;
        public Throwable exception;

        private InvokeResult() {
        }

        public void reset() {
            waiting = true;
            exception = null;
            returnValue = null;
        }
    }
}
