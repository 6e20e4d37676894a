/*
 * Page size, current page number and whether another page follows.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumPagingInfo implements Serializable {
    public int size;
    public int currentPage; //当前页数
    public boolean hasMore; //是否有下一页
}
