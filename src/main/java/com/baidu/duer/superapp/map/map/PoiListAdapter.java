package com.baidu.duer.superapp.map.map;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.map.card.entity.PoiCardInfo;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiListItem;

import java.util.ArrayList;
import java.util.List;

import home.list.ListContainerFetcher;

import com.baidu.android.skeleton.fetcher.FetchCallback;

/**
 * Serves a fixed PoiListItem list as POI cards and reports the underlying PoiData to the listener.
 */
public class PoiListAdapter extends ListContainerFetcher {

    public ArrayList<PoiListItem> poiItems;
    public List<PoiData> poiDataList = new ArrayList<>();
    public PoiDataListener listener;

    public PoiListAdapter(ArrayList<PoiListItem> data, PoiDataListener listener) {
        this.poiItems = data;
        this.listener = listener;
    }

    @Override
    public void fetch(final FetchCallback fetchCallback) {
        // The fixed list is a single page, so scrolling to its end loads nothing more.
        setHasNextPage(false);
        List<CommonItemInfo> list = new ArrayList<>();
        List<PoiData> localList = new ArrayList<>();
        // A null item list throws NullPointerException here.
        for (PoiListItem item : poiItems) {
            CommonItemInfo commonItemInfo = new CommonItemInfo();
            // 1002: POI 卡片类型
            commonItemInfo.setTypeId(1002);
            commonItemInfo.setItemData(new PoiCardInfo(item.poiData));
            list.add(commonItemInfo);
            localList.add(item.poiData);
        }
        // Items are replaced on each fetch, so repeated fetches do not add the same entries again.
        poiDataList.clear();
        poiDataList.addAll(localList);
        // The callback gets the cards first; the listener then receives only this fetch's data.
        fetchCallback.onSuccess(list);
        listener.onPoiDataLoaded(localList);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PoiData> getPoiData() {
        return poiDataList;
    }

    public interface PoiDataListener {
        void onPoiDataLoaded(List<PoiData> poiDataList);
    }


}
