/* Stand-in for the Baidu Map SDK (walk/bike navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.walknavi;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWNaviStatusListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;
import com.baidu.platform.comapi.walknavi.WalkNaviModeSwitchListener;

/** The engine starts at once; a plan with both points succeeds; guidance is an empty view. */
public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();
    private boolean engineReady;
    private boolean navigating;
    private IWTTSPlayer ttsPlayer;
    private IWNaviStatusListener statusListener;

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, IWEngineInitListener listener) {
        engineReady = true;
        if (listener != null) {
            listener.engineInitSuccess();
        }
    }

    public void unInitNaviEngine() {
        engineReady = false;
    }

    public void routePlanWithParams(WalkNaviLaunchParam param, IWRoutePlanListener listener) {
        if (listener == null) {
            return;
        }
        listener.onRoutePlanStart();
        LatLng start = param == null ? null : param.getStartPt();
        LatLng end = param == null ? null : param.getEndPt();
        if (!engineReady || start == null || end == null) {
            listener.onRoutePlanFail(WalkRoutePlanError.PARSE_FAIL);
        } else {
            listener.onRoutePlanSuccess();
        }
    }

    public View onCreate(Activity activity) {
        return new FrameLayout(activity);
    }

    public boolean startWalkNavi(Activity activity) {
        navigating = true;
        return true;
    }

    public void setTTsPlayer(IWTTSPlayer player) {
        this.ttsPlayer = player;
    }

    public void setWalkNaviStatusListener(IWNaviStatusListener listener) {
        this.statusListener = listener;
    }

    public void switchWalkNaviMode(Activity activity, int mode, WalkNaviModeSwitchListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
        navigating = false;
    }
}
