/*
 * Settings panel that shows the current device's services in a four-column grid that does not
 * scroll, and puts red dots on two entries matched by nickname. setServices fills the grid, then
 * asks the server for the new-message count of general_show devices. onResume asks SettingsManager
 * to refresh, registers on EventBus for sticky leave-message events and queries the call count for
 * general_speak devices. Both counts are kept in messageCount and speakCount, written on the main
 * thread, and read again by updateServiceList so a later list still gets its red dots. onPause
 * unregisters what onResume registered.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.SettingsManager;
import com.baidu.duer.superapp.business.settings.adapter.AllSuperAbilityAdapter;
import com.baidu.duer.superapp.business.settings.bean.DeviceServiceItem;
import com.baidu.duer.superapp.business.settings.bean.NewMessageResult;
import com.baidu.duer.superapp.core.ServerEventReporter.StatHelper;
import com.baidu.duer.superapp.core.ServerEventReporter.StatTracker;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.device.bean.GeneralDevice;
import com.baidu.duer.superapp.core.network.NetworkRequest;
import http.HttpClient;
import com.baidu.duer.superapp.network.HttpResponse;
import com.baidu.duer.superapp.network.ResponseCallback;
import com.baidu.duer.superapp.service.contact.ContactCallService;
import com.baidu.duer.superapp.service.user.LeaveMessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingDeviceServiceView extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private View contentView;
    private TextView timerText;
    private AllSuperAbilityAdapter adapter;
    /**
     * Latest new-message count, set by the server request or by a sticky event; above zero it
     * makes updateServiceList flag the entry with the first escaped nickname.
     */
    private int messageCount = 0;
    /**
     * Latest call count from ContactCallService; above zero it flags the entry with the second
     * escaped nickname.
     */
    private int speakCount = 0;

    public SettingDeviceServiceView(Context context) {
        super(context);
        init();
    }

    public SettingDeviceServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The registration check matters because EventBus throws when the same subscriber registers
     * twice; since the subscription is sticky, the last posted LeaveMessageEvent is delivered as
     * soon as registration happens.
     */
    public void onResume() {
        SettingsManager.getInstance().refreshDeviceServices();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerSpeakListener();
    }

    public void onPause() {
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.settings_device_service_view, this);
        emptyView = (TextView) findViewById(R.id.timercenter_empty);
        contentView = findViewById(R.id.timercenter_content);
        timerText = (TextView) findViewById(R.id.timercenter_text);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Both timer views start hidden.
        emptyView.setVisibility(GONE);
        contentView.setVisibility(GONE);
        // A selected TextView is what lets a marquee ellipsize scroll, if the layout sets one.
        timerText.setSelected(true);
        emptyView.setOnClickListener(v -> onTimerEmptyClick(v));
        contentView.setOnClickListener(v -> onTimerContentClick(v));

        adapter = new AllSuperAbilityAdapter();
        recyclerView.setHasFixedSize(true);
        // Four columns with scrolling turned off in both directions, so the grid takes its full
        // height inside the surrounding page instead of scrolling on its own.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Opens the timer page in the common web activity through ARouter with webview_type 1; the
     * content click opens the same page.
     */
    private static void onTimerEmptyClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://assistant.example/saiya/smarthome/operate.html#/timer");
        bundle.putInt("webview_type", 1);
        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
    }

    private static void onTimerContentClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://assistant.example/saiya/smarthome/operate.html#/timer");
        bundle.putInt("webview_type", 1);
        ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
    }

    /**
     * A null or empty list hides the whole panel. Otherwise isRed is set on the shared item
     * objects when the matching count is positive. It is only ever set here, never cleared.
     * Example: with messageCount 3 and speakCount 0, only the entry with the first escaped
     * nickname is marked.
     */
    private void updateServiceList(List<DeviceServiceItem> serviceList) {
        if (serviceList == null || serviceList.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }
        for (DeviceServiceItem deviceServiceItem : serviceList) {
            if (messageCount > 0 && TextUtils.equals("\u7559\u8a00",
                    deviceServiceItem.nickname)) {
                deviceServiceItem.isRed = true;
            }
            if (speakCount > 0 && TextUtils.equals("\u901a\u8bdd",
                    deviceServiceItem.nickname)) {
                deviceServiceItem.isRed = true;
            }
        }
        // More than 8 services, more than two full rows of four, reports a stat event with the
        // common params.
        if (serviceList.size() > 8) {
            StatTracker.onEvent("a0000000227", StatHelper
                    .getCommonParams());
        }
        adapter.setData(serviceList);
        this.setVisibility(VISIBLE);
    }

    /**
     * A call count is queried only when the current device's getType equals general_speak. A
     * missing device or service skips the query and leaves speakCount unchanged.
     */
    private void registerSpeakListener() {
        BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
        if (baseDevice == null) {
            return;
        }
        if (TextUtils.equals("general_speak", baseDevice.getType())) {
            ContactCallService service = Skeleton.getInstance()
                    .generateServiceInstance(ContactCallService.class);
            if (service == null) {
                return;
            }
            service.queryCallCount(speakCount -> onSpeakCountChanged(speakCount));
        }
    }

    /**
     * The count is posted to the main looper so that speakCount and the adapter are changed on the
     * UI thread.
     */
    private void onSpeakCountChanged(final int speakCount) {
        new Handler(Looper.getMainLooper()).post(() -> applySpeakCount(speakCount));
    }

    private void applySpeakCount(int speakCount) {
        this.speakCount = speakCount;
        adapter.updateRedDot("\u901a\u8bdd", this.speakCount);
    }

    /**
     * Delivered on the main thread. It is ignored unless the current device contains type
     * general_speak, a check by containsType rather than the exact getType comparison in
     * registerSpeakListener.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLeaveMessageEvent(LeaveMessageEvent event) {
        if (event == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
        if (baseDevice == null) {
            return;
        }
        if (!baseDevice.containsType("general_speak")) {
            return;
        }
        messageCount = event.count;
        adapter.updateRedDot("\u7559\u8a00", messageCount);
    }

    public void setIsAllServiceShown(boolean isAllServiceShown) {
        // The flag is passed on only while the adapter reports that it is showing all services;
        // otherwise the call has no effect.
        if (adapter != null && adapter.isAllServiceShown()) {
            adapter.setIsAllServiceShown(isAllServiceShown);
        }
    }

    /**
     * The list is drawn first with the counts already known, and the server count can then update
     * the red dot later.
     */
    public void setServices(List<DeviceServiceItem> serviceList) {
        updateServiceList(serviceList);
        getNewMessageCount();
    }

    // 获取新留言的数量
    private void getNewMessageCount() {
        // Only general_show devices ask the server, and the cast takes such a device to be a
        // GeneralDevice.
        BaseDevice baseDevice = DeviceManager.getInstance().getCurrentDevice();
        if (baseDevice == null || !baseDevice.containsType("general_show")) {
            return;
        }
        GeneralDevice generalDevice = (GeneralDevice) baseDevice;
        String deviceId = generalDevice.getCuid();
        String clientId = generalDevice.getClientId();
        // The query sends the device's cuid as deviceId together with its client id.
        NetworkRequest<NewMessageResult> request = new NetworkRequest<>(NewMessageResult.class,
                "/videocall/messagebox/api/getnewmessagecount?deviceId=" + deviceId +
                        "&clientId=" + clientId,
                new ResponseCallback<NewMessageResult>() {
                    @Override
                    public void onSuccess(HttpResponse<NewMessageResult> response) {
                        NewMessageResult newMessageResult = response.getResult();
                        // The result is handed to the main looper before messageCount or the
                        // adapter is touched.
                        new Handler(Looper.getMainLooper()).post(() -> onResult
                                (newMessageResult));
                    }

                    private void onResult(NewMessageResult newMessageResult) {
                        // A missing result or missing data keeps the previous count and red dot.
                        if (newMessageResult == null || newMessageResult.data == null) {
                            return;
                        }
                        messageCount = newMessageResult.data.newMessageCount;
                        adapter.updateRedDot("\u7559\u8a00", messageCount);
                    }

                    // Failures are dropped, so the red dot keeps its last state.
                    @Override
                    public void onFail(int errno, Throwable throwable) {
                    }
                });
        HttpClient.getInstance().enqueue(request);
    }
}
