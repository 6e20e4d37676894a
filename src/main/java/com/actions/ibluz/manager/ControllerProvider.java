/*
 * Factory contract that hands out alarm, event, playback, radio, timer and media controllers, each
 * built from a ManagerConfig; the interfaces in this package define what each returned object
 * offers.
 */
package com.actions.ibluz.manager;

public interface ControllerProvider {
    AlarmController getAlarmController(BluzManagerData.ManagerConfig managerConfig);

    EventListener getEventListener(BluzManagerData.ManagerConfig managerConfig);

    PlaybackController getPlaybackController(BluzManagerData.ManagerConfig managerConfig);

    RadioController getRadioController(BluzManagerData.ManagerConfig managerConfig);

    TimerController getTimerController(BluzManagerData.ManagerConfig managerConfig);

    MediaController getMediaController(BluzManagerData.ManagerConfig managerConfig);
}
