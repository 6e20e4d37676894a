package com.baidu.duer.superapp.show.card.data;

import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;

import java.io.Serializable;

/**
 * The show home's banner card (operation.RenderShowBanner): one picture that opens a link.
 */
public class FeedCardInfo extends BaseItemDataWithAttr {
    public Data data;

    @Override
    public boolean isInvalid() {
        return data == null || data.img == null;
    }

    public static class Data implements Serializable {
        public String id;
        public String img;
        public String link;
    }
}
