package com.baidu.duer.superapp.album.vo;

import java.util.ArrayList;

/**
 * Selection options for picking media items
 */

public final class SelectSpec {

    /**
     * Nothing in this class checks these values; callers fill them before use and unset fields
     * keep Java defaults.
     */
    public boolean selectCountable;          // whether the selected list shows the selected item count
    /*
     * whether the confirm button shows the selected item count
     */
    public boolean confirmCountable;
    public String completeText;              // text for the confirm button, if not empty
    public int maxSelectCount;               // Max count for selected image list
    public ArrayList<String> acceptTypes;  // MediaType filter
    public boolean directReturn;                // return the selected list directly
}
