/*
 * Serializable base for card item data, with no-op lifecycle hooks, an invalidity check and a type
 * id.
 */
package com.baidu.android.skeleton.card.base;

import java.io.Serializable;

public abstract class BaseItemData implements Serializable {
    public void onCreate() {

    }

    public void postProcess() {

    }

    public void onDestroy() {

    }

    public abstract boolean isInvalid();

    public int mTypeId;
}
