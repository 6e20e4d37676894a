/*
 * Drives a packet-based firmware update over a PacketSender. Outgoing commands are encoded by
 * PacketEncoder under fixed keys. Incoming bytes arrive through onRawPacket, are checked and
 * unpacked by parseFrame, and are routed by dispatchPacket. startUpdate2 must run first: it builds
 * the FirmwareImage and sets the listener and verify settings, then handshakes with the no-part
 * id. Shake answers set handshakeDone; status answers then send each sector of a part, handshake
 * again for the next part, and finally send finish. Each status query arms a 2-second timer that
 * re-sends the query until a status answer removes it.
 */
package app.ota;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import app.codec.ByteUtils;
import app.codec.PacketEncoder;
import app.firmware.FirmwareImage;
import app.firmware.PartSource;

public class OtaSession implements RawPacketListener {
    public static final int MAX_PACKET_SIZE = 512; // 每包最大字节数

    /**
     * Filled from a version answer: pid and vid come from little-endian shorts at payload offsets
     * 0 and 2, the version from 4 bytes at offset 4, and the module number from 8 bytes at offset
     * 8.
     */
    public short machinePid ;
    public short machineVid ;
    public char[] machineVersion ;
    public char[] moduleNumber;

    public final Context context;
    public Handler handler;

    /**
     * Codes passed to UpdateListener.onStateChanged. ERROR_UNKNOWN is reported when handling an
     * incoming frame throws.
     */
    public static final int STATE_SHAKE_RETRY = 1;
    public static final int STATE_SHAKE_ABORT = 2;
    public static final int STATE_CHECK_FAILED = 3;
    public static final int STATE_CHECK_PASSED = 4;
    public static final int STATE_VERIFY_FAILED = 5;
    public static final int ERROR_UNKNOWN = 153;

    /**
     * Null until setPartManagers runs. startHandshake and the shake and status handling all
     * dereference it.
     */
    public FirmwareImage partSequencer;
    public UpdateListener updateListener;
    public PacketSender packetSender;

    /**
     * Sent by sendVerify on each handshake, but only when verifyEnabled is true and this is
     * non-null.
     */
    public byte[] verifyData;

    public byte currentPartId;
    // 指令代码
    public int keyVersionRequest = PacketEncoder.mapCodeToAddress(0x03,0x70);
    /**
     * dispatchPacket receives the frame's key as a sign-extended short, so these answer keys match
     * only while mapCodeToAddress yields values within short range.
     */
    public int keyVersionAnswer = PacketEncoder.mapCodeToAddress(0x05,0x70);

    public int keyShakeRequest = PacketEncoder.mapCodeToAddress(0x04,0x70);

    public int keyVerifyRequest = PacketEncoder.mapCodeToAddress(0x04,0x76);

    public int keyStatusRequest = PacketEncoder.mapCodeToAddress(0x03,0x72);

    public int keyShakeAnswer = PacketEncoder.mapCodeToAddress(0x05,0x72);


    public int keyDataSend = PacketEncoder.mapCodeToAddress(0x04,0x71);

    public int keyStatusQuery = PacketEncoder.mapCodeToAddress(0x03,0x71);

    public int keyStatusAnswer = PacketEncoder.mapCodeToAddress(0x05,0x71);

    public int keyFinish = PacketEncoder.mapCodeToAddress(0x04,0x74);

    public int keyStart = PacketEncoder.mapCodeToAddress(0x04,0x72);

    public int keyReset = PacketEncoder.mapCodeToAddress(0x04,0x73);

    public int keyRawData = PacketEncoder.mapCodeToAddress(0x04,0x75);

    /**
     * Posted 2000 ms after each sendStatusQuery. When it fires it sends another query, which
     * re-arms it, so queries repeat every 2 s until a status answer or stopTimeout removes it.
     */
    public Runnable timeoutTask = () -> sendStatusQuery();

    /**
     * Used as the module number when a version answer carries 8 bytes or fewer.
     */
    public String defaultModuleName ="UNKNOWN";
    public VersionListener versionListener;

    public boolean verifyEnabled;

    public OtaSession(Context context, PacketSender sender) {
        this.context = context;
        this.packetSender = sender;
        // new Handler() binds to the calling thread's Looper. The session must therefore be built
        // on a thread that has one, and the timeout runs on that thread.
        this.handler=new Handler();
    }


    /**
     * Set when a shake answer reports status 2 or 5. It is cleared between parts, on completion,
     * when dispatch throws, and by clearHandshake. Status answers are ignored while it is false.
     */
    public boolean handshakeDone;

    // 握手：发送握手包、校验包和状态请求
    public final void startHandshake(byte targetId) {
        // Sends shake, then the optional verify packet, then a status request, in that order. The
        // shake payload comes from FirmwareImage for the target part id.
        sendShake(partSequencer.getShakeData2(targetId));
        sendVerify(this.verifyData);
        sendStatusRequest();
    }
    /**
     * The listener is stored before the request goes out, because dispatchPacket calls it when the
     * version answer arrives.
     */
    public void startVersionQuery(VersionListener versionListener) {
        this.versionListener=versionListener;
        sendVersionRequest();
    }

    public void stopTimeout() {
        handler.removeCallbacks(timeoutTask);
    }


    public void sendRawData(byte[] rawData){
        sendRaw(rawData);
    }

    /**
     * Frame layout read here: a big-endian head at 0 that must be an end marker, a big-endian
     * sequence at 2, and a big-endian key at 4 that must be a flash region. A little-endian total
     * size sits at 6, little-endian reserved shorts at 8 and 12, and the payload starts at 16.
     * Frames shorter than 16 bytes, or failing any check, are dropped silently.
     */
    public final void parseFrame(byte[] frame) {
        byte[] data = new byte[0];
        if (frame == null || frame.length < 16) {
            return;
        }
        short head = ByteUtils.BigEndian.readBigEndianShort(frame, 0);
        if (!PacketEncoder.isEndMarker(head)) {
            StringBuilder sb = new StringBuilder();
            sb.append("not ValidHead").append(" head").append(head);
            return;
        }
        short sequence = ByteUtils.BigEndian.readBigEndianShort(frame, 2);
        short key = ByteUtils.BigEndian.readBigEndianShort(frame, 4);
        if (!PacketEncoder.isFlashRegion(key)) {
            StringBuilder sb = new StringBuilder();
            sb.append("not ValidKey").append(" key").append(key);
            return;
        }
        short dataSize = ByteUtils.LittleEndian.readShortAt(frame, 6);
        int reserved0a = ByteUtils.LittleEndian.readShortAt(frame, 8);
        int reserved0c = ByteUtils.LittleEndian.readShortAt(frame, 12);
        // Payload length is the total size minus the 16-byte header. For example, size 28 copies
        // 12 bytes starting at offset 16. A size below 16 gives a negative length, which leaves
        // the payload empty.
        short dataLen = (short) (dataSize - 16);
        // Rejects a size that claims more payload than the frame holds. Bytes beyond dataLen are
        // ignored.
        if (dataLen > frame.length - 16) {
            StringBuilder sb = new StringBuilder();
            sb.append("not ValidSize").append(" size").append(dataSize);
            return;
        }
        if (dataLen > 0) {
            data = new byte[dataLen];
            for (int i = 0; i < dataLen; i++) {
                data[i] = frame[16 + i];
            }
        }
        // Any exception during handling, such as indexing past a short payload, clears
        // handshakeDone and reports ERROR_UNKNOWN instead of propagating.
        try {
            dispatchPacket(key, reserved0a, reserved0c, data);
        }catch (Exception e){
            e.printStackTrace();
            handshakeDone=false;
            updateListener.onStateChanged(ERROR_UNKNOWN);
        }
    }

    /**
     * Routes by key among version, shake and status answers. Any other key passes through with no
     * effect.
     */
    public final void dispatchPacket(int packetKey, int reserved0a, int reserved0c,
                                byte[] payload) {
        if (packetKey == keyVersionAnswer) { // 匹配指令命令码

            StringBuilder sb6=new StringBuilder().append("keyAnsVersion").append(" length").append(payload.length);
            StringBuilder sb7=new StringBuilder().append("keyAnsVersion").append(" ").append(ByteUtils.toHexString(payload, payload.length));

            machinePid = ByteUtils.LittleEndian.readShortAt(payload,0);
            machineVid = ByteUtils.LittleEndian.readShortAt(payload,2);
            machineVersion = ByteUtils.BigEndian.reReadString(payload,4,4);
            // Payloads longer than 8 bytes carry a module number at offset 8. Otherwise
            // defaultModuleName is used.
            if(payload.length>8) {
                moduleNumber = ByteUtils.BigEndian.reReadString(payload, 8, 8);
            }else {
                moduleNumber = defaultModuleName.toCharArray();
            }

            StringBuilder sb=new StringBuilder().append("keyAnsVersion ")
                    .append("machinePID :").append(machinePid)
                    .append("machineVID :").append(machineVid)
                    .append("machineVersion :").append(String.valueOf(machineVersion).trim())
                    .append("moduleNum :").append(String.valueOf(moduleNumber).trim());
            // Both strings are trimmed before they reach the listener, which startVersionQuery
            // must have set.
            this.versionListener.onVersionInfo(String.valueOf(machineVersion).trim(),String.valueOf(moduleNumber).trim());

        }else if(packetKey==keyShakeAnswer){

            StringBuilder sb6=new StringBuilder().append("keyAnsShake").append(" length ").append(payload.length);
            StringBuilder sb7=new StringBuilder().append("keyAnsShake").append(" ").append(ByteUtils.toHexString(payload, payload.length));
            // Only the status byte at offset 0 decides what happens next.
            byte shakeStateData=payload[0];
            int shakePartNum=ByteUtils.LittleEndian.readShortAt(payload,2);
            int codeVersionD=ByteUtils.LittleEndian.readIntAt(payload,4);
            int cpuID1=payload[8];
            int cpuID2=payload[9];
            StringBuilder sb=new StringBuilder().append("keyAnsShake ")
                    .append("shakeStateData :").append(shakeStateData);

            byte statusData = shakeStateData;

            switch (statusData) {
                // Statuses 0 and 1 restart the handshake with the no-part id, not with
                // currentPartId.
                case (byte) 0x00:
                    startHandshake(partSequencer.getNoPartId());
                    break;
                case (byte) 0x01:
                    startHandshake(partSequencer.getNoPartId());
                    break;
                // Statuses 2 and 5 start the transfer. The first such answer sends a status query
                // and sets handshakeDone; repeats are ignored, so only one query loop runs.
                case (byte) 0x02:
                    if (!handshakeDone) {
                        sendStatusQuery();
                        handshakeDone = true;
                    }
                    break;
                // Statuses 3, 4 and 6 are only reported to the listener; handshakeDone stays as it
                // was.
                case (byte) 0x03:
                    updateListener.onStateChanged(STATE_SHAKE_RETRY);
                    break;
                case (byte) 0x04:
                    updateListener.onStateChanged(STATE_SHAKE_ABORT);


                    break;
                case (byte) 0x05:
                    if (!handshakeDone) {
                        sendStatusQuery();
                        handshakeDone = true;
                    }
                    break;
                case (byte) 0x06:
                    updateListener.onStateChanged(STATE_VERIFY_FAILED);

                    break;
                default:
                    // 未定义状态不处理
            }


        } else if (packetKey == keyStatusAnswer) {
            // The pending timeout is cleared before the handshakeDone check, so even an ignored
            // status answer stops the query retries.
            handler.removeCallbacks(timeoutTask);
            if(!handshakeDone){
                return;
            }
            StringBuilder sb6=new StringBuilder().append("keyAnsStatus").append(" length ").append(payload.length);
            StringBuilder sb7=new StringBuilder().append("keyAnsStatus").append(" ").append(ByteUtils.toHexString(payload, payload.length));
            // Status answer layout: pid at 0, vid at 2, a 4-byte version at 4, a little-endian
            // sector number at 8, the part id at 10 and the state at 11.
            int machinePID=ByteUtils.LittleEndian.readShortAt(payload,0);
            int machineVID=ByteUtils.LittleEndian.readShortAt(payload,2);

            char[] machineVersion = ByteUtils.BigEndian.reReadString(payload,4,4);

            short dataPackageNum=ByteUtils.LittleEndian.readShortAt(payload,8);
            byte dataPackageState=payload[11];
            byte dataPartId=payload[10];

            StringBuilder sb=new StringBuilder().append("keyAnsStatus ")
                    .append("PID :").append(machinePID)
                    .append(" VID :").append(machineVID)
                    .append(" Version :").append(String.valueOf(machineVersion))
                    .append(" dataPackageNum :").append(dataPackageNum)
                    .append(" of ").append(partSequencer.getPartSectors(dataPartId))
                    .append(" partId: ").append(dataPartId)
                    .append(" dataPackageState: ").append(dataPackageState);

            byte packageState = dataPackageState;

            switch (packageState) {
                case 0x00:
                    // 错误处理：重发当前包
                    sb.append("wrong ").append(dataPackageNum).append("resend");
                    // State 0 means the device rejected sector dataPackageNum. The same sector is
                    // resent and a new query re-arms the timer.
                    sendData(partSequencer.getPartData(dataPartId,dataPackageNum));
                    sendStatusQuery();

                    break;
                case 0x01:

                    // Reports the sector just accepted against the part's sector count.
                    updateListener.onUpdateProgress(dataPackageNum,partSequencer.getPartSectors(dataPartId),dataPartId);

                    // Sectors run from 0 to N-1. With N = 4, accepting sector 2 sends sector 3,
                    // and accepting sector 3 finishes the part.
                    if(dataPackageNum<partSequencer.getPartSectors(dataPartId)-1){
                        sb.append("correct ").append(dataPackageNum).append("send next");
                        sendData(partSequencer.getPartData(dataPartId,(short) (dataPackageNum + 1)));
                        sendStatusQuery();
                    }else {
                        // On the last part, finish is sent and queries continue until the device
                        // reports state 2. Otherwise handshakeDone is cleared and a handshake
                        // starts for the next part, whose shake answer restarts the query loop.
                        if(partSequencer.isLastPart(dataPartId)) {
                           sendFinish();
                            sendStatusQuery();
                        }else{
                            handshakeDone=false;
                            currentPartId=partSequencer.getNextPartId(dataPartId);
                            startHandshake(currentPartId);
                        }

                    }

                    // 成功处理
                    break;
                // State 2 ends the update. handshakeDone is cleared and the sources are closed
                // before onFinished, and no query is sent, so the timer stays off.
                case 0x02:
                    handshakeDone=false;
                    partSequencer.closeSources();

                    updateListener.onFinished();

                    break;
                // State 3, or any state with no case, sends no query. The timer therefore stays
                // off and nothing more is sent until another packet arrives.
                case 0x03:
                    updateListener.onStateChanged(STATE_CHECK_PASSED);

                    break;
            }
        }
    }

    public void clearHandshake() {
        handshakeDone = false;
    }

    /**
     * Data packets carry zero in both reserved header fields.
     */
    public final void sendData(byte[] rawData){
        StringBuilder sb6=new StringBuilder().append("sendData").append(" ").append(ByteUtils.toHexString(rawData, rawData.length));
        packetSender.sendPacket(PacketEncoder.encodePacket(keyDataSend,0,0,rawData));

    }

    /**
     * The timer is armed before sending. Each call posts another instance, and the removeCallbacks
     * in a status answer clears all pending instances.
     */
    public final void sendStatusQuery() {
        handler.postDelayed(timeoutTask, 2000);
        packetSender.sendPacket(PacketEncoder.encodePacket(keyStatusQuery,0,0,null));


    }

    /**
     * Wraps the sources in a FirmwareImage, which then supplies shake data, sector data and part
     * order.
     */
    public final void setPartManagers(List<PartSource> partManagers) {
        partSequencer = new  FirmwareImage(partManagers);
    }

    public final void sendStatusRequest() {
        // 发送状态请求
        packetSender.sendPacket(PacketEncoder.encodePacket(keyStatusRequest,0,0,null));
    }

    public final void sendShake(byte[] data) {
        // 发送握手包
        StringBuilder sb6=new StringBuilder().append("shake").append(" ").append(ByteUtils.toHexString(data, data.length));

        StringBuilder sb7=new StringBuilder().append("shake").append(" all").append( (ByteUtils.toHexString( PacketEncoder.encodePacket(keyShakeRequest,0,0,data),  PacketEncoder.encodePacket(keyShakeRequest,0,0,data).length)) );
        packetSender.sendPacket(PacketEncoder.encodePacket(keyShakeRequest,0,0,data));

    }


    /**
     * Returns without sending unless verification is enabled and data is non-null.
     */
    public final void sendVerify(byte[] data) {
        // 发送校验包

        StringBuilder sb6=new StringBuilder().append("isVerify: ").append(verifyEnabled).append(" isVerify data null: ").append(data==null?"true":"false");
        if(!verifyEnabled){
            return;
        }
        if(data==null){
            return;
        }
        StringBuilder sb7=new StringBuilder().append("verify").append(" ").append(ByteUtils.toHexString(data, data.length));

        StringBuilder sb8=new StringBuilder().append("verify").append(" all").append( (ByteUtils.toHexString( PacketEncoder.encodePacket(keyVerifyRequest,0,0,data),  PacketEncoder.encodePacket(keyVerifyRequest,0,0,data).length)) );
        packetSender.sendPacket(PacketEncoder.encodePacket(keyVerifyRequest,0,0,data));

    }

    public final void sendVersionRequest() {
        // 发送版本请求
        packetSender.sendPacket(PacketEncoder.encodePacket(keyVersionRequest,0,0,null));

    }

    public final void sendStart() {
        // 发送开始指令
        packetSender.sendPacket(PacketEncoder.encodePacket(keyStart,0,0,null));

    }

    public final void sendReset() {
        // 发送复位指令
        packetSender.sendPacket(PacketEncoder.encodePacket(keyReset,0,0,null));

    }

    public final void sendRaw(byte[] data) {
        // 发送原始数据
        packetSender.sendPacket(PacketEncoder.encodePacket(keyRawData,0,0,data));

    }

    public final void sendFinish() {
        // 发送结束指令
        packetSender.sendPacket(PacketEncoder.encodePacket(keyFinish,0,0,null));

    }


    /**
     * Each call must carry one whole frame, because parseFrame reads from offset 0 and keeps no
     * buffer between calls.
     */
    @Override
    public void onRawPacket(byte[] rawPacket) {
        parseFrame(rawPacket);
    }


    public void reset(){
        sendReset();
    }

    public void startSession(){
        sendStart();
    }
    /**
     * Sets partSequencer, the listener and the verify settings that dispatchPacket relies on, then
     * handshakes with the no-part id. handshakeDone is left as it is; clearHandshake resets it.
     */
    public void startUpdate2(UpdateRequest request){
        StringBuilder sb=new StringBuilder().append("startUpdate() called with: ").append(" listener = [").append(request.getListener()).append("]");
        setPartManagers(request.getPartManagers());
        currentPartId = partSequencer.getNoPartId();
        this.updateListener=request.getListener();
        verifyEnabled=request.isVerifyEnabled();
        verifyData=request.getVerifyData();
        // 开始握手
        startHandshake(currentPartId);
    }
}
