/*
 * Shows a found Bluetooth device from a BluetoothDeviceCardInfo: a title, a close button, and a
 * pair button that opens TwsPairActivity. onCreate builds the views. onAttachedToWindow marks
 * DialogManager and TwsDeviceScanManager as busy, subscribes to EventBus and starts the video,
 * which plays one intro clip and then switches to a looping clip. While the dialog is shown, a
 * DeviceChannelEvent for the same address without flags dismisses it. onDetachedFromWindow undoes
 * the attach steps and lets DialogManager show its next queued dialog.
 */
package tws;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.baidu.duer.dma.ConnectionStateEngine;
import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.channel.IChannelManage;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;
import com.baidu.duer.superapp.device.event.DeviceChannelEvent;
import com.baidu.duer.superapp.device.tws.connect.TwsPairActivity;
import com.baidu.evnonex.common.Logger;

import app.dialog.DialogManager;
import app.statistics2.StatisticsEvents;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger2;

/**
 * TWS 新设备发现弹窗 - tws 新设备发现弹窗
 */
@Deprecated
public class TwsNewDeviceDialog extends Dialog {
    public static final String TAG = "TwsNewDeviceDialog";
    /**
     * Taken from btMac, or from bleMac when btMac is empty; it stays null when cardInfo is null.
     * It is used to match events and as the preference key.
     */
    public String deviceMac;
    /**
     * Built once, when the class loads, from the application package name and a raw resource id,
     * so the application context must already exist at that point.
     */
    public static final String videoUri = "android.resource://"
            + BaseApplication.Companion.getContext().getPackageName() + "/" + R.raw.device_tws_new_device_video;
    public static final String loopVideoUri = "android.resource://"
            + BaseApplication.Companion.getContext().getPackageName() + "/" + R.raw.device_tws_new_device_video_loop;

    public View dialogLayout;
    public VideoView videoView;
    /**
     * False while the intro clip plays and true after the switch to the loop clip; the completion
     * listener checks it so that the switch happens only once.
     */
    public volatile boolean looping;

    /**
     * Set when a cover-closed event dismisses the dialog, so that onDetachedFromWindow does not
     * report the dismissal a second time; reset on every attach.
     */
    public volatile boolean batteryCoverClosed;

    public BluetoothDeviceCardInfo cardInfo;

    public FrameLayout placeholder;

    /**
     * Only stores the card; the views are built in onCreate.
     */
    public TwsNewDeviceDialog(@NonNull Context context, BluetoothDeviceCardInfo cardInfo) {
        super(context, R.style.NewDeviceDialogStyle);
        this.cardInfo = cardInfo;
    }

    /**
     * The content view must be set before initViews looks up its views.
     */
    public void setupContent() {
        setContentView(R.layout.device_tws_new_device_dialog_layout);
        if (cardInfo != null) {
            if (!TextUtils.isEmpty(cardInfo.getBtMac())) {
                deviceMac = cardInfo.getBtMac();
            } else {
                deviceMac = cardInfo.getBleMac();
            }
        }
        initViews();
    }

    public final void initViews() {
        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsEvents.reportEvent("evnonex://appserver/dma_found_device/FoundDevicePageCloseButtonClicked");
                dismiss();
            }
        });
        findViewById(R.id.device_pair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null card makes the pair button do nothing.
                if (cardInfo != null) {
                    DmaDevice device = DeviceManager.getInstance().getDmaDevice();
                    if (device != null && device.getChannelManage() != null) {
                        IChannelManage manage = device.getChannelManage();
                        String connectMac = manage.getCurrentDevice();
                        // When the current DMA channel device matches either address of the card
                        // and the connection engine reports connected, it shows a toast and leaves
                        // the dialog open.
                        if (!TextUtils.isEmpty(connectMac) && (connectMac.equals(cardInfo.getBleMac())
                                || connectMac.equals(cardInfo.getBtMac()))
                                && !ConnectionStateEngine.isEmpty()
                                && ConnectionStateEngine.getInstance().isConnected()) {
                            SystemUtils.showToast(getContext(), "设备已连接，可直接使用",
                                    android.widget.Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // Otherwise it opens the pairing screen with the card, stores true under the
                    // device address in the default preferences, and dismisses.
                    Intent intent = new Intent(getContext(), TwsPairActivity.class);
                    intent.putExtra("cardInfo", cardInfo);
                    getContext().startActivity(intent);
                    if (!TextUtils.isEmpty(deviceMac)) {
                        PrefsUtils.putDefaultPref(getContext(), deviceMac, Boolean.TRUE);
                    }
                    dismiss();
                    StatisticsEvents.reportEvent("evnonex://appserver/dma_found_device/FoundDevicePagePairButtonClicked");
                }
            }
        });

        videoView = (VideoView) findViewById(R.id.video_view);
        placeholder = (FrameLayout) findViewById(R.id.placeholder);
        dialogLayout = findViewById(R.id.dialog_layout);
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.device_tws_pair_dialog_enter);
        dialogLayout.startAnimation(animation);

        // Sets the title at build time; updateCardInfo calls it again later.
        refreshTitle();
    }

    /**
     * Shows the placeholder and a white background until the first video frame renders. On Android
     * 8.0 and later, playback is set to request no audio focus. The clip starts after 300 ms.
     */
    public final void playNewDeviceVideo() {
        placeholder.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(0xFFFFFFFF);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        } else {
            Logger.e(TAG, "#playNewDeviceVideo :: the os < 8.0, current don't handle it");
        }

        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset so the intro clip plays once before the loop clip.
                looping = false;
                videoView.setVideoPath(videoUri);
                videoView.seekTo(0);
                videoView.requestFocus();
                videoView.setZOrderOnTop(true);
                videoView.setZOrderMediaOverlay(true);
                videoView.start();

                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // On the first rendered frame, the background becomes transparent
                                // and the placeholder is hidden.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                    placeholder.setVisibility(View.GONE);
                                    return true;
                                }
                                return false;
                            }
                        });
                        mp.start();
                        // False for the intro clip, so its completion fires; true once the loop
                        // clip is prepared, so that clip repeats without further completion
                        // events.
                        mp.setLooping(looping);
                    }
                });

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The intro clip's completion switches to the loop clip only once.
                        if (!looping) {
                            looping = true;
                            videoView.setVideoPath(loopVideoUri);
                            videoView.start();
                        }
                    }
                });
            }
        }, 300L);

    }

    /**
     * Refreshes the title and restarts playback from the first clip path; the looping flag is reset
     * when that playback starts.
     */
    public void updateCardInfo(BluetoothDeviceCardInfo cardInfo) {
        // deviceMac keeps the address chosen in setupContent, so event matching and the preference
        // key are unchanged.
        this.cardInfo = cardInfo;
        refreshTitle();
        playNewDeviceVideo();
    }

    public final void refreshTitle() {
        // With a null card or an empty title the earlier text stays.
        if (cardInfo != null && !TextUtils.isEmpty(cardInfo.title)) {
            String msg = String.format(getContext().getResources().getString(R.string.device_tws_new_device_title),
                    cardInfo.title);
            TextView textView = (TextView) findViewById(R.id.tv_content);
            textView.setText(msg);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Marking both managers busy stops TwsDeviceScanManager from opening another dialog over
        // this one.
        DialogManager.getInstance().setShowingDialog(true);
        TwsDeviceScanManager.getInstance().setResumed(true);

        // The check keeps a second registration from happening when the dialog is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        playNewDeviceVideo();

        batteryCoverClosed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBTDeviceFoundEvent(DeviceChannelEvent event) {
        if (event != null && !TextUtils.isEmpty(deviceMac)
                && event.getDeviceAddress().equalsIgnoreCase(deviceMac)) {
            // 只关注电池仓开启事件，如果没有满足flag标记则dismiss弹窗
            if (!event.hasFlags()) {
                Logger2.withTag(TAG).d("#TwsNewDeviceDialog:: BatteryCover is close,"
                        + " dismiss dialog ::" + event.getDeviceAddress());
                TwsDeviceScanManager.getInstance().onDeviceBatteryCoverClosed(deviceMac);
                // Set before dismiss, so the detach path skips onDeviceDismissed.
                batteryCoverClosed = true;
                dismiss();
                StatisticsEvents.reportEvent("evnonex://appserver/dma_found_device/FoundDevicePageBatteryCoverClosed");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (!batteryCoverClosed) {
            TwsDeviceScanManager.getInstance().onDeviceDismissed(deviceMac);
            TwsDeviceScanManager.getInstance().onDeviceBatteryCoverClosed(deviceMac);
        }
        TwsDeviceScanManager.getInstance().setResumed(false);
        EventBus.getDefault().unregister(this);

        DialogManager.getInstance().setShowingDialog(false);
        DialogManager.getInstance().tryShow(DialogOpenPageEnum.Main);
    }

    public String getMac() {
        return deviceMac;
    }
}
