/*
 * Runs a firmware update over the inherited transport by turning an image file into byte packets
 * and sending them, while device replies arriving in onDataReceived decide the next step. Every
 * step is a command posted with sendCmdDelayed and run by handleCommand, so each handler only
 * queues its successor. After connect, a version or file-info request, a breakpoint check (which
 * can return a resume offset), config loading and sending, and image loading lead to per-segment
 * packet streaming. The packet arrays and their indexes are shared between otaNext, otaConfigNext
 * and onDataReceived under lock3. Each send arms a timeout that a matching reply removes, and
 * failures call resetState and post command 129.
 */
package ota.transport;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.dma.utils.ArrayUtil;
import com.baidu.duer.superapp.dmaota.R;
import com.baidu.duer.supperapp.dmaota.DmaOtaManager;
import com.baidu.duer.supperapp.dmaota.OtaConstants;
import com.baidu.duer.supperapp.dmaota.OtaProgressListener;
import com.baidu.duer.supperapp.dmaota.otaengine.OtaStepStatus;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import app.util6.ByteUtil2;
import app.util6.PacketSizer;
import app.util6.PrefsUtil;

import logging.Logger2;

public class BesOtaTransport extends OtaTransport {
    public final String TAG = "BesOtaTransport";
    /**
     * Command ids posted through sendCmdDelayed and dispatched in handleCommand; 132, which runs
     * otaNext, and 129 are used as bare numbers elsewhere in the class.
     */
    public static final int MSG_TRANSPORT_START = 131;
    public static final int MSG_SEND_FILE_INFO = 133;
    public static final int MSG_LOAD_PROFILE = 134;
    public static final int MSG_RESEND = 136;
    public static final int MSG_GET_VERSION = 142;
    public static final int MSG_BREAK_POINT = 143;
    public static final int MSG_LOAD_CONFIG = 144;
    public static final int MSG_START_OTA = 145;
    public static final int MSG_CONFIG_NEXT = 146;
    public static final int MSG_APPLY_IMAGE = 153;
    public static final int MSG_CONFIRM_OVERWRITE = 155;
    /**
     * Preference key for the binVersion stored when the device hands out a fresh random code;
     * isCachedVersionMatch compares it with the current binVersion.
     */
    public static final String KEY_RESUME_VERIFY_VERSION = "key_ota_resume_vertify_version";



    public static final byte SUCCESS_CODE = 0;
    /**
     * Starting hardwareVersion, kept until a version reply overwrites it from bytes 9 and 10.
     */
    public static final int DEFAULT_VERSION = 0x263;

    public static final UUID SERVICE_UUID = UUID.fromString(OtaConstants.PLACEHOLDER_UUID);

    /**
     * A reply equal to these two bytes acknowledges the current segment: segmentIndex advances,
     * packetIndex returns to 0 and progress is reported.
     */
    public static final byte[] ACK_PACKET = {0x11, 0x22};

    /**
     * A reply equal to these two bytes resets packetIndex to 0 without advancing segmentIndex, so
     * the same segment is sent again from its first packet.
     */
    public static final byte[] NAK_PACKET = {0x33, 0x44};

    /**
     * Config record split into MTU-sized packets by loadOtaConfig and sent in order by
     * otaConfigNext using configIndex; null means nothing loaded or a failure.
     */
    public byte[][] configPackets;

    public byte[] breakPointPacket;
    /**
     * Image packets indexed as [segment][packet]; each segment has one extra slot after its data
     * packets, and the outer array ends with a one-packet closing segment.
     */
    public byte[][][] imagePackets;
    /**
     * Held by otaNext, otaConfigNext and onDataReceived so indexes are not changed by a reply
     * while a packet is being chosen and sent.
     */
    public Object lock3 = new Object();
    public int configIndex = 0;
    /**
     * Next packet within the current segment; every segment reply puts it back to 0.
     */
    public int packetIndex;
    /**
     * Current segment; loadProfile can start it past 0 when the device reports bytes it already
     * holds.
     */
    public int segmentIndex;

    /**
     * Set by loadProfile; when true, otaNext sends without waiting for writeReady and does not end
     * the transfer on the last segment.
     */
    public boolean supportsNewProfile = false;
    /**
     * Selects the first command posted by onConnected: a version request when true, file info
     * otherwise.
     */
    public boolean needGetVersion = true;
    public int totalPacketCount = 0;
    public int hardwareVersion = DEFAULT_VERSION;

    /**
     * Byte offset the device reported in a 0x8D reply, or -1 when none; sendBreakPointCheckReq
     * clears it before each check.
     */
    public int segmentSize = -1;


    public BesOtaTransport(Context context, OtaProgressListener otaProgressListener) {
        super(context, otaProgressListener);
    }



    /**
     * Returns true only when a stored version exists and equals binVersion; sendBreakPointCheckReq
     * uses this to decide whether the stored random code may be reused.
     */
    public final boolean isCachedVersionMatch() {
        String cacheVersion = (String) PrefsUtil.get(context, KEY_RESUME_VERIFY_VERSION, "");
        Logger2.tag(TAG).d("cache version: "+ cacheVersion+" ,mBinVersion: "+binVersion);
        if (TextUtils.isEmpty(cacheVersion)) {
            return false;
        }
        if (TextUtils.equals(cacheVersion, binVersion)) {
            return true;
        }
        return false;
    }


    /**
     * Sends the request, sets the firmware-version step and passes scheduleTimeout the timeout
     * string, command 129 and a 20 000 ms delay; posted when a 0x8F-style reply carries 0 in byte
     * 5.
     */
    public final void handleApplyImage() {
        Logger2.tag(TAG).d("handleApplyTheImage");
        try {
            setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
            byte[] sendArray = new byte[]{};
            sendData(sendArray);
            scheduleTimeout(R.string.dma_ota_time_out, 129, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }

    }


    /**
     * Posted from 0x83 or 0x84 replies that report success; sends the request and arms the same 20
     * second timeout with command 129.
     */
    public final void handleConfirmOverWriting() {
        Logger2.tag(TAG).d("handleConfirmOverWriting");
        try {

            try {
                byte[] sendArray = new byte[]{};
                sendData(sendArray);
                scheduleTimeout(R.string.dma_ota_time_out, 129, 20 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } finally {
        }
    }


    /**
     * First command after connect when needGetVersion is set; the version reply it waits for leads
     * on to MSG_LOAD_CONFIG.
     */
    public final void handleGetCurrentVersion() {
        Logger2.tag(TAG).d("handleGetCurrentVersion");
        try {

            try {
                setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
                byte[] sendArray = new byte[]{};
                sendData(sendArray);
                scheduleTimeout(R.string.dma_ota_time_out, 129, 20 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } finally {
        }
    }


    /**
     * Reads the image, cuts it into segments of PacketSizer's one-percent size and each segment
     * into MTU-sized packets, then posts MSG_TRANSPORT_START on success or resets state on
     * failure.
     */
    public void loadProfile(String binFilePath) {

        supportsNewProfile = true;
        FileInputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(binFilePath);
                int totalSize = inputStream.available();
                // The last 4 file bytes are left out of the size, which is then rounded up to a
                // multiple of 256; a 1000-byte file gives 996, then 1024, and bytes the read does
                // not fill stay zero.
                int dataSize = totalSize - 4;
                if (dataSize % 256 > 0) {
                    dataSize = (dataSize / 256 + 1) * 256;
                }
                Logger2.tag(TAG).d("new profile totalSize: " + totalSize + " |dataSize: " + dataSize
                        + " |mSegment: " + segmentSize);
                int packetSize = PacketSizer.getPacketSize(dataSize, getMtu(), false, 0);
                // Ceiling division; with dataSize 1024 and packetSize 100 this gives 11 packets.
                int packetCount = (dataSize + packetSize - 1) / packetSize; //总包数
                int subSize = PacketSizer.getOnePercentBytes(dataSize, false, 0); //存放不同百分比需要的字节数
                // Ceiling division again; with dataSize 1024 and subSize 300 there are 4 segments,
                // the last one shorter.
                int subCount = (dataSize + subSize - 1) / subSize; //分片数
                totalPacketCount = packetCount;

                // Resume: segments the device already holds in full are skipped; segmentSize 600
                // with subSize 256 starts at segment 2, capped at subCount.
                if (segmentSize > 0) {
                    segmentIndex = Math.min(segmentSize / subSize, subCount);
                }

                // One slot more than subCount for the closing segment filled after the loop.
                imagePackets = new byte[subCount + 1][][];
                Logger2.tag(TAG).d("new profile imageSize: " + dataSize + "; totalPacketCount " + packetCount
                        + "; onePercentBytes " + subSize + "; crcCount " + subCount + "; mOtaPacketCount " + segmentIndex);

                int subIndex = 0;
                final byte[] data = new byte[dataSize]; //image
                inputStream.read(data, 0, dataSize);

                for (int i = 0; i < subCount; ++i) {
                    if (packetSize == 0) {
                        Logger2.tag(TAG).d(">>");
                    }

                    int packetCount1 = (subSize + packetSize - 1) / packetSize; //存放每部分百分比需要的包数
                    int currentSize = subSize;
                    // The last segment takes whatever is left; with 1024 bytes and subSize 300
                    // that is 1024 - 900 = 124 bytes.
                    if (subCount - 1 == i) { //多出来的量
                        currentSize = dataSize - subIndex;
                        packetCount1 = (currentSize + packetSize - 1) / packetSize; //存放每部分百分比需要的包数
                    }
                    // One extra slot per segment, filled after the data packets.
                    imagePackets[i] = new byte[packetCount1 + 1][];
                    int packetIndex = subIndex;
                    for (int j = 0; j < packetCount1; ++j) { //对每包进行handler
                        int dataLength = packetSize;
                        if (j == packetCount1 - 1) { //多出来的量
                            // The last packet of a segment carries the remainder, or a full packet
                            // when the segment size divides evenly; 124 bytes with packetSize 100
                            // gives 100 then 24.
                            dataLength = (currentSize % packetSize) == 0 ? packetSize : (currentSize % packetSize);
                        }

                        // Each packet is its payload plus one leading byte, 0x85, placed at index
                        // 0 after the copy to offset 1.
                        imagePackets[i][j] = new byte[dataLength + 1];
                        System.arraycopy(data, packetIndex, imagePackets[i][j], 1, dataLength);
                        imagePackets[i][j][0] = (byte) (0x85);

                        packetIndex += dataLength; //处理了一包，增加packetIndex

                    }
                    long crc = ArrayUtil.crc32(data, subIndex, currentSize);

                    // This slot follows the data packets, so otaNext sends it once all data
                    // packets of the segment are out.
                    imagePackets[i][packetCount1] = new byte[]{
                    };

                    subIndex += currentSize;//处理了一部分，增加subIndex
                }
                // The closing segment holds a single one-byte packet, 0x88, sent after every data
                // segment.
                imagePackets[subCount] = new byte[1][];
                imagePackets[subCount][0] = new byte[]{
                        (byte) 0x88
                };

                // When the device already holds the whole image, sending jumps straight to the
                // closing segment at index subCount.
                if (segmentSize == dataSize) {
                    Logger2.tag(TAG).d("mSegment equal dataSize -crcCount: " + subCount);
                    segmentIndex = subCount;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger2.error(e, "FileNotFoundException" + e.getMessage());
                // A null imagePackets is what routes the result to onLoadFileFailed below.
                imagePackets = null;
            } catch (IOException e) {
                e.printStackTrace();
                Logger2.error(e, "IOException " + e.getMessage());
                imagePackets = null;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e, "IOException");
                }
            }
        }
        // Runs after the finally block has closed the stream, so both callbacks see a closed file.
        if (imagePackets == null) {
            onLoadFileFailed();
        } else {
            onLoadFileSuccessfully();
        }
    }

    /**
     * Builds a fixed 92-byte config record from the image tail, appends its CRC, splits it into
     * packets prefixed with 0x86, then posts MSG_START_OTA or resets state.
     */
    public final void loadOtaConfig(String binFilePath) {
        setStep(OtaStepStatus.OTA_STEP_CONFIG);
        FileInputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(binFilePath);
                int totalSize = inputStream.available();
                byte[] data = new byte[totalSize];
                inputStream.read(data, 0, totalSize);
                byte[] rawOtaConfig = new byte[92];
                rawOtaConfig[0] = (byte) 0x58;
                //0~3 length

                //version
                rawOtaConfig[4] = data[totalSize - 4];
                rawOtaConfig[5] = data[totalSize - 3];
                rawOtaConfig[6] = data[totalSize - 2];

                rawOtaConfig[8] |= (byte) (1 << 0);

                // CRC over the first 88 bytes, stored low byte first in the last 4 bytes of the
                // record.
                long crc = ArrayUtil.crc32(rawOtaConfig, 0, rawOtaConfig.length - 4);
                rawOtaConfig[rawOtaConfig.length - 4] = (byte) crc;
                rawOtaConfig[rawOtaConfig.length - 3] = (byte) (crc >> 8);
                rawOtaConfig[rawOtaConfig.length - 2] = (byte) (crc >> 16);
                rawOtaConfig[rawOtaConfig.length - 1] = (byte) (crc >> 24);

                //拆原包
                int configLength = getMtu() - 1;
                int packetCount = (rawOtaConfig.length + configLength - 1) / configLength;
                configPackets = new byte[packetCount][];

                int index = 0;
                for (int i = 0; i < packetCount; ++i) {
                    // Shortens only the final packet to the bytes that remain.
                    if (index + configLength > rawOtaConfig.length) {
                        configLength = rawOtaConfig.length - index;
                    }
                    configPackets[i] = new byte[configLength + 1];
                    configPackets[i][0] = (byte) 0x86;
                    System.arraycopy(rawOtaConfig, index, configPackets[i], 1, configLength);
                    index += configLength;
                }
            } catch (java.io.FileNotFoundException e) {
                Logger2.error(e, "FileNotFoundException::" + e.getMessage());
                configPackets = null;
            } catch (IOException e) {
                Logger2.error(e, "IOException::" + e.getMessage());
                configPackets = null;
            } catch (Exception e) {
                Logger2.error(e, "Exception::" + e.getMessage());
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger2.error(e, "Exception::" + e.getMessage());
                }
            }
        }
        if (null != configPackets) {
            onLoadOtaConfigSuccessfully();
        } else {
            onLoadOtaConfigFailed();
        }
    }

    /**
     * Image load failed; resetState leaves any later packet calls to return early on null data.
     */
    public void onLoadFileFailed() {
        Logger2.tag(TAG).d("onLoadFileFailed:");
        resetState();
    }


    /**
     * Image is ready, so streaming starts at once through beginTransport.
     */
    public void onLoadFileSuccessfully() {
        Logger2.tag(TAG).d("onLoadFileSuccessfully:");
        sendCmdDelayed(MSG_TRANSPORT_START, 0);
    }

    public void onLoadOtaConfigFailed() {
        Logger2.tag(TAG).d("onLoadOtaConfigFailed:");
        resetState();
    }

    /**
     * Config packets are ready; startOta posts the first MSG_CONFIG_NEXT.
     */
    public void onLoadOtaConfigSuccessfully() {
        Logger2.tag(TAG).d("onLoadOtaConfigSuccessfully:");
        sendCmdDelayed(MSG_START_OTA, 0);
    }

    /**
     * Clears the config and its index so a later otaConfigNext returns immediately and a new load
     * starts from packet 0.
     */
    public void onOtaConfigFailed() {
        Logger2.tag(TAG).d("onOtaConfigFailed:");
        resetState();
        configPackets = null;
        configIndex = 0;
    }


    /**
     * Sends one config packet per call; a failed write re-posts MSG_CONFIG_NEXT after 10 ms
     * without advancing configIndex, and sending the last packet arms a 20 second config timeout.
     */
    public void otaConfigNext() {
        synchronized (lock3) {

            if (configPackets == null) {
                return;
            }
            // After the last packet has gone out, further calls do nothing until the config is
            // cleared or reloaded.
            if (configIndex == configPackets.length) {
                return;
            }


            Logger2.tag(TAG).d("otaConfigNext " + configIndex + "; " + configPackets.length
                    + " mWritten = " + writeReady);

            if (!sendData(configPackets[configIndex])) {
                Logger2.tag(TAG).d("otaConfigNext write failed");
                sendCmdDelayed(MSG_CONFIG_NEXT, 10);
            } else {
                ++configIndex;
                if (configIndex == configPackets.length) {
                    scheduleTimeout(R.string.dma_ota_config_time_out, 129, 20 * 1000);
                }
            }
        }
    }


    /**
     * Sends the packet at packetIndex in the current segment; once packetIndex passes the
     * segment's length, calls send nothing until a device reply resets it.
     */
    public void otaNext() {
        synchronized (lock3) {
            if (imagePackets == null) {
                return;
            }

            if (segmentIndex < 0 || segmentIndex >= imagePackets.length) {
                return;
            }

            // While the manager reports a pause, nothing is sent and the indexes stay as they are.
            if (DmaOtaManager.INSTANCE.isOtaPaused()) {
                Logger2
                        .tag(TAG)
                        .d("" + DmaOtaManager.INSTANCE.isOtaPaused());
                return;
            }

            Logger2.tag(TAG).d("otaNext totalPacketCount = " + totalPacketCount
                    + " ; subCount " + segmentIndex + "; " + packetIndex + "; " +
                    imagePackets[segmentIndex].length);

            // Without the new profile, sending waits for writeReady to be true.
            if (!supportsNewProfile && !writeReady) {
                Logger2.tag(TAG).d("otaNext  -> (mSupportNewOtaProfile || mWritten) is false  " +
                        "" + supportsNewProfile + " ;" + writeReady);
                return;
            }

            if (packetIndex < imagePackets[segmentIndex].length) {
                if (!sendData(imagePackets[segmentIndex][packetIndex])) {
                    Logger2.tag(TAG).d("otaNext write failed , try to resend");
                    // A failed write re-posts command 132 after 40 ms with packetIndex unchanged,
                    // so the same packet is tried again.
                    sendCmdDelayed(132, 40);
                } else {
                    if (!supportsNewProfile
                            && segmentIndex == imagePackets.length - 1) {
                        finishTransport();
                        return;
                    }

                    ++packetIndex;

                    // Each successful send replaces the pending timeout with a fresh 10 second
                    // one.
                    removeTimeout();

                    scheduleTimeout(R.string.dma_ota_time_out, 129,
                            10 * 1000);
                }
            }
        }
    }


    /**
     * Builds a 45-byte breakpoint request: a prefix byte and four letters, a 32-byte random code,
     * four fixed bytes and a CRC, then arms a 20 second timeout.
     */
    public final void sendBreakPointCheckReq() {
        Logger2.tag(TAG).d("start sendBreakPointCheckReq");
        try {
            setStep(OtaStepStatus.OTA_STEP_SEND_BREAK_POINT);
            segmentSize = -1;
            breakPointPacket = new byte[45];
            byte[] mAuth = new byte[32];

            String mRandomCodeStr = (String) PrefsUtil.get(context, "ota_resume_vertify_random_code", "");
            // With no stored code or a version mismatch, the code is 32 bytes of 1 and is saved as
            // hex; otherwise the saved hex is parsed back into bytes 5 onward.
            if (TextUtils.isEmpty(mRandomCodeStr) || !isCachedVersionMatch()) {
                for (int i = 0; i < mAuth.length; ++i) {
                    mAuth[i] = 1;
                    breakPointPacket[i + 5] = (byte) 1;
                }
                PrefsUtil.put(context, "ota_resume_vertify_random_code", ArrayUtil.toHex(mAuth));
                Logger2.tag(TAG).d("sendBreakPoint first randomCode: " + ArrayUtil.toHex(mAuth));
            } else {
                Logger2.tag(TAG).d("sendBreakPoint randomCode: " + mRandomCodeStr);
                byte[] mRandomCode = ByteUtil2.parseHexBytes(mRandomCodeStr);
                for (int i = 0; i < mRandomCode.length; i++) {
                    breakPointPacket[5 + i] = mRandomCode[i];
                }
            }

            //0~4
            breakPointPacket[0] = (byte) 0x8C;
            breakPointPacket[1] = (byte) 'B';
            breakPointPacket[2] = (byte) 'E';
            breakPointPacket[3] = (byte) 'S';
            breakPointPacket[4] = (byte) 'T';


            //37~40
            breakPointPacket[37] = (byte) 0x1;
            breakPointPacket[38] = (byte) 0x2;
            breakPointPacket[39] = (byte) 0x3;
            breakPointPacket[40] = (byte) 0x4;
            // CRC input is bytes 5 to 40, the 32 code bytes plus the four fixed bytes, and the
            // result is stored low byte first in bytes 41 to 44.
            byte[] mRandomCodeCRC = new byte[36];
            for (int i = 0; i < mRandomCodeCRC.length; i++) {
                mRandomCodeCRC[i] = breakPointPacket[i + 5];
            }
            long crc = ArrayUtil.crc32(mRandomCodeCRC, 0, mRandomCodeCRC.length);
            breakPointPacket[41] = (byte) crc;
            breakPointPacket[42] = (byte) (crc >> 8);
            breakPointPacket[43] = (byte) (crc >> 16);
            breakPointPacket[44] = (byte) (crc >> 24);
            sendData(breakPointPacket);
            scheduleTimeout(R.string.dma_ota_time_out, 129, 20 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    /**
     * An empty path returns before the step or the timeout is set; otherwise the timeout is armed
     * before the file is read.
     */
    public final void sendFileInfo(String binFilePath) {
        if (TextUtils.isEmpty(binFilePath)) {
            return;
        }
        Logger2.tag(TAG).d("sendFileInfo:" + binFilePath);
        setStep(OtaStepStatus.OTA_STEP_CONFIG);
        scheduleTimeout(R.string.dma_ota_crc_time_out, 129, 20 * 1000);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(binFilePath);
            int mFileBytes = inputStream.available();
            // When isResumable() is true the byte count is halved, and that halved value is what
            // fileSize and the read length use.
            if (isResumable()) {
                mFileBytes >>= 1;
            }
            fileSize = mFileBytes;
            // Same size rule as loadProfile: drop 4 bytes, then round up to a multiple of 256.
            int dataSize = mFileBytes - 4;
            if (dataSize % 256 > 0) {
                dataSize = (dataSize / 256 + 1) * 256;
            }
            byte[] data = new byte[dataSize];
            inputStream.read(data, 0, dataSize);
            long crc = ArrayUtil.crc32(data, 0, data.length);


            byte[] arrayOfSize = new byte[]{
            };
            sendData(arrayOfSize);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(e, "get exception here" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Logger2.error(ex, "get exception here" + ex.getMessage());
                }
            }
        }
    }

    /**
     * Sets the transport step and posts command 132, which drives otaNext.
     */
    public final void beginTransport() {
        Logger2.tag(TAG).d("" + supportsNewProfile);
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_ING);
        sendCmdDelayed(132, 0);
    }

    public void startOta() {
        Logger2.tag(TAG).d("startOta " + step);
        sendCmdDelayed(MSG_CONFIG_NEXT, 0);
    }

    /**
     * Ids not listed here are ignored; 132 runs otaNext and MSG_RESEND just posts 132 again.
     */
    @Override
    public void handleCommand(int cmd) {
        switch (cmd) {
            case MSG_SEND_FILE_INFO:
                sendFileInfo(binPath);
                break;
            case MSG_BREAK_POINT:
                sendBreakPointCheckReq();
                break;
            case MSG_LOAD_CONFIG:
                loadOtaConfig(binPath);
                break;
            case MSG_START_OTA:
                startOta();
                break;
            case MSG_TRANSPORT_START:
                beginTransport();
                break;
            case MSG_LOAD_PROFILE:
                loadProfile(binPath);
                break;
            case 132:
                Logger2.tag(TAG).d("after time " + System.currentTimeMillis());
                otaNext();
                break;
            case MSG_CONFIG_NEXT:
                otaConfigNext();
                break;
            case MSG_RESEND:
                Logger2.tag(TAG).d("resend the msg");
                sendCmdDelayed(132, 0);
                break;
            case MSG_APPLY_IMAGE:
                handleApplyImage();
                break;
            case MSG_CONFIRM_OVERWRITE:
                handleConfirmOverWriting();
                break;
            case MSG_GET_VERSION:
                handleGetCurrentVersion();
                break;
        }
    }

    /**
     * Classifies each reply by its first byte, length or exact content under lock3; most branches
     * remove the pending timeout and post the next command.
     */
    @Override
    public void onDataReceived(byte[] value) {
        synchronized (lock3) {
            if (value == null || value.length == 0) {
                return;
            }
            Logger2.tag(TAG).d("onReceive data: " + ByteUtil2.bytesToHexCsv(value));
            // This reply only resumes sending after 10 ms, with the indexes unchanged.
            if((value[0] & 0xFF) == 0x8B){
                removeTimeout();
                sendCmdDelayed(132, 10);
            } else if (ArrayUtil.isEqual(ACK_PACKET, value)) {
                removeTimeout();
                packetIndex = 0;
                // Progress counts acknowledged segments over imagePackets.length, which includes
                // the closing segment; with 4 data segments the length is 5, so the second ack
                // gives 40%.
                float progress = (++segmentIndex) * 100.0f / imagePackets.length; //百分比
                updateProgress(progress);

                sendCmdDelayed(132, 10);
            } else if (ArrayUtil.isEqual(NAK_PACKET, value)) {
                removeTimeout();
                packetIndex = 0;
                sendCmdDelayed(132, 10);
            } else if (value.length > 10 && ArrayUtil.startsWith(value, new byte[]{})) {
                removeTimeout();
                int softwareVersion = (value[5] & 0xFF) | (value[6] & 0xFF) << 8;
                int hardVersion = (value[7] & 0xFF) | (value[8] & 0xFF) << 8;
                Logger2.tag(TAG).d("softwareVersion " + Integer.toHexString(softwareVersion) +
                        "; hardwareVersion " + Integer.toHexString(hardVersion));
                int byteInLow = value[9] & 0xFF;
                int byteInHigh = value[10] & 0xFF;
                hardwareVersion = (byteInHigh << 8) | byteInLow;
                sendCmdDelayed(MSG_LOAD_CONFIG, 0);
            } else if ((value[0] & 0xFF) == 0x83) {
                // A 4-byte reply with 0x84 at index 2: byte 3 equal to 1 confirms the overwrite,
                // and any other value resets state and posts 129.
                if (value.length == 4 && (value[2] & 0xFF) == 0x84) {
                    removeTimeout();
                    if ((value[3] & 0xFF) == 0x01) {
                        sendCmdDelayed(MSG_CONFIRM_OVERWRITE, 0);
                    } else if ((value[3] & 0xFF) == 0x00) {
                        resetState();
                        sendCmdDelayed(129, 0);
                    } else {
                        resetState();
                        sendCmdDelayed(129, 0);
                    }
                    packetIndex = 0;
                } else {
                    removeTimeout();
                    // Other 0x83 replies: byte 1 equal to 1 with length 2 advances the segment,
                    // while byte 1 equal to 0 re-reports progress and, because packetIndex is
                    // reset, resends the same segment.
                    if (byteAt(value, 1) == 0x01 && value.length == 2) {
                        float progress = (++segmentIndex) * 100.0f / imagePackets.length; //百分比
                        updateProgress(progress);
                    } else if (ByteUtil2.startsWithBytes(value, new byte[]{}) && value.length == 4) {
                        removeTimeout();
                        // Integer arithmetic here truncates before the float conversion: segment 1
                        // of 3 gives 33, not 33.33.
                        float progress = (++segmentIndex) * 100 / imagePackets.length;//百分比
                        updateProgress(progress);
                    } else if (byteAt(value, 1) == 0x00) {
                        float progress = segmentIndex * 100.0f / imagePackets.length; //百分比
                        updateProgress(progress);
                    }
                    packetIndex = 0;

                    sendCmdDelayed(132, 20);

                }
            } else if ((value[0] & 0xFF) == 0x84) {
                removeTimeout();
                if (byteAt(value, 1) == 0x01) {
                    if (enabled) {
                        sendCmdDelayed(MSG_CONFIRM_OVERWRITE, 0);
                    } else {
                        finishTransport();
                        sendCmdDelayed(129, 0);
                    }
                } else if (byteAt(value, 1) == 0x00 || byteAt(value, 1) == 0x04) {
                    resetState();
                    sendCmdDelayed(129, 0);
                } else {
                    resetState();
                    sendCmdDelayed(129, 0);
                }
                packetIndex = 0;
            } else if ((value[0] & 0xFF) == 0x87) {
                removeTimeout();
                if (byteAt(value, 1) == 0x01) {
                    sendCmdDelayed(MSG_LOAD_PROFILE, 0);
                } else {
                    onOtaConfigFailed();
                    sendCmdDelayed(129, 0);
                }
            } else if (value.length > 5 && ArrayUtil.startsWith(value, new byte[]{})) {
                Logger2.tag(TAG).d("0x8F value: " + (value[5] & 0xFF));
                if ((value[5] & 0xFF) == 0) {
                    Logger2.tag(TAG).d("0x8F is" +
                            " IMAGE_STEREO");
                    sendCmdDelayed(MSG_APPLY_IMAGE, 0);
                }
            } else if ((value[0] & 0xFF) == 0x93 && value.length == 2) {
                removeTimeout();
                if ((value[1] & 0xFF) == 0x01) {
                    finishTransport();
                } else if ((value[1] & 0xFF) == 0x00) {
                    onOtaConfigFailed();
                    sendCmdDelayed(129, 0);
                }
            } else if ((value[0] & 0xFF) == 0x8D && value.length >= 5) {
                removeTimeout();
                byte[] dataSize = ArrayUtil.extractBytes(value, 1, 4);
                if (ArrayUtil.isEqual(dataSize, new byte[]{0x00, 0x00, 0x00, 0x00}) ||
                        ArrayUtil.isEqual(dataSize, new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF})) {
                    reconnectCount = 0;
                    sendCmdDelayed(MSG_SEND_FILE_INFO, 0);
                    String mRandomCodeStr = ArrayUtil.toHex(ArrayUtil.extractBytes(value, 5, 32));
                    PrefsUtil.put(context, "ota_resume_vertify_random_code", mRandomCodeStr);
                    PrefsUtil.put(context, KEY_RESUME_VERIFY_VERSION, binVersion);
                    Logger2.tag(TAG).d("0x8D randomCodeStr: " + mRandomCodeStr + " mBinVersion: " + binVersion);
                } else {
                    // A positive offset goes straight to config loading, and loadProfile later
                    // uses it to skip finished segments; zero or negative falls back to sending
                    // file info.
                    segmentSize = ByteUtil2.readLittleEndianInt(dataSize);
                    Logger2.tag(TAG).d("segment: " + segmentSize);
                    if (segmentSize > 0) {
                        sendCmdDelayed(MSG_LOAD_CONFIG, 0);
                    } else {
                        sendCmdDelayed(MSG_SEND_FILE_INFO, 0);
                    }
                }

            } else if ((value[0] & 0xFF) == 0x91) {
                removeTimeout();
                if (byteAt(value, 1) == 0x01) {
                    sendCmdDelayed(MSG_BREAK_POINT, 0);
                } else if (byteAt(value, 1) == 0x00) {
                    Logger2.tag(TAG).log("received 0x91", " 0 is fail");
                    resetState();
                    sendCmdDelayed(129, 0);
                }
            }
        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        if (needGetVersion) {
            sendCmdDelayed(MSG_GET_VERSION, 1500);
        } else {
            sendCmdDelayed(MSG_SEND_FILE_INFO, 1500);
        }
    }

    /**
     * Returns -1 for an index past the end, so a short reply never matches the 0 or 1 checks
     * above.
     */
    private static int byteAt(byte[] value, int index) {
        return index < value.length ? value[index] & 0xFF : -1;
    }

    /**
     * Returns fileSize divided by currentLength as text, treating 0 as fileSize so the result is
     * "1"; a fileSize of 0 gives "0", and fileSize 1000 with 250 gives "4".
     */
    public String calcProgress(int currentLength) {
        return (fileSize != 0 ? fileSize / (currentLength == 0 ? fileSize : currentLength) : 0L) + "";
    }

    @Override
    public UUID getUuid() {
        return SERVICE_UUID;
    }

    public long startTime = 0L;
    /**
     * Set by sendFileInfo from the possibly halved byte count and read by calcProgress.
     */
    public long fileSize = 0L;
}
