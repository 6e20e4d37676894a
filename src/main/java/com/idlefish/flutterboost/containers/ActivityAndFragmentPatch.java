/*
 * Static lifecycle helpers for Flutter containers: resume attaches the FlutterView to the engine
 * and pause detaches it, each followed by one further engine call; rendering mode is fixed to
 * texture, and back presses pop the route through FlutterBoost.
 */
package com.idlefish.flutterboost.containers;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.FlutterEngine;

public class ActivityAndFragmentPatch {
    public static void onResumeAttachToFlutterEngine(FlutterView fv, FlutterEngine engine, FlutterViewContainer viewContainer) {
        fv.c(engine);
        engine.eEg().eFr();
    }

    public static void onPauseDetachFromFlutterEngine(FlutterView fv, FlutterEngine engine) {
        fv.detachFromFlutterEngine();
        engine.eEg().eFq();
    }

    public static RenderMode getRenderMode() {
        return RenderMode.texture;
    }

    public static void onBackPressed() {
        FlutterBoost.instance().getPlugin().popRoute((String) null, null);
    }

}
