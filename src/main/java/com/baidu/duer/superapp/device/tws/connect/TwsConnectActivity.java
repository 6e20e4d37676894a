/*
 * Runs a dialog-style screen that scans for earphones of one product type and lets the user pick
 * one to pair. onCreate derives the device type from the "tws_version" extra and builds a scanner
 * filtered for that type. It hands the scanner, product id and material to a list container, which
 * initViews creates and which receives every lifecycle callback from this page. The page's step
 * (SEARCHING, RESEARCH or START_CONNECT) changes only through setConnectStep, driven by EventBus
 * step and Bluetooth-state events and the search-again button, and updateViewsForStep swaps the
 * guide and list views to match. EventBus registration, video playback and the scanner, started in
 * onCreate, are all torn down in onDestroy.
 */
package com.baidu.duer.superapp.device.tws.connect;

import org.greenrobot.eventbus.EventBus;

import app.device.dma.DmaDeviceUtilsKt;
import app.device.scan.DeviceScanClient;
import app.util5.SystemUtils;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseListAdapter;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.container.TwsListContainer;
import com.baidu.duer.superapp.device.event.ModeEvent;
import com.baidu.duer.superapp.device.event.VolumeEvent;
import com.baidu.duer.superapp.device.event.ConnectStepEvent;
import com.baidu.duer.superapp.device.tws.connect.entity.TwsConnectMaterial;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity;
import com.baidu.duer.superapp.device.ui.BracketConnectActivity.ConnectStep;
import com.baidu.duer.superapp.device.util.DeviceUtils2;
import com.baidu.evnonex.common.Logger;

import log.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TwsConnectActivity 是 TwsEarphone 的连接入口页面
 */
@Route(path = "/device/TwsConnectActivity")
public class TwsConnectActivity extends DialogActivity {
    public static final String TAG = "TwsConnectActivity";

    public View listRootView;
    public View searchRootView;
    public View listTips1View;
    public View listTips2View;
    public FrameLayout listFrame;

    /**
     * 进入指引之后，第一次搜索和重新搜索的页面样式
     */
    public Button searchAgainButton;
    public View searchingLayout;
    public ProgressBar searchLoadingBar;
    public RelativeLayout nextStepCard;  // 通过此控件上的显隐控制“开始连接”按钮的显隐（此按钮仅当选择设备之后显示）
    public View nextStepView; // “开始连接”按钮
    /**
     * Starts at NONE, which initViews treats as the first entry and replaces with SEARCHING.
     */
    public ConnectStep connectStep = ConnectStep.NONE;
    public VideoView headerVideo;
    public View backView;
    public TextView electricTipText;

    /**
     * Scanner limited to the product type derived in onCreate; the list container scans through
     * it, and onDestroy releases it.
     */
    public DeviceScanClient config;
    /**
     * Used twice: converted to a device type in onCreate, and passed as the product id to the list
     * container.
     */
    public String version;  // 设备的版本号
    public View searchAgainCard;


    /**
     * Walks every item in the adapter and keeps overwriting the result, so if more than one card
     * is selected the last one wins; returns null for an empty list or no selection, which the
     * next-step click turns into a "please select" toast.
     */
    public final BluetoothDeviceCardInfo findSelectedCardInfo() {
        BaseListAdapter adapter = listContainer.getAdapter();
        int size = adapter.getData().size();
        BluetoothDeviceCardInfo resultCardInfo = null;
        for (int i = 0; i < size; i++) {
            CommonItemInfo commonItemInfo = adapter.getData().get(i);
            BluetoothDeviceCardInfo data = (BluetoothDeviceCardInfo) commonItemInfo.getItemData();
            if (data.isItemSelect()) {
                resultCardInfo = data;
            }
        }
        return resultCardInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_tws_connect_activity);
        version = getIntent().getStringExtra("tws_version");
        String type = DmaDeviceUtilsKt.productIdToDeviceType(version);
        // Enum valueOf throws if the derived type is not the exact name of a TwsConnectMaterial
        // constant, so an unknown product id stops the page here.
        material = TwsConnectMaterial.valueOf(type);

        // The filter comes from the same type as the material, so scanning and the guide content
        // refer to one product type.
        config = new DeviceScanClient.Builder()
                .addFilter(TwsEarphoneFactory.INSTANCE.createForType(type))
                .build();

        EventBus.getDefault().register(this);
        // initViews must run before initListener, because the listeners are set on views that
        // initViews looks up.
        initViews(savedInstanceState);
        initListener();
    }

    public final void initViews(Bundle savedInstanceState) {
        listRootView = findViewById(R.id.device_connect_list_root);
        searchRootView = findViewById(R.id.device_connect_search_root);
        listTips1View = findViewById(R.id.device_connect_list_tips1);
        listTips2View = findViewById(R.id.device_connect_list_tips2);
        listFrame = findViewById(R.id.device_connect_list_frame);
        searchAgainButton = findViewById(R.id.device_connect_search_again);
        searchingLayout = findViewById(R.id.device_connect_searching_layout);
        searchLoadingBar = findViewById(R.id.device_connect_search_loading);
        nextStepCard = findViewById(R.id.device_connect_next_step_card);
        nextStepView = findViewById(R.id.device_connect_next_step);
        headerVideo = findViewById(R.id.device_connect_header_video);
        backView = findViewById(R.id.iv_setting_common_back);
        electricTipText = findViewById(R.id.device_connect_check_electric);
        searchAgainCard = findViewById(R.id.device_connect_search_again_card);

        // Must come after the findViewById calls, since it sets layout params on headerVideo.
        adjustHeaderVideoLayout();

        final ListInfo listInfo = new ListInfo();
        listInfo.setIsFooterViewInvisible(true);
        listInfo.title = "智能蓝牙设备";
        // The container is obtained from Skeleton by key and cast; its scanner, product id and
        // material are set before onCreateView so the list can use them when building its view.
        listContainer = (TwsListContainer) Skeleton.getInstance().generateContainer("device.tws.list", listInfo);
        listContainer.setScanner(config);
        listContainer.setProductId(version);
        listContainer.setMaterial(material);
        View contentView = listContainer.onCreateView(this, null, listFrame, savedInstanceState);

        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The list view fills listFrame in both directions; the container's onCreate is called
        // only after the view is attached.
        listFrame.addView(contentView, contentParams);
        listContainer.onCreate();

        if (connectStep == ConnectStep.NONE) {
            // 第一次进入页面时为搜索中状态
            setConnectStep(ConnectStep.SEARCHING);
        }

        // Relies on material, which onCreate sets before calling initViews.
        playHeaderVideo();
    }

    /**
     * Returns early for the current step, so repeated events neither redo the visibility changes
     * nor reload the guide text.
     */
    public final void setConnectStep(ConnectStep step) {
        if (step == connectStep) {
            return;
        }
        connectStep = step;
        updateViewsForStep();
    }

    public TwsListContainer listContainer;
    public TwsConnectMaterial material;

    /**
     * Makes a square video 53% of the screen width, e.g. a 1080 px wide screen gives 572 x 572 px
     * (1080 * 0.53 = 572.4, truncated). It is centered below the title layout, with margins of 52
     * dp above and 36 dp below converted to pixels.
     */
    public final void adjustHeaderVideoLayout() {
        int screenWidth = DeviceUtils2.getScreenWidth(this);
        int videoWidth = (int) (screenWidth * 0.53);
        int videoHeight = (int) (screenWidth * 0.53);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        params.topMargin = (int) DeviceUtils2.dpToPx(this, 52.0F);
        params.bottomMargin = (int) DeviceUtils2.dpToPx(this, 36.0F);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.device_llTitleLayoutRoot);
        headerVideo.setLayoutParams(params);
    }

    public final void playHeaderVideo() {
        headerVideo.setVisibility(View.VISIBLE);
        // The white background covers the view until the first frame is drawn; the info listener
        // below clears it then.
        headerVideo.setBackgroundColor(Color.WHITE);
        headerVideo.setVideoPath(material.getConnectGuideVideoUrl());// 视频地址设置
        // setAudioFocusRequest exists only from API 26, so on older systems the call is skipped
        // and only an error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            headerVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);// 不请求音频焦点
        } else {
            Logger.e(TAG, "#setHeaderVideo :: the os < 8.0, current don't handle it");
        }
        headerVideo.start();// 开始播放
        headerVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // 视频开始渲染，去掉白色背景
                            headerVideo.setBackgroundColor(Color.TRANSPARENT);
                        }
                        // Returning false leaves the info event unhandled for any other handling.
                        return false;
                    }
                });
                // 设置循环播放
                mp.setLooping(true);
            }
        });
    }

    public final void showElectricTip() {
        // The font size is the pixel value of 16 dp, concatenated as a float into the size
        // attribute.
        String tips = "开启耳机盒盖并长按功能键<font size='" + DeviceUtils2.dpToPx(this, 16.0F) + "' color='#3C77FC'>2s</font>至指示灯白灯闪烁";
        electricTipText.setText(Html.fromHtml(tips));
    }

    /**
     * 当页面的状态改变时，同步更新各个View的状态
     */
    public final void updateViewsForStep() {
        // SEARCHING and RESEARCH both show the guide and hide the list. They differ in whether the
        // spinner or the search-again button and card is shown, and in where the tip text comes
        // from. START_CONNECT only swaps the two root views and leaves the inner search views as
        // they were; NONE and any other step change nothing.
        switch (connectStep) {
            case SEARCHING:
                // 首次搜索样式，展示进入指引，隐藏列表
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                searchAgainCard.setVisibility(View.GONE);
                // The guide text for SEARCHING comes from the material's resource and is parsed as
                // HTML.
                electricTipText.setText(Html.fromHtml(getResources().getString(material.getConnectGuideTextRes())));
                break;
            case RESEARCH:
                // 重新搜索，展示进入指引，隐藏列表
                searchRootView.setVisibility(View.VISIBLE);
                listRootView.setVisibility(View.GONE);
                searchAgainButton.setVisibility(View.VISIBLE);
                searchingLayout.setVisibility(View.GONE);
                searchAgainCard.setVisibility(View.VISIBLE);
                electricTipText.setText(R.string.device_tws_connect_research_title);
                break;
            case START_CONNECT:
                // 展示列表，隐藏进入指引
                searchRootView.setVisibility(View.GONE);
                listRootView.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Mode values carried by ModeEvent; onItemSelectEvent maps each one to the visibility of the
     * next-step card and the tips.
     */
    public static final int ACTION_SHOW_NEXT_STEP = 0;
    public static final int ACTION_HIDE_NEXT_STEP = 1;
    public static final int ACTION_SHOW_TIPS = 2;
    public static final int ACTION_HIDE_ALL = 3;

    /**
     * 进入指引页的响应事件
     */
    public final void initListener() {
        nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selected card, a toast is shown and nothing else happens.
                BluetoothDeviceCardInfo cardInfo = findSelectedCardInfo();
                if (cardInfo != null) {
                    // 所选设备已是当前连接的设备时，不再进入配对
                    DmaDevice dmaDevice = DeviceManager.getInstance().getDmaDevice();
                    if (dmaDevice != null && dmaDevice.getChannelManage() != null) {
                        IChannelManage channelManage = dmaDevice.getChannelManage();
                        // The connected channel's current address is compared with both the BLE
                        // and the classic MAC of the card. Only when one matches and
                        // ConnectionStateEngine exists and reports connected does the click stop
                        // with a toast; otherwise pairing starts as usual.
                        if (!TextUtils.isEmpty(channelManage.getCurrentDevice()) && (channelManage.getCurrentDevice().equals(cardInfo.getBleMac()) || channelManage.getCurrentDevice().equals(cardInfo.getBtMac()))) {
                            if (!ConnectionStateEngine.isEmpty() && ConnectionStateEngine.getInstance().isConnected()) {
                                SystemUtils.showToast(TwsConnectActivity.this, "设备已连接，可直接使用", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                    }

                    Intent intent = new Intent(TwsConnectActivity.this, TwsPairActivity.class);
                    intent.putExtra("cardInfo", cardInfo);
                    // The pair screen receives the selected card and the pairing material of this
                    // page's product type.
                    intent.putExtra("guide_material", material.getPairMaterial());
                    startActivity(intent);
                    // Searching is turned off on the list after the pair screen is launched.
                    listContainer.setSearching(false);
                } else {
                    SystemUtils.showToast(TwsConnectActivity.this, "请选择设备进行连接", Toast.LENGTH_SHORT);
                }
            }
        });

        searchAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新搜索的点击事件，开始扫描，更新为样式“搜索中…”
                listContainer.startScan();
                setConnectStep(ConnectStep.SEARCHING);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the list container so it can handle requests it started.
        listContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate. Stopping the video, clearing
        // its prepared listener and releasing the scanner end the work started for this page.
        listContainer.onDestroyView();
        EventBus.getDefault().unregister(this);
        headerVideo.stopPlayback();
        headerVideo.suspend();
        headerVideo.setOnPreparedListener(null);
        config.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectStepEvent(ConnectStepEvent event) {
        // Any step posted by other components goes through setConnectStep, so posting the current
        // step has no effect.
        ConnectStep step = event.getConnectStep();
        setConnectStep(step);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelectEvent(ModeEvent event) {
        // SHOW_TIPS shows only the first tip, and HIDE_ALL hides the card and both tips; unknown
        // modes are ignored. The visibility checks skip setting a value the card already has.
        int action = event.getMode();
        if (action == ACTION_SHOW_NEXT_STEP) {
            if (nextStepCard.getVisibility() != View.VISIBLE) {
                nextStepCard.setVisibility(View.VISIBLE);
            }
        } else if (action == ACTION_HIDE_NEXT_STEP) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
        } else if (action == ACTION_SHOW_TIPS) {
            listTips1View.setVisibility(View.VISIBLE);
        } else if (action == ACTION_HIDE_ALL) {
            if (nextStepCard.getVisibility() != View.GONE) {
                nextStepCard.setVisibility(View.GONE);
            }
            listTips1View.setVisibility(View.GONE);
            listTips2View.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        listContainer.onPause();
        // The guide video pauses with the page and starts again in onResume.
        headerVideo.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listContainer.onResume();
        headerVideo.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        listContainer.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTStateChangeEvent(VolumeEvent event) {
        // Here the event's volume field carries a BluetoothAdapter state; transitional states fall
        // to default and are ignored.
        int state = event.getVolume();
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                Logger2.tag(TAG).d("BT STATE_ON && SEARCHING");
                // 打开BT开关，状态设为搜索中，重启扫描
                setConnectStep(ConnectStep.SEARCHING);
                listContainer.startScan();
                break;
            case BluetoothAdapter.STATE_OFF:
                // Turning Bluetooth off only moves a searching page (SEARCHING or RESEARCH) to
                // START_CONNECT, which shows the list; other steps are left unchanged.
                if (connectStep == ConnectStep.SEARCHING || connectStep == ConnectStep.RESEARCH) {
                    Logger2.tag(TAG).d("BT STATE_OFF && START_CONNECT");
                    setConnectStep(ConnectStep.START_CONNECT);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start and stop are forwarded to the list container like the other lifecycle callbacks.
        listContainer.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        listContainer.onStop();
    }
}
