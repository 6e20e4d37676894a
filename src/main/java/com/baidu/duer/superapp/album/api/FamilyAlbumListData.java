/*
 * One page of album list data: source, title, paging state and the page's media entries.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;
import java.util.List;

public class FamilyAlbumListData implements Serializable {
    public String source;
    public String title;

    public FamilyAlbumPagingInfo pagingInfo;
    public List<FamilyAlbumListInfo> list;
}
