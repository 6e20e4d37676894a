/* Stand-in for the Baidu Navigation SDK (car navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

public interface IBNRouteGuideManager {
    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface ChangeRouteListener {
        void onSuccess();

        void onFail();
    }

    View onCreate(Activity activity, OnNavigationListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean quitNavi);

    void onBackPressed(boolean showQuitDialog, boolean quitWhenNoDialog);

    void onConfigurationChanged(Configuration newConfig);

    void forceQuitNaviWithoutDialog();

    void fullView(boolean fullView);

    int getMainSideBridgeType();

    void changeRouteByMainSideBridge(int type, ChangeRouteListener listener);

    void resetEndNodeInNavi(BNRoutePlanNode endNode);
}
