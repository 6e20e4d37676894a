/*
 * Builds the control frames exchanged with a device under the DMA protocol. Each public method
 * nests small messages (dialog, speech settings, state, response) into one ControlEnvelope tagged
 * with a Command and a caller-supplied request id, then hands it to the shared TransportHelper,
 * which returns the bytes to send. Ack methods put their payload and, in all but signPairAck, an
 * error code into a Response. Several speech, AT-command and state requests also carry the sign
 * and rand values from pairing. The TransportHelper created in the constructor is the only state,
 * so calls need no particular order; silentOtaPacket is the one path that builds no envelope.
 */
package com.baidu.duer.dma.protocol.dma;

import com.baidu.duer.dma.protocol.Dma;
import com.baidu.duer.dma.protocol.Dma.AudioFormat;
import com.baidu.duer.dma.protocol.Dma.AudioScene;
import com.baidu.duer.dma.protocol.Dma.CallingAsrProvideSpeech;
import com.baidu.duer.dma.protocol.Dma.CallingAsrStopSpeech;
import com.baidu.duer.dma.protocol.Dma.ClearHealthData;
import com.baidu.duer.dma.protocol.Dma.Command;
import com.baidu.duer.dma.protocol.Dma.ControlEnvelope;
import com.baidu.duer.dma.protocol.Dma.DeviceConfiguration;
import com.baidu.duer.dma.protocol.Dma.DeviceInformation;
import com.baidu.duer.dma.protocol.Dma.Dialog;
import com.baidu.duer.dma.protocol.Dma.DualProvideSpeech;
import com.baidu.duer.dma.protocol.Dma.EndPointSpeech;
import com.baidu.duer.dma.protocol.Dma.ForwardATCommand;
import com.baidu.duer.dma.protocol.Dma.ForwardTestCommand;
import com.baidu.duer.dma.protocol.Dma.GetDeviceConfiguration;
import com.baidu.duer.dma.protocol.Dma.GetDeviceInformation;
import com.baidu.duer.dma.protocol.Dma.GetHealthData;
import com.baidu.duer.dma.protocol.Dma.GetLog;
import com.baidu.duer.dma.protocol.Dma.GetState;
import com.baidu.duer.dma.protocol.Dma.HealthData;
import com.baidu.duer.dma.protocol.Dma.IssueMediaControl;
import com.baidu.duer.dma.protocol.Dma.LocalAudioFile;
import com.baidu.duer.dma.protocol.Dma.NotifySpeechState;
import com.baidu.duer.dma.protocol.Dma.PairInformation;
import com.baidu.duer.dma.protocol.Dma.ProvideLocalAudioFile;
import com.baidu.duer.dma.protocol.Dma.ProvideSpeech;
import com.baidu.duer.dma.protocol.Dma.Response;
import com.baidu.duer.dma.protocol.Dma.SetState;
import com.baidu.duer.dma.protocol.Dma.SpeechInitiator;
import com.baidu.duer.dma.protocol.Dma.SpeechProvider;
import com.baidu.duer.dma.protocol.Dma.SpeechSettings;
import com.baidu.duer.dma.protocol.Dma.StartSpeech;
import com.baidu.duer.dma.protocol.Dma.State;
import com.baidu.duer.dma.protocol.Dma.StopSpeech;
import com.baidu.duer.dma.protocol.Dma.SynchronizeState;
import com.baidu.duer.dma.protocol.dma.bean.FeatureBooleanType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureIntegerType;
import com.baidu.duer.dma.protocol.dma.bean.FeatureStringType;
import com.baidu.duer.dma.utils.Logger;

import java.util.Arrays;

/**
 * Dma协议类，负责协议的拼装打包.
 */

public class DmaProtocol {
    /**
     * Log tag used by the speech-providing methods and startSpeech when they log the current
     * dialog id.
     */
    private static final String TAG = "DmaProtocol";
    /**
     * Serializer shared by every builder method: each method's last step passes its envelope, or
     * the raw OTA bytes, to it and returns whatever byte array it produces. It is created once per
     * DmaProtocol and never reassigned.
     */
    private TransportHelper mTransportHelper;

    /**
     * Creates the single TransportHelper this instance uses for all packing; nothing else needs
     * setting up, so any builder can be called right after construction.
     */
    public DmaProtocol() {
        mTransportHelper = new TransportHelper();
    }

    /**
     * Asks the other side to provide speech for a calling-ASR session. The audio format name, the
     * dialog id and the pair values sign and rand are placed in a CallingAsrProvideSpeech inside a
     * CALLINGASR_PROVIDE_SPEECH envelope. audioFormat must be the exact name of a Dma.AudioFormat
     * constant, because Enum.valueOf matches names exactly. For example,
     * "OPUS_16KHZ_16KBPS_CBR_0_20MS" resolves, but a differently cased or unknown name makes
     * valueOf throw before any bytes are built.
     */
    public byte[] callAsrProvideSpeech(int dialogId, String requestId,
            String sign, String rand, String audioFormat) {
        // Logged before any message is built, so the dialog id is recorded even when the format
        // lookup below throws.
        Logger.d(TAG, "callAsrProvideSpeech---current dialog id::" + dialogId);

        // 1. Speech Setting
        SpeechSettings settings = SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat)).build();

        // 2. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();

        // 3. Call Asr Provide Speech
        CallingAsrProvideSpeech dma = CallingAsrProvideSpeech.newBuilder()
                .setDialog(dialog)
                .setSettings(settings)
                .build();

        // 4. control envelop
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.CALLINGASR_PROVIDE_SPEECH)
                .setCallingAsrProvideSpeech(dma)
                .setRequestId(requestId)
                .setSign2(sign) // fill the sign from pair
                .setRand2(rand) // fill the rand from pair
                .build();

        // 5. return by pack pack format protocol
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Tells the other side to stop the calling-ASR speech of one dialog. Unlike the provide
     * request, this envelope carries no sign or rand, only the command, the nested dialog and the
     * request id.
     */
    public byte[] callingAsrStopSpeech(int dialogId, String requestId) {
        // 1. CallingAsrStopSpeech
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        // The dialog id is the only payload here; no speech settings are included.
        CallingAsrStopSpeech dma = CallingAsrStopSpeech.newBuilder()
                .setDialog(dialog)
                .build();
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.CALLINGASR_STOP_SPEECH)
                .setCallingAsrStopSpeech(dma)
                .setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * ClearHealthData
     */
    public byte[] clearHealthData(String requestId, int dataFlag, int timestamp) {
        // dataFlag and timestamp are copied into ClearHealthData unchanged. No range check or
        // conversion happens here, so callers must supply them in the form the message fields
        // expect.
        ClearHealthData clearHealthData =
                ClearHealthData.newBuilder().setDataFlag(dataFlag).setTimestamp(
                        timestamp).build();
        // Only the command, the nested ClearHealthData and the request id are set on this
        // envelope; there is no sign or rand.
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.CLEAR_HEALTH_DATA).setClearHealthData(
                        clearHealthData).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Has the same shape as callAsrProvideSpeech, but is wrapped as a DualProvideSpeech under
     * DUALPROVIDE_SPEECH. The format string goes through the same exact-name enum lookup, and sign
     * and rand are attached to the envelope rather than to the nested message.
     */
    public byte[] dualProvideSpeech(int dialogId, String requestId,
            String sign, String rand, String audioFormat) {
        Logger.d(TAG, "dualProvideSpeech---current dialog id::" + dialogId);
        // 1. Speech Setting
        SpeechSettings settings = SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat)).build();

        // 2. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();

        // 3. Dual
        DualProvideSpeech dual = DualProvideSpeech.newBuilder()
                .setDialog(dialog)
                .setSettings(settings)
                .build();
        // 4. control envelope
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.DUALPROVIDE_SPEECH)
                .setDualProvideSpeech(dual)
                .setRequestId(requestId)
                .setSign2(sign) // fill the sign from pair
                .setRand2(rand) // fill the rand from pair
                .build();
        // 5. return by pack pack format proctol
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Marks the end point of speech for a dialog. Only the dialog id is nested, with no settings
     * and no pairing values.
     */
    public byte[] endPointSpeech(int dialogId, String requestId) {
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        EndPointSpeech dma = EndPointSpeech.newBuilder().setDialog(dialog)
                .build();

        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.END_POINT_SPEECH)
                .setEndPointSpeech(dma)
                .setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Acknowledges END_POINT_SPEECH; the whole reply payload is a Response holding errorCode, and
     * requestId is used exactly as the caller passes it.
     */
    public byte[] endPointSpeechAck(String requestId,
            Dma.ErrorCode errorCode) {
        // 1. Response
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        // 2. endPointSpeechAck
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.END_POINT_SPEECH_ACK).setRequestId(requestId)
                .setResponse(response).build();
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Forwards an AT command string as a FORWARD_AT_COMMAND request that also carries the pair
     * values sign and rand.
     */
    public byte[] forwardAtCommand(String requestId, String AtCommand,
            String sign, String rand) {
        // A null command is rejected by throwing java.lang.Error rather than an exception, so a
        // surrounding catch (Exception) will not intercept it. This null test is the only check on
        // the command text.
        if (AtCommand == null) {
            throw new Error(
                    "ATCommand value can not be null in forwardAtCommand Method!");
        }
        ForwardATCommand command = ForwardATCommand.newBuilder().setCommand(
                AtCommand).build();
        // sign and rand are attached as given, unlike the getState builders, which swap a null for
        // an empty string.
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.FORWARD_AT_COMMAND).setForwardATCommand(
                        command).setRequestId(requestId).setSign2(sign)
                .setRand2(rand).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Replies to a forwarded AT command with only an error code; the command text is not echoed
     * back.
     */
    public byte[] forwardAtCommandAck(String requestId, Dma.ErrorCode errorCode) {
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.FORWARD_AT_COMMAND_ACK).setResponse(
                        response).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Works like forwardAtCommand, but under FORWARD_TEST_COMMAND and without sign or rand;
     * testCommand goes straight to the builder.
     */
    public byte[] forwardTestCommand(String requestId, String testCommand) {
        ForwardTestCommand command = ForwardTestCommand.newBuilder()
                .setCommand(testCommand).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.FORWARD_TEST_COMMAND).setForwardTestCommand(
                        command).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Requests the device configuration. The request has no parameters, so the nested message is
     * built empty and only marks which payload the envelope carries.
     */
    public byte[] getDeviceConfiguration(String requestId) {
        GetDeviceConfiguration configuration =
                GetDeviceConfiguration.newBuilder().build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_DEVICE_CONFIGURATION)
                .setGetDeviceConfiguration(configuration).setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Answers GET_DEVICE_CONFIGURATION with the two configuration flags plus an error code.
     * notifyDeviceConfigration sends the same DeviceConfiguration unprompted, without an error
     * code.
     */
    public byte[] getDeviceConfigurationAck(String requestId,
            boolean needsAssistantOverride, boolean needsSetup,
            Dma.ErrorCode errorCode) {
        DeviceConfiguration deviceConfiguration =
                DeviceConfiguration.newBuilder()
                        .setNeedsAssistantOverride(needsAssistantOverride)
                        .setNeedsSetup(needsSetup).build();
        // errorCode sits beside the configuration in the same Response, so even a reply carrying
        // an error still includes both flags.
        Response response = Response.newBuilder().setDeviceConfiguration(
                deviceConfiguration).setErrorCode(errorCode).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_DEVICE_CONFIGURATION_ACK)
                .setResponse(response).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Get device info ACK
     *
     * @param requestId               request ID
     * @param name                    设备名字
     * @param deviceType              设备类型，为空时使用"3P"
     * @param serialNumber            序列号
     * @param classicBluetoothMac     蓝牙MAC地址
     * @param formats                 音频格式数组
     * @param transports              传输方式存储数组，不能为空
     * @param manufacturer            制造商
     * @param model                   型号
     * @param firmwareVersion         固件版本
     * @param initiatorType           语音发起者类型
     * @param productId               产品ID
     * @param supportFm               此设备是否支持fm
     * @param disableHeartBeat        是否禁用心跳
     * @param enableAdvancedSecurity  是否使能高级安全
     * @param errorCode               状态码
     * @return 返回打包好的数据
     */
    public byte[] getDeviceInfomationAck(String requestId, String name,
            String deviceType, String serialNumber, String classicBluetoothMac,
            AudioFormat[] formats, Dma.Transport[] transports, String manufacturer,
            String model, String firmwareVersion, Dma.InitiatorType initiatorType,
            String productId,boolean supportFm, boolean disableHeartBeat, boolean enableAdvancedSecurity,
            Dma.ErrorCode errorCode) {
        // transports is the one argument checked up front. A null array is reported with
        // java.lang.Error, which ordinary catch (Exception) blocks do not catch.
        if (transports == null) {
            throw new Error("transports can not be null !");
        }
        // Arrays.asList only views the formats and transports arrays as lists, and addAll appends
        // every element in array order, duplicates included. A null deviceType becomes "3P"; every
        // other field is set from its argument as passed.
        DeviceInformation deviceInformation = DeviceInformation
                .newBuilder()
                .setDeviceType(deviceType == null ? "3P" : deviceType)
                .setName(name)
                .setSerialNumber(serialNumber)
                .setClassicBluetoothMac(
                        classicBluetoothMac)
                .addAllSupportedAudioFormats(
                        Arrays
                                .asList(formats))
                .addAllSupportedTransports(
                        Arrays
                                .asList(transports))
                .setInitiatorType(initiatorType)
                .setFirmwareVersion(firmwareVersion)
                .setModel(model)
                .setManufacturer(
                        manufacturer)
                .setProductId(productId)
                .setSupportFm(supportFm)
                .setDisableHeartBeat(disableHeartBeat)
                .setEnableAdvancedSecurity(enableAdvancedSecurity)
                .build();

        // The Response pairs the device information with the error code, so both travel in one
        // GET_DEVICE_INFORMATION_ACK envelope.
        Response response = Response
                .newBuilder()
                .setDeviceInformation(deviceInformation)
                .setErrorCode(errorCode)
                .build();

        // The request id comes from the caller; this method does not generate one.
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_DEVICE_INFORMATION_ACK)
                .setResponse(response).setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Requests device information and stamps the request with the sender's current time in whole
     * seconds; no sign or rand are attached.
     */
    public byte[] getDeviceInformation(String requestId) {
        // Milliseconds are divided by 1000 using long integer division and then narrowed to int.
        // For example, 1,700,000,123,456 ms becomes 1,700,000,123 s, dropping the 0.456 s
        // fraction; that result fits because it is below the int maximum of 2,147,483,647.
        int currentTimestamp = (int) (System.currentTimeMillis() / 1000);
        GetDeviceInformation deviceInfo = GetDeviceInformation.newBuilder()
                .setCurrentTimestamp(currentTimestamp).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_DEVICE_INFORMATION).setGetDeviceInformation(
                        deviceInfo).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Requests the firmware log. getLogTime is a long copied into GetLog unchanged, and the
     * envelope carries no sign or rand; getLogConfirm builds a separate GET_LOG_CONFIRM envelope.
     */
    public byte[] getFirmwareLog(String requestId, long getLogTime) {
        GetLog getLog = GetLog.newBuilder().setGetLogTime(getLogTime).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_LOG).setGetLog(
                        getLog).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * GetHealthData
     */
    public byte[] getHealthData(String requestId, int getHealthData, int dataFlag, int timestamp) {
        // The parameter named getHealthData holds the value sent as getDataTime, and the local is
        // named getHealthData1 because the parameter already takes that name. dataFlag and
        // timestamp pass through unchanged, as in clearHealthData.
        GetHealthData getHealthData1 = GetHealthData.newBuilder().setGetDataTime(getHealthData)
                .setDataFlag(dataFlag).setTimestamp(timestamp).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_HEALTH_DATA).setGetHealthData(getHealthData1)
                .setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * GetHealthDataAck
     */
    public byte[] getHealthDataAck(String requestId, int lastGetDataTime, boolean needClearData,
            boolean continueGetData, Dma.HealthDataArray[] dataArray, Dma.ErrorCode errorCode) {
        // Builds the health-data reply. The last time and the clear and continue flags go into
        // HealthData, together with every element of dataArray in array order, duplicates
        // included. HealthData and errorCode then share one Response.
        HealthData healthData = HealthData.newBuilder().setLastGetDataTime(lastGetDataTime)
                .setNeedClearData(needClearData)
                .setContinueGetData(continueGetData)
                .addAllDataArray(Arrays.asList(dataArray))
                .build();
        Response response = Response.newBuilder().setHealthData(healthData)
                .setErrorCode(errorCode).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_HEALTH_DATA_ACK).setResponse(response)
                .setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Like signPair, this sets only the command and the request id, with neither a payload message
     * nor a Response.
     */
    public byte[] getLogConfirm(String requestId) {
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_LOG_CONFIRM).setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Boolean-feature form of getState: the feature enum is reduced to its number, and the private
     * four-argument builder does the rest, including replacing a null rand or sign with an empty
     * string. The Integer and String overloads delegate the same way, so all three produce the
     * same envelope for the same feature number.
     */
    public byte[] getState(String requestId, FeatureBooleanType feature, String rand, String sign) {
        return getState(requestId, feature.getNumber(), rand, sign);
    }

    /**
     * Replies to GET_STATE for a boolean feature: the State holds the feature number and value and
     * sits in the Response next to errorCode. The integer getStateAck differs only in which value
     * field it sets.
     */
    public byte[] getStateAck(String requestId, FeatureBooleanType feature,
            boolean value, Dma.ErrorCode errorCode) {
        // State takes the feature as the number returned by getNumber(), not as the enum itself,
        // which lets the boolean, integer and string feature types share one State message.
        State state = State.newBuilder().setBoolean(value)
                .setFeature(feature.getNumber()).build();

        Response response = Response.newBuilder()
                .setState(state).setErrorCode(errorCode)
                .build();

        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_STATE_ACK)
                .setResponse(response)
                .setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Sends a media control action together with a volume. Both fields are always set, so every
     * control carries whatever volume the caller passes.
     */
    public byte[] issueMediaControl(String requestId,
            Dma.MediaControl controlValue, int volume) {
        IssueMediaControl issue = IssueMediaControl.newBuilder()
                .setControl(controlValue).setVolume(volume).build();
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.ISSUE_MEDIA_CONTROL).setIssueMediaControl(
                        issue).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * 通知设备配置
     *
     * @param requestId                 request ID
     * @param needsAssistantOverride    是否需要接管语音
     * @param needsSetup                是否需要进行配置
     * @return 返回打包好的数据
     */
    public byte[] notifyDeviceConfigration(String requestId,
            boolean needsAssistantOverride, boolean needsSetup) {
        // Pushes a device configuration without a prior request. The Response carries only the
        // configuration, because no error code is set here.
        DeviceConfiguration configuration = DeviceConfiguration.newBuilder()
                .setNeedsAssistantOverride(needsAssistantOverride)
                .setNeedsSetup(needsSetup).build();
        Response response = Response.newBuilder()
                .setDeviceConfiguration(configuration).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.NOTIFY_DEVICE_CONFIGURATION)
                .setResponse(response).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * DMA ACK
     *
     * @param requestId request ID
     * @param errorCode 错误码
     * @return 返回打包好的数据
     */
    public byte[] notifyDeviceConfigrationAck(String requestId,
            Dma.ErrorCode errorCode) {
        // The acknowledgement carries only errorCode; the configuration flags are not echoed back.
        Response ackResponse = Response.newBuilder().setErrorCode(errorCode)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.NOTIFY_DEVICE_CONFIGURATION_ACK)
                .setRequestId(requestId).setResponse(ackResponse).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 通知语音状态
     *
     * @param requestId    request ID
     * @param speechTate   语音状态
     * @return 返回打包好的数据
     */
    public byte[] notifySpeechState(String requestId,
            Dma.SpeechState speechTate) {
        // The speech state enum goes into NotifySpeechState under NOTIFY_SPEECH_STATE; no dialog
        // id is included in this message.
        NotifySpeechState notifySpeechState = NotifySpeechState.newBuilder()
                .setState(speechTate).build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.NOTIFY_SPEECH_STATE).setNotifySpeechState(
                        notifySpeechState).setRequestId(requestId).build();

        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Acknowledges NOTIFY_SPEECH_STATE with only an error code.
     */
    public byte[] notifySpeechStateAck(String requestId,
            Dma.ErrorCode errorCode) {
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.NOTIFY_SPEECH_STATE_ACK).setRequestId(
                        requestId).setResponse(response).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 提供本地音频文件
     *
     * @param dialogId         The dialog Id.
     * @param requestId        The request Id.
     * @param sign             The sign from pair.
     * @param rand             The rand from pair.
     * @param audioFormat      音频格式名
     * @param localAudioFileId 本地音频文件ID
     * @param recordChannelNum 录音通道数
     * @return 返回打包好的数据
     */
    public byte[] provideLocalAudioFile(int dialogId, String requestId,
            String sign, String rand, String audioFormat, int localAudioFileId,
            int recordChannelNum) {
        // Logged before the format lookup, so the dialog id is recorded even when an unknown
        // format name makes valueOf throw.
        Logger.d(TAG, "provideLocalAudioFile---current dialog id::" + dialogId);
        // 1. Speech Setting
        SpeechSettings settings = SpeechSettings.newBuilder()
                .setAudioFormat(Dma.AudioFormat.valueOf(audioFormat)).build();

        // 2. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();

        // The local file id and channel count travel in their own LocalAudioFile message, nested
        // beside the dialog and settings; both ints are copied unchanged.
        LocalAudioFile localAudioFile = LocalAudioFile.newBuilder().setId(localAudioFileId).setRecordChannelNum(recordChannelNum).build();

        // 3. ProvideLocalAudioFile
        ProvideLocalAudioFile provideLocalAudioFile = ProvideLocalAudioFile.newBuilder()
                .setDialog(dialog)
                .setLocalAudioFile(localAudioFile)
                .setSettings(settings)
                .build();
        // 4. control envelope
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.PROVIDE_LOCAL_AUDIO_FILE)
                .setProvideLocalAudioFile(provideLocalAudioFile)
                .setRequestId(requestId)
                .setSign2(sign) // fill the sign from pair
                .setRand2(rand) // fill the rand from pair
                .build();
        // 5. return by pack pack format proctol
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * 开始提供语音数据，手机端->DMA
     * 1. 构建Dialog
     * 2. 构建语音Setting和ProvideSpeech
     * 3. 构建消息ControlEnvelope
     * 4. 返回由packFormat 打包格式协议之后的数据
     *
     * @param dialogId  The dialog Id.
     * @param requestId The request Id.
     * @param sign      The msg.sign returned at pair request by dma.
     * @param rand      The msg.rand returned at pair request.
     * @param format    The audio format
     * @param scene     The audio scene
     * @return the control for provide speech
     */

    public byte[] provideSpeech(int dialogId, String requestId, String sign,
            String rand, Dma.AudioFormat format, AudioScene scene) {
        // Unlike the string-based provide methods, this one receives the format as an enum, so no
        // name lookup can fail here. It also sets the audio scene, which the other provide
        // requests leave unset.
        Logger.d(TAG, "provideSpeech---current dialog id::" + dialogId);
        // 提供语音，手机端->DMA
        // 1. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        // 2. SpeechSettings, ProvideSpeech
        SpeechSettings speechSettings = SpeechSettings.newBuilder()
                .setAudioFormat(format).setAudioScene(scene).build();
        // The dialog and settings are nested in ProvideSpeech, while sign and rand are set on the
        // envelope itself.
        ProvideSpeech provideSpeech = ProvideSpeech.newBuilder()
                .setDialog(dialog).setSettings(speechSettings).build();
        // 3. ControlEnvelope msg
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.PROVIDE_SPEECH).setProvideSpeech(
                        provideSpeech).setRequestId(requestId).setSign2(sign)
                .setRand2(rand).build();
        // 4. 通过调用Protocol，传入一帧PackFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * 回复提供语音请求
     *
     * @param dialogId  The dialog Id.
     * @param requestId The request Id.
     * @param source    The audio source
     * @param format    The audio format
     * @param profile   The audio profile
     * @param errorCode The error code
     * @return the control for provide speech response
     */
    public byte[] provideSpeechAck(int dialogId, String requestId, Dma.AudioSource source,
            Dma.AudioFormat format, Dma.AudioProfile profile,
            Dma.ErrorCode errorCode) {
        // 回复提供语音，DMA->手机端
        // 1. getSpeechSettings
        SpeechSettings settings = SpeechSettings.newBuilder()
                .setAudioSource(source).setAudioFormat(format)
                .setAudioProfile(profile).build();
        // 2. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        // 3. SpeechProvider
        SpeechProvider speechProvider = SpeechProvider.newBuilder()
                .setSettings(settings).setDialog(dialog).build();
        // 4. Response
        Response response = Response.newBuilder().setSpeechProvider(
                speechProvider).setErrorCode(errorCode).build();
        // 5. ControlEnvelope
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.PROVIDE_SPEECH_ACK).setResponse(response)
                .setRequestId(requestId).build();
        // 6. 通过Protocol，返回packFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Sets a string-valued feature: msg goes into the State's string field next to the feature
     * number. This overload attaches no sign or rand, unlike the boolean setState further down.
     */
    public byte[] setState(String requestId, FeatureStringType stringType, String msg) {
        // 1.State
        State state = State.newBuilder().setFeature(stringType.getNumber()).setStr(msg).build();
        // 2.SetState
        SetState setState = SetState.newBuilder().setState(state).build();
        // 3.Control msg
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(
                        Command.SET_STATE).setSetState(setState).setRequestId(requestId)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Acknowledges SET_STATE with an error code only; the state value is not repeated.
     */
    public byte[] setStateAck(String requestId, Dma.ErrorCode errorCode) {
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SET_STATE_ACK).setResponse(response)
                .setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Follows the same pattern as setStateAck but is tagged SYNCHRONIZE_STATE_ACK, again carrying
     * only errorCode.
     */
    public byte[] setSynchronizeStateAck(String requestId, Dma.ErrorCode errorCode) {
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SYNCHRONIZE_STATE_ACK).setResponse(response)
                .setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Starts pairing with an envelope that holds only the PAIR command and the request id.
     * signPairAck builds the PAIR_ACK that carries a rand, a sign and the sign method.
     */
    public byte[] signPair(String requestId) {
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.PAIR).setRequestId(requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Packs rand, sign and the sign method into PairInformation. The parameter order is rand then
     * sign, as in the getState builders, but the reverse of the provide-speech methods and
     * forwardAtCommand.
     */
    public byte[] signPairAck(String requestId, String rand, String sign, Dma.SignMethod type) {
        PairInformation pairInformation = PairInformation.newBuilder()
                .setRand(rand)
                .setSign(sign)
                .setSignMethod(type)
                .build();

        // No error code is set on this Response, so the ack carries only the pairing information.
        Response response = Response.newBuilder().setPairInformation(pairInformation)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.PAIR_ACK).setResponse(response).setRequestId(
                        requestId).build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Start speech request
     *
     * @param dialogId  The dialog Id.
     * @param requestId request ID
     * @return 返回打包好的数据
     */
    public byte[] startSpeech(int dialogId, String requestId) {
        // 1. Speech Setting
        SpeechSettings settings = SpeechSettings.newBuilder()
                .setAudioSource(Dma.AudioSource.STREAM)
                .setAudioFormat(Dma.AudioFormat.OPUS_16KHZ_16KBPS_CBR_0_20MS)
                .setAudioProfile(Dma.AudioProfile.FAR_FIELD).build();

        // The settings built above are fixed: stream source, the OPUS_16KHZ_16KBPS_CBR_0_20MS
        // format and the far-field profile, with a WAKEWORD initiator below. Callers can vary only
        // the dialog id and the request id.
        Logger.d(TAG, "startSpeech---current dialog id::" + dialogId);

        // 2. Dialog
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        // 3. SpeechInitiator
        SpeechInitiator initiator = SpeechInitiator.newBuilder()
                .setType(Dma.SpeechInitiator.Type.WAKEWORD).build();
        // 4. Start Speech
        StartSpeech startSpeech = StartSpeech.newBuilder()
                .setSettings(settings).setInitiator(initiator)
                .setDialog(dialog).build();
        // 5. Control Envelope
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.START_SPEECH).setStartSpeech(startSpeech)
                .setRequestId(requestId).build();
        // 6. return control
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Start speech ACK
     *
     * @param requestId request ID
     * @param errorCode 错误码
     * @return ACK
     */
    public byte[] startSpeechAck(String requestId, Dma.ErrorCode errorCode) {
        // 1. Response
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        // 2. StartSpeechAck
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.START_SPEECH_ACK).setResponse(response)
                .setRequestId(requestId).build();
        // 3. return by pack format protocol
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * Stops speech for one dialog; only the dialog id is nested, and no sign or rand are attached.
     */
    public byte[] stopSpeech(int dialogId, String requestId) {
        // 1. StopSpeech
        Dialog dialog = Dialog.newBuilder().setId(dialogId).build();
        StopSpeech stopSpeech = StopSpeech.newBuilder().setDialog(dialog)
                .build();

        // 2. control
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.STOP_SPEECH).setStopSpeech(stopSpeech)
                .setRequestId(requestId).build();
        // 3. return
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * STOP speech request ACK
     *
     * @param requestId request ID
     * @param errorCode 错误码
     * @return ACK
     */

    public byte[] stopSpeechAck(String requestId, Dma.ErrorCode errorCode) {
        // 1. Response
        Response response = Response.newBuilder().setErrorCode(errorCode)
                .build();
        // 2. stopSpeechAck
        ControlEnvelope control = ControlEnvelope.newBuilder()
                .setCommand(Command.STOP_SPEECH_ACK).setRequestId(requestId)
                .setResponse(response).build();
        // 3. Return by pack format protocol
        return mTransportHelper.buildControlCommandEnvelope(control);
    }

    /**
     * synchronizeState，提供同步状态
     *
     * @param requestId  The request Id.
     * @param integeType The msg.feature must belong to the type FeatureSetting.Integer.
     * @param value      The msg.value must be integer.
     * @return the control for synchronizeState
     */
    public byte[] synchronizeState(String requestId, FeatureIntegerType integeType,
            int value) {
        // 1.State msg,类型为integer
        State state = State.newBuilder().setFeature(
                integeType.getNumber())
                .setInteger(value).build();
        // 2. SynchronizeState
        SynchronizeState synchronizeState = SynchronizeState.newBuilder()
                .setState(state).build();
        // 3. Control Envelop
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SYNCHRONIZE_STATE).setSynchronizeState(
                        synchronizeState).setRequestId(requestId).build();
        // 4. 返回数据
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * get state.
     *
     * @param requestId The request Id.
     * @param feature   The msg.feature must belong to the type FeatureSetting.Integer.
     * @return the control for getState
     */
    public byte[] getState(String requestId, FeatureIntegerType feature, String rand, String sign) {
        // Delegates with the Integer feature's number. Overload resolution picks the private
        // four-argument getState because the second argument is now an int.
        return getState(requestId, feature.getNumber(), rand, sign);
    }


    /**
     * get state.
     *
     * @param requestId The request Id.
     * @param feature   The msg.feature must belong to the type FeatureSetting.String.
     * @return the control for getState
     */
    public byte[] getState(String requestId, FeatureStringType feature, String rand, String sign) {
        // String-feature form without a value, so it reaches the same private builder. The
        // five-argument String overload further down also sends an integer value.
        return getState(requestId, feature.getNumber(), rand, sign);
    }

    /**
     * Shared builder for the three feature-typed getState overloads. GetState carries only the
     * feature number, and a null rand or sign is replaced with an empty string before being set on
     * the envelope, so callers may pass null for either.
     */
    private byte[] getState(String requestId, int feature,
            String rand, String sign) {
        // Only the feature number is set; the integer field used by the five-argument variant
        // stays unset.
        GetState getState = GetState.newBuilder()
                .setFeature(feature)
                .build();
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_STATE)
                .setGetState(getState)
                .setRequestId(requestId)
                .setRand2(rand == null ? "" : rand)
                .setSign2(sign == null ? "" : sign)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * setState.
     *
     * @param requestId The request Id.
     * @param intType   The msg.feature must belong to the type FeatureSetting.Integer.
     * @param value     The msg.value set
     * @return the control for setState
     */
    public byte[] setState(String requestId, FeatureIntegerType intType,
            int value) {
        // 1.State msg,类型为integer
        State state = State.newBuilder().setFeature(
                intType.getNumber())
                .setInteger(value).build();
        // 2. SetState
        SetState setState = SetState.newBuilder().setState(state).build();
        // 3. ControlEnvelop
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SET_STATE).setSetState(setState)
                .setRequestId(requestId).build();
        // 4.call Protocol return needed DMA packFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * synchronizeState，提供同步状态
     *
     * @param requestId   The request Id.
     * @param booleanType The msg.feature must belong to the type FeatureSetting.Boolean.
     * @param value       The msg.value must be boolean.
     * @return the control for synchronizeState
     */
    public byte[] synchronizeState(String requestId,
            FeatureBooleanType booleanType, boolean value) {
        // 1.State msg,类型为Boolean
        State state = State.newBuilder().setFeature(
                booleanType.getNumber())
                .setBoolean(value).build();
        // 2. SynchronizeState
        SynchronizeState synchronizeState = SynchronizeState.newBuilder()
                .setState(state).build();
        // 3. Control Envelop
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SYNCHRONIZE_STATE).setSynchronizeState(
                        synchronizeState).setRequestId(requestId).build();
        // 4. call Protocol
        // return needed call DMA packFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * get state.
     *
     * @param requestId  The request Id.
     * @param stringType The msg.feature must belong to the type FeatureSetting.String.
     * @param melodyId   The msg.value set.
     * @return the control for getState
     */
    public byte[] getState(String requestId, FeatureStringType stringType,
            int melodyId, String rand, String sign) {
        // Adds melodyId as the GetState integer field. The feature enum is reduced to its number,
        // and the private five-argument builder applies the same null-to-empty handling of rand
        // and sign.
        return getState(requestId, stringType.getNumber(), melodyId, rand, sign);
    }

    /**
     * getState with int ACK
     *
     * @param requestId    The request Id.
     * @param integerType  The msg.feature must belong to the type FeatureSetting.Integer.
     * @param intValueM    The msg.value.
     * @param errorCode    错误码
     * @return 已经打包好的数据
     */

    public byte[] getStateAck(String requestId, FeatureIntegerType integerType,
            int intValueM, Dma.ErrorCode errorCode) {
        // 1. state
        State state = State.newBuilder().setInteger(intValueM).setFeature(integerType.getNumber()).build();
        // 2. Response
        Response response = Response.newBuilder().setState(state).setErrorCode(errorCode).build();
        // 3.Control Envelope
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_STATE_ACK).setResponse(response)
                .setRequestId(requestId).build();
        // 4. return build packFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * get state
     *
     * @param requestId      The request Id.
     * @param intFeatureType The msg.feature number.
     * @param value          The msg.value set.
     * @return the control for getState
     */
    private byte[] getState(String requestId, int intFeatureType, int value, String rand, String sign) {
        // 1. GetState
        GetState getState = GetState.newBuilder()
                .setFeature(intFeatureType).setInteger(value).build();
        // 2. ControlEnvelop
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.GET_STATE)
                .setGetState(getState)
                .setRequestId(requestId)
                .setRand2(rand == null ? "" : rand).setSign2(sign == null ? "" : sign)
                .build();
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }


    /**
     * setState.
     *
     * @param requestId   The request Id.
     * @param booleanType The msg.feature must belong to the type FeatureSetting.Boolean.
     * @param value       The msg.value set
     * @return the control for setState
     */
    public byte[] setState(String requestId, FeatureBooleanType booleanType,
            boolean value, String rand, String sign) {
        // 1.State msg,类型为Boolean
        State state = State.newBuilder().setFeature(booleanType.getNumber())
                .setBoolean(value).build();
        // 2. SetState
        SetState setState = SetState.newBuilder().setState(state).build();
        // 3. ControlEnvelope
        ControlEnvelope controlEnvelope = ControlEnvelope.newBuilder()
                .setCommand(Command.SET_STATE).setSetState(setState)
                .setRequestId(requestId)
                .setRand2(rand == null ? "" : rand).setSign2(sign == null ? "" : sign)
                .build();
        // 4.call Protocol return needed DMA packFormat
        return mTransportHelper.buildControlCommandEnvelope(controlEnvelope);
    }

    /**
     * Wraps a silent OTA payload without building any ControlEnvelope. The bytes go straight to
     * buildSilentOtaEnvelope, so no command, request id, sign or rand are attached here.
     */
    public byte[] silentOtaPacket(byte[] sOtaPack) {
        return mTransportHelper.buildSilentOtaEnvelope(sOtaPack);
    }

}
