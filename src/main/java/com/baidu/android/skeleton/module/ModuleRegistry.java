package com.baidu.android.skeleton.module;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.baidu.android.skeleton.service.IServiceInjector;
import com.baidu.android.skeleton.utils.ClassFinder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registered modules, in registration order, and the lifecycle calls Skeleton passes on to them. init loads the
 * generated injectors (com.baidu.android.skeleton.gen.Module$$name$$Injector and Service$$name$$Injector), which
 * register the modules and services that the annotation processor found.
 */
public final class ModuleRegistry {
    private static final String TAG = "ModuleRegistry";
    public static final String GEN_PACKAGE = "com.baidu.android.skeleton.gen";
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final List<ModuleLifecycle> modules = new CopyOnWriteArrayList<>();
    private boolean debug;
    private volatile boolean created;

    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean debug) {
        this.debug = debug;
        Set<String> names = new TreeSet<>();
        try {
            names.addAll(ClassFinder.findClasses(context, GEN_PACKAGE));
        } catch (Exception e) {
            Log.e(TAG, "generated classes not found", e);
        }
        for (String name : names) {
            String simple = name.substring(GEN_PACKAGE.length() + 1);
            if (!simple.startsWith("Service$$") && !simple.startsWith("Module$$")) {
                continue;
            }
            try {
                Object injector = Class.forName(name).getConstructor().newInstance();
                if (injector instanceof IServiceInjector) {
                    ((IServiceInjector) injector).inject();
                } else if (injector instanceof IModuleInjector) {
                    ((IModuleInjector) injector).inject();
                }
            } catch (Throwable e) {
                Log.e(TAG, "cannot run " + name, e);
            }
        }
    }

    public boolean isDebug() {
        return debug;
    }

    /** Adds the module and lets it inject its services and factories; a module is registered once. */
    public void register(ModuleLifecycle module) {
        if (module == null || modules.contains(module)) {
            return;
        }
        modules.add(module);
        module.onInject();
    }

    public List<ModuleLifecycle> getModules() {
        return modules;
    }

    public void onCreate(Context context) {
        created = true;
        for (ModuleLifecycle module : modules) {
            module.onCreate(context);
        }
    }

    public void onDelayCreate(Context context) {
        for (ModuleLifecycle module : modules) {
            module.onDelayCreate(context);
        }
    }

    public void onMainActivityCreate(Context context) {
        for (ModuleLifecycle module : modules) {
            module.onMainActivityCreate(context);
        }
    }

    /** Undoes the modules' start: nothing to undo while they have not been created (the user has not agreed yet). */
    public void onTerminate() {
        if (!created) {
            return;
        }
        for (ModuleLifecycle module : modules) {
            module.onTerminate();
        }
    }

    public void onLowMemory() {
        for (ModuleLifecycle module : modules) {
            module.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (ModuleLifecycle module : modules) {
            module.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (ModuleLifecycle module : modules) {
            module.onConfigurationChanged(configuration);
        }
    }
}
