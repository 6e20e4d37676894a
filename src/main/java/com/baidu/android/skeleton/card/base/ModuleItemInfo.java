/*
 * Serializable module record: string id, type name and a data block holding the module's
 * CommonItemInfo items.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;
import java.util.List;

public class ModuleItemInfo implements Serializable {

    public String mId;
    public String mType;

    public ModuleData mData;

    public static class ModuleData implements Serializable {
        public List<CommonItemInfo> items;
    }
}
