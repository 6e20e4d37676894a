/*
 * Loads all list items for a container in one page from its ListInfo. The STRING source parses a
 * JSON string on a Captain background task. The ENTITY source hands the prepared list straight to
 * the listener. Both clear hasNextPage, so no further page is requested. Any other data source
 * returns without calling the listener.
 */
package com.baidu.duer.superapp.core.container;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.OnFetchListener;

import app.task.Captain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonListFetcher extends Fetcher {

    public CommonListFetcher() {
    }

    @Override
    public void fetch(final OnFetchListener onFetchListener) {
        switch (getListContainer().getListInfo().getDataSource()) {
            case STRING://data:string
                setHasNextPage(false);
                // Parsing runs inside the submitted runnable, so onSuccess and onFailed are called
                // from that task rather than from the caller of fetch.
                Captain.getInstance().submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setIsFetching(true);
                        try {
                            // Expects a shape like {"data":{"list":[...]}}. If data or list is
                            // missing, the JSON library throws JSONException and the listener gets
                            // onFailed(2).
                            JSONObject jsonObject = new JSONObject(getListContainer().getListInfo().getJsonString());
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                            List<CommonItemInfo> dataInfos = new ArrayList<>(jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CommonItemInfo itemInfo = Skeleton.getInstance().parseItemFromJson(jsonArray.optJSONObject(i));
                                // Null results are dropped, so the returned list can be shorter
                                // than the array. For example, three entries with one unparsable
                                // entry give two items.
                                if (itemInfo != null) {
                                    dataInfos.add(itemInfo);
                                }
                            }
                            onFetchListener.onSuccess(dataInfos);
                        } catch (JSONException e) {
                            onFetchListener.onFailed(2);
                        } finally {
                            // Runs on both the success path and the failure path, so the fetching
                            // flag never stays set after the task ends.
                            setIsFetching(false);
                        }
                    }
                }).execute();
                break;
            case ENTITY://data:entity
                setHasNextPage(false);
                // Runs synchronously and never touches the fetching flag, unlike the STRING
                // branch.
                onFetchListener.onSuccess(getListContainer().getListInfo().list);
                break;
            default:
                break;
        }
    }

}
