/*
 * Radio tuner contract: start and stop, scan, select a channel, read the current channel and
 * channel list, set volume, and register listeners.
 */
package com.actions.ibluz.manager;

import java.util.List;

public interface RadioController {
    int getCurrentChannel();

    List<BluzManagerData.Channel> getList();

    void scan();

    void selectChannel(int channel);

    void setRadioListener(BluzManagerData.RadioListener radioListener);

    void setRadioStateListener(BluzManagerData.RadioStateListener radioStateListener);

    void setVolume(int volume);

    void start();

    void stop();
}
