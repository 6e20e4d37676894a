/*
 * Lazily finds the process's Application context by reflectively calling
 * ActivityThread.currentApplication, then caches it behind a SoftReference so the garbage
 * collector may drop it and a later call looks it up again. getAppContext goes through the single
 * holder instance. getContext checks the cache, then checks it again under a class lock before
 * doing the reflective lookup.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AppContext {

  public static final String SERVICE_NAME = "SystemServiceManager";
  public static final String CONTEXT_KEY = "context";
  /**
   * Holds at most one entry, under CONTEXT_KEY; a cleared soft reference reads the same as a cache
   * miss.
   */
  public Map<String, SoftReference<Object>> contextRefs;

  public AppContext() {
    contextRefs = new HashMap<>();
  }

  public static Context getAppContext() {
    return getInstance().getContext();
  }

  public Context getContext() {

    Context context = this.getCachedContext();
    if (context != null) {
      return context;
    }
    // The second check under the class lock keeps concurrent callers from each running the
    // reflective lookup.
    synchronized (AppContext.class) {
      context = this.getCachedContext();
      if (context != null) {
        return context;
      }
      try {
        Class<?> loadClass = Class.forName("android.app.ActivityThread");
        Method method = loadClass.getDeclaredMethod("currentApplication");
        if (!method.isAccessible()) {
          method.setAccessible(true);
        }
        Application app = (Application) method.invoke(null);
        if (app != null) {
          // Prefers the base context and falls back to the Application itself when it has none.
          context = app.getBaseContext();
          if (context == null) {
            context = app;
          }

          new StringBuilder().append("context package name is ").append(context.getPackageName());
          contextRefs.put(CONTEXT_KEY, new SoftReference<>(context));
        }

      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }
    // Null when the lookup throws or currentApplication returns null; nothing is cached then, so
    // the next call retries.
    return context;
  }

  public final Context getCachedContext() {
    SoftReference<Object> reference = contextRefs.get(CONTEXT_KEY);
    return reference == null ? null : (Context) reference.get();
  }

  public static AppContext getInstance() {
    return InstanceHolder.getInstance();
  }

  public static class InstanceHolder {

    public static AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
      return INSTANCE;
    }
  }

}
