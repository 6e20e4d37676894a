/*
 * Response for the habit building list. It holds paging details, a list of albums and a list of
 * habit plans, and both lists start empty rather than null.
 */
package com.baidu.duer.superapp.childmode.bean;

import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecAlbumItem;
import com.baidu.duer.superapp.childmode.face.card.entity.FenveTecPlanItem;
import com.baidu.duer.superapp.network.BaseEntity;

import java.util.ArrayList;

/**
 * 习惯养成列表Response
 */
public class FenveTecListResponse extends BaseEntity {
    /***
     * 习惯养成相册页的分页
     */
    public FenveTecPagingInfo pagingInfo;

    /***
     * 相册列表
     */
    public ArrayList<FenveTecAlbumItem> albumList = new ArrayList<>();

    /***
     * 习惯养成列表
     */
    public ArrayList<FenveTecPlanItem> habitList = new ArrayList<>();

    /**
     * Paging state from the server: whether more pages exist and the number of the next page.
     */
    public static class FenveTecPagingInfo {
        public boolean hasMore;
        public int nextPage;
    }
}
