package com.valvirex.android.model;

import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.UserDevice;

import java.util.List;

/**
 * One device in the watch (monitor) list: the device, its recent key events, whether its owner
 * allows watching (privacy) and whether a network-test advice is to be shown for it.
 */
public class MonitorDeviceListModel {

    private final UserDevice userDevice;
    private final List<KeyNemoEvent> eventList;
    private final boolean privacy;
    private final boolean haveNettooleAdvice;

    public MonitorDeviceListModel(UserDevice userDevice, List<KeyNemoEvent> eventList, boolean privacy,
            boolean haveNettooleAdvice) {
        this.userDevice = userDevice;
        this.eventList = eventList;
        this.privacy = privacy;
        this.haveNettooleAdvice = haveNettooleAdvice;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public List<KeyNemoEvent> getEventList() {
        return eventList;
    }

    public boolean getPrivacy() {
        return privacy;
    }

    public boolean isHaveNettooleAdvice() {
        return haveNettooleAdvice;
    }
}
