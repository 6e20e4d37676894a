/*
 * Serves the call-switch service to other modules by passing permission checks and settings
 * requests to PushManager2, and keeps a notification-permission bar in step inside a container the
 * caller supplies. Each supported screen tag selects its bar text and its show, open, close and
 * hide statistics codes from the maps below.
 */
package com.baidu.duer.superapp.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.skeleton.annotation.service.Service;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.push.widget.PushPermissionOpenBar;

import java.util.HashMap;
import java.util.Map;

import pushapi.CallSwitchService;

import app.util5.PrefsUtils;

@Service(declare = CallSwitchService.class)
public class PushProviderImpl implements CallSwitchService {

    /**
     * Keys are the tags passed to updatePermissionBar; any other tag yields null text and null
     * event codes.
     */
    public Map<String, String> tipMessages = new HashMap<String, String>() {
        {
            put("_UserFragment", BaseApplication.Companion.getAppContext().getString(R.string.push_permission_bar_tips_user));
            put("_Contact", BaseApplication.Companion.getAppContext().getString(R.string.push_permission_bar_tips_contact));
            put("_Capture", BaseApplication.Companion.getAppContext().getString(R.string.push_permission_bar_tips_capture));
        }
    };

    public Map<String, String> showEventCodes = new HashMap<String, String>() {
        {
            put("_UserFragment", "a0000000203");
            put("_Contact", "a0000000213");
            put("_Capture", "a0000000208");
        }
    };

    public Map<String, String> openEventCodes = new HashMap<String, String>() {
        {
            put("_UserFragment", "a0000000204");
            put("_Contact", "a0000000214");
            put("_Capture", "a0000000209");
        }
    };

    public Map<String, String> closeEventCodes = new HashMap<String, String>() {
        {
            put("_UserFragment", "a0000000205");
            put("_Contact", "a0000000215");
            put("_Capture", "a0000000210");
        }
    };

    public Map<String, String> hideEventCodes = new HashMap<String, String>() {
        {
            put("_UserFragment", "a0000000206");
            put("_Contact", "a0000000216");
            put("_Capture", "a0000000211");
        }
    };


    /**
     * Returns true only when it changes the container's visibility. With notifications on, a
     * visible container is hidden and a hide event logged. With them off and the container gone, a
     * new bar is shown once the per-tag deadline in preferences has passed; a missing deadline
     * reads as 0, so the bar shows at once.
     */
    @Override
    public boolean updatePermissionBar(ViewGroup parentView, String tag) {
        if (parentView != null && parentView.getContext() != null && !TextUtils.isEmpty(tag)) {
            if (isNotificationEnabled()) {
                // 在权限开关场景下已经打开了隐藏提升条
                if (parentView.getVisibility() == View.VISIBLE) {
                    StatisticsHelper2.onEventWithBrand(hideEventCodes.get(tag));
                    parentView.setVisibility(View.GONE);
                    return true;
                }
            } else {
                // 权限未打开, 但顶部条没有显示
                if (parentView.getVisibility() == View.GONE) {
                    // This preference key is also handed to the bar through setTexts.
                    String appVersionKey = "KEY_PUSH_PERMISSION_OPEN_BAR_DEADLINE" + tag;
                    long deadline = PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), appVersionKey, 0L);
                    if (deadline < System.currentTimeMillis()) {
                        PushPermissionOpenBar pushPermissionOpenBar = new PushPermissionOpenBar(parentView.getContext());
                        pushPermissionOpenBar.setTexts(tipMessages.get(tag), appVersionKey, openEventCodes.get(tag), closeEventCodes.get(tag));
                        // Older bars are removed before the new one is added, walking from the
                        // last child down so that removals do not shift indices still to be
                        // checked.
                        for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
                            if (parentView.getChildAt(i) instanceof PushPermissionOpenBar) {
                                parentView.removeViewAt(i);
                            }
                        }
                        parentView.addView(pushPermissionOpenBar);
                        StatisticsHelper2.onEventWithBrand(showEventCodes.get(tag));
                        parentView.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens notification settings and arms the one-time follow-up prompt through enablePush.
     */
    @Override
    public void registerPush(Context context) {
        PushManager2.getInstance().enablePush(context);
    }

    @Override
    public boolean isNotificationEnabled() {
        return PushManager2.getInstance().isNotificationEnabled();
    }

    /**
     * Only forwards the activity, as a context, to PushManager2.
     */
    @Override
    @Deprecated
    public void showPermissionDialog(Activity activity) {
        PushManager2.getInstance().showPermissionDialog(activity);
    }
}
