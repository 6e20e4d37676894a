/*
 * Paging state of an album list response: the current page, the page size and whether more pages
 * follow.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumPagingInfo implements Serializable {

    /**
     * 当前页
     */
    public int currentPage;

    /**
     * 每页数量
     */
    public int size;

    /**
     * 是否有更多
     */
    public boolean hasMore;
}
