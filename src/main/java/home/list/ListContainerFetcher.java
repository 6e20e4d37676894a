/*
 * Fetcher for list data held in the list info itself. STRING parses the stored JSON text on a
 * Captain runnable. ENTITY passes the stored item list straight to the callback. Both set that
 * there is no next page, and any other data source does nothing.
 */
package home.list;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;

import java.util.ArrayList;
import java.util.List;

import com.baidu.android.skeleton.fetcher.FetchCallback;
import app.task.Captain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListContainerFetcher extends Fetcher {
    @Override
    public void fetch(final FetchCallback callback) {
        switch (getListContainer().getListInfo().getDataSource()) {
            case STRING:
                setHasNextPage(false);
                Captain.getInstance().submitRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The fetching flag is set only once the runnable runs, not when it is
                        // submitted.
                        ListContainerFetcher.this.setIsFetching(true);
                        try {
                            // Items are read from data.list. Malformed JSON, or a missing data
                            // object or list array, is reported as error 2.
                            JSONArray cardArray = new JSONObject(ListContainerFetcher.this.getListContainer().getListInfo().getJsonString()).getJSONObject("data").getJSONArray("list");
                            List<CommonItemInfo> itemInfos = new ArrayList<>(cardArray.length());
                            for (int i = 0; i < cardArray.length(); i++) {
                                JSONObject itemJson = cardArray.optJSONObject(i);
                                String id = itemJson.optString("id");
                                String type = itemJson.optString("type");
                                // optString turns a nested object into its JSON text, which is
                                // what parseItemFromJson is given along with the type.
                                String data = itemJson.optString("data");
                                CommonItemInfo commonItemInfo = new CommonItemInfo();
                                // Entries whose type the Skeleton cannot parse are dropped, so the
                                // result can be shorter than the array. For example, three entries
                                // with one unknown type give two items.
                                BaseItemData baseItemData = Skeleton.getInstance().parseItemFromJson(type, data);
                                if (baseItemData != null) {
                                    commonItemInfo.setId(id);
                                    commonItemInfo.setType(type);
                                    commonItemInfo.setTypeId(baseItemData.mTypeId);
                                    commonItemInfo.setItemData(baseItemData);
                                    itemInfos.add(commonItemInfo);
                                }
                            }
                            callback.onSuccess(itemInfos);
                        } catch (JSONException e) {
                            callback.onError(2);
                        } finally {
                            // Cleared on success and on a JSON error alike.
                            ListContainerFetcher.this.setIsFetching(false);
                        }
                    }
                }).execute();
                return;
            case ENTITY:
                // This path never sets or clears the fetching flag.
                setHasNextPage(false);
                callback.onSuccess(getListContainer().getListInfo().list);
                return;
            default:
                return;
        }
    }
}
