/*
 * Top-level device manager contract. It covers opening and releasing the link, connection status,
 * volume, level, power, mode, equalizer and play options, raw data and command sending, and clock
 * and scheduler setup, with feature and option support queries and a callback and filter for
 * device replies.
 */
package com.actions.ibluz.manager;

import java.util.Calendar;
import java.util.List;

public interface BluzManager {

    /**
     * Deprecated in favour of applyOptions, which takes the same PlayOptions argument.
     */
    @Deprecated
    void applyOptionsLegacy(BluzManagerData.PlayOptions playOptions);

    void applyOptions(BluzManagerData.PlayOptions playOptions);

    void open();

    void setVolume(int volume);

    void setEqualizer(BluzManagerData.Equalizer equalizer);

    void setMode(int mode);

    boolean isSupported(int feature);

    void sendData(byte[] data);

    void setValues(int[] values);

    int getStatus();

    void setCallback(BluzManagerData.Callback callback);

    void setFilter(BluzManagerData.Filter filter);

    boolean supportsOption(BluzManagerData.PlayOptions playOptions);

    void sendCommand(int cmdId, int arg0, int arg1, byte[] extra);

    void setPower(int power);

    void setEnabled(boolean enabled);

    void release();

    void setScheduler(BluzManagerData.Scheduler scheduler);

    void setClock(Calendar calendar);

    boolean isConnected();

    void reset();

    void setLevel(int level);

    List<BluzManagerData.RecordEntry> getPlaylist();
}
