/*
 * Shows a dialog-style screen for editing a commute plan: an arrival time, an off-duty time, the
 * weekdays it applies to, and the home and company addresses it depends on. onCreate runs
 * initView, which binds views and registers for EventBus, and then initData, which fills the
 * address labels from preferences, parses the saved setting (or a built-in default) into
 * commuteSetting and paints the weekday buttons. initData also builds one list of quarter-hour
 * TimeSlots shared by both pickers and scrolls each picker to its saved time. Weekday taps edit
 * commuteSetting in place. Saving turns the picker positions back into 24-hour hour/minute values,
 * writes the bean to preferences, sends the data in a JSON request and closes the screen.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.baidu.android.common.util.DeviceId;
import com.baidu.duer.superapp.business.settings.ui.CommuteTimeScrollPicker;
import com.baidu.duer.superapp.commonui.ScrollPickerView;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.bean.CommuteSettingBean;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.service.map.bean.LocationEvent;

import app.request.JsonRequest;
import app.settings.TimeUtils;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import model.TimeSlot;

import router.Router2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;

import log.Logger2;

@Route(path = "/settings/CommuteSettingActivity")
public class CommuteSettingActivity extends DialogActivity
        implements View.OnClickListener {
    /**
     * Main-thread handler used for the delayed picker scroll and the readiness flag; onDestroy
     * clears its queue so neither runnable runs after the screen is gone.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public CommuteTimeScrollPicker workTimePicker;
    public CommuteTimeScrollPicker homeTimePicker;
    public TextView saveText;
    /**
     * One list backs both pickers, so a picker's selected position is also an index into this
     * list.
     */
    public LinkedList<TimeSlot> timeItems;
    /**
     * Mutable state for the whole screen: weekday toggles and save write straight into it. Its
     * data part can be null after parsing, and every method that touches it checks for that first.
     */
    public CommuteSettingBean commuteSetting;
    public Button mondayButton;
    public Button tuesdayButton;
    public Button wednesdayButton;
    public Button thursdayButton;
    public Button fridayButton;
    public Button saturdayButton;
    public Button sundayButton;
    public ImageView backIcon;

    /**
     * Both address fields must be non-empty before a save is allowed; they are filled from
     * preferences at start and from LocationEvent later.
     */
    public String homeAddress;
    public String companyAddress;
    public View homeLayout;
    public View companyLayout;
    public TextView homeText;
    public TextView companyText;
    public TextView workDurationText;
    public TextView homeDurationText;

    /**
     * Slots take these labels as their period, and saved times are rebuilt as time + " " + period
     * ("8:00 上午", the order TimeUtils' "hh:mm a" writes and reads) before conversion. They must
     * therefore be the period text that TimeUtils parses.
     */
    public final String pmLabel = "下午";
    public final String amLabel = "上午";
    // set once the pickers have scrolled to their initial positions
    public boolean pickersReady = false;

    /**
     * Reads each stored address as JSON and keeps only its "name" field. Malformed JSON is logged
     * and leaves the field unchanged (null on first load), so that label shows the go-to-settings
     * prompt. It writes to the text views, so initView must have run first.
     */
    public final void loadSavedAddresses() {
        String homeStr = PrefsUtils.getDefaultPref(this, "key_map_home_addr", "");
        if (!TextUtils.isEmpty(homeStr)) {
            try {
                JSONObject obj = new JSONObject(homeStr);
                homeAddress = obj.optString("name");
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
            }
        }

        String workStr = PrefsUtils.getDefaultPref(this, "key_map_company_addr", "");
        if (!TextUtils.isEmpty(workStr)) {
            try {
                JSONObject obj = new JSONObject(workStr);
                companyAddress = obj.optString("name");
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
            }
        }

        homeText.setText(TextUtils.isEmpty(homeAddress)
                ? getString(R.string.map_go_setting) : homeAddress);
        companyText.setText(TextUtils.isEmpty(companyAddress)
                ? getString(R.string.map_go_setting) : companyAddress);
    }

    /**
     * A day is drawn as selected only if its code appears in commuteSetting.data.weekly; null
     * data, a null list or an empty list all draw it as unselected.
     */
    public final void updateDayButton(Button button, String day) {
        boolean selected = false;
        if (commuteSetting.data != null
                && commuteSetting.data.weekly != null
                && commuteSetting.data.weekly.size() > 0) {
            for (String item : commuteSetting.data.weekly) {
                if (day.equals(item)) {
                    selected = true;
                }
            }
        }
        if (selected) {
            button.setBackground(
                    getResources().getDrawable(com.baidu.duer.superapp.business.settings.R.drawable.settings_circle_shape_selected));
            button.setTextColor(Color.WHITE);
        } else {
            button.setBackground(
                    getResources().getDrawable(com.baidu.duer.superapp.business.settings.R.drawable.settings_circle_shape_unselected));
            button.setTextColor(Color.BLACK);
        }
    }

    /**
     * Any failed check returns quietly, and then nothing is stored or sent. The arrival fields are
     * written before the off-duty checks run, so a return during those checks leaves the new
     * arrival time in memory only.
     */
    public final void saveCommuteSetting() {
        // 保存上班时间
        TimeSlot workItem = timeItems.get(workTimePicker.getSelectedPosition());
        if (workItem == null) {
            return;
        }
        // The slot text and period are joined into the "time period" form that TimeUtils reads,
        // for example "8:00" and the morning label.
        String arrivalTime = TimeUtils.toTwentyFourHour(
                workItem.getTime() + " " + workItem.getPeriod());
        if (TextUtils.isEmpty(arrivalTime)) {
            return;
        }
        if (commuteSetting.data == null) {
            return;
        }
        if (commuteSetting.data.arrivalTime == null) {
            return;
        }
        // The converted text is split on ':'; a result of "18:30" would give hour 18 and minute
        // 30.
        commuteSetting.data.arrivalTime.hour = Integer.valueOf(arrivalTime.split(":")[0]);
        commuteSetting.data.arrivalTime.minute = Integer.valueOf(arrivalTime.split(":")[1]);

        // 保存下班时间
        TimeSlot homeItem = timeItems.get(homeTimePicker.getSelectedPosition());
        String offDutyTime = TimeUtils.toTwentyFourHour(
                homeItem.getTime() + " " + homeItem.getPeriod());
        if (TextUtils.isEmpty(offDutyTime)) {
            return;
        }
        if (commuteSetting.data == null) {
            return;
        }
        if (commuteSetting.data.offDutyTime == null) {
            return;
        }
        commuteSetting.data.offDutyTime.hour = Integer.valueOf(offDutyTime.split(":")[0]);
        commuteSetting.data.offDutyTime.minute = Integer.valueOf(offDutyTime.split(":")[1]);

        // The whole bean goes under the same key that initData reads, so the next launch restores
        // these choices even if the request fails.
        PrefsUtils.putDefaultPref(getApplicationContext(), "key_settings_commute_data",
                JSON.toJSONString(commuteSetting));

        ApiRequest request = new JsonRequest<>(Object.class,
                "/xiaoduapp/v1/navigation/setCommuteTime", null);
        // These two fields are set after the preference write, so this call adds them only to the
        // request body.
        commuteSetting.data.cuid = DeviceId.getCUID(this);
        commuteSetting.data.clientId = "YOUR_CLIENT_ID";
        request.setBody(JSON.toJSONString(commuteSetting.data));
        // The request has no handler here, and this method does not check its result.
        HttpClient.getInstance().execute(request);
    }

    /**
     * Removes the day if it is listed and adds it otherwise. A null weekly list is created holding
     * just this day, while null data makes the tap do nothing, so the button stays unselected.
     */
    public final void toggleWeekday(String day) {
        boolean isInclude = false;
        if (commuteSetting.data != null
                && commuteSetting.data.weekly != null
                && commuteSetting.data.weekly.size() > 0) {
            for (String item : commuteSetting.data.weekly) {
                if (day.equals(item)) {
                    isInclude = true;
                }
            }
        }
        if (isInclude) {
            commuteSetting.data.weekly.remove(day);
        } else {
            if (commuteSetting.data != null) {
                if (commuteSetting.data.weekly == null) {
                    commuteSetting.data.weekly = new ArrayList<>(Arrays.asList(day));
                } else {
                    commuteSetting.data.weekly.add(day);
                }
            }
        }
    }

    /**
     * Depends on initView having bound every view it fills.
     */
    public final void initData() {
        StatisticsUtil.onEvent("a0000100008");

        loadSavedAddresses();

        timeItems = new LinkedList<>();

        // Used only when no setting is stored: arrival at 8:00, off duty at 18:00, Monday to
        // Friday.
        String defaultVal = "{\"data\":{\"arrivalTime\":{\"hour\":8,\"minute\":0},"
                + "\"offDutyTime\":{\"hour\":18,\"minute\":0},"
                + "\"weekly\":[\"MO\",\"TU\",\"WE\",\"TH\",\"FR\"]}}";
        commuteSetting =
                JSON.parseObject(PrefsUtils.getDefaultPref(this,
                        "key_settings_commute_data", defaultVal),
                        CommuteSettingBean.class);

        updateDayButton(mondayButton, "MO");
        updateDayButton(tuesdayButton, "TU");
        updateDayButton(wednesdayButton, "WE");
        updateDayButton(thursdayButton, "TH");
        updateDayButton(fridayButton, "FR");
        updateDayButton(saturdayButton, "SA");
        updateDayButton(sundayButton, "SU");

        try {
            // Builds slots in the order of the day in 15-minute steps: morning from 00:00 to
            // 11:45, then the 12:00 to 12:45 hour and then 1:00 to 11:45, both under the afternoon
            // label. If parsing fails, the method returns before the pickers get any data or
            // listeners.
            List<String> times = TimeUtils.buildTimeSlots("00:00", "11:45", 15);
            for (String item : times) {
                timeItems.add(new TimeSlot(amLabel, item));
            }
            List<String> pmOne = TimeUtils.buildTimeSlots("12:00", "12:45", 15);
            for (String item : pmOne) {
                timeItems.add(new TimeSlot(pmLabel, item));
            }
            List<String> pmTwo = TimeUtils.buildTimeSlots("1:00", "11:45", 15);
            for (String item : pmTwo) {
                timeItems.add(new TimeSlot(pmLabel, item));
            }
        } catch (ParseException e) {
            Logger2.error(e, "get exception here");
            return;
        }

        // Fallback picker targets when the stored data has no time values.
        String arrivalTime = "8:00 上午";
        String offDutyTime = "6:00 下午";
        if (commuteSetting.data != null && commuteSetting.data.arrivalTime != null
                && commuteSetting.data.offDutyTime != null) {
            // Hour and minute are joined without padding, so 8:00 is passed as "8:0". Any result
            // without a space, and so without a period, falls back to the default.
            arrivalTime = TimeUtils.toTwelveHour(
                    commuteSetting.data.arrivalTime.hour + ":" + commuteSetting.data.arrivalTime.minute);
            if (!arrivalTime.contains(" ")) {
                arrivalTime = "8:00 上午";
            }
            offDutyTime = TimeUtils.toTwelveHour(
                    commuteSetting.data.offDutyTime.hour + ":" + commuteSetting.data.offDutyTime.minute);
            if (!offDutyTime.contains(" ")) {
                offDutyTime = "6:00 下午";
            }
        }
        // Relies on exactly one space splitting the text into two parts: the time, then the
        // period ("8:00 上午", as the defaults above and TimeUtils' "hh:mm a" have it).
        String workTime = arrivalTime.split(" ")[0];
        String workPeriod = arrivalTime.split(" ")[1];
        String homeTime = offDutyTime.split(" ")[0];
        String homePeriod = offDutyTime.split(" ")[1];

        // Each position stays 0 when no slot matches exactly, for example a stored minute of 10,
        // which lies between quarter hours. If several slots match, the last match wins.
        int workScrollPosition = 0;
        int homeScrollPosition = 0;
        for (int i = 0; i < timeItems.size(); i++) {
            TimeSlot item = timeItems.get(i);
            if (item.getPeriod().equals(workPeriod) && item.getTime().equals(workTime)) {
                workScrollPosition = i;
            }
            if (item.getPeriod().equals(homePeriod) && item.getTime().equals(homeTime)) {
                homeScrollPosition = i;
            }
        }

        homeTimePicker.setData(timeItems);
        workTimePicker.setData(timeItems);

        // Each selection writes the slot's time text into the matching duration label. The
        // statistics event fires only once pickersReady is set.
        workTimePicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView parent, int position) {
                workDurationText.setText(timeItems.get(position).getTime());
                if (pickersReady) {
                    StatisticsUtil.onEvent("a0000100011");
                }
            }
        });
        homeTimePicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView parent, int position) {
                homeDurationText.setText(timeItems.get(position).getTime());
                if (pickersReady) {
                    StatisticsUtil.onEvent("a0000100012");
                }
            }
        });

        final int homePosition = homeScrollPosition;
        final int workPosition = workScrollPosition;
        // Posted so the scroll runs after onCreate has returned. If a picker has not stopped on
        // its target right after the 500 ms scroll starts, a second, 100 ms scroll is issued.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                homeTimePicker.autoScrollToPositionX(homePosition, 500);
                workTimePicker.autoScrollToPositionX(workPosition, 500);

                // 若仍未停在指定位置，再滚动一次
                if (homeTimePicker.getSelectedPosition() != homePosition) {
                    homeTimePicker.autoScrollToPositionX(homePosition, 100);
                }
                if (workTimePicker.getSelectedPosition() != workPosition) {
                    workTimePicker.autoScrollToPositionX(workPosition, 100);
                }
            }
        });
        // 1200 ms is longer than both scroll durations, so the flag turns on only after the
        // initial scrolls.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pickersReady = true;
            }
        }, 1200);
    }

    /**
     * Registers this screen for EventBus; onDestroy unregisters it.
     */
    public final void initView() {
        setContentView(com.baidu.duer.superapp.business.settings.R.layout.settings_activity_commute_layout);

        workTimePicker = (CommuteTimeScrollPicker) findViewById(com.baidu.duer.superapp.business.settings.R.id.work_time_recycle_list);
        homeTimePicker = (CommuteTimeScrollPicker) findViewById(com.baidu.duer.superapp.business.settings.R.id.home_time_recycle_list);
        saveText = (TextView) findViewById(com.baidu.duer.superapp.business.settings.R.id.tv_commute_setting_save);
        homeLayout = findViewById(com.baidu.duer.superapp.business.settings.R.id.home_layout);
        homeText = (TextView) findViewById(com.baidu.duer.superapp.business.settings.R.id.home_tv);
        companyLayout = findViewById(com.baidu.duer.superapp.business.settings.R.id.company_layout);
        companyText = (TextView) findViewById(com.baidu.duer.superapp.business.settings.R.id.company_tv);

        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);

        EventBus.getDefault().register(this);

        mondayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_monday);
        tuesdayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_tuesday);
        wednesdayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_wednesday);
        thursdayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_thursday);
        fridayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_friday);
        saturdayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_saturday);
        sundayButton = (Button) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_sunday);
        backIcon = (ImageView) findViewById(com.baidu.duer.superapp.business.settings.R.id.iv_commute_setting_back);
        workDurationText = (TextView) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_work_duration);
        homeDurationText = (TextView) findViewById(com.baidu.duer.superapp.business.settings.R.id.settings_commute_home_duration);
        backIcon.setImageResource(com.baidu.duer.superapp.commonui.R.drawable.common_ui_icon_titlebar_back);

        saveText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        mondayButton.setOnClickListener(this);
        tuesdayButton.setOnClickListener(this);
        wednesdayButton.setOnClickListener(this);
        thursdayButton.setOnClickListener(this);
        fridayButton.setOnClickListener(this);
        saturdayButton.setOnClickListener(this);
        sundayButton.setOnClickListener(this);
    }

    /**
     * Save is ignored while either picker is still auto-scrolling, so a half-finished scroll is
     * not read as the choice. It is refused with a toast until both addresses are set.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == com.baidu.duer.superapp.business.settings.R.id.tv_commute_setting_save) {
            if (!workTimePicker.isAutoScrolling() && !homeTimePicker.isAutoScrolling()) {
                if (TextUtils.isEmpty(companyAddress) || TextUtils.isEmpty(homeAddress)) {
                    SystemUtils.showShortToast(this, "请先设置家和公司地址");
                    return;
                }
                saveCommuteSetting();
                finish();
            }
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.iv_commute_setting_back) {
            finish();
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_monday) {
            // Each day button edits the data first and then redraws itself from that data, so the
            // button always shows the stored state.
            toggleWeekday("MO");
            updateDayButton(mondayButton, "MO");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_tuesday) {
            toggleWeekday("TU");
            updateDayButton(tuesdayButton, "TU");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_wednesday) {
            toggleWeekday("WE");
            updateDayButton(wednesdayButton, "WE");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_thursday) {
            toggleWeekday("TH");
            updateDayButton(thursdayButton, "TH");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_friday) {
            toggleWeekday("FR");
            updateDayButton(fridayButton, "FR");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_saturday) {
            toggleWeekday("SA");
            updateDayButton(saturdayButton, "SA");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.settings_commute_sunday) {
            toggleWeekday("SU");
            updateDayButton(sundayButton, "SU");
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.home_layout) {
            // Both rows open the same route: the home row passes type 0 and the company row type
            // 1.
            Router2.getInstance().build("/map/SetAddressActivity")
                    .withInt("type", 0).navigate();
        } else if (viewId == com.baidu.duer.superapp.business.settings.R.id.company_layout) {
            Router2.getInstance().build("/map/SetAddressActivity")
                    .withInt("type", 1).navigate();
        }
    }

    /**
     * initView must come before initData, because initData writes into the views that initView
     * binds.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Home and work are handled separately, so an event carrying only one of them leaves the other
     * as it was. The new addresses go into the fields the save check reads but are not written to
     * preferences here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocAddressEvent(LocationEvent event) {
        if (event.addressData != null && event.addressData.home != null
                && event.addressData.home.address != null) {
            homeAddress = event.addressData.home.address;
            homeText.setText(event.addressData.home.address);
        }
        if (event.addressData != null && event.addressData.work != null
                && event.addressData.work.address != null) {
            companyAddress = event.addressData.work.address;
            companyText.setText(event.addressData.work.address);
        }
    }
}
