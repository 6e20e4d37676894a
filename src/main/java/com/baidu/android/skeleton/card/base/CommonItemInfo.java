/*
 * Serializable record for one list item: string id, type name, numeric type id, the item's
 * BaseItemData and a first-show flag.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;

public class CommonItemInfo implements Serializable {

    private String mId;
    private String mType;
    private int mTypeId;
    private BaseItemData mData = null;
    /**
     * Starts true. setIsShowed clears it and resetState sets it back, so isFirstShow stays true
     * until the item is marked shown after the last reset.
     */
    private boolean mIsFirstShow = true;

    public String getId() {
        return mId;
    }

    public BaseItemData getItemData() {
        return mData;
    }

    public String getType() {
        return mType;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public boolean isFirstShow() {
        return mIsFirstShow;
    }

    public void resetState() {
        mIsFirstShow = true;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIsShowed() {
        mIsFirstShow = false;
    }

    public void setItemData(BaseItemData data) {
        mData = data;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }
}
