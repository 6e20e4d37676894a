/*
 * Data model for a data panel: a titled list of entries, each with a description, a number kept as
 * a string next to its measurement unit, an id and a link. isInvalid always returns false.
 */
package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.util.List;

/**
 * 智显内容分发多数据面板
 */
@Keep
public class MirrorFitnessDataPanelCardInfo extends BaseItemData {

    public String title;
    public String id;
    public String templateId;
    public List<Item> list;

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Keep
    public static class Item {
        // 字符串类型
        public String des;

        // 字符串类型
        public String number;

        // 字符串类型
        public String id;

        // 字符串类型
        public String measureUnit;

        // 字符串类型
        public String link;
    }
}
