/*
 * Reacts to the process moving between background and foreground. On stop it disconnects the
 * socket channel when the selected device passes isEarphone2, schedules a statistics upload one
 * second later on the main looper and runs the H5 download-and-remove step. On start it reconnects
 * the socket channel and notifies chat statistics, but only if a stop was seen first.
 */
package com.baidu.duer.superapp.device.observer;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.helper.H5Downloader;

import chat.ChatStatisticsService;

import app.device.dma.DmaDeviceUtilsKt;

import log.Logger2;

import app.socket.client.SocketChannel;

public class ProcessLifecycleObserver implements LifecycleObserver {

    /**
     * Starts true so an ON_START with no earlier ON_STOP skips the reconnect; only onAppBackground
     * clears it.
     */
    public boolean isInForeground = true;

    /**
     * Delay in milliseconds before the statistics upload runs after the app goes to the
     * background.
     */
    public static final int STATISTICS_DELAY_MS = 1000;

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        isInForeground = false;
        Logger2.withTag("ProcessLifecycleObserver").d("onAppBackground ON_STOP");
        BaseDevice currentDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        // The service lookup may return null, in which case nothing is disconnected.
        SocketChannel socketChannel = Skeleton.getInstance().generateServiceInstance(SocketChannel.class);
        if (socketChannel != null && DmaDeviceUtilsKt.isEarphone2(currentDevice)) {
            socketChannel.disconnect();
        }

        // 延时上传统计日志
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                StatisticsUtil.upload();
            }
        }, STATISTICS_DELAY_MS);

        H5Downloader.INSTANCE.downloadAndRemoveFile();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        Logger2.withTag("ProcessLifecycleObserver").d("onAppForeground ON_START " + isInForeground);
        if (!isInForeground) {
            SocketChannel socketChannel = Skeleton.getInstance().generateServiceInstance(SocketChannel.class);
            if (socketChannel != null) {
                socketChannel.connect();
            }
            ChatStatisticsService chatStatisticsService = Skeleton.getInstance().generateServiceInstance(ChatStatisticsService.class);
            if (chatStatisticsService != null) {
                chatStatisticsService.onForeground();
            }
        }
        isInForeground = true;
    }
}
