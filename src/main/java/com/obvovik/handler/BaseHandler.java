/*
 * Routes Android messages and proxied interface calls to registered handlers by reflection.
 * register scans the callback object's class once for methods annotated with Router and caches,
 * per class, a map from message code to those methods. It records the codes on both the handler
 * and the processor wrapper, then binds the LocalService and RoutedService interfaces the class
 * implements. The dispatch methods walk the shared static handler list under one lock. Each
 * handler whose registered codes or method sets match gets either a copy of the message or a
 * MSG_ROUTE message carrying call parameters. All handlers and caches are static, so every
 * instance in the process shares them.
 */
package com.obvovik.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.obvovik.log.LoggerFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

/**
 * 消息基本类
 */
class BaseHandler extends Handler {
    /**
     * Message code that dispatchToMethod uses for routed method calls; the obj of such a message
     * is the shared params array.
     */
    public static final int MSG_ROUTE = -1438438438;

    /**
     * 日志
     */
    public static Logger logger = LoggerFactory.getLogger("SuperHandler");

    /**
     * 消息的路由缓存
     * <p>Key：消息回调的类</p>
     * <p>Value：消息值到可处理该消息的方法列表的映射，一个method也可能被加入到多个列表中</p>
     */
    public static Map<Class, SparseArray<java.util.List<Method>>> routeCache = new HashMap<>(128);

    /**
     * LocalService 接口方法集
     * Key：类
     * Value：方法集合
     * */
    private static Map<Class, Set<Method>> apiMethodCache = new HashMap<>(128);

    /**
     * listener的订阅方法集
     * key：发布类
     * value：订阅方法集
     */
    private static Map<Class, Set<Method>> listenerMethodCache = new HashMap<>(128);

    /**
     * 消息处理器集
     */
    private static java.util.List<BaseHandler> handlers = new java.util.ArrayList<>();

    /**
     * Guards every add, remove and traversal of the handlers list and each write to the three
     * class caches; the dispatch methods post messages while still holding it.
     */
    private static final Object lock = new Object();

    /**
     * Label matched with String.equals by dispatchToTags and dispatchExcludingTags, so several
     * handlers may share one tag.
     */
    public String tag;

    /**
     * 已注册的消息
     */
    public Set<Integer> registeredWhats = new HashSet<>(128);
    /**
     * LocalService 接口的方法
     * */
    public Set<Method> apiMethods = new HashSet<Method>(128);
    /**
     * 已注册的监听方法
     */
    public Set<Method> listenerMethods = new HashSet<Method>(128);

    /**
     * Starts with empty message and method sets; the handler receives nothing until register adds
     * it to the static list.
     */
    public BaseHandler(Looper looper, String tag) {
        super(looper);
        this.tag = tag;
    }

    /**
     * 订阅接口
     */
    private static void bindListeners(Class route, BaseHandler handler, SuperHandler.ProcessorWrapper processor) {
        // Each call rebuilds the interface list and registers a fresh proxy for every interface
        // found, even when the method set is already cached below.
        java.util.List<Class> interfaces = new java.util.ArrayList<>();
        // Gathers only interfaces that extend RoutedService, directly or through other interfaces;
        // RoutedService itself is never added.
        collectInterfaces(route, RoutedService.class, 0, 10
                , interfaces);
        for (Class srv : interfaces) {
            ServiceRegistry.register(srv, new ProxyInvocationHandler(srv, (SuperHandler) handler, processor));
        }
        // On a cache hit the processor gets the same Set instance as every other wrapper of this
        // class.
        Set<Method> cache = listenerMethodCache.get(route);
        if (cache != null) {
            handler.listenerMethods.addAll(cache);
            processor.methodsCache = cache;
        } else {
            Set<Method> methods = new HashSet<Method>(56);
            // 收集这些接口提供的方法
            collectMethods(interfaces, methods);
            // 加锁防并发
            synchronized (lock) {
                // If two threads miss the cache at once, each builds a set from the same class and
                // the later put wins.
                listenerMethodCache.put(route, methods);
            }
            handler.listenerMethods.addAll(methods);
            processor.methodsCache = methods;
        }
    }

    /**
     * 解注册本消息处理器
     */
    public void unregister(){
        // Only removes this handler from dispatch; its registered codes and method sets stay, and
        // the class caches are kept for later registrations.
        synchronized (lock) {
            handlers.remove(this);
        }
    }

    /**
     * 注册消息处理器
     * <p>同一个消息处理器只会被加入一次</p>
     * <p>如果该类的注解已经被缓存，直接使用缓存的消息集合</p>
     *
     * @param pw 消息回调的封装，其属性messageTypes保存可处理的消息集合
     * @param handler 消息处理器
     */
    public static void register(SuperHandler.ProcessorWrapper pw, SuperHandler handler) {
        // 消息回调本身不为空
        if (pw == null) {
            // A null wrapper is ignored before the handler is added, so nothing is registered.
            return;
        }
        // 消息由来的类
        Class route = pw.target.getClass();
        synchronized (lock) {
            // contains uses equals, so a handler registered for several wrappers appears once in
            // the list, and its sets grow to the union of all those wrappers.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }

        // 是否有该类的缓存记录
        SparseArray<java.util.List<Method>> whats = routeCache.get(route);
        // Cache hit: reuses the parsed code map and skips the annotation checks, but still binds
        // the interfaces for this handler and wrapper.
        if (whats != null) {
            int size = whats.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    handler.registeredWhats.add(whats.keyAt(i));
                    pw.messageTypes.add(whats.keyAt(i));
                }
            }
            // 订阅
            bindApiMethods(route, handler, pw);
            // 监听
            bindListeners(route, handler, pw);

            return;
        }


        // 没有声明的方法，直接返回
        Method[] routeMethods = route.getDeclaredMethods();
        // A class with no declared methods returns here without caching or binding interfaces;
        // getDeclaredMethods covers only this class, not its superclasses.
        if (routeMethods.length < 1) {
            return;
        }
        // 用SparseArray缓存消息对应的方法
        whats = new SparseArray<>(56);

        for (Method method : routeMethods) {
            // Methods without Router are skipped; an annotated method must take exactly one
            // Message and return void or boolean, otherwise registration throws.
            Router router = method.getAnnotation(Router.class);
            if (router == null) {
                continue;
            }

            String methodName = route.getName() + "." + method.getName() + "()";
            Class[] paramTypes = method.getParameterTypes();
            if (paramTypes.length != 1) {
                throw new RuntimeException("Router method "+ methodName + " only supported one parameter");
            } else if (!Message.class.equals(paramTypes[0])) {
                throw new RuntimeException("Router method "+ methodName + " only supported Message parameter types");
            }

            // Comparing type names accepts only primitive boolean, because the wrapper type
            // reports java.lang.Boolean.
            String returnTypeName = method.getReturnType().getName();
            if (!returnTypeName.equals("boolean") && !returnTypeName.equals("void")) {
                throw new RuntimeException("Router method "+ methodName + " only supports boolean or void type return values");
            }

            // 允许反射访问该方法
            method.setAccessible(true);

            java.util.List<Method> list = null;
            // A value of 0 means no primary code. Example: value 5 with others {5, 7} yields 5 ->
            // [m, m] and 7 -> [m], because duplicates are not filtered.
            if (router.value() != 0) {
                // 注解的value不为0时
                list = whats.get(router.value());
                if (list == null) {
                    list = new java.util.ArrayList<Method>();
                    whats.put(router.value(), list);
                }
                list.add(method);
            }

            // 注解中的其它消息
            for (int i : router.others()) {
                // Zero entries in others are ignored in the same way.
                if (i == 0) {
                    continue;
                }

                list = whats.get(i);
                if (list == null) {
                    list = new java.util.ArrayList<Method>();
                    whats.put(i, list);
                }
                list.add(method);
            }
        }


        synchronized (lock) {
            // The map is cached even when it is empty, so a class whose methods carry no Router is
            // not scanned again.
            routeCache.put(route, whats);
        }
        // Each code is recorded on the handler for dispatch filtering and on the wrapper for its
        // own lookup.
        int size = whats.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                handler.registeredWhats.add(whats.keyAt(i));
                pw.messageTypes.add(whats.keyAt(i));
            }
        }
        // 订阅
        bindApiMethods(route, handler, pw);
        // 监听
        bindListeners(route, handler, pw);
    }


    /**
     * 根据消息，发送到与消息关联的指定消息处理器
     * @param msg 消息
     * @param tags 接收消息的处理器标签，为空时不分发
     */
    public static void dispatchToTags(final Message msg, final String... tags) {
        // 加锁，保证同一时刻只有一个线程在进行消息的分发
        synchronized (lock) {
            // Null or empty tags send nothing; unlike dispatchExcludingTags, an empty list does
            // not mean all handlers.
            if (tags == null) {
                 return;
            }
            if (tags.length < 1) {
                return;
            }

            java.util.Iterator<BaseHandler> it = handlers.iterator();
            // 遍历消息分发器实例集合，只有当msg中的消息在handler中时，才进行处理
            while (it.hasNext()) {
                BaseHandler handler = it.next();
                // Null entries are dropped during the walk, so later dispatches no longer meet
                // them.
                if (handler == null) {
                    it.remove();
                    continue;
                }
                // A handler must both have registered msg.what and carry one of the tags.
                if (handler.registeredWhats.contains(msg.what)) {
                    // 只给有对应tag的handler分发
                    for(String tag: tags) {
                        // Each matching tag sends once, so a tag listed twice delivers two copies
                        // to the same handler.
                        if (handler.tag.equals(tag)) {
                            // Message.obtain copies the message because one Message instance
                            // cannot be queued on several handlers; the caller keeps msg.
                            handler.sendMessage(Message.obtain(msg));
                        }
                    }

                }
            }
        }
    }

    /**
     * 绑定 LocalService 接口方法
     * @param savedProcessor 消息回调的类
     */
    private static void bindApiMethods(Class savedProcessor, BaseHandler handler, SuperHandler.ProcessorWrapper processor) {
        // Caches, per class, the public methods of interfaces extending LocalService; the shared
        // set becomes the wrapper's methods and is merged into the handler's apiMethods.
        Set<Method> methods = apiMethodCache.get(savedProcessor);
        if (methods != null) {
            handler.apiMethods.addAll(methods);
            processor.methods = methods;
        } else {
            methods = new HashSet<Method>(56);

            java.util.List<Class> interfaces = new java.util.ArrayList<>();
            // 查找该类实现的继承自LocalService的接口
            collectInterfaces(savedProcessor, LocalService.class, 0, 10, interfaces);
            collectMethods(interfaces, methods);
            synchronized (lock) {
                apiMethodCache.put(savedProcessor, methods);
            }
            handler.apiMethods.addAll(methods);
            processor.methods = methods;
        }
    }

    /**
     * 收集接口中的所有public方法
     * @param interfaces 类实现的接口
     * @param methods 存放方法的集合
     */
    private static void collectMethods(java.util.List<Class> interfaces, Set<Method> methods) {
        // getMethods on an interface also returns methods declared on its super-interfaces, and
        // the Set drops duplicates across interfaces.
        for(Class i : interfaces) {
            //getMethods返回某个类的public方法。包括在接口中定义的和继承类中的方法
            Collections.addAll(methods, i.getMethods());
        }
    }

    /**
     * 递归去查找接口，获取最原始的接口定义类
     *
     * @param route 当前被分析的类
     * @param superInterface 要查找的目标接口
     * @param depth 递归深度
     * @param maxDepth 最大遍历深度
     * @param collected 存放接口定义类的集合
     * @return 直接或间接实现了目标接口时为true
     */
    private static boolean collectInterfaces(Class route, Class superInterface, int depth, int maxDepth, java.util.List<Class> collected) {
        // If class A implements Foo and Foo extends LocalService, the call for Foo returns true on
        // finding LocalService, and the call for A then adds Foo. The starting class itself is
        // never added, and find is true if any interface scanned reaches the target.
        Class[] interfaces = route.getInterfaces(); 
        // depth starts at 0 and maxDepth is 10, so interfaces up to 11 levels deep are scanned and
        // deeper ones count as not found; superclasses of route are not walked.
        if (depth > maxDepth) {
            return false;
        } else {
            boolean find = false;
            depth++;
            for(Class i : interfaces) {
                if (i.equals(superInterface)) {
                    find = true;
                    continue;
                }
                // 下级递归查看
                boolean sub = collectInterfaces(i, superInterface, depth, maxDepth, collected);
                // An interface is added only when its own branch reaches the target, and it is
                // added again for each path that reaches it.
                if (sub && i.isInterface()) {
                    // 存在
                    collected.add(i);
                }
                find = find || sub;
            }

            return find;
        }
    }

    /**
     * 广播给所有注册了该消息的处理器
     * @param msg 广播的消息
     * @param tags 要排除的处理器标签
     * <p>标签在tags中的处理器不会收到消息</p>
     */
    public static void dispatchExcludingTags(final Message msg, final String... tags) {
        synchronized (lock) {
            // Null or empty tags exclude nothing, so every handler that registered msg.what
            // receives a copy.
            int length = tags == null ? 0 : tags.length;
            java.util.Iterator<BaseHandler> it = handlers.iterator();
            while (it.hasNext()) {
                BaseHandler handler = it.next();
                if (handler == null) {
                    it.remove();
                    continue;
                }

                // A handler whose tag equals any listed tag is skipped before its codes are
                // checked.
                if (length > 0) {
                    boolean exists = false;
                    for(String tag : tags) {
                        if (handler.tag.equals(tag)) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {
                        continue;
                    }
                }
                if (handler.registeredWhats.contains(msg.what)) {
                    handler.sendMessage(Message.obtain(msg));
                }
            }
        }
    }

    /**
     * 派发事件
     *
     * @param method 被调用的方法
     * @param params 调用参数，key: 2为收到事件的处理器计数，3为时间戳
     * @param listener 为true时在监听方法中查找，否则在接口方法中查找
     */
    public static void dispatchToMethod(Method method, SparseArray<Object> params, boolean listener) {
        // 总计的个数
        AtomicInteger count = new AtomicInteger(0);
        // Keys 2 and 3 are written into the caller's array, and that one array is then shared by
        // every posted message.
        params.put(2, count);
        params.put(3, System.currentTimeMillis());

        synchronized (lock) {
            // Matches are collected first and posted only after counting, so the count in key 2 is
            // final before any receiver can run.
            java.util.List notified = new java.util.ArrayList();
            java.util.Iterator<BaseHandler> it = handlers.iterator();
            while (it.hasNext()) {
                BaseHandler handler = it.next();
                if (handler == null) {
                    it.remove();
                    continue;
                }
                // listener selects the RoutedService method sets, otherwise the LocalService ones;
                // a method held by no handler posts nothing and leaves the count at 0.
                if (listener) {
                    if (!handler.listenerMethods.contains(method)) {
                        continue;
                    }
                } else {
                    // 先判断列表方法中有没有该方法
                    if (!handler.apiMethods.contains(method)) {
                        continue;
                    }
                }

                count.incrementAndGet();
                notified.add(handler);
            }
            for (Object obj : notified) {
                BaseHandler h = (BaseHandler) obj;
                // Posts to this handler a MSG_ROUTE message whose obj is the shared params array.
                h.sendMessage(Message.obtain(h, MSG_ROUTE, params));
            }
        }
    }

}
