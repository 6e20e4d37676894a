/*
 * Sends a firmware image to a DMA device without user interaction, through a small state machine.
 * prepare records the bin path, expected MD5 and numeric package version, and starts a worker
 * HandlerThread. startOta or upgradeWithFile then checks the file and asks the device for its
 * image index, its saved byte offset and, if that offset is nonzero, its stored version. Replies
 * in stateCallback move state from IDLE through INDEX_QUERY and OFFSET_QUERY (and VERSION_CHECK)
 * to beginTransfer, where the handler builds hashed packets from baseOffset and sends the first.
 * Each acknowledgement in packetCallback advances offset and posts the next send, while one
 * rearmed timeout fails a stalled run; prepare must run first because later steps use its handler
 * and dmaDevice.
 */
package com.baidu.duer.supperapp.dmaota.otaengine.bes.bracket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.data.IDmaRequestCmdCallback;
import com.baidu.duer.dma.data.dma.IDmaCommand;
import com.baidu.duer.dma.data.dma.IOtaPacketTransCallback;
import com.baidu.duer.dma.data.payload.BasePayload;
import com.baidu.duer.dma.data.payload.GetStatePayload;
import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.utils.ByteUtil;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.OtaStateEngine;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;
import com.baidu.duer.supperapp.dmaota.service.SilentOtaService;
import com.baidu.duer.supperapp.dmaota.xbu.UpgradeCallback;
import com.baidu.duer.supperapp.dmaota.xbu.XbuSdkHelper;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import storage.DbManager;
import logging.Logger2;
import engine.OtaEngineBase;

public class SilentOtaEngine extends OtaEngineBase {

    public static final String TAG = "silent_ota";

    /**
     * Message codes share values with state codes.
     */
    public static final int STATE_IDLE = 0;
    /**
     * STATE_LOADED is set while packets are built; the queries run INDEX_QUERY, then OFFSET_QUERY,
     * then (only for a nonzero offset) VERSION_CHECK, and STATE_SENDING is set when the first
     * packet goes out.
     */
    public static final int STATE_LOADED = 1;
    public static final int MSG_SEND_PACKET = 2;
    public static final int MSG_TIMEOUT = 3;
    public static final int STATE_VERSION_CHECK = 4;
    public static final int MSG_LOAD_FILE = 1;
    public static final int STATE_INDEX_QUERY = 2;
    public static final int STATE_SENDING = 5;
    public static final int STATE_OFFSET_QUERY = 3;

    /**
     * Payload bytes per packet; buildPackets adds 45 bytes of fields and hash, so a full packet is
     * 301 bytes.
     */
    public static final int PACKET_SIZE = 256;
    /**
     * Tags of the type-length-value fields; each field is one tag byte, a two-byte big-endian
     * length, then the value.
     */
    public static final byte PACKET_TYPE_VERSION = (byte) 4;
    public static final byte PACKET_TYPE_DATA = (byte) 1;
    public static final byte PACKET_TYPE_INDEX = (byte) 2;
    public static final byte PACKET_TYPE_OFFSET = (byte) 3;
    public static final byte PACKET_TYPE_PROGRESS = (byte) 5;
    /**
     * 180000 ms, three minutes; resetTimeout rearms it after each query and each sent packet, so
     * it limits each wait rather than the whole transfer.
     */
    public static final int TIMEOUT_MS = 180000;
    /**
     * Resends of one offset allowed while the device keeps replying without advancing.
     */
    public static final int MAX_RETRY = 3;
    public static final String ERR_BIN_VERIFY_FAILED = "bin_verify_failed";
    public static final String ERR_DEVICE_NULL = "device_is_null";
    public static final String ERR_FILE_LOAD_FAILED = "file_load_failed";
    public static final String ERR_START_TRANS_TIMEOUT = "start_trans_time_out";
    public static final String ERR_MD5_VERIFY_FAILED = "md5_verify_failed";
    public static final String ERR_TRANS_TIMEOUT = "trans_time_out";

    public SilentOtaHandler handler;
    public HandlerThread workerThread;
    /**
     * Read by the DMA callbacks and the timeout handler, so replies that arrive in the wrong state
     * are ignored.
     */
    public int state = STATE_IDLE;

    public String binPath;
    public int packageVersion;

    /**
     * Whole bin file as read by verifyBinary; buildPackets reads the first half, or the second
     * half when the device reports packetIndex 1.
     */
    public byte[] otaBytes;
    /**
     * Packets covering baseOffset up to totalLength, 256 payload bytes each; null after a failed
     * build.
     */
    public byte[][] packets;
    /**
     * Device byte position that packets[0] starts at; sendPacket subtracts it to turn a position
     * into an array index.
     */
    public int baseOffset = 0;
    /**
     * Byte position the device has confirmed; set by the offset query, then only moved forward by
     * packetCallback.
     */
    public int offset = 0;
    public int packetCount = 0;
    /**
     * Bytes to send: half the file length minus 4, set by verifyBinary.
     */
    public int totalLength = 0;
    public int retryCount = 0;
    /**
     * Image index reported by the device; only the value 1 selects the file's second half.
     */
    public int packetIndex = 0;
    public String expectedMd5;
    /**
     * Start of the current timing slice; each elapsed-time update adds now minus this to the
     * stored total, then moves it to now.
     */
    public long lastTimeMillis = 0L;
    public int tickCount = 0;
    public DmaDevice dmaDevice;
    /**
     * Reads the 4-byte value at byte 3 of the device reply as the next byte position it wants.
     * With baseOffset 0 and totalLength 1000, a reply of 256 sets offset 256 and posts packets[1];
     * a reply of 1000 reaches totalLength, ends the transfer and cancels the timeout. A null reply
     * is ignored.
     */
    public IOtaPacketTransCallback packetCallback = new IOtaPacketTransCallback() {
        @Override
        public void onCallback(byte[] bytes) {
            if (bytes != null) {
                int index = ByteUtil.bytes2int(bytes, 3);
                if (index > offset) {
                    Logger2.tag(TAG).d("call back on ota next " + index);
                    offset = index;
                    retryCount = 0;
                    if (offset < totalLength) {
                        postSendPacket();
                        throttleReport();
                    } else {
                        Logger2.tag(TAG).d("ota trans complete");
                        finishTransfer();
                        if (null != handler) {
                            handler.removeMessages(MSG_TIMEOUT);
                        }
                    }
                } else {
                    // No progress: retryCount 0, 1 and 2 each allow a resend of the same offset,
                    // so the fourth non-advancing reply in a row fails the run.
                    if (retryCount < MAX_RETRY) {
                        retryCount++;
                        Logger2.tag(TAG).d("call back on ota error retry " + retryCount);
                        postSendPacket();
                    } else {
                        Logger2.tag(TAG).d("call back on ota error.");
                        failOta(ERR_BIN_VERIFY_FAILED);
                    }
                }
            }
        }
    };
    /**
     * Handles replies to the three getState queries; each reply cancels the pending timeout, but
     * acts only if state still matches the query that asked for it.
     */
    public IDmaRequestCmdCallback stateCallback = new IDmaRequestCmdCallback() {

        @Override
        public void callback(BasePayload basePayload) {
            Logger2.tag(TAG).d("call back requestId = " + basePayload.getRequestId());
            if (basePayload instanceof GetStatePayload) {
                Dma.State state = ((GetStatePayload) basePayload).getState();
                if (state != null) {
                    if (state.getFeature() == FeatureIntegerType.SILENT_OTA_INDEX.getNumber()) {
                        if (null != handler) {
                            handler.removeMessages(MSG_TIMEOUT);
                        }
                        if (SilentOtaEngine.this.state == STATE_INDEX_QUERY) {
                            packetIndex = state.getInteger();
                            Logger2.tag(TAG).d("call back index = " + packetIndex);
                            queryOffset();
                        }
                    } else if (state.getFeature() == FeatureIntegerType.SILENT_OTA_OFFSET.getNumber()) {
                        if (null != handler) {
                            handler.removeMessages(MSG_TIMEOUT);
                        }
                        if (SilentOtaEngine.this.state == STATE_OFFSET_QUERY) {
                            offset = state.getInteger();
                            Logger2.tag(TAG).d("call back offset = " + offset);
                            // Offset 0 means the device holds nothing yet, so the version check is
                            // skipped and the stored timing restarts at zero.
                            if (offset == 0) {
                                baseOffset = 0;
                                beginTransfer();
                                DbManager.setTransTime(BaseApplication.Companion.getAppContext(), 0L);
                                DbManager.setTransStartTime(BaseApplication.Companion.getAppContext(), System.currentTimeMillis());
                            } else {
                                queryVersion();
                            }
                        }
                    } else if (state.getFeature() == FeatureIntegerType.SILENT_OTA_VERSION.getNumber()) {
                        if (null != handler) {
                            handler.removeMessages(MSG_TIMEOUT);
                        }
                        if (SilentOtaEngine.this.state == STATE_VERSION_CHECK) {
                            int version = state.getInteger();
                            Logger2.tag(TAG).d("call back version = " + version);
                            // Resume only if the device reports the same nonzero version;
                            // otherwise its offset is dropped and the transfer restarts at 0 with
                            // timing reset. A device offset of 4096 with a matching version gives
                            // baseOffset 4096 and packets built from byte 4096.
                            if (version > 0 && version == packageVersion) {
                                // Everything was already received, so the transfer ends without
                                // sending a packet.
                                if (offset >= totalLength) {
                                    Logger2.tag(TAG).d("ota bin already trans completed.");
                                    finishTransfer();
                                    return;
                                }
                            } else {
                                offset = 0;
                                DbManager.setTransTime(BaseApplication.Companion.getAppContext(), 0L);
                                DbManager.setTransStartTime(BaseApplication.Companion.getAppContext(), System.currentTimeMillis());
                            }
                            baseOffset = offset;
                            beginTransfer();
                        }
                    }
                }
            }
        }
    };

    public SilentOtaEngine(SilentOtaService silentOtaService, String sn, OtaProgressListener otaProgressListener) {
        super(silentOtaService, sn, otaProgressListener);
    }

    // "1.2.3" -> 10203; on a malformed part the value parsed so far is returned
    public static int parseVersion(String versionName) {
        int version = 0;
        try {
            // Null or empty gives 0, and a package version of 0 never passes the device version
            // check, which requires a version above 0.
            if (TextUtils.isEmpty(versionName)) {
                return version;
            }
            String[] array = versionName.split("\\.");
            for (String v : array) {
                // Each part is weighted by 100, so "1.100" gives 200, the same as "2.0".
                version = version * 100 + Integer.valueOf(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The handler reads offset when the message runs, so the packet sent matches the latest
     * confirmed position.
     */
    public final void postSendPacket() {
        if (null != handler) {
            handler.sendEmptyMessage(MSG_SEND_PACKET);
        }
    }

    /**
     * Saves elapsed time only on every 40th acknowledgement (40, 80, 120, ...), each time adding
     * the span since the previous update.
     */
    public final void throttleReport() {
        tickCount++;
        if (tickCount % 40 == 0) {
            long current = System.currentTimeMillis();
            // This local offset is a time span in ms and hides the field of the same name.
            long offset = current - lastTimeMillis;
            lastTimeMillis = current;
            long takes = DbManager.getTransTime(BaseApplication.Companion.getAppContext()) + offset;
            Logger2.tag(TAG).d("ota trans already takes : " + takes + "ms");
            DbManager.setTransTime(BaseApplication.Companion.getAppContext(), takes);
        }
    }

    /**
     * Splits the bytes from baseOffset to totalLength into packets of three fields: position,
     * SHA-256 of the chunk and the chunk. If any step throws, it clears packets and otaBytes and
     * returns false; the handler detects this through packets being null.
     */
    public final boolean buildPackets() {
        boolean flag = true;
        state = STATE_LOADED;
        try {
            int position = baseOffset;
            int reminder = totalLength - position;
            int sourceIndex;
            // position stays the device-side address while sourceIndex walks the chosen half; with
            // a 2056-byte file, image 1 reads from byte 1028 + position.
            if (packetIndex == 1) {
                sourceIndex = position + (otaBytes.length >> 1);
            } else {
                sourceIndex = position;
            }
            // Ceiling division: 1000 remaining bytes give (1000 + 255) / 256 = 4 packets, the last
            // holding 1000 - 768 = 232 bytes. Zero remaining gives an empty array, which
            // sendPacket treats as finished.
            packetCount = (reminder + PACKET_SIZE - 1) / PACKET_SIZE;
            Logger2.tag(TAG).d("left packet count = " + packetCount);
            packets = new byte[packetCount][];
            byte[] buf = new byte[PACKET_SIZE];
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // each packet: offset (tag 3), SHA-256 of the chunk (tag 2), chunk data (tag 1)
            for (int i = 0; i < packetCount; i++) {
                // Only the last chunk may be shorter and gets an exact-size buffer; earlier chunks
                // reuse buf because each is hashed and copied into its packet before the next
                // fill.
                if (i == packetCount - 1) {
                    buf = new byte[totalLength - position];
                }
                System.arraycopy(otaBytes, sourceIndex, buf, 0, buf.length);
                // 45 bytes of fields plus the chunk: 1+2+4 for the position, 1+2+32 for the
                // SHA-256 digest and 1+2 ahead of the data.
                packets[i] = new byte[1 + 2 + 4 + 1 + 2 + 32 + 1 + 2 + buf.length];
                packets[i][0] = PACKET_TYPE_OFFSET;
                packets[i][1] = 0;
                packets[i][2] = 4;
                System.arraycopy(ByteUtil.int2bytes(position), 0, packets[i], 3, 4);
                byte[] data = digest.digest(buf);
                packets[i][1 + 2 + 4] = PACKET_TYPE_INDEX;
                packets[i][1 + 2 + 4 + 1] = 0;
                packets[i][1 + 2 + 4 + 1 + 1] = 32;
                System.arraycopy(data, 0, packets[i], 1 + 2 + 4 + 1 + 2, data.length);
                packets[i][1 + 2 + 4 + 1 + 2 + 32] = PACKET_TYPE_DATA;
                // Big-endian length: a 232-byte chunk is written as 0x00 0xE8, a full 256-byte
                // chunk as 0x01 0x00.
                if (buf.length < PACKET_SIZE) {
                    packets[i][1 + 2 + 4 + 1 + 2 + 32 + 1] = 0;
                    packets[i][1 + 2 + 4 + 1 + 2 + 32 + 1 + 1] = (byte) buf.length;
                } else {
                    packets[i][1 + 2 + 4 + 1 + 2 + 32 + 1] = 1;
                    packets[i][1 + 2 + 4 + 1 + 2 + 32 + 1 + 1] = 0;
                }
                System.arraycopy(buf, 0, packets[i], 1 + 2 + 4 + 1 + 2 + 32 + 1 + 2, buf.length);
                sourceIndex += PACKET_SIZE;
                position += PACKET_SIZE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            packets = null;
            otaBytes = null;
            flag = false;
        }
        return flag;
    }

    /**
     * The worker builds the packets and sends the first; registering packetCallback routes the
     * device's acknowledgements into the send loop. Needs the handler created by prepare.
     */
    public final void beginTransfer() {
        retryCount = 0;
        handler.sendEmptyMessage(MSG_LOAD_FILE);
        dmaDevice.getDataGateway().setOtaPacketTransCallback(packetCallback);
    }

    /**
     * Adds the last time slice to the stored total, reports the end of transport, then zeroes the
     * stored time and sets local and global state back to idle so a new run can start.
     */
    public final void finishTransfer() {
        reportElapsed();
        long takes = DbManager.getTransTime(BaseApplication.Companion.getAppContext());
        notifyStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);

        Logger2.tag(TAG).d("ota trans total takes : " + takes + "ms");
        DbManager.setTransTime(BaseApplication.Companion.getAppContext(), 0L);
        state = STATE_IDLE;
        OtaStateEngine.INSTANCE.updateState(false, OtaStateEngine.OtaState.STATE_IDLE);
    }

    /**
     * Same update as throttleReport but on every call, so the final slice is counted at finish and
     * at failure.
     */
    public final void reportElapsed() {
        long current = System.currentTimeMillis();
        long offset = current - lastTimeMillis;
        lastTimeMillis = current;
        long takes = DbManager.getTransTime(BaseApplication.Companion.getAppContext()) + offset;
        Logger2.tag(TAG).d("ota trans already takes : " + takes + "ms");
        DbManager.setTransTime(BaseApplication.Companion.getAppContext(), takes);
    }

    /**
     * Cancels the pending timeout so it cannot report a second failure, records elapsed time, then
     * returns to idle so startOta is accepted again.
     */
    public final void failOta(String msg) {
        if (null != handler) {
            handler.removeMessages(MSG_TIMEOUT);
        }
        reportElapsed();
        notifyFail(msg);
        state = STATE_IDLE;
        OtaStateEngine.INSTANCE.updateState(false, OtaStateEngine.OtaState.STATE_IDLE);
    }

    /**
     * Acts only from IDLE, so a second start during a run does nothing; with no gateway no request
     * is sent and no timer is armed.
     */
    public final void queryIndex() {
        if (state == STATE_IDLE) {
            state = STATE_INDEX_QUERY;
            IDmaCommand command = dmaDevice.getDataGateway();
            if (null != command) {
                command.getState(FeatureIntegerType.SILENT_OTA_INDEX, stateCallback);
                resetTimeout();
            }
        }
    }

    public final void queryOffset() {
        if (state == STATE_INDEX_QUERY) {
            state = STATE_OFFSET_QUERY;
            IDmaCommand command = dmaDevice.getDataGateway();
            if (null != command) {
                command.getState(FeatureIntegerType.SILENT_OTA_OFFSET, stateCallback);
                resetTimeout();
            }
        }
    }

    /**
     * Reached only from the offset reply; it arms the timeout whether or not a request was sent.
     */
    public final void queryVersion() {
        state = STATE_VERSION_CHECK;
        IDmaCommand command = dmaDevice.getDataGateway();
        if (null != command) {
            command.getState(FeatureIntegerType.SILENT_OTA_VERSION, stateCallback);
        }
        resetTimeout();
    }

    /**
     * Removes any pending timeout before posting a new one, so this path leaves only one pending.
     */
    public final void resetTimeout() {
        if (null != handler) {
            handler.removeMessages(MSG_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_MS);
        }
    }

    /**
     * Ceiling division relative to baseOffset: with baseOffset 4096, pos 4096 picks packet 0 and
     * pos 4352 packet 1. A position past the last packet means everything was sent, so the
     * transfer is finished instead.
     */
    public final void sendPacket(int pos, boolean first) {
        int index = (pos - baseOffset + PACKET_SIZE - 1) / PACKET_SIZE;
        if (index < packets.length) {
            byte[] data = packets[index];
            // The first send is prefixed with two 4-byte fields, 14 bytes in all: tag
            // PACKET_TYPE_VERSION carrying totalLength and tag PACKET_TYPE_PROGRESS carrying
            // packageVersion.
            if (first) {
                state = STATE_SENDING;
                byte[] mix = new byte[1 + 2 + 4 + data.length + 1 + 2 + 4];
                mix[0] = PACKET_TYPE_VERSION;
                mix[1] = 0;
                mix[2] = 4;
                System.arraycopy(ByteUtil.int2bytes(totalLength), 0, mix, 3, 4);
                mix[1 + 2 + 4] = PACKET_TYPE_PROGRESS;
                mix[1 + 2 + 4 + 1] = 0;
                mix[1 + 2 + 4 + 1 + 1] = 4;
                System.arraycopy(ByteUtil.int2bytes(packageVersion), 0, mix, 1 + 2 + 4 + 1 + 2, 4);
                System.arraycopy(data, 0, mix, 1 + 2 + 4 + 1 + 2 + 4, data.length);
                dmaDevice.sendOtaPacket(mix);
            } else {
                dmaDevice.sendOtaPacket(data);
            }
            // pos 512 of totalLength 1024 logs 50.00%.
            Logger2.tag(TAG).d("trans ota bin progress:" + String.format(Locale.CHINA, "%.2f", pos * 100.0 / totalLength) + "%");
            resetTimeout();
        } else {
            Logger2.tag(TAG).d("ota bin already trans completed.");
            finishTransfer();
        }
    }

    public final void sendPacket(int pos) {
        sendPacket(pos, false);
    }

    @Override
    public void prepare(String urlMd5Key, String path, String remoteVersion, String md5, boolean forceUpgrade) {
        OtaStateEngine.INSTANCE.updateState(false, OtaStateEngine.OtaState.STATE_OTA_ING);
        binPath = path;
        expectedMd5 = md5;
        packageVersion = parseVersion(remoteVersion);
        Logger2.tag(TAG).d("package version = " + packageVersion);

        dmaDevice = DmaOtaManager.INSTANCE.getDmaDevice();
        if (dmaDevice == null) {
            failOta(ERR_DEVICE_NULL);
            return;
        }

        if (workerThread == null) {
            workerThread = new HandlerThread(TAG);
            workerThread.start();
        }
        if (null == handler) {
            handler = new SilentOtaHandler(workerThread.getLooper());
        }
    }

    @Override
    public void startOta() {
        Logger2.tag(TAG).d("start ota");
        if (state == STATE_IDLE) {
            if (TextUtils.isEmpty(binPath)) {
                XbuSdkHelper.getInstance().upgrade(new UpgradeCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        failOta(errorMessage);
                    }
                });
            } else {
                if (verifyBinary(binPath)) {
                    queryIndex();
                    markStartTime();
                } else {
                    failOta(ERR_BIN_VERIFY_FAILED);
                }
            }
        }
    }

    /**
     * Reads the file into a buffer sized by available() and derives totalLength. If an MD5 is
     * expected, it compares it ignoring case, as 32 hex digits with leading zeros kept by %032X.
     * Any exception, such as a missing file, returns false.
     */
    public final boolean verifyBinary(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            otaBytes = new byte[fis.available()];
            fis.read(otaBytes);
            Logger2.tag(TAG).d("download ota bin len = " + otaBytes.length);
            // A 2056-byte file gives 1028 - 4 = 1024 bytes to send.
            totalLength = (otaBytes.length >> 1) - 4;
            if (!TextUtils.isEmpty(expectedMd5)) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(otaBytes);
                String newMd5 = String.format(Locale.US, "%032X", new BigInteger(1, digest.digest()));
                if (!TextUtils.equals(newMd5, expectedMd5.toUpperCase())) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public String upgradeWithFile(String urlKey, File binFile, boolean isManualInstall) {
        binPath = binFile.getAbsolutePath();
        if (!verifyBinary(binPath)) {
            failOta(ERR_BIN_VERIFY_FAILED);
            return ERR_BIN_VERIFY_FAILED;
        }
        queryIndex();
        markStartTime();
        getWriteCallback(urlKey).onWriteDone(urlKey);
        return "upgrade_pending";
    }

    public final void markStartTime() {
        lastTimeMillis = System.currentTimeMillis();
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != handler) {
            handler.removeCallbacks(null);
        }
        if (null != workerThread) {
            if (workerThread.isAlive()) {
                workerThread.quit();
            }
        }
        if (null != dmaDevice && dmaDevice.getDataGateway() != null) {
            dmaDevice.getDataGateway().setOtaPacketTransCallback(null);
        }
    }

    /**
     * Runs on the worker thread's looper, so loading, sending and timeouts are handled one at a
     * time.
     */
    public class SilentOtaHandler extends Handler {

        public SilentOtaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FILE:
                    boolean result = buildPackets();
                    Logger2.tag(TAG).d("load file = " + result);
                    // Before the first packet goes out, the device's heartbeat socket is stopped.
                    if (packets == null) {
                        failOta(ERR_FILE_LOAD_FAILED);
                    } else {
                        Logger2.tag(TAG).d("load file success");
                        DmaDevice device = DmaOtaManager.INSTANCE.getDmaDevice();
                        if (null != device) {
                            device.stopHeartSocket();
                        }
                        sendPacket(offset, true);
                    }
                    break;
                case MSG_SEND_PACKET:
                    sendPacket(offset);
                    break;
                case MSG_TIMEOUT:
                    // A timeout while waiting for the offset or version reply counts as failing to
                    // start; during the index query or while sending it counts as a transfer
                    // timeout.
                    if (state == STATE_OFFSET_QUERY ||
                            state == STATE_VERSION_CHECK) {
                        failOta(ERR_START_TRANS_TIMEOUT);
                    } else {
                        failOta(ERR_TRANS_TIMEOUT);
                    }
                default:
                    break;
            }
        }
    }
}
