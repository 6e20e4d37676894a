/*
 * Alarm management contract: add, remove and stop alarm entries, set repeat mode and clock time,
 * sync, and read schedules, records and the entry list, with settings changes reported to a
 * SettingsListener.
 */
package com.actions.ibluz.manager;

import java.util.List;

public interface AlarmController {
    void addAlarm(BluzManagerData.AlarmEntry alarmEntry);

    List<BluzManagerData.AlarmSchedule> getSchedules();

    void removeAlarm(BluzManagerData.AlarmEntry alarmEntry);

    void removeAll();

    void setRepeatMode(BluzManagerData.RepeatMode repeatMode);

    void setSettingsListener(BluzManagerData.SettingsListener settingsListener);

    void setTime(int hour, int minute, int second);

    void stopAll();

    void sync();

    List<BluzManagerData.RecordEntry> getRecords();

    List<BluzManagerData.AlarmEntry> getList();
}
