package com.baidu.duer.superapp.show.card.data;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;

/**
 * The child album card (operation.RenderChildSingleAlbumSquare): a title over a background
 * picture that may open a "more" link, and up to three albums, each a picture, a title and a link.
 */
public class ChildSingleAlbumSquareCardInfo extends BaseItemData {
    public String title;
    public String imgBase;
    public More more;
    public List<Item> list;

    @Override
    public boolean isInvalid() {
        return list == null || list.isEmpty();
    }

    public static class More implements Serializable {
        public String title;
        public String link;
    }

    public static class Item implements Serializable {
        public String title;
        public String img;
        public String link;
    }
}
