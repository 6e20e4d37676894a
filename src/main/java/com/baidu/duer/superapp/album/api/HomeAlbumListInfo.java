/*
 * One page of album entries with its title and source, plus paging data that tells whether another
 * page can be requested.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;
import java.util.List;

public class HomeAlbumListInfo implements Serializable {

    /**
     * 当前页列表
     */
    public List<HomeAlbumInfo> list;

    /**
     * 标题
     */
    public String title;

    /**
     * 来源
     */
    public String source;

    /**
     * 分页信息
     */
    public HomeAlbumPagingInfo pagingInfo;
}
