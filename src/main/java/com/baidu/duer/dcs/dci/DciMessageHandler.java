/*
 * Arbitrates a wakeup between this device and its peers on the network by comparing their wakeup
 * data. The multicast worker thread keeps the peer set in the device manager up to date from
 * announcement packets. The unicast worker thread collects one wakeup packet per peer into
 * hasReceivedMap. ready() supplies the local features and wake time and schedules judgeRunnable on
 * a private HandlerThread, either at once or when the collection window closes. judgeRunnable
 * builds a matrix from the local row and the peer rows inside the window, asks Dci to select a
 * winner, reports the outcome, then clears every per-round field so the next wakeup starts empty.
 * release() stops both workers and the handler thread.
 */
package com.baidu.duer.dcs.dci;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.duer.dcs.ces.CES;
import com.baidu.duer.dcs.dci.bean.DciMessage;
import com.baidu.duer.dcs.dci.bean.DciMessageHeader;
import com.baidu.duer.dcs.util.util.LogUtil;
import com.baidu.duer.dcs.util.util.SystemServiceManager;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤醒竞争消息处理类
 */
public class DciMessageHandler {
    /**
     * Static and loaded from preferences by each constructor, so every instance shares the latest
     * value; it is how many milliseconds before the local wake time a peer packet may arrive and
     * still count.
     */
    public static long INTERVAL_BEFORE;
    /**
     * Milliseconds after the local wake time that peer packets still count; it is also how long
     * ready() and the unicast thread wait for missing data.
     */
    public static long INTERVAL_AFTER;

    private Thread multicastHandleThread;
    private Thread unicastHandleThread;
    private BlockingQueue<DatagramPacketWrap> multicastPacketsQueue;
    private BlockingQueue<DatagramPacketWrap> unicastPacketsQueue;
    /**
     * Local wakeup features for the current round, set by ready() and nulled when a judgment ends;
     * a non-null value means ready() has run for this round.
     */
    private volatile float[] ownBody;
    private volatile long wakeupTime;
    /**
     * finish status
     */
    private volatile boolean isStop;
    /**
     * Set once unicast data from every known peer has arrived for this round, which lets ready()
     * judge at once instead of waiting for the window to close.
     */
    private volatile boolean hasReceivedNewMsg;
    /**
     * True only while judgeRunnable is past its entry checks; unicast packets that arrive
     * meanwhile are thrown away.
     */
    private volatile boolean isJudging;
    private HandlerThread handlerThread;
    /**
     * All judge posts go through this handler, so judgments run one at a time on handlerThread.
     */
    private Handler handler;
    private DciDeviceManager deviceManager;
    /**
     * Per-round map from peer device id to its latest unicast packet, so a repeat packet from one
     * peer replaces the earlier one; the unicast thread writes it and the handler thread reads and
     * clears it.
     */
    private Map<String, DatagramPacketWrap> hasReceivedMap;
    private Dci.IDciHandleListener dciHandleListener;

    public DciMessageHandler(Dci.IDciHandleListener dciHandleListener,
                             DciDeviceManager dciDeviceManager,
                             BlockingQueue<DatagramPacketWrap> multicastPacketsQueue,
                             BlockingQueue<DatagramPacketWrap> unicastPacketsQueue) {
        this.dciHandleListener = dciHandleListener;
        this.multicastPacketsQueue = multicastPacketsQueue;
        this.unicastPacketsQueue = unicastPacketsQueue;
        deviceManager = dciDeviceManager;
        Context context = SystemServiceManager.getAppContext();
        INTERVAL_BEFORE = DciSPUtil.getWakeupWaitBeforeTime(context);
        INTERVAL_AFTER = DciSPUtil.getWakeupWaitAfterTime(context);
        // The handler thread is started before initThread() so that handler already exists when
        // the unicast thread first posts to it.
        handlerThread = new HandlerThread("DciMessageHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        hasReceivedMap = new ConcurrentHashMap<>();
        initThread();
    }

    /**
     * Returns true with no known peers; otherwise the sizes must match and every peer id must be
     * present, e.g. peers {A,B} with received {A,C} has equal sizes but fails on B.
     */
    private boolean hasReceivedAllDeviceMsg() {
        if (deviceManager.deviceSize() == 0) {
            LogUtil.ic("dci", "deviceManager deviceSize = 0");
            return true;
        }
        if (hasReceivedMap.size() != deviceManager.deviceSize()) {
            LogUtil.ic("dci", "hasReceivedMap deviceManager size isn't equal");
            return false;
        }
        for (String deviceId : deviceManager.cloneDevice().keySet()) {
            if (!hasReceivedMap.containsKey(deviceId)) {
                return false;
            }
        }
        return true;
    }

    private void initThread() {
        multicastHandleThread = new Thread("MulticastHandleThread") {
            @Override
            public void run() {
                // release() sets isStop and then interrupts take(), so the caught
                // InterruptedException falls through to this check and the loop ends.
                while (!isStop) {
                    try {
                        DatagramPacketWrap wrap = multicastPacketsQueue.take();
                        final byte[] buf = wrap.packet.getData();
                        // Packets shorter than the 32-byte header cannot be decoded and are
                        // skipped.
                        if (null == buf || buf.length < 32) {
                            LogUtil.ic("dci", "MulticastHandleThread header length not HEADER_LENGTH,return!");
                            continue;
                        }
                        final DciMessageHeader header = DciMessageHeader.fromBytes(
                                Arrays.copyOf(buf, 32));
                        if (!DciMessageHeader.isHeaderLegal(header)) {
                            LogUtil.ic("dci", "header length not Legal, return!");
                            continue;
                        }
                        String deviceId = new String(header.deviceId);
                        // Announcements with a matching config version add or refresh the peer;
                        // any other version removes it, so rounds stop waiting for that device.
                        if (DciMessageHeader.isConfigVersionMatch(header)) {
                            LogUtil.ic("dci", "multicast handle, config version match");
                            deviceManager.addDevice(deviceId, wrap);
                            LogUtil.ic("dci", "add a device into map: " + deviceId
                                    + ", current size:" + deviceManager.deviceSize());
                        } else {
                            LogUtil.ic("dci", "multicast handle, config version not match");
                            deviceManager.removeDevice(deviceId);
                        }
                    } catch (InterruptedException e) {
                        LogUtil.ec("dci", "multicast handle exception, exception: " + e);
                    }
                }
            }
        };

        unicastHandleThread = new Thread("UnicastHandleThread") {
            @Override
            public void run() {
                while (!isStop) {
                    try {
                        DatagramPacketWrap wrap = unicastPacketsQueue.take();
                        final byte[] buf = wrap.packet.getData();

                        // 32 字节头部加 1200 字节数据体
                        if (null == buf || buf.length < 1232) {
                            LogUtil.ic("dci", "UnicastHandleThread header length not HEADER_LENGTH,return!");
                            continue;
                        }
                        final DciMessageHeader header = DciMessageHeader.fromBytes(
                                Arrays.copyOf(buf, 32));
                        if (!DciMessageHeader.isHeaderLegal(header)) {
                            LogUtil.ic("dci", "UnicastHandleThread header length not Legal,return!");
                            continue;
                        }
                        String deviceId = new String(header.deviceId);
                        if (DciMessageHeader.isConfigVersionMatch(header)) {
                            LogUtil.ic("dci", "unicast handle, config version match");
                            // A judgment is already running, so this packet and everything still
                            // queued are discarded rather than carried into the next round.
                            if (isJudging) {
                                LogUtil.ic("dci", "this wakeup already is judging");
                                unicastPacketsQueue.clear();
                                continue;
                            }
                            hasReceivedMap.put(deviceId, wrap);
                            LogUtil.ic("dci", "has received one wakeup data, "
                                    + "device id: " + deviceId);
                            if (hasReceivedAllDeviceMsg()) {
                                LogUtil.ic("dci", "has received all device's unicast data");
                                hasReceivedNewMsg = true;
                                // Local data is already present, so any delayed post from ready()
                                // is replaced by an immediate judgment.
                                if (ownBody != null) {
                                    LogUtil.ic("dci", "all data ready, go to judge");
                                    handler.removeCallbacks(judgeRunnable);
                                    if (!isJudging) {
                                        handler.post(judgeRunnable);
                                    }
                                } else {
                                    LogUtil.ic("dci", "own body is null, waiting");
                                    // Local data has not arrived yet: poll every 3 ms for up to
                                    // INTERVAL_AFTER ms until ready() supplies it or a judgment
                                    // starts, and drop the collected packets on timeout; this
                                    // blocks the unicast thread, so new packets wait in the queue.
                                    long sumTime = System.currentTimeMillis() + INTERVAL_AFTER;
                                    while (true) {
                                        if (!isJudging && ownBody == null) {
                                            if (System.currentTimeMillis() > sumTime) {
                                                LogUtil.ic("dci", "received all message, wait time up");
                                                hasReceivedMap.clear();
                                                hasReceivedNewMsg = false;
                                                break;
                                            }
                                            Thread.sleep(3L);
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            } else {
                                LogUtil.ic("dci", "received not all message");
                                // An incomplete set clears the flag, so ready() falls back to
                                // waiting for the window to close.
                                hasReceivedNewMsg = false;
                            }
                        } else {
                            LogUtil.ic("dci", "unicast handle, config version not match");
                            deviceManager.removeDevice(deviceId);
                        }
                    } catch (InterruptedException e) {
                        LogUtil.ec("dci", "unicast handle exception, exception: " + e);
                    }
                }
            }
        };
        multicastHandleThread.start();
        unicastHandleThread.start();
    }

    /**
     * Runs one arbitration round on the handler thread; it is posted by ready() or by the unicast
     * thread.
     */
    private Runnable judgeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Drops any other pending judge posts so the round is judged only once.
                handler.removeCallbacksAndMessages(null);
                if (isJudging) {
                    LogUtil.ic("dci", "already is judging");
                    return;
                }
                // With no local data there is nothing to compare, and the finally block still
                // resets the round.
                if (ownBody == null) {
                    LogUtil.ic("dci", "own body is null");
                    return;
                }
                LogUtil.ic("dci", "start to judge");
                isJudging = true;
                JSONArray delayedList = new JSONArray();
                int delayedNum = 0;
                int wakeupNum = 0;
                Set<String> set = hasReceivedMap.keySet();
                // 统计时间窗口内的唤醒设备数，以及稍早到达的延迟设备
                for (String key : set) {
                    DatagramPacketWrap v = hasReceivedMap.get(key);
                    // With wakeupTime 10000, INTERVAL_BEFORE 200 and INTERVAL_AFTER 300, the
                    // window is 9800..10300; a packet at 9900 counts as a wakeup.
                    if (v != null && v.timeMillions >= (wakeupTime - INTERVAL_BEFORE)
                            && v.timeMillions <= (wakeupTime + INTERVAL_AFTER)) {
                        wakeupNum++;
                    } else if (v != null && v.timeMillions > (wakeupTime - INTERVAL_BEFORE * 3)) {
                        delayedNum++;
                        delayedList.put(key);
                    }
                }
                // judgeData 每行为一个设备的唤醒数据，第 0 行为本机
                int row = 0;
                // Row 0 holds the local data and each later row holds one in-window peer; rows are
                // zero-filled past the copied length, so ownBody must hold at most 300 values.
                float[][] judgeData = new float[wakeupNum + 1][300];
                String[] device = new String[wakeupNum + 1];
                System.arraycopy(ownBody, 0, judgeData[row], 0, ownBody.length);
                device[row] = DciMessageHeader.deviceIdMd5;
                ++row;
                for (String key : set) {
                    DatagramPacketWrap v = hasReceivedMap.get(key);
                    if (v != null && v.timeMillions >= (wakeupTime - INTERVAL_BEFORE)
                            && v.timeMillions <= (wakeupTime + INTERVAL_AFTER)) {
                        float[] data = DciMessage.getFloatsBodyBigEndian(v.packet.getData());
                        // The map is read a second time here, so this guard keeps the copy inside
                        // the rows sized by the first pass.
                        if (row < judgeData.length) {
                            System.arraycopy(data, 0, judgeData[row], 0, data.length);
                            device[row] = key;
                            ++row;
                        } else {
                            LogUtil.ec("dci", "row:" + row
                                    + "judgeData.length:" + judgeData.length + "row >= judgeData.length");
                        }
                    }
                }
                LogUtil.ic("dci", "judge data size:" + judgeData.length);
                long start = System.currentTimeMillis();
                // The argument is the full matrix with its row count and column width; a result
                // above 0 picks a peer row, and 0 or -1 means the local device wins.
                int asrIndex = Dci.getInstance().select(judgeData, device,
                        judgeData.length, judgeData[0].length);
                long end = System.currentTimeMillis();

                LogUtil.ic("dci", "select result=" + asrIndex);
                if (asrIndex > 0) {
                    if (dciHandleListener != null) {
                        // The local wakeup gives way, and the listener receives the winning peer's
                        // id.
                        dciHandleListener.onWakeupSuppressed(device[asrIndex]);
                    }
                } else {
                    Dci.getInstance().execWakeupSuccess();
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject extension = deviceManager.getDeviceInfo();
                    // row counts the rows actually filled, including the local one, so it is 1
                    // when no peer fell inside the window.
                    extension.put("wakeup_num", row);
                    extension.put("delayed_num", delayedNum);
                    extension.put("delayed_list", delayedList);
                    putWakeupDeviceId(extension, device);
                    extension.put("wakeup_callback", wakeupTime);
                    extension.put("judge_start", start);
                    extension.put("judge_end", end);
                    extension.put("pick_deviceid", asrIndex == -1 ? DciMessageHeader.deviceIdMd5 : device[asrIndex]);
                    extension.put("version", "1_" + (int) DciMessageHeader.CONF_VERSION);
                    extension.put("wait_bf", INTERVAL_BEFORE + "");
                    extension.put("wait_af", INTERVAL_AFTER + "");

                    // Added only when at least one peer row was judged; it records column 291 of
                    // the local row.
                    if (row > 1) {
                        extension.put("feats", judgeData[0][291] + "");
                    }

                    jsonObject.put("event_value", asrIndex);
                    jsonObject.put("business_from", "dci");
                    jsonObject.put("event_type", "wakeup");
                    jsonObject.put("extension", extension);
                    // The round's result and timing are reported to CES as event 5101.
                    CES.onEventOnContent("5101", jsonObject.toString());
                } catch (JSONException e) {
                    LogUtil.ec("dci", "extension json exception: " + e.getMessage());
                }
            } finally {
                // The finally block also runs on the early returns, so every exit leaves the round
                // state cleared and Dci reset for the next wakeup.
                ownBody = null;
                wakeupTime = 0;
                hasReceivedNewMsg = false;
                isJudging = false;
                hasReceivedMap.clear();
                handler.removeCallbacksAndMessages(null);
                Dci.getInstance().reset();
            }
        }
    };

    /**
     * Writes every entry of device in row order, local id first, under "wakeup_list".
     */
    private void putWakeupDeviceId(JSONObject extension, String[] device) throws JSONException {
        JSONArray wakeupDevice = new JSONArray();
        for (String deviceId : device) {
            wakeupDevice.put(deviceId);
        }
        extension.put("wakeup_list", wakeupDevice);
    }

    /**
     * 外部调用，传入本机唤醒数据，选出唤醒优先权最高的设备
     *
     * @param data     本机唤醒数据
     * @param wakeTime 本机唤醒时间
     */
    public void ready(float[] data, long wakeTime) {
        // Each branch removes the earlier post before posting, so at most one judgment is pending
        // per round.
        ownBody = data;
        wakeupTime = wakeTime;
        // Judge at once when no peers are known or all of their data has arrived.
        if (deviceManager.deviceSize() == 0 || hasReceivedNewMsg) {
            LogUtil.ic("dci", "has received all message, go to judge");
            handler.removeCallbacks(judgeRunnable);
            handler.post(judgeRunnable);
        } else {
            // Otherwise wait until the window closes: with wakeTime 10000, INTERVAL_AFTER 300 and
            // now 10100, diff is 200 ms; at 10400 diff is -100, so the judgment is posted at once.
            long diff = wakeTime + INTERVAL_AFTER - System.currentTimeMillis();
            if (diff >= 0) {
                LogUtil.ic("dci", "not all message received, waiting to go to judge");
                handler.removeCallbacks(judgeRunnable);
                handler.postDelayed(judgeRunnable, diff);
            } else {
                LogUtil.ic("dci", "diff less than 0, directly go to judge");
                handler.removeCallbacks(judgeRunnable);
                handler.post(judgeRunnable);
            }
        }
    }

    public void release() {
        // isStop is set before the interrupts so that the woken worker threads leave their loops
        // instead of blocking again.
        isStop = true;
        hasReceivedMap.clear();
        handler.removeCallbacksAndMessages(null);
        handlerThread.quit();
        if (multicastHandleThread != null) {
            multicastHandleThread.interrupt();
        }
        if (unicastHandleThread != null) {
            unicastHandleThread.interrupt();
        }
    }
}
