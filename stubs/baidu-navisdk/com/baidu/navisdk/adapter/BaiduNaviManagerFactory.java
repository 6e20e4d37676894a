/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Engine init succeeds at once; a route plan with at least two nodes reports
 * MSG_NAVI_ROUTE_PLAN_SUCCESS to the caller's handler (else MSG_NAVI_ROUTE_PLAN_FAILED); the guide
 * view is an empty view that ends guidance when the back press asks to quit.
 */
public final class BaiduNaviManagerFactory {
    private static final NaviManager NAVI = new NaviManager();
    private static final RouteGuideManager GUIDE = new RouteGuideManager();
    private static final CruiserManager CRUISER = new CruiserManager();
    private static final TtsManager TTS = new TtsManager();
    private static final ProfessionalSettings PRO = new ProfessionalSettings();
    private static final MapManager MAP = new MapManager();
    private static final CommonSettings COMMON = new CommonSettings();
    private static final RoutePlanManager PLAN = new RoutePlanManager();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return GUIDE;
    }

    public static IBNCruiserManager getCruiserManager() {
        return CRUISER;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }

    public static IBNProfessionalNaviSettingManager getProfessionalNaviSettingManager() {
        return PRO;
    }

    public static IBNMapManager getMapManager() {
        return MAP;
    }

    public static IBNCommonSettingManager getCommonSettingManager() {
        return COMMON;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return PLAN;
    }

    static final class NaviManager implements IBaiduNaviManager {
        boolean inited;

        @Override
        public void init(Context context, String sdcardRootPath, String appFolderName, INaviInitListener listener) {
            if (listener != null) {
                listener.initStart();
            }
            inited = true;
            if (listener != null) {
                listener.initSuccess();
            }
        }

        @Override
        public boolean isInited() {
            return inited;
        }

        @Override
        public void initSensor() {
        }

        @Override
        public void uninitSensor() {
        }

        @Override
        public void stopLocationMonitor() {
        }

        @Override
        public String getSDKVersion() {
            return "stand-in";
        }

        @Override
        public void enableOutLog(boolean enable) {
        }
    }

    static final class RouteGuideManager implements IBNRouteGuideManager {
        OnNavigationListener listener;
        BNRoutePlanNode endNode;
        boolean fullView;

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            this.listener = listener;
            return new FrameLayout(activity);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy(boolean quitNavi) {
            listener = null;
        }

        @Override
        public void onBackPressed(boolean showQuitDialog, boolean quitWhenNoDialog) {
            if (quitWhenNoDialog) {
                endGuide();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
            endGuide();
        }

        private void endGuide() {
            OnNavigationListener l = listener;
            if (l != null) {
                l.onNaviGuideEnd();
            }
        }

        @Override
        public void fullView(boolean fullView) {
            this.fullView = fullView;
        }

        @Override
        public int getMainSideBridgeType() {
            return 0;
        }

        @Override
        public void changeRouteByMainSideBridge(int type, ChangeRouteListener listener) {
            if (listener != null) {
                listener.onFail();
            }
        }

        @Override
        public void resetEndNodeInNavi(BNRoutePlanNode endNode) {
            this.endNode = endNode;
        }
    }

    static final class CruiserManager implements IBNCruiserManager {
        boolean started;

        @Override
        public void startCruiser(Context context, ICruiserListener listener) {
            started = true;
            if (listener != null) {
                listener.onCruiserStart();
            }
        }

        @Override
        public boolean isCruiserStarted() {
            return started;
        }

        @Override
        public void stopCruise() {
            started = false;
        }
    }

    static final class TtsManager implements IBNTTSManager {
        IBNOuterTTSPlayerCallback callback;

        @Override
        public void initTTS(IBNOuterTTSPlayerCallback callback) {
            this.callback = callback;
        }
    }

    static final class ProfessionalSettings implements IBNProfessionalNaviSettingManager {
        @Override
        public void setStartByFullView(boolean fullView) {
        }

        @Override
        public void setGuideViewMode(int mode) {
        }

        @Override
        public void enableRouteSearch(boolean enable) {
        }

        @Override
        public void enableRouteSort(boolean enable) {
        }

        @Override
        public void setRealRoadCondition(boolean enable) {
        }
    }

    static final class MapManager implements IBNMapManager {
        @Override
        public void zoomIn() {
        }

        @Override
        public void zoomOut() {
        }
    }

    static final class CommonSettings implements IBNCommonSettingManager {
        String carNum;

        @Override
        public void setCarNum(Context context, String carNum) {
            this.carNum = carNum;
        }
    }

    static final class RoutePlanManager implements IBNRoutePlanManager {
        final List<Handler> handlers = new ArrayList<>();

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            if (handler == null) {
                return;
            }
            handlers.add(handler);
            Message msg = handler.obtainMessage(nodes != null && nodes.size() >= 2
                    ? MSG_NAVI_ROUTE_PLAN_SUCCESS : MSG_NAVI_ROUTE_PLAN_FAILED);
            handler.sendMessage(msg);
        }

        @Override
        public void removeRequestByHandler(Handler handler) {
            handlers.remove(handler);
        }
    }
}
