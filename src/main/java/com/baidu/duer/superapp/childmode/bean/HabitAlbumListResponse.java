/*
 * Response for the habit album page, with paging details and a list of albums that starts empty
 * rather than null.
 */
package com.baidu.duer.superapp.childmode.bean;

import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem;
import com.baidu.duer.superapp.network.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class HabitAlbumListResponse extends BaseEntity {
    /**
     * 习惯相册页分页信息
     */
    public HabitAlbumPagingInfo pagingInfo;

    /**
     * 习惯相册列表信息
     */
    public List<FenveTecAlbumItem> list = new ArrayList<>();

    /**
     * Whether more album pages exist, and the page number to ask for next.
     */
    public static class HabitAlbumPagingInfo {
        public boolean hasMore;
        public int nextPage;
    }
}
