/*
 * Shows the chat contact list for one device, reading the device id, client id and optional device
 * type from the launching intent and finishing at once if either id is empty. The activity builds
 * a skeleton list container, forwards its own lifecycle callbacks to it, and picks one of two
 * inner fetchers by device type. Show devices GET the contact list for this single device, while
 * other devices POST every owned general device in one request. Both fetchers turn each returned
 * message into a chat.list_item row and clear isFirstLoad once a response or failure is handled,
 * except in the single-contact shortcut. After that, each resume calls requestWhenReplaceData.
 */
package com.baidu.duer.superapp.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.duer.superapp.chat.card.entity.ChatListItemInfo;
import com.baidu.duer.superapp.chat.module.ChatListResult;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;

import com.baidu.android.skeleton.fetcher.FetchCallback;

import app.request.JsonRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.ApiRequest;
import http.HttpClient;
import http.ResponseCallback2;
import http.Response2;

import com.orhanobut.logger.Logger;

/**
 * 聊天列表界面
 */
@Route(path = "/chat/ChatListActivity")
public class ChatListActivity extends CommonTitleActivity {

    /**
     * Both ids are required; onCreate finishes the activity when either is null or empty.
     */
    public String deviceId;
    public String clientId;
    /**
     * Taken from the intent if present; otherwise onCreate sets it to show or LOUDSPEAKER. It
     * selects the fetcher and is copied into every list item.
     */
    public String deviceType;
    /**
     * Created in onCreate and stays null only when onCreate finished early, which is why the
     * lifecycle methods check it before forwarding.
     */
    public ListContainer listContainer;
    /**
     * 内容是否第一次加载，一旦返回之后为false
     */
    public boolean isFirstLoad = true;

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.chat);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("intent_device_id");
        clientId = getIntent().getStringExtra("intent_client_id");
        deviceType = getIntent().getStringExtra("intent_device_type");
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(clientId)) {
            finish();
            return;
        }
        // A device type name starting with general_show maps to show; a null name or any other
        // name maps to LOUDSPEAKER.
        if(TextUtils.isEmpty(deviceType)) {
            String deviceTypeName = DeviceConnectionManager.getInstance().getDeviceTypeName(clientId);
            //未传入设备类型时，按设备类型名区分show设备与音箱
            if (deviceTypeName != null && deviceTypeName.startsWith("general_show")) {
                deviceType = "show";
            } else {
                deviceType = "LOUDSPEAKER";
            }
        }

        setContentView(R.layout.chat_list_activity);
        ViewGroup viewGroup = findViewById(R.id.root_layout);

        ListInfo info = new ListInfo();
        //不使用加载更多
        info.setIsFooterViewInvisible(true);
        listContainer = (ListContainer) Skeleton.getInstance().generateContainer("core.list", info);
        // Only the exact value show uses the per-device contact fetcher; LOUDSPEAKER or any other
        // value passed by the intent uses the multi-device fetcher.
        if (TextUtils.equals(deviceType, "show")) {
            listContainer.setFetcher(new DeviceContactListFetcher());
        } else {
            listContainer.setFetcher(new DeviceListFetcher());
        }
        View view = listContainer.onCreateView(this, null, viewGroup, null);
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listContainer.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listContainer != null) {
            listContainer.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listContainer != null) {
            listContainer.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listContainer != null) {
            listContainer.onResume();
        }
        // isFirstLoad stays true until the first response is handled, so an early resume triggers
        // no reload; afterwards every resume, such as a return from ChatActivity, asks the
        // container to replace its data.
        if (!isFirstLoad) {
            listContainer.requestWhenReplaceData();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (listContainer != null) {
            listContainer.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listContainer != null) {
            listContainer.onStop();
        }
    }


    /**
     * Loads message lists for all owned devices in one POST; used for non-show devices, and on a
     * first load with a single contact it opens ChatActivity directly.
     */
    public class DeviceListFetcher extends Fetcher {

        @Override
        public void fetch(final FetchCallback callback) {
            // Set before the request is built; each exit path of both callbacks clears it again,
            // including the early-return shortcut.
            setIsFetching(true);
            ApiRequest request = new JsonRequest<>(ChatListResult.class, "/videocall/messagebox/api/getmessagelistbydevices",
                    new ResponseCallback2<ChatListResult>() {

                        @Override
                        public void onSuccess(@NonNull Response2<ChatListResult> response) {
                            // A missing body, data or contactMessages list is reported as status
                            // 2, the same code used on failure; an empty list still reaches
                            // onSuccess as zero items.
                            if(response.getBody() != null && response.getBody().data != null && response.getBody().data.contactMessages != null) {
                                // Shortcut for the first load of a loudspeaker with exactly one
                                // contact: open that chat instead of showing a one-row list. With
                                // 0 or 2+ contacts, another device type, or on a later reload, the
                                // list is shown.
                                if (isFirstLoad && response.getBody().data.contactMessages.size() == 1 && TextUtils.equals(deviceType, "LOUDSPEAKER")) {
                                    // 只有一个联系人并且是音箱并且是初次打开
                                    final ChatListItemInfo itemInfo = response.getBody().data.contactMessages.get(0);
                                    setIsFetching(false);
                                    Intent intent = new Intent(ChatListActivity.this, ChatActivity.class)
                                            .putExtra("intent_device_id", itemInfo.deviceId)
                                            .putExtra("intent_client_id", itemInfo.clientId)
                                            .putExtra("intent_session_id", itemInfo.sessionId)
                                            .putExtra("intent_name", itemInfo.name)
                                            .putExtra("intent_device_type", "LOUDSPEAKER");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.chat_page_fade, R.anim.chat_page_hold);

                                    // This activity closes 200 ms after ChatActivity is started,
                                    // via mHandler. The return below means the callback never
                                    // receives items, and isFirstLoad is left true.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 200);
                                    return;
                                } else {
                                    // Each contact becomes a chat.list_item with type id 13001 and
                                    // takes this screen's deviceType; its device and client ids
                                    // come from the server response.
                                    List<CommonItemInfo> commonItemInfos = new ArrayList<>(response.getBody().data.contactMessages.size());
                                    for (ChatListItemInfo itemInfo : response.getBody().data.contactMessages) {
                                        CommonItemInfo commonItemInfo = new CommonItemInfo();
                                        commonItemInfo.setType("chat.list_item");
                                        commonItemInfo.setTypeId(13001);
                                        commonItemInfo.setItemData(itemInfo);
                                        itemInfo.deviceType = deviceType;
                                        commonItemInfos.add(commonItemInfo);
                                    }
                                    callback.onSuccess(commonItemInfos);
                                }
                            } else {
                                // Status 2 is passed without setting isFirstLoad first; the flag
                                // is cleared just below for both branches.
                                callback.onStatus(2);
                            }
                            setIsFetching(false);
                            isFirstLoad = false;
                        }

                        @Override
                        public void onFail(int type, Throwable throwable) {
                            // A failure also ends the first load, so later resumes will request
                            // the list again.
                            callback.onStatus(2);
                            setIsFetching(false);
                            isFirstLoad = false;
                            Logger.t("chat").d("code:"+type
                                    +"  deviceId:"+deviceId
                                    +"  clientId:"+clientId);
                            Logger.e(throwable, "get exception here");
                        }
                    });


            // The body lists only GeneralDevice instances whose isOwner is true. For example, two
            // owned devices give
            // {"devices":[{"deviceId":sn1,"clientId":c1},{"deviceId":sn2,"clientId":c2}]}, and
            // with none the body is {"devices":[]}. A device whose JSON put throws is logged and
            // left out.
            List<BaseDevice> deviceList = DeviceConnectionManager.getInstance().getDeviceListCopy();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < deviceList.size(); i++) {
                BaseDevice device = deviceList.get(i);
                if(device instanceof GeneralDevice) {
                    GeneralDevice generalDevice = (GeneralDevice) device;
                    if (generalDevice.isOwner()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("deviceId", device.getSn());
                            jsonObject.put("clientId", device.getClientId());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            String jsonStr = jsonArray.toString();
            String data = "{\"devices\":" + jsonStr + "}";
            request.setBody(data);

            // Posted only after setBody, so the request carries the device list built above.
            HttpClient.getInstance().post(request);
        }
    }


    /**
     * Loads the contact list of this screen's single device via GET, passing deviceId and clientId
     * as query parameters; it never takes the single-contact shortcut.
     */
    public class DeviceContactListFetcher extends Fetcher {

        @Override
        public void fetch(final FetchCallback callback) {
            setIsFetching(true);
            ApiRequest request = new JsonRequest<>(ChatListResult.class,
                    "/videocall/messagebox/api/getcontactmessagelist" + "?deviceId=" + deviceId + "&clientId=" + clientId,
                    new ResponseCallback2<ChatListResult>() {

                        @Override
                        public void onSuccess(@NonNull Response2<ChatListResult> response) {
                            if(response.getBody() != null && response.getBody().data != null && response.getBody().data.contactMessages != null) {
                                List<CommonItemInfo> commonItemInfos = new ArrayList<>(response.getBody().data.contactMessages.size());
                                for (ChatListItemInfo itemInfo : response.getBody().data.contactMessages) {
                                    CommonItemInfo commonItemInfo = new CommonItemInfo();
                                    commonItemInfo.setType("chat.list_item");
                                    commonItemInfo.setTypeId(13001);
                                    commonItemInfo.setItemData(itemInfo);
                                    // Device type and both ids are overwritten with this screen's
                                    // values, so every row carries the ids this screen was opened
                                    // with, not any sent by the server.
                                    itemInfo.deviceType = deviceType;
                                    itemInfo.clientId = clientId;
                                    itemInfo.deviceId = deviceId;
                                    commonItemInfos.add(commonItemInfo);
                                }
                                callback.onSuccess(commonItemInfos);
                            } else {
                                callback.onStatus(2);
                            }
                            setIsFetching(false);
                            isFirstLoad = false;
                        }

                        @Override
                        public void onFail(int type, Throwable throwable) {
                            callback.onStatus(2);
                            setIsFetching(false);
                            isFirstLoad = false;
                            Logger.t("chat").d("code:"+type
                                    +"  deviceId:"+deviceId
                                    +"  clientId:"+clientId);
                            Logger.e(throwable, "get exception here");
                        }
                    });

            // The request is issued before the debug log line, so the log records that a request
            // was sent, not that it finished.
            HttpClient.getInstance().get(request);
            Logger.t("chat").d("ChatListActivity request");
        }
    }
}
