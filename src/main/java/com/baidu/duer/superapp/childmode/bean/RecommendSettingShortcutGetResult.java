/*
 * Server response that holds a list of setting shortcut cards.
 */
package com.baidu.duer.superapp.childmode.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendSettingShortcutGetResult implements Serializable {
    /**
     * Starts at -1, so the value can be told apart from any status the server actually sends.
     */
    public int status = -1;
    public String msg;

    public static class Data implements Serializable{
        public List<SettingShortcut> cardList;

    }

    public Data data;
}
