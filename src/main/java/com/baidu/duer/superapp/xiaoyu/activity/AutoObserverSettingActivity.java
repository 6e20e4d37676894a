/*
 * Settings screen with three mutually exclusive observer-mode rows, each marked by its own check
 * image. Tapping a row hides all checks, shows that row's check, stores the mode in
 * LocalConfigPreference and records a statistics event. The initial check is shown only when
 * onViewAndServiceReady fires, not in onCreate.
 */
package com.baidu.duer.superapp.xiaoyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.util.HashMap;

public class AutoObserverSettingActivity extends BaseMobileActivity {
    private ImageView mObserver_auto_ImageView;
    private ImageView mObserver_in_wifi_ImageView;
    private ImageView mObserver_manual_ImageView;

    public static final String OBSERVER_MODE = "observer_mode";
    /**
     * These three values are what the preference stores; NemoCallSettingActivity reads them to
     * label its row.
     */
    public static final int OBSERVER_AUTO = 0;
    public static final int OBSERVER_IN_WIFI = 1;
    public static final int OBSERVER_MANUAL = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.xiaoyu_activity_setting_auto_observer);
        setNavigationTitle(R.string.auto_observer_setting);

        mObserver_auto_ImageView = (ImageView) findViewById(R.id.observer_auto_check);
        mObserver_in_wifi_ImageView = (ImageView) findViewById(R.id.observer_in_wifi_check);
        mObserver_manual_ImageView = (ImageView) findViewById(R.id.observer_manual_check);

        findViewById(R.id.observer_auto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding all three before showing one keeps exactly one check visible after a tap.
                setInvisiableAllCheck();
                mObserver_auto_ImageView.setVisibility(View.VISIBLE);
                updatePreference(OBSERVER_AUTO);
            }
        });

        findViewById(R.id.observer_in_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInvisiableAllCheck();
                mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
                updatePreference(OBSERVER_IN_WIFI);
            }
        });

        findViewById(R.id.observer_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInvisiableAllCheck();
                mObserver_manual_ImageView.setVisibility(View.VISIBLE);
                updatePreference(OBSERVER_MANUAL);
            }
        });
    }

    private void setInvisiableAllCheck() {
        mObserver_auto_ImageView.setVisibility(View.INVISIBLE);
        mObserver_in_wifi_ImageView.setVisibility(View.INVISIBLE);
        mObserver_manual_ImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only turns a check on; a stored value outside 0 to 2 shows no check at all.
     */
    private void setVisiableCheck(int observer_mode) {
        switch (observer_mode) {
            case OBSERVER_AUTO:
                mObserver_auto_ImageView.setVisibility(View.VISIBLE);
                break;
            case OBSERVER_IN_WIFI:
                mObserver_in_wifi_ImageView.setVisibility(View.VISIBLE);
                break;
            case OBSERVER_MANUAL:
                mObserver_manual_ImageView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the mode already stored returns here, so no statistics event is sent. For example,
     * with 1 stored, tapping the wifi row does nothing beyond the check image.
     */
    private void updatePreference(int observer_mode) {
        int values = LocalConfigPreference.INSTANCE.getObserverMode();
        if (observer_mode == values) {
            return;
        } else {
            LocalConfigPreference.INSTANCE.setObserverMode(observer_mode);
        }


        // Modes map to "always", "wifi" and "off"; an unknown mode would send the event with an
        // empty map.
        HashMap<String, String> mapArgs = new HashMap<>();
        switch (observer_mode) {
            case OBSERVER_AUTO:
                mapArgs.put("setting", "always");
                break;
            case OBSERVER_IN_WIFI:
                mapArgs.put("setting", "wifi");
                break;
            case OBSERVER_MANUAL:
                mapArgs.put("setting", "off");
                break;
            default:
                break;
        }
        StatisticsUtil.onEvent("c0200800006", mapArgs);
        return;
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        // The check is drawn from the stored mode once the view and service are ready.
        setVisiableCheck(LocalConfigPreference.INSTANCE.getObserverMode());
    }
}
