/*
 * Builds the travel settings screen in code as a vertical list of switch and arrow rows, fills
 * each row from default preferences, and writes changes back through a listener on each switch.
 * The car plate flows from a cached preference into the volatile carPlate field. An account
 * service reply may replace it, and updateCarPlateView then draws it on the UI thread. Plates
 * entered on the car plate screen come back through onActivityResult. Route preference and cruiser
 * state arrive as EventBus events between onCreate and onDestroy. Turning road-condition push on
 * requires home and company addresses and notification permission before the choice is saved and
 * sent to the server.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.common.util.DeviceId;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.ui.CarPlateEchoView;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.service.map.MapCruiserEvent;

import app.map.RouteMapHelper;

import app.request.JsonRequest;

import app.util5.PrefsUtils;

import event.RouteChangedEvent;

import router.Router2;

import http.ApiRequest;
import http.HttpClient;

import logging.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountService;

/**
 * 出行设置
 */
@Route(path = "/settings/MapSettingActivity")
public class MapSettingActivity extends CommonTitleActivity implements View.OnClickListener {
    /**
     * Passed when opening the car plate screen for a result; onActivityResult only acts on results
     * carrying this code.
     */
    public static final int REQUEST_CODE_CAR_PLATE = 1;

    /**
     * Created in initView; initListener, loadSettings and the event handlers all dereference these
     * rows, so initView must run first.
     */
    public SettingSecondaryItemView routePreferenceItem, commuteItem, roadConditionSwitch,
            carPlateSwitch, roadConditionPushSwitch, cruiserSwitch;
    public CarPlateEchoView carPlateEchoView;

    /**
     * Written by the account callback in loadSettings and by onActivityResult, and read on the UI
     * thread, hence volatile; an empty string means no plate is known.
     */
    public volatile String carPlate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers below
        // update rows only while this activity exists.
        EventBus.getDefault().register(this);
        // The order matters: initListener and loadSettings use the rows that initView creates, and
        // loadSettings sets the switch states after the listeners are attached.
        initView();
        initListener();
        loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoutePreferenceEvent(RouteChangedEvent event) {
        // The row shows the name carried by the event as is, without reading the stored preference
        // index again.
        routePreferenceItem.setContent(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapCruiserEvent(MapCruiserEvent event) {
        if (!isFinishing()) {
            // Type 0 means on, the same encoding the cruiser listener posts (0 when checked, 1
            // when unchecked); the isFinishing check skips updates while the screen is closing.
            cruiserSwitch.setChecked(event.type == 0);
        }
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_map_setting_title);
    }

    @Override
    public boolean isShowFloatingButton() {
        return false;
    }

    /**
     * The rows are added in a fixed order: car plate switch, plate echo line, road condition,
     * route preference, commute, road-condition push, cruiser. The echo line starts hidden until
     * updateCarPlateView or the car plate listener shows it.
     */
    public final void initView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(getResources().getColor(R.color.settings_list_bg_color));
        roadConditionSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);
        routePreferenceItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        cruiserSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);
        roadConditionPushSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);
        roadConditionPushSwitch.setDividerShow(false);
        commuteItem = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.ARROW);
        commuteItem.setTitle(R.string.settings_map_setting_commute_title);

        carPlateSwitch = new SettingSecondaryItemView(this, SettingSecondaryItemView.Type.SWITCH);
        carPlateEchoView = new CarPlateEchoView(this);
        carPlateSwitch.setTitle(R.string.settings_map_setting_car_plate_title);

        roadConditionSwitch.setTitle(R.string.settings_map_setting_road_condition_title);
        routePreferenceItem.setTitle(R.string.settings_map_setting_route_preference_title);

        roadConditionPushSwitch.setTitle(R.string.settings_map_setting_road_condition_push_title);
        roadConditionPushSwitch.setDescription(R.string.settings_map_setting_road_condition_push_content);

        cruiserSwitch.setTitle(R.string.settings_map_setting_cruiser_title);
        cruiserSwitch.setDescription(R.string.settings_map_setting_cruiser_content);

        ll.addView(carPlateSwitch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(carPlateEchoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(roadConditionSwitch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(routePreferenceItem, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(commuteItem, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(roadConditionPushSwitch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.addView(cruiserSwitch, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(ll);
        carPlateEchoView.setVisibility(View.GONE);
        carPlateSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
                // The enabled flag is saved on every toggle, off as well as on; turning the switch
                // off does not hide the echo line here.
                PrefsUtils.putDefaultPref(MapSettingActivity.this,
                        "key_settings_enable_car_plate", isChecked);
                if (isChecked) {
                    // With no known plate, the entry screen opens for a result; if the user leaves
                    // it without a plate, onActivityResult turns the switch and the flag back off.
                    if (TextUtils.isEmpty(carPlate)) {
                        Router2.getInstance()
                                .build("/settings/CarPlateActivity")
                                .navigateForResult(MapSettingActivity.this, REQUEST_CODE_CAR_PLATE);
                    } else {
                        StatisticsUtil.onEvent("a0000000101");
                        // A plate is already known, so turning the switch on just shows it again
                        // in the echo line.
                        carPlateEchoView.setVisibility(View.VISIBLE);
                        carPlateEchoView.setEchoText(carPlate);
                    }
                }
            }
        });
    }

    public final void initListener() {
        routePreferenceItem.setOnClickListener(this);
        carPlateEchoView.setOnClickListener(this);
        commuteItem.setOnClickListener(this);
        roadConditionSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
                // Read back by loadSettings, which treats a missing value as true.
                PrefsUtils.putDefaultPref(getApplicationContext(),
                        "key_settings_enable_road_condition", isChecked);
            }
        });

        cruiserSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView view, boolean isChecked) {
                int event;
                // Checked maps to 0 and unchecked to 1, which onMapCruiserEvent reads back as type
                // 0 meaning on.
                if (isChecked) {
                    event = 0;
                } else {
                    event = 1;
                }
                EventBus.getDefault().post(new MapCruiserEvent(event));
            }
        });

        roadConditionPushSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView view, final boolean isChecked) {
                // Logged on every toggle in either direction, before any of the checks below.
                StatisticsUtil.onEvent("a0000100009");
                if (isChecked) {
                    PoiData homeData = RouteMapHelper.getHomeAddress(BaseApplication.Companion.getAppContext());
                    PoiData companyData = RouteMapHelper.getCompanyAddress(BaseApplication.Companion.getAppContext());
                    // Push requires both home and company addresses. If either is missing, a
                    // dialog offers the commute setup screen, the switch goes back off, and the
                    // return skips saving the preference and calling the server.
                    if (homeData == null || companyData == null) {
                        new CommonDialog.Builder(MapSettingActivity.this)
                                .setMessageRes(R.string.settings_push_dialog_content)
                                .setPositiveButton(R.string.settings_push_dialog_positive, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Router2.getInstance()
                                                .build("/settings/CommuteSettingActivity")
                                                .navigate();
                                    }
                                })
                                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .create().show();
                        roadConditionPushSwitch.setChecked(false);
                        return;
                    } else {
                        // Second check for turning on: system notifications for this app are off,
                        // so the dialog offers the system notification settings and the switch is
                        // reverted.
                        if (!NotificationManagerCompat.from(MapSettingActivity.this).areNotificationsEnabled()) {
                            new CommonDialog.Builder(MapSettingActivity.this)
                                    .setMessageRes(R.string.settings_push_permission_dialog_content)
                                    .setPositiveButton(R.string.settings_push_dialog_positive, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent intent = new Intent();
                                                // Above Android 7.1 (API 25) the package goes in the
                                                // platform's app-package extra; older versions get
                                                // the app_package and app_uid extras instead. Both
                                                // use the app notification settings action.
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                                                } else {
                                                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                                                    intent.putExtra("app_package", getPackageName());
                                                    intent.putExtra("app_uid", getApplicationInfo().uid);
                                                }
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                // If no settings screen accepts the intent,
                                                // startActivity throws; the exception is only logged
                                                // and the user stays here.
                                                Logger2.logError(e,"get exception here");
                                            }
                                        }
                                    })
                                    .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    })
                                    .create().show();
                            roadConditionPushSwitch.setChecked(false);
                            return;
                        }
                    }
                }

                // Reached when turning push off, or when turning it on with both addresses present
                // and notifications enabled. The local preference is saved first, then the server
                // is told.
                PrefsUtils.putDefaultPref(getApplicationContext(),
                        "key_settings_enable_road_condition_push", isChecked);
                postPushSwitch(isChecked);
            }
        });
        // The device online state is checked only once, when the screen is created; if the device
        // is offline the cruiser row stays hidden for the life of this screen.
        if (!RouteMapHelper.isDeviceOnline()) {
            cruiserSwitch.setVisibility(View.GONE);
        }
    }

    public final boolean isCarPlateEnabled() {
        // A missing value counts as enabled; the switch is still only shown on when a plate is
        // also known (see updateCarPlateView).
        return PrefsUtils.getDefaultPref(this, "key_settings_enable_car_plate", true);
    }

    public final void loadSettings() {
        // Defaults when nothing is stored: cruiser off, road condition on, road-condition push on.
        boolean cruiser = PrefsUtils.getDefaultPref(this, "key_map_cruiser_switch", false);
        cruiserSwitch.setChecked(cruiser);
        boolean roadCondition = PrefsUtils.getDefaultPref(this, "key_settings_enable_road_condition", true);
        roadConditionSwitch.setChecked(roadCondition);
        boolean roadConditionPush = PrefsUtils.getDefaultPref(this, "key_settings_enable_road_condition_push", true);
        roadConditionPushSwitch.setChecked(roadConditionPush);

        int index = PrefsUtils.getDefaultPref(this,
                "key_settings_route_preference",
                0);
        // The stored value is used directly as a position in the name array, so it must lie within
        // the array's length; for example the default 0 shows the first name.
        String preference = getResources().getStringArray(R.array.settings_route_preference_name)[index];
        routePreferenceItem.setContent(preference);

        // The cached plate is loaded before the account request, so updateCarPlateView still has a
        // value if the request fails.
        carPlate = PrefsUtils.getDefaultPref(getApplicationContext(),
                "key_settings_car_plate", "");
        // The request completes asynchronously. Success and failure both hand updateCarPlateView
        // to runOnUiThread, so views are touched only on the UI thread.
        Skeleton.getInstance().generateServiceInstance(AccountService.class)
                .requestCarPlate(new AccountService.CarPlateCallback() {
                    @Override
                    public void onSuccess(final String lastCarPlate) {
                        // The server's plate replaces the local one only when the sync flag is
                        // true; otherwise the server value is ignored and the cached plate is
                        // drawn. The new value is kept only in the field, not written to
                        // preferences.
                        if (PrefsUtils.getDefaultPref(getApplicationContext(),
                                "key_settings_sync_car_plate", false)) {
                            // 用户已经进行过车牌设置，则进行本地车牌同步
                            if (!TextUtils.equals(lastCarPlate, carPlate)) {
                                carPlate = lastCarPlate;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateCarPlateView();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateCarPlateView();
                            }
                        });
                    }
                });
    }

    public final void updateCarPlateView() {
        boolean isEnabled = isCarPlateEnabled();
        // The volatile field is copied once so that every check below sees the same value, even if
        // the field changes on another thread.
        final String carPlateNumber = carPlate;
        // Two cases decide the result. When the flag is off or no plate is known, the switch is
        // off: for example, flag off with plate "X" still shows "X" in the echo line, while an
        // empty plate hides it. When the flag is on and a plate is known, the switch is on, with
        // the divider and the echo line shown.
        if (!isEnabled || TextUtils.isEmpty(carPlateNumber)) {
            carPlateSwitch.setChecked(false);
            carPlateSwitch.setDividerShow(false);
            if (TextUtils.isEmpty(carPlateNumber)) {
                carPlateEchoView.setVisibility(View.GONE);
            } else {
                carPlateEchoView.setVisibility(View.VISIBLE);
                carPlateEchoView.setEchoText(carPlateNumber);
            }
        } else if (!TextUtils.isEmpty(carPlateNumber)) {
            carPlateSwitch.setChecked(true);
            carPlateSwitch.setDividerShow(true);
            carPlateEchoView.setVisibility(View.VISIBLE);
            carPlateEchoView.setEchoText(carPlateNumber);
        } else {
            carPlateSwitch.setDividerShow(false);
            carPlateEchoView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only car plate requests are handled here; every result still reaches super afterwards.
        if (requestCode == REQUEST_CODE_CAR_PLATE) {
            if (resultCode == Activity.RESULT_OK) {
                // A plate comes back in "car_plate". "is_modify" is true when the screen was
                // opened from the echo line (see onClick); in that case only the text is updated.
                // A first-time entry also sets the enabled flag and shows the echo line.
                final String carPlateNumber = data.getStringExtra("car_plate");
                // An OK result with an empty plate changes nothing.
                if (!TextUtils.isEmpty(carPlateNumber)) {
                    boolean isModify = data.getBooleanExtra("is_modify", false);
                    carPlate = carPlateNumber;
                    carPlateEchoView.setEchoText(carPlate);
                    if (!isModify) {
                        PrefsUtils.putDefaultPref(this,
                                "key_settings_enable_car_plate", true);
                        StatisticsUtil.onEvent("a0000000101");
                        carPlateSwitch.setDividerShow(true);
                        carPlateEchoView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Cancelled or any other result: if there is still no plate, the switch and the
                // flag go back off. An existing plate keeps its current state.
                if (TextUtils.isEmpty(carPlate)) {
                    PrefsUtils.putDefaultPref(this,
                            "key_settings_enable_car_plate", false);
                    carPlateSwitch.setChecked(false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 个性化推送开关
     */
    public final void postPushSwitch(boolean isChecked) {
        ApiRequest apiRequest = new JsonRequest<>(Object.class, "/xiaoduapp/v1/navigation/setPushSwitch", null);
        JSONObject body = new JSONObject();
        try {
            body.put("clientId", "YOUR_CLIENT_ID");
            body.put("cuid", DeviceId.getCUID(this));
            body.put("enablePush", isChecked);

        } catch (JSONException e) {
            Logger2.logError(e, "get exception here");
        }

        apiRequest.setBody(body.toString());
        HttpClient.getInstance().send(apiRequest);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is matched by identity against the three clickable rows; any other view
        // does nothing.
        if (v == routePreferenceItem) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_bottom", false);
            Router2.getInstance()
                    .build("/settings/RoutePreferenceActivity")
                    .with(bundle)
                    .navigate(this);
        } else if (v == carPlateEchoView) {
            Bundle bundle = new Bundle();
            // Passes the current plate with is_modify true, so when the edited plate comes back
            // onActivityResult only updates the echo text.
            bundle.putString("car_plate", carPlate);
            bundle.putBoolean("is_modify", true);
            Router2.getInstance()
                    .build("/settings/CarPlateActivity")
                    .with(bundle)
                    .navigateForResult(this, REQUEST_CODE_CAR_PLATE);
        } else if (v == commuteItem) {
            // The commute screen opens without asking for a result; nothing here refreshes after
            // it closes.
            Router2.getInstance()
                    .build("/settings/CommuteSettingActivity")
                    .navigate();
        }
    }
}
