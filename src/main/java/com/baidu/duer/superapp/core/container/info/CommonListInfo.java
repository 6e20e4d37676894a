/*
 * Tab data extending ListInfo: image resource ids for the selected and deselected states, used
 * when isImageIndicator is set, plus refresh and forbidden flags and a string extras map.
 */
package com.baidu.duer.superapp.core.container.info;

import com.baidu.android.skeleton.container.container.ListInfo;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CommonListInfo extends ListInfo {
    public int onSelected;
    public int onDeselected;
    /**
     * indicator是否为icon.
     */
    public boolean isImageIndicator;
    @NotNull
    public boolean onResumeRefresh = false;
    public boolean forbidden;
    public HashMap<String, String> mExtra = new HashMap<String, String>();
}
