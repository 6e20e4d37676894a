/*
 * Container data holding only a full-screen flag; isInvalid always returns false, so an instance
 * is never reported invalid.
 */
package com.baidu.duer.superapp.core.container;

import com.baidu.android.skeleton.container.base.BaseContainerData;

public class DialogInfo extends BaseContainerData {
    public boolean isFullScreen;

    public DialogInfo(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
