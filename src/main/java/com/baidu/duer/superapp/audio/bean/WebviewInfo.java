/*
 * Container data with a title; isInvalid always returns false, and the nested WebviewLink holds
 * only a url.
 */
package com.baidu.duer.superapp.audio.bean;

import com.baidu.android.skeleton.container.base.BaseContainerData;

public class WebviewInfo extends BaseContainerData {

    public static class WebviewLink {
        public String url;
    }

    public String title;

    @Override
    public boolean isInvalid() {
        return false;
    }
}
