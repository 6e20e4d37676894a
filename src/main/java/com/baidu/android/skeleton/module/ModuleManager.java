/*
 * Discovers generated registration classes in the gen package and runs them. It also keeps an
 * ordered list of IModule objects and forwards application lifecycle events to them. loadGenerated
 * scans the package, instantiates each matching class through its public no-argument constructor
 * and calls its inject method. Modules added through addModule or addModules receive every
 * dispatch call in insertion order. getInstance lazily creates a single shared instance.
 */
package com.baidu.android.skeleton.module;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.baidu.android.skeleton.card.base.ICardFactory;
import com.baidu.android.skeleton.container.base.IContainerFactory;
import com.baidu.android.skeleton.service.IServiceInjector;
import com.baidu.android.skeleton.utils.ClassFinder;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ModuleManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ModuleManager instance = null;

    public static final String GEN_PACKAGE = "com.baidu.android.skeleton.gen";
    /**
     * Neither the add methods nor the dispatch methods lock. A module added twice receives every
     * dispatch twice.
     */
    private List<IModule> modules = new ArrayList<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载由注解生成器生成的模块
     *
     * @param context 上下文
     */
    public void loadGenerated(Context context) {
        // Any discovery failure is printed and leaves classNames null, so the method returns
        // without registering anything.
        Set<String> classNames = null;
        try {
            classNames = ClassFinder.findClasses(context, GEN_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (classNames == null) {
            return;
        }

        // Prefixes match by startsWith on fully qualified names. For example,
        // "com.baidu.android.skeleton.gen.Module$$album$$Injector" matches moduleNamePrefix, and
        // any other name beginning with one of these strings matches as well.
        String moduleNamePrefix = GEN_PACKAGE + "." + "Module";
        String containerNamePrefix = GEN_PACKAGE + "." + "Container";
        String cardNamePrefix = GEN_PACKAGE + "." + "Card";
        String serviceNamePrefix = GEN_PACKAGE + "." + "Service";
        // In the first pass, every container factory is injected before any card factory or
        // injector runs. A reflection failure is printed, that class is skipped, and the loop
        // continues.
        for (String className : classNames) {
            if (className.startsWith(containerNamePrefix)) {
                try {
                    Class cls = Class.forName(className);
                    IContainerFactory factory = (IContainerFactory) cls.getConstructor().newInstance();
                    factory.inject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // The second pass injects card factories, after all container factories are done.
        for (String className : classNames) {
            if (className.startsWith(cardNamePrefix)) {
                try {
                    Class cls = Class.forName(className);
                    ICardFactory factory = (ICardFactory) cls.getConstructor().newInstance();
                    factory.inject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        // The final pass handles module and service injectors together, in the order classNames
        // yields them. Their order relative to each other is therefore not fixed by prefix.
        for (String className : classNames) {
            if (className.startsWith(moduleNamePrefix)) {
                try {
                    Class cls = Class.forName(className);
                    IModuleInjector injector = (IModuleInjector) cls.getConstructor().newInstance();
                    injector.inject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            if (className.startsWith(serviceNamePrefix)) {
                try {
                    Class cls = Class.forName(className);
                    IServiceInjector injector = (IServiceInjector) cls.getConstructor().newInstance();
                    injector.inject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends without a duplicate check, and dispatch order follows insertion order.
     */
    public void addModule(IModule module) {
        modules.add(module);
    }

    /**
     * Copies the given list's elements in order. Later changes to the caller's list do not affect
     * this one.
     */
    public void addModules(List<IModule> modules) {
        this.modules.addAll(modules);
    }

    /**
     * Iterates the live list, so a module that calls addModule from a callback would make the loop
     * throw ConcurrentModificationException.
     */
    public void dispatchCreate(Context context) {
        for (IModule module : modules) {
            module.onCreate(context);
        }
    }

    /**
     * Called separately from dispatchCreate. Nothing here ties the two together or enforces their
     * order.
     */
    public void dispatchDelayCreate(Context context) {
        for (IModule module : modules) {
            module.onDelayCreate(context);
        }
    }

    public void dispatchTrimMemory(int level) {
        for (IModule module : modules) {
            module.onTrimMemory(level);
        }
    }

    public void dispatchLowMemory() {
        for (IModule module : modules) {
            module.onLowMemory();
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (IModule module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    public void dispatchTerminate() {
        for (IModule module : modules) {
            module.onTerminate();
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers alter which modules receive
     * dispatches.
     */
    public List<IModule> getModules() {
        return modules;
    }
}
