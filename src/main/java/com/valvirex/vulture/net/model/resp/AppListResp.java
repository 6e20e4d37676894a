package com.valvirex.vulture.net.model.resp;

import java.io.Serializable;

/**
 * The server's list of the apps a device can add; each entry's install state drives its add button
 * (AddFishAppButton.setButtonStatus).
 */
public class AppListResp implements Serializable {

    public static class ApplistBean implements Serializable {
        public int status; // the button state, AddFishAppButton's BUTTON_* values
        public int progress; // download progress, 0 to 100
        public boolean hasProcess; // a download or install has been shown for it
    }
}
