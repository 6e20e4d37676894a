/* Stand-in for the Flutter engine: one engine with its Dart executor (whose messenger hands calls to the native
 * handlers), its lifecycle channel and its lifecycle listeners. No Dart code runs here. The members keep the
 * names the project calls them by (d = add a lifecycle listener, eEg = the lifecycle channel). */
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.LifecycleChannel;

public class FlutterEngine {
    /** a: the engine is about to restart; b: the engine is about to be destroyed. */
    public interface EngineLifecycleListener {
        void a();

        void b();
    }

    private final DartExecutor dartExecutor = new DartExecutor();
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel();
    private final Set<EngineLifecycleListener> listeners = new HashSet<>();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void d(EngineLifecycleListener listener) {
        listeners.add(listener);
    }

    public LifecycleChannel eEg() {
        return lifecycleChannel;
    }

    public void destroy() {
        for (EngineLifecycleListener listener : new HashSet<>(listeners)) {
            listener.b();
        }
        listeners.clear();
    }
}
