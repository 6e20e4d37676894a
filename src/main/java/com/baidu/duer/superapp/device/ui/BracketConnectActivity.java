/*
 * Drives the bracket connection page through searching, retry and device-list steps, reacting to
 * EventBus events posted elsewhere. onCreate registers with the bus and builds the views and a
 * Skeleton-generated BracketListContainer, and initListener then wires the buttons. The lifecycle,
 * state-saving and result callbacks are forwarded to the container. connectStep decides which of
 * the search and list panels is visible, through setConnectStep and updateViewsForStep, while
 * ModeEvent values toggle the next-step card and tips separately. Pressing next hands the selected
 * card to BracketPairActivity unless that device is already the connected one.
 */
package com.baidu.duer.superapp.device.ui;

import org.greenrobot.eventbus.EventBus;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.container.BracketListContainer;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.event.ModeEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.util.DeviceUtils2;

import app.util5.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger2;

/**
 * 支架连接页
 */
@Route(path = "/device/BracketConnectActivity")
public class BracketConnectActivity extends CommonTitleActivity {
    public static final String TAG = "BracketConnectActivity";

    /**
     * These are compared against ModeEvent modes in onItemSelectEvent. The numbers match the
     * ConnectStep ordinals, but the two are never converted into each other here.
     */
    public static final int STEP_NONE = 0;
    public static final int STEP_SEARCHING = 1;
    public static final int STEP_RESEARCH = 2;
    public static final int STEP_START_CONNECT = 3;

    public BracketListContainer listContainer;

    public View searchRootView;
    public View listRootView;
    public ImageView headerImage;
    public View listTipsView1;
    public View listTipsView2;
    public FrameLayout listFrame;
    public Button searchAgainButton;
    public View searchingLayout;
    public ImageView searchLoadingImage;
    public RelativeLayout nextStepCard;

    public View nextStepView;

    /**
     * Selects which panels are visible. NONE is only the initial value and has no case in
     * updateViewsForStep.
     */
    public enum ConnectStep {
        NONE,
        SEARCHING,
        RESEARCH,
        START_CONNECT,
    }

    /**
     * Changed only through setConnectStep, so the views are refreshed together with it.
     */
    public ConnectStep connectStep = ConnectStep.NONE;

    /**
     * Walks every list item and overwrites the result on each selected one, so if several cards
     * are selected the last one wins. Returns null for an empty list or when nothing is selected.
     * Each item's data is cast to BluetoothDeviceCardInfo, so the list must hold only those.
     */
    @Nullable
    public final BluetoothDeviceCardInfo findSelectedCard() {
        BaseListAdapter adapter = listContainer.getAdapter();
        BluetoothDeviceCardInfo selectedCard = null;
        for (int i = 0, size = adapter.getData().size(); i < size; i++) {
            CommonItemInfo itemInfo = adapter.getData().get(i);
            BluetoothDeviceCardInfo cardInfo = (BluetoothDeviceCardInfo) itemInfo.getItemData();
            if (cardInfo.isItemSelect()) {
                selectedCard = cardInfo;
            }
        }
        return selectedCard;
    }

    public final void initViews(Bundle savedInstanceState) {
        listRootView = findViewById(R.id.device_connect_list_root);
        searchRootView = findViewById(R.id.device_connect_search_root);
        headerImage = findViewById(R.id.device_connect_header);
        listTipsView1 = findViewById(R.id.device_connect_list_tips1);
        listTipsView2 = findViewById(R.id.device_connect_list_tips2);
        listFrame = findViewById(R.id.device_connect_list_frame);
        searchAgainButton = findViewById(R.id.device_connect_search_again);
        searchingLayout = findViewById(R.id.device_connect_searching_layout);
        searchLoadingImage = findViewById(R.id.device_connect_search_loading);
        nextStepCard = findViewById(R.id.device_connect_next_step_card);
        nextStepView = findViewById(R.id.device_connect_next_step);

        adjustHeaderSize();

        ListInfo info = new ListInfo();
        info.setIsFooterViewInvisible(true);
        info.title = "智能蓝牙设备";
        // The container is looked up by the device.bracket.list key and cast, so that key must
        // produce a BracketListContainer.
        listContainer = (BracketListContainer) Skeleton.getInstance()
                .generateContainer("device.bracket.list", info);

        // The container's view is created inside listFrame and stretched to fill it before the
        // container's onCreate is called.
        View listContainerView = listContainer.onCreateView(this, null, listFrame, savedInstanceState);
        listFrame.addView(listContainerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listContainer.onCreate();

        mRootView.setBackgroundResource(R.color.device_list_activity_bg);

        // Moving from NONE to SEARCHING shows the search panel and starts the loading animation
        // when the page opens.
        if (connectStep == ConnectStep.NONE) {
            setConnectStep(ConnectStep.SEARCHING);
        }
    }

    public final void setConnectStep(ConnectStep step) {
        // Requests for the current step are ignored, so repeated events don't restart the
        // animation or reset the images.
        if (step == this.connectStep) {
            return;
        }
        this.connectStep = step;

        updateViewsForStep();
    }


    /**
     * 开启或停止搜索条帧动画
     *
     * @param start 是否需要开启
     */
    public final void toggleSearchLoading(boolean start) {
        // The view is looked up again, and its drawable must be an AnimationDrawable or the cast
        // fails.
        searchLoadingImage = findViewById(R.id.device_connect_search_loading);
        AnimationDrawable drawable = (AnimationDrawable) searchLoadingImage.getDrawable();
        if (start) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    /**
     * 调整顶部头图大小，适配不同尺寸
     */
    public final void adjustHeaderSize() {
        // Makes the header a centred square 60% of the screen width, replacing any params from the
        // layout. For example, a 1080 px wide screen gives 648 x 648 px.
        int width = DeviceUtils2.getScreenWidth(this);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams((int) (width * 0.6), (int) (width * 0.6));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headerImage.setLayoutParams(params);
    }

    public final void updateViewsForStep() {
        // RESEARCH and SEARCHING both show the search panel and differ in whether the retry button
        // or the spinning layout shows. START_CONNECT swaps to the device list and leaves the
        // loading animation as it was. NONE matches no case and changes nothing.
        switch (connectStep) {
            case RESEARCH: {
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                headerImage.setImageResource(R.drawable.device_connect_header_search_icon);

                toggleSearchLoading(false);
                break;
            }
            case SEARCHING: {
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                headerImage.setImageResource(R.drawable.device_connect_header_lamp_icon);

                toggleSearchLoading(true);
                break;
            }
            case START_CONNECT: {
                searchRootView.setVisibility(View.GONE);
                listRootView.setVisibility(View.VISIBLE);
                headerImage.setImageResource(R.drawable.device_connect_header_lamp_icon);
                break;
            }
        }
    }

    public final void initListener() {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection, only a prompt toast is shown; a selected card is first
                // checked against the live DMA connection.
                BluetoothDeviceCardInfo selectedCard = findSelectedCard();
                if (selectedCard != null) {
                    DmaDevice bmDevice = DeviceManager.getInstance().getDmaDevice();
                    if (bmDevice != null && bmDevice.getChannelManage() != null) {
                        IChannelManage channelManage = bmDevice.getChannelManage();
                        // The device counts as already connected when the channel's current device
                        // equals either the card's BLE or BT MAC, and the connection engine exists
                        // and reports connected. In that case a toast is shown and no pairing page
                        // opens.
                        if (!TextUtils.isEmpty(channelManage.getCurrentDevice())
                                && (channelManage.getCurrentDevice().equals(selectedCard.getBleMac())
                                || channelManage.getCurrentDevice().equals(selectedCard.getBtMac()))
                                && !ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                            SystemUtils.showToast(BracketConnectActivity.this, "设备已连接，可直接使用", Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    Intent intent = new Intent(BracketConnectActivity.this, BracketPairActivity.class);
                    // The card is passed under the cardInfo key, which BracketPairActivity must
                    // read.
                    intent.putExtra("cardInfo", selectedCard);
                    startActivity(intent);
                    listContainer.startScanFromFetcher(false);
                } else {
                    SystemUtils.showToast(BracketConnectActivity.this, "请选择设备进行连接", Toast.LENGTH_SHORT);
                }
            }
        });

        searchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the scan and returns to SEARCHING, which hides the retry button
                // and restarts the animation.
                listContainer.refreshScan();
                setConnectStep(ConnectStep.SEARCHING);
            }
        });
    }

    @Override
    public String getTitleName() {
        return getString(R.string.device_connect_title1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_connect_activity);
        // Pairs with the unregister in onDestroy; the subscribers below run on the main thread
        // because they change views.
        EventBus.getDefault().register(this);

        initViews(savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        // This and the following callbacks pass straight through to the container so it follows
        // this activity's lifecycle.
        super.onStart();
        listContainer.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        listContainer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        listContainer.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        listContainer.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listContainer.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        listContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStepEvent(ConnectStepEvent event) {
        // Steps posted by other components also go through setConnectStep, so a repeat of the
        // current step is ignored.
        setConnectStep(event.getConnectStep());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(VolumeEvent event) {
        // Here the event's volume value carries a BluetoothAdapter state. Turning Bluetooth on
        // always returns to SEARCHING and rescans. Turning it off moves to the device list only
        // while searching or retrying. Other states are ignored.
        int state = event.getVolume();
        switch (state) {
            case BluetoothAdapter.STATE_ON: {
                Logger2.tag(TAG).d("BT STATE_ON && SEARCHING");
                setConnectStep(ConnectStep.SEARCHING);
                listContainer.refreshScan();
                break;
            }
            case BluetoothAdapter.STATE_OFF: {
                if (connectStep == ConnectStep.SEARCHING || connectStep == ConnectStep.RESEARCH) {
                    Logger2.tag(TAG).d("BT STATE_OFF && START_CONNECT");
                    setConnectStep(ConnectStep.START_CONNECT);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(ModeEvent event) {
        // Modes use the STEP_ numbers: 0 shows the next-step card, 1 hides it, 2 shows both tips,
        // and 3 hides the card and the tips. Any other value does nothing, and the visibility
        // checks skip calls that would change nothing.
        if (event.getMode() == STEP_NONE) {
            if (nextStepCard.getVisibility() != View.VISIBLE) {
                nextStepCard.setVisibility(View.VISIBLE);
            }
        } else if (event.getMode() == STEP_SEARCHING) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
        } else if (event.getMode() == STEP_RESEARCH) {
            listTipsView1.setVisibility(View.VISIBLE);
            listTipsView2.setVisibility(View.VISIBLE);
        } else if (event.getMode() == STEP_START_CONNECT) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
            listTipsView1.setVisibility(View.GONE);
            listTipsView2.setVisibility(View.GONE);
        }
    }
}
