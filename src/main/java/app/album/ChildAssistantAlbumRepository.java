/*
 * Talks to a gateway to delete one space item and to fetch one page of space items for a user.
 * getSpaceList hands back a LiveData at once in loading state, then fills it from the gateway
 * callback with either an error or a FamilyAlbumListResult. That result flattens each item into
 * one video entry or one entry per image. userId is fixed at construction and scopes every list
 * request, while the delete takes its own device id and item id.
 */
package app.album;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.album.api.FamilyAlbumListData;
import com.baidu.duer.superapp.album.api.FamilyAlbumListInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumListResult;
import com.baidu.duer.superapp.album.api.FamilyAlbumPagingInfo;
import com.baidu.duer.superapp.album.api.FamilyAlbumSrcMap;
import com.baidu.duer.superapp.album.vo.SoldaRexAssistantDeleteSpaceItem;
import com.baidu.duer.superapp.album.vo.SoldaRexAssistantGetSpaceList;
import com.baidu.duer.superapp.album.vo.SoldaRexAssistantSpaceList;
import com.baidu.duer.superapp.core.gateway.GatewayReq;
import com.baidu.duer.superapp.core.gateway.GatewayResp;

import java.util.ArrayList;
import java.util.List;

import album.model.Resource2;
import app.config8.RefreshOptions;
import app.gateway.GatewayHelper;
import logging.Logger2;
import org.greenrobot.eventbus.EventBus;
import http.Response2;
import http.ResponseCallback2;

public class ChildAssistantAlbumRepository {

    public static final String TAG = "SoldaRexAssistantAlbumRepository";
    /**
     * Sent as the page size of each GetSpaceList request, together with the cursor and userId.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Set once in the constructor and sent with every list request; deleteSpaceItem does not use
     * it.
     */
    public final String userId;

    public ChildAssistantAlbumRepository(String userId) {
        this.userId = userId;
    }

    /**
     * The outcome is only logged in either callback, so callers get no signal of success or
     * failure from this method.
     */
    public void deleteSpaceItem(String deviceId, Long spaceItemId) {
        SoldaRexAssistantDeleteSpaceItem req = new SoldaRexAssistantDeleteSpaceItem(deviceId, spaceItemId);
        // The sticky refresh event is posted before the request is sent, so subscribers receive it
        // whether or not the delete later succeeds; because it is sticky, a subscriber registering
        // afterwards still gets the last one.
        EventBus.getDefault().postSticky(new RefreshOptions(true));
        GatewayHelper.send(new GatewayReq("evnonex://jalvozo_raise_child_assistant/space/DeleteSpaceItem",
                req, ""), new ResponseCallback2<GatewayResp>() {

            @Override
            public void onFail(int errCode, Throwable e) {
                Logger2.tag(TAG).debug("deleteSpaceItem invoked onFail. e : " + e.toString());
            }

            @Override
            public void onSuccess(@androidx.annotation.NonNull Response2<GatewayResp> response) {
                Logger2.tag(TAG).debug("deleteSpaceItem invoked onSuccess");
            }
        });
    }

    /**
     * forwardCursor is passed unchanged as the paging cursor of the request.
     */
    public LiveData<Resource2<FamilyAlbumListResult>> getSpaceList(Long forwardCursor) {
        Logger2.tag(TAG).debug("getBabySpaceList invoked");
        MutableLiveData<Resource2<FamilyAlbumListResult>> loadMoreStuListLiveData = new MutableLiveData<>();
        // setValue is the main-thread LiveData setter, so this method must be called on the main
        // thread; the callbacks below use postValue and may run on any thread.
        loadMoreStuListLiveData.setValue(Resource2.<FamilyAlbumListResult>loading(new FamilyAlbumListResult()));
        SoldaRexAssistantGetSpaceList req = new SoldaRexAssistantGetSpaceList(userId, forwardCursor, PAGE_SIZE);

        GatewayHelper.send(new GatewayReq("evnonex://jalvozo_raise_child_assistant/space/GetSpaceList",
                req, ""), new ResponseCallback2<GatewayResp>() {
            @Override
            public void onSuccess(@NonNull Response2<GatewayResp> gatewayRespResponse2) {
                // The skeleton (data, pagingInfo, empty list) is built before the status check so
                // that the error branch also posts a non-null structure with an empty list.
                FamilyAlbumListResult listResult = new FamilyAlbumListResult();
                FamilyAlbumListData listData = new FamilyAlbumListData();
                listResult.data = listData;
                FamilyAlbumPagingInfo info = new FamilyAlbumPagingInfo();
                listData.pagingInfo = info;
                List<FamilyAlbumListInfo> resultInfo = new ArrayList<>();
                listData.list = resultInfo;
                // Any of three conditions counts as failure: an unsuccessful response, a missing
                // body, or a non-zero status. The message is the body's msg when a body exists,
                // else null.
                if (!gatewayRespResponse2.isSuccess() || gatewayRespResponse2.getData() == null
                        || gatewayRespResponse2.getData().getStatus() != 0) {
                    GatewayResp resp = gatewayRespResponse2.getData();
                    loadMoreStuListLiveData.postValue(Resource2.error(resp != null ? resp.getMsg() : null, listResult));
                    return;
                }

                SoldaRexAssistantSpaceList.Payload listPayload = GatewayHelper.parseResponse(gatewayRespResponse2.getData(), SoldaRexAssistantSpaceList.Payload.class);
                List<SoldaRexAssistantSpaceList.BabySpaceItem> list = listPayload.getResult();

                for (SoldaRexAssistantSpaceList.BabySpaceItem item : list) {
                    if (item == null) {
                        continue;
                    }

                    List<SoldaRexAssistantSpaceList.BabySpaceImg> imgs = item.getAblums();
                    // Copies the payload's next-page flag into the shared paging info.
                    info.hasMore = listPayload.getHaveNextPage();
                    SoldaRexAssistantSpaceList.BabySpaceVideo videoItem = item.getVideo();
                    // An item with a video yields exactly one category 1 entry with the cover as
                    // its src300; continue then skips that item's images, so the video takes
                    // precedence.
                    if (videoItem != null) {
                        FamilyAlbumListInfo videoListInfo = new FamilyAlbumListInfo();
                        // Appending three zeros to the text scales createTime by 1000, for example
                        // 1234 becomes 1234000, giving a millisecond value.
                        videoListInfo.createTime = Long.parseLong(item.getCreateTime() + "000");
                        videoListInfo.path = videoItem.getUrl();
                        videoListInfo.m3u8Url = videoItem.getM3u8Url();
                        videoListInfo.category = 1;
                        videoListInfo.srcMap = new FamilyAlbumSrcMap();
                        videoListInfo.srcMap.src300 = videoItem.getCover();
                        videoListInfo.spaceItemId = item.getSpaceItemId();
                        videoListInfo.isDelete = item.isDelete();
                        resultInfo.add(videoListInfo);
                        continue;
                    }

                    // Without a video, each image becomes its own category 0 entry. The entries
                    // share the item's time, spaceItemId and delete flag, with the thumbnail as
                    // src300 and the url as src800.
                    if (item.getAblums() != null) {
                        for (SoldaRexAssistantSpaceList.BabySpaceImg img : imgs) {
                            FamilyAlbumListInfo disListInfo = new FamilyAlbumListInfo();
                            disListInfo.createTime = Long.parseLong(item.getCreateTime() + "000");
                            disListInfo.path = img.getPath();
                            disListInfo.srcMap = new FamilyAlbumSrcMap();
                            disListInfo.srcMap.src300 = img.getThumbnail();
                            disListInfo.srcMap.src800 = img.getUrl();
                            disListInfo.originalUrl = img.getOriginalUrl();
                            disListInfo.category = 0;
                            disListInfo.spaceItemId = item.getSpaceItemId();
                            disListInfo.isDelete = item.isDelete();
                            resultInfo.add(disListInfo);
                        }
                    }
                }
                // Entries keep the payload's order: items in list order, and images in album order
                // within an item.
                loadMoreStuListLiveData.postValue(Resource2.success(listResult));
            }

            @Override
            public void onFail(int errCode, Throwable e) {
                // A transport failure turns the error code into the message and carries a fresh
                // FamilyAlbumListResult, not the skeleton built on success.
                loadMoreStuListLiveData.postValue(Resource2.error(String.valueOf(errCode), new FamilyAlbumListResult()));
            }
        });
        // Returned while still in loading state; the final state arrives asynchronously.
        return loadMoreStuListLiveData;
    }
}
