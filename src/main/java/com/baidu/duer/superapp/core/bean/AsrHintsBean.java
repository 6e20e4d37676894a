/*
 * Holds a response with a status, a message and a data block that lists hints; each hint has a
 * page name, a banner title, a display time and typed items.
 */
package com.baidu.duer.superapp.core.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AsrHintsBean {
    public int status;
    public String message;
    public Data data;

    /**
     * Data, Hint and HintItem are non-static inner classes, so an instance of each can only be
     * created from an enclosing instance.
     */
    @Keep
    public class Data {
        public List<Hint> hints;

        @Keep
        public class Hint {
            public List<HintItem> hintItems;
            public String pageName;
            public String bannerTitle;
            public long displayTime;


            @Keep
            public class HintItem {
                public String item;
                public String type;

            }

        }
    }


}
