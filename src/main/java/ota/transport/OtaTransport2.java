/*
 * Drives a firmware update as a message-driven sequence of steps. handleCommand runs each step;
 * most steps are scheduled with sendCmdDelayed after onDataReceived parses a device reply, which
 * it picks by the reply's first byte. After connection the file is read and its CRC taken. Next
 * come the firmware version request, then the transfer-mode or break-point query, file info, and
 * the segment and packet sizes. generateSendData then slices the unsent part of the file into
 * packets, and sendNextPacket sends them one per acknowledgement. fileData, packets, breakPoint,
 * segmentSize and packetSize are shared between the steps, and onDataReceived and sendNextPacket
 * synchronize on lock.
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

import app.ota3.OtaUtils;
import app.util6.ByteUtil2;
import logging.Logger2;

/**
 * DMA OTA 数据传输
 * <p>
 * 状态栈：
 * START_TRANSPORT 发送开始 升级
 * SEND_BREAK_POINT 发送 断点 信息
 * SEND_OTA_CONFIG 发送OTA配置信息（SEGMENT MTU）
 * OTA_TRANSPORT_ING  写数据
 * OTA_TRANSPORT_END
 */
public class OtaTransport2 extends OtaTransport {
    public final String LOG_TAG = "DmaOtaTransport";

    public static final int PROTOCOL_VERSION = 2;

    //返回状态，是否正确
    public static final byte FLAG_OK = 0x01;
    /**
     * Reply timeout that sendNextPacket restarts after every packet it writes.
     */
    public static final int TIMEOUT_MS = 30 * 1000;

    //开发者自定义 OTA 传输模式，包含配置信息的交互，传输内容，DMA OTA 支持的交互流程
    public static final byte CMD_REQUEST_CONFIG = (byte) 0x8A;//请求 OTA 配置
    public static final byte CMD_VERSION_INFO = (byte) 0x8B;//OTA 固件信息及版本号
    public static final byte CMD_TRANSFER_MODE = (byte) 0x95;//指定 传输方式 为单/双备份传输
    public static final byte CMD_TRANSFER_START = (byte) 0x96;//开始传输
    public static final byte CMD_BREAK_POINT_QUERY = (byte) 0x8C;//向 固件 发送 断点查询 指令
    public static final byte CMD_BREAK_POINT_INFO = (byte) 0x8D;//确认 固件 返回的 断点信息
    public static final byte CMD_FILE_INFO_ACK = (byte) 0x84;//OTA 文件信息
    public static final byte CMD_SEGMENT_INFO = (byte) 0x85;//固件返回的 OTA 配置信息
    public static final byte CMD_PACKET_ACK = (byte) 0x86;
    public static final byte CMD_PACKET_STATUS = (byte) 0x87;//分包发送 返回的状态 指示
    public static final byte CMD_DATA_PACKET = (byte) 0x8E;//传输段中 各数据 单元
    public static final byte CMD_DATA_SEND_ACK = (byte) 0x8F;//数据单元 传输完成的应答
    public static final byte CMD_CRC_ACK = (byte) 0x88;//crc 校验值
    public static final byte CMD_SEGMENT_DONE = (byte) 0x89;//一个数据段传输完成的应答
    public static final byte CMD_TRANSFER_END_MARK = (byte) 0x90;//传输结束后，通知 固件 所有数据传输完成
    public static final byte CMD_REBOOT_ACK = (byte) 0x91;//固件返回是否允许 发送 reboot
    public static final byte CMD_TRANSFER_RESULT = (byte) 0x92;//固件返回是否传输成功的校验结果
    public static final byte CMD_FINISH_ACK = (byte) 0x93;//响应 finish 指令

    /**
     * Step codes for handleCommand; it also handles the bare code 132, which sends the next
     * packet.
     */
    public static final int MSG_READ_FILE_INFO = 0x100;
    public static final int MSG_GENERATE_DATA = 0x101;
    public static final int MSG_GET_VERSION = 0x102;
    public static final int MSG_GET_BREAK_POINT = 0x103;
    public static final int MSG_SEND_FILE_INFO = 0x104;
    public static final int MSG_START_TRANSFER = 0x105;
    public static final int MSG_SEND_REBOOT = 0x107;
    public static final int MSG_SEND_TRANSFER_MODE = 0x108;
    public static final int MSG_SEND_CRC = 0x109;

    /**
     * Returned by getUuid here; CustomUuidOtaTransport returns its own UUID instead.
     */
    public static final UUID UUID_DEFAULT = UUID.fromString(OtaConstants.DMA_SERVICE_UUID);

    //文件 crc 校验值
    public long fileCrc;
    /**
     * Zero means the file has not been read yet, and sendFileInfo reads it in that case.
     */
    public int fileSize;
    /**
     * Holds the whole file in memory from readOtaFileInfo until generateSendData sets it to null,
     * whichever way that method ends.
     */
    public byte[] fileData;
    /**
     * 三维数组表示发送的所有数据
     * 第一个维度表示 分区 Segment
     * 第二个维度表示 分包 数据包，每个数据包的第一个byte是指令，表示本包的作用
     */
    public byte[][][] packets;
    //断点
    public int breakPoint;
    //一个分区 Segment 的最大容量
    public int segmentSize;
    //一个分包 packet 的最大容量
    public int packetSize;
    public String filePath; //断点续传   由外部指定

    public OtaTransport2(Context context, OtaProgressListener listener, String path) {
        super(context, listener);
        this.filePath = path;
    }

    /**
     * 1. 根据 断点信息（{@link #breakPoint} 和 {@link #fileSize} ） 生成实际需要发送的数据 {byte[]}
     * 2. 根据 一个分区Segment 最大容量为{@link #segmentSize}
     * 3. 根据 一个分包packet 的最大容量为 {@link #packetSize}
     */
    public final void generateSendData() {
        // Worked case: fileSize 2800, breakPoint 500, segmentSize 1000, packetSize 300 give 2300
        // bytes to send in 3 segments. Segments 0 and 1 hold packets of 300, 300, 300 and 100
        // bytes. Segment 2 starts at offset 2000 and holds one 300-byte packet. Each packet
        // carries one extra leading command byte. Each segment also ends with an empty packet, and
        // packets[3] holds only the end mark.
        Logger2.tag(LOG_TAG).d("generateSendData");
        try {
            // Throwing here falls into the catch below, which leaves packets null and resets the
            // state instead of dividing by zero.
            if (segmentSize <= 0 || packetSize <= 0) {
                throw new IllegalStateException("invalid segmentSize " + segmentSize + " or packetSize " + packetSize);
            }
            // If the break point equals the file size, sendDataSize is 0, there are no data
            // segments, and only the end-mark segment is built.
            int sendDataSize = fileSize - breakPoint; //这是实际要发送的数据大小，原数据 需要拷贝 出 实际要发送的
            int segmentCount = sendDataSize / segmentSize;
            if (sendDataSize % segmentSize > 0) {
                segmentCount++;
            }
            Logger2.tag(LOG_TAG).d(
                    "generateSendData:: totalSize: " + fileSize + " mBreakPoint: "
                            + breakPoint + " sendDataSize: " + sendDataSize);
            //根据断点信息，提取真的需要发送的数据
            byte[] sendData = new byte[sendDataSize];
            // Throws if the file was never read; the catch below then turns this into a failed
            // generation.
            System.arraycopy(fileData, breakPoint, sendData, 0, sendDataSize);
            //一个分区最大容量
            int sizePerSegment = segmentSize;
            //  单次发送分包
            int sizePerPack = packetSize;
            //一个分区中 数据包的个数
            int packageCountPerSegment = sizePerSegment / sizePerPack;
            int leftCountPerSegment = sizePerSegment % sizePerPack;   //一个分区 最后一个 数据包 大小
            if (leftCountPerSegment > 0) packageCountPerSegment++;
            //        分区个数 +1 【最后一个分区 为传输结束的 标记】
            packets = new byte[segmentCount + 1][][];
            int index = 0;
            //对数据 进行分包, 一个分区Segment，包含有多个分包 packet，每个分包有 packetSize 个字节。
            // index 表示 当前数据的偏移位置
            for (int i = 0; i < segmentCount; i++) {
                //取 数据中需要处理的 起始位置
                int segmentStart = index;
                //分区中 数据 包的 个数
                int lastPackageCountPerSegment = packageCountPerSegment;
                //最后一个分区 最后一个数据包的大小
                int leftCount = 0;
                // 当发 最后一个分区时
                if (i == segmentCount - 1) {
                    // For the last segment the packet count comes from the bytes actually
                    // remaining rather than the full segment size.
                    leftCount = (sendDataSize - index);
                    lastPackageCountPerSegment = (leftCount) / sizePerPack;
                    leftCount = leftCount % sizePerPack;
                    if (leftCount > 0) lastPackageCountPerSegment++;
                }
                //        创建分区数据，多出的一个 表示 一个分区的结束包
                packets[i] = new byte[lastPackageCountPerSegment + 1][];
                int sizePerArr;
                for (int j = 0; j < lastPackageCountPerSegment; j++) {
                    //每次 发送数据的大小
                    sizePerArr = sizePerPack;
                    if (j == lastPackageCountPerSegment - 1) {
                        if (i == segmentCount - 1) {
                            if (leftCount > 0) {
                                sizePerArr = leftCount;
                            }
                        } else {
                            if (leftCountPerSegment > 0) {
                                //  该分区 最后的包
                                sizePerArr = leftCountPerSegment;
                            }
                        }
                    }
                    //创建 每个分包数据的 byte[]
                    //每个分包 数组size =分包数据+ 1（第一个字节的 指令标识符）
                    packets[i][j] = new byte[sizePerArr + 1];
                    //拷贝数组，并在第一个字节 添加
                    if (index + sizePerArr <= sendDataSize) {
                        System.arraycopy(sendData, index, packets[i][j], 1, sizePerArr);
                        index += sizePerArr;
                    } else {
                        int leftCountOnce = (sendDataSize - index);
                        if (leftCountOnce > 0) {
                            System.arraycopy(sendData, index, packets[i][j], 1, leftCountOnce);
                            index += leftCountOnce;
                        }
                    }
                    //第一个字节是 标识 指令标识符
                    packets[i][j][0] = CMD_DATA_PACKET;
                }

                //计算 分区 所有数据的 CRC
                int segmentLength = index - segmentStart;
                long crc32 = 0;
                if (segmentLength > 0) {
                    crc32 = ArrayUtil.crc32(sendData, segmentStart, segmentLength);
                }

                //分区的结束包
                packets[i][lastPackageCountPerSegment] = new byte[]{};
            }

            //          创建传输结束标记 分包
            packets[segmentCount] = new byte[1][];
            packets[segmentCount][0] = new byte[]{
                    CMD_TRANSFER_END_MARK
            };
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.e(ex, "generateSendData::" + ex.getMessage());
            packets = null;
        }
        // Dropped to free memory, since from here on only packets is used.
        fileData = null;

        //发送数据
        if (packets == null) {
            Logger2.tag(LOG_TAG).d("generateSendData failed");
            resetState();
        } else {
            Logger2.tag(LOG_TAG).d("generateSendData finish, begin transfer");
            // Transfer begins on the handler rather than inside this call.
            sendCmdDelayed(MSG_START_TRANSFER, 0);
        }
    }

    /**
     * 获取文件断点
     */
    public final void requestBreakPoint(String filePath) {
        Logger2.tag(LOG_TAG).d("getBreakPoint:: " + filePath);
        setStep(OtaStepStatus.OTA_STEP_SEND_BREAK_POINT);
        // Version number taken from the file path, sent below as four little-endian bytes after
        // the command.
        int versionCode = OtaUtils.parseVersionNumber(filePath);
        long crc = fileCrc;
        // Layout: the command, the version (for example 0x01020304 goes as 04 03 02 01), then the
        // low 32 bits of the file CRC, also least significant byte first.
        sendData(
                new byte[]{
                        CMD_BREAK_POINT_QUERY,
                        (byte) versionCode,
                        (byte) (versionCode >> 8),
                        (byte) (versionCode >> 16),
                        (byte) (versionCode >> 24),
                        (byte) crc,
                        (byte) (crc >> 8),
                        (byte) (crc >> 16),
                        (byte) (crc >> 24)
                });
    }

    /**
     * 获取当前固件的版本号
     */
    public final void requestFirmwareVersion() {
        Logger2.tag(LOG_TAG).d("getCurrentVersion");
        try {
            setStep(OtaStepStatus.OTA_STEP_GET_FIREWARE_VERSION);
            sendData(new byte[]{});
            // Waits 20 s for the version reply; CMD_VERSION_INFO removes this timeout.
            scheduleTimeout(R.string.dma_ota_time_out, 129, 20000L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 发送下一包数据
     */
    public void sendNextPacket() {
        //线程锁
        synchronized (lock) {
            // retryCount indexes the current segment and errorCount the packet within it. When
            // retryCount reaches packets.length, every segment including the end mark has been
            // sent.
            if (packets == null || retryCount == packets.length) return;
            // While paused, this returns without sending or scheduling anything.
            if (DmaOtaManager.INSTANCE.isOtaPaused()) {
                Logger2.tag(LOG_TAG).d(DmaOtaManager.INSTANCE.isOtaPaused() + "");
                return;
            }
            Logger2.tag(LOG_TAG).d(
                    "otaNext totalPacketCount = " + unusedCount + " ; "
                            + "subCount " + retryCount + "; " + errorCount
                            + "; " + packets[retryCount].length
            );
            if (writeReady) {
                // Once errorCount reaches the segment's length, nothing is sent until
                // CMD_SEGMENT_DONE moves retryCount on.
                if (errorCount < packets[retryCount].length) {

                    // errorCount is not advanced on failure, so the retry 40 ms later resends the
                    // same packet.
                    if (!sendData(packets[retryCount][errorCount])) {
                        Logger2.tag(LOG_TAG).d("otaNext write failed , try to resend");
                        //写数据失败，重新发送
                        sendCmdDelayed(132, 40);
                        return;
                    }
                    //发送进度加 1
                    errorCount++;

                    // Each successful write restarts the timeout, and the device's reply handlers
                    // remove it.
                    removeTimeout();
                    scheduleTimeout(R.string.dma_ota_time_out, 129, TIMEOUT_MS);
                }
            } else {
                Logger2.tag(LOG_TAG).d("otaNext  -> ( mWritten) is false  " + writeReady);
            }

        }
    }

    /**
     * 读取升级文件的信息 ,包括 文件 字节流、文件大小、文件crc校验码
     */
    public final boolean readOtaFileInfo(String filePath) {
        Logger2.tag(LOG_TAG).d("readOtaFileInfo:: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
            // The size comes from available() and the buffer is filled by one read call.
            int size = is.available();
            fileSize = size;
            byte[] sourceBytes = new byte[size];
            fileData = sourceBytes;
            is.read(sourceBytes, 0, sourceBytes.length);
            // CRC over the whole file; requestBreakPoint later sends its low 32 bits.
            fileCrc = ArrayUtil.crc32(fileData, 0, fileData.length);
            return true;
        } catch (FileNotFoundException e) {
            Logger2.e(e, "readOtaFileInfo FileNotFoundException::" + e.getMessage());
        } catch (IOException e) {
            Logger2.e(e, "readOtaFileInfo IOException::" + e.getMessage());
        } catch (Exception ex) {
            Logger2.e(ex, "readOtaFileInfo Exception::" + ex.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger2.e(e, "readOtaFileInfo IOException::" + e.getMessage());
                }
            }
        }

        return false;
    }

    public final void sendCrc() {
        Logger2.tag(LOG_TAG).d("");
        setStep(OtaStepStatus.OTA_STEP_SEND_CRC);
        long crc = fileCrc;
        sendData(new byte[]{});
    }

    /**
     * 发送文件信息
     */
    public final void sendFileInfo(String path) {
        Logger2.tag(LOG_TAG).d("sendFileInfo:" + path);
        // Reads the file only when it has not been loaded yet.
        if (fileSize == 0) {
            boolean readOk = readOtaFileInfo(path);
            if (!readOk) {
                resetState();
            }
        }
        int fileSize = this.fileSize;
        sendData(new byte[]{});
        // Waits 20 s for the device's CMD_SEGMENT_INFO reply, which removes this timeout.
        scheduleTimeout(R.string.dma_ota_config_time_out, 129, 20000L);

    }

    /**
     * 发送重启指令
     */
    public final void sendRebootCmd() {
        Logger2.tag(LOG_TAG).d("sendRebootCmd ");
        sendData(new byte[]{});
    }

    /**
     * 发送数据传输模式
     * {@link OtaTransport2#getTransferMode()}
     */
    public final void sendTransferMode() {
        Logger2.tag(LOG_TAG).d("sendTransferMode");
        try {
            setStep(OtaStepStatus.OTA_STEP_TRANSFER_MODE);
            // Two bytes: the command, then the mode from getTransferMode (1 here, 0x02 in
            // CustomUuidOtaTransport).
            sendData(new byte[]{
                    CMD_TRANSFER_MODE,
                    getTransferMode()
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始 写 数据
     */
    public final void startTransfer() {
        Logger2.tag(LOG_TAG).d("" + paused);
        setStep(OtaStepStatus.OTA_STEP_TRANSPORT_ING);

        sendData(new byte[]{});
    }


    @Override
    public void handleCommand(int msg) {
        switch (msg) {
            case MSG_READ_FILE_INFO:
                //                同步读取文件
                boolean read = readOtaFileInfo(binPath);
                if (read) {
                    // The version request follows 1.5 s after a successful read; a failed read
                    // resets the transport.
                    sendCmdDelayed(MSG_GET_VERSION, 1500);
                } else {
                    resetState();
                }
                break;
            case MSG_GENERATE_DATA:
                generateSendData();
                break;
            case MSG_GET_VERSION:
                requestFirmwareVersion();
                break;
            case MSG_GET_BREAK_POINT:
                requestBreakPoint(filePath);
                break;
            case MSG_SEND_FILE_INFO:
                sendFileInfo(binPath);
                break;
            case MSG_SEND_TRANSFER_MODE:
                sendTransferMode();
                break;
            case MSG_START_TRANSFER:
                //开始 写 数据
                startTransfer();
                break;
            case 132:
                //发送下一包数据
                sendNextPacket();
                break;
            case MSG_SEND_REBOOT:
                // enabled chooses between asking the device to reboot and finishing the transport
                // directly.
                if (enabled) {
                    sendRebootCmd();
                } else {
                    //结束
                    finishTransport();
                    sendCmdDelayed(129, 0);
                }
                break;
            case MSG_SEND_CRC:
                sendCrc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataReceived(byte[] bytes) {
        //线程锁
        synchronized (lock) {

            Logger2.tag(LOG_TAG).d("onReceive data: " + ByteUtil2.bytesToHexCsv(bytes));
            //判断第一个字节是否是指定的 CMD_VERSION_INFO

            if (bytes[0] == CMD_VERSION_INFO) {
                removeTimeout();
                Logger2.tag(LOG_TAG).d("onReceive data: "
                        + "fireware support version majorVersion: " + bytes[1]
                        + " minorVersion::" + bytes[2]);
                // Firmware with major version 2 or more goes through the transfer-mode step first;
                // older firmware goes straight to the break-point query.
                if (bytes[1] >= 2) { //使用双备份
                    sendCmdDelayed(MSG_SEND_TRANSFER_MODE, 1500);
                } else { //使用单备份
                    sendCmdDelayed(MSG_GET_BREAK_POINT, 1500);
                }
            } else if (bytes[0] == CMD_TRANSFER_START) {
                // Only an OK reply moves on to sending the CRC after 1 s; any other reply is
                // ignored.
                if (bytes.length > 1 && bytes[1] == FLAG_OK) {
                    sendCmdDelayed(MSG_SEND_CRC, 1000);
                }
            }
            else if (bytes[0] == CMD_BREAK_POINT_INFO) {

                removeTimeout();
                //获取断点信息
                byte[] breakPointByte = ArrayUtil.extractBytes(bytes, 1, 4);
                breakPoint = ByteUtil2.readLittleEndianInt(breakPointByte);
                Logger2.tag(LOG_TAG).d("onReceive data: " + "mBreakPoint: " + breakPoint);

                // An out-of-range break point restarts from 0; for example, 5000 reported for a
                // 2800-byte file becomes 0.
                if (breakPoint > fileSize || breakPoint < 0) {
                    breakPoint = 0;
                }
                sendCmdDelayed(MSG_SEND_FILE_INFO, 1500);
            } else if (bytes[0] == CMD_SEGMENT_INFO) {

                removeTimeout();
                //获取分区与分包的大小
                byte[] packageSizeByte = ArrayUtil.extractBytes(bytes, 1, 4);
                byte[] segmentSizeByte = ArrayUtil.extractBytes(bytes, 5, 4);
                segmentSize = ByteUtil2.readLittleEndianInt(segmentSizeByte);
                packetSize = ByteUtil2.readLittleEndianInt(packageSizeByte);
                Logger2.tag(LOG_TAG).d("onReceive data: "
                        + "mSegmentSize: " + segmentSize + " mPackageSize:" + packetSize);

                // Non-positive sizes abort here, before generateSendData could divide by them.
                if (segmentSize <= 0 || packetSize <= 0) {
                    Logger2.tag(LOG_TAG).d("onReceive data: invalid segment or package size");
                    resetState();
                    return;
                }
                sendCmdDelayed(MSG_GENERATE_DATA, 0);
            } else if (bytes[0] == CMD_PACKET_STATUS) {
                //分包发送指示
                removeTimeout();
                // OK sends the next packet, 0x00 resets, and any other status is ignored.
                if ((bytes[1] & 0xff) == FLAG_OK) {
                    sendCmdDelayed(132, 0);
                } else if (bytes[1] == 0x00) {
                    resetState();
                }

            } else if (bytes[0] == CMD_DATA_SEND_ACK) {
                removeTimeout();
                sendCmdDelayed(132, 10);

                // errorCount is the number of packets already sent in the current segment; the
                // local packetSize below shadows the field.
                int size = packetSize * errorCount;
                //percent
                int packetSize = size > segmentSize ? segmentSize : size;
                // With breakPoint 500, segmentSize 1000, field packetSize 300, retryCount 1 and
                // errorCount 2: size is 600, total is 500 + 1000 + 600 = 2100, and for fileSize
                // 2800 progress is 75%.
                float totalSize = breakPoint + retryCount * segmentSize + packetSize;

                float progress = totalSize * 100 / fileSize;
                if (progress > 100) {
                    progress = 100;
                }
                updateProgress(progress);
            } else if (bytes[0] == CMD_SEGMENT_DONE) {
                removeTimeout();
                // OK moves to the next segment's first packet; 0x00 resends the same segment from
                // its first packet; 0x03 and other values abort.
                if (bytes[1] == FLAG_OK) {
                    errorCount = 0;
                    retryCount++;

                    //进度更新
                    float progress = (breakPoint + retryCount * segmentSize) * 100.0F / fileSize;
                    if (progress > 100) {
                        progress = 100;
                    }
                    updateProgress(progress);

                    sendCmdDelayed(132, 10);
                } else if (bytes[1] == 0x00) {
                    errorCount = 0;
                    sendCmdDelayed(132, 10);
                } else if (bytes[1] == 0x03) {
                    Logger2.tag(LOG_TAG).d("ota_failed:: Firmware notify app stop ota");
                    resetState();
                    sendCmdDelayed(129, 0);
                } else {
                    resetState();
                    sendCmdDelayed(129, 0);
                }
            } else if (bytes[0] == CMD_REBOOT_ACK) {
                removeTimeout();
                // OK moves on to the reboot step; any other value aborts.
                if (bytes[1] == FLAG_OK) {
                    sendCmdDelayed(MSG_SEND_REBOOT, 0);
                } else if (bytes[1] == 0x00) {
                    resetState();
                    sendCmdDelayed(129, 0);
                } else {
                    resetState();
                    sendCmdDelayed(129, 0);
                }
                // The packet index is cleared whatever the reply was.
                errorCount = 0;
            } else if (bytes[0] == CMD_FINISH_ACK) {
                if (bytes[1] == FLAG_OK) {
                    // A successful finish marks the transfer as ended.
                    setStep(OtaStepStatus.OTA_STEP_TRANSPORT_END);
                } else if (bytes[1] == 0x00) {
                    resetState();
                    sendCmdDelayed(129, 0);
                } else {
                    resetState();
                    sendCmdDelayed(129, 0);
                }
            }

        }
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // The OTA sequence starts as soon as the link is up, with the file read.
        sendCmdDelayed(MSG_READ_FILE_INFO, 0);
    }

    @Override
    public UUID getUuid() {
        return UUID_DEFAULT;
    }


    @Override
    public void initConfig(String filePath, String inform, String address, boolean timeOut, int retryTime) {
        super.initConfig(filePath, inform, address, timeOut, retryTime);
    }

    public byte getTransferMode() {
        // Default transfer mode sent by sendTransferMode; CustomUuidOtaTransport returns 0x02.
        return 1;
    }
}
