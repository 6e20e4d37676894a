/*
 * Holds a grid of entry tiles with a templateId and a style. Each Entry carries an id, title,
 * image, a list of event strings, a red point count and an optional corner sign made up of
 * CornerSign, ActionInfo and RenderInfo. isInvalid always returns false, so a null or empty list
 * is never rejected by this type.
 */
package com.baidu.duer.superapp.feed.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

public class QuavoZaGridEntryCardInfo extends BaseItemData {
    public String templateId;
    public String style;
    public List<Entry> list;

    @Override
    public boolean isInvalid() {
        return false;
    }

    /**
     * id : string
     * title : string
     * img : string
     * event : ["string"]
     * cornerSignType : promptInfo
     * cornerSign : {"actionInfo":{"type":"string"},"renderInfo":{"text":"string","type":"string"}}
     * redPointNum : 0
     * type : string
     */
    public static class Entry implements Serializable {
        public String id;
        public String title;
        public String img;
        public String cornerSignType;
        public CornerSign cornerSign;
        /**
         * This is a plain int, so an entry whose count is never assigned holds 0.
         */
        public int redPointNum;
        public String type;
        public List<String> event;
    }

    /**
     * The corner sign has two parts: actionInfo carries only a type, and renderInfo carries a text
     * and a type.
     */
    public static class CornerSign implements Serializable {
        /**
         * actionInfo : {"type":"string"}
         * renderInfo : {"text":"string","type":"string"}
         */
        public ActionInfo actionInfo;
        public RenderInfo renderInfo;
    }

    public static class ActionInfo implements Serializable {
        /**
         * type : string
         */
        public String type;
    }

    public static class RenderInfo implements Serializable {
        /**
         * text : string
         * type : string
         */
        public String text;
        public String type;
    }
}
