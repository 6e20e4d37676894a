/* Stand-in for the Baidu Map SDK (walk/bike navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

/** The engine starts at once; a plan with both nodes succeeds; guidance is an empty view. */
public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();
    private boolean engineReady;
    private boolean navigating;
    private IBTTSPlayer ttsPlayer;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        engineReady = true;
        if (listener != null) {
            listener.engineInitSuccess();
        }
    }

    public void unInitNaviEngine() {
        engineReady = false;
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        if (listener == null) {
            return;
        }
        listener.onRoutePlanStart();
        if (!engineReady || param == null || param.getStartNodeInfo() == null || param.getEndNodeInfo() == null
                || param.getStartNodeInfo().getLocation() == null || param.getEndNodeInfo().getLocation() == null) {
            listener.onRoutePlanFail(BikeRoutePlanError.PARSE_FAIL);
        } else {
            listener.onRoutePlanSuccess();
        }
    }

    public View onCreate(Activity activity) {
        return new FrameLayout(activity);
    }

    public boolean startBikeNavi(Activity activity) {
        navigating = true;
        return true;
    }

    public void setTTsPlayer(IBTTSPlayer player) {
        this.ttsPlayer = player;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        navigating = false;
    }
}
