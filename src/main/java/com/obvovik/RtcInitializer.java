/*
 * Builds the parameter map for the native SDK and wires the runtime modules onto their handler
 * threads. putAppInfo or putExtendInfo, together with putInitParams, fill the shared static params
 * map, which initSdk and initHost serialize to JSON for NemoSdk. Those put methods must therefore
 * run first for their values to be sent. initInnerModules creates the ui, audio, video, call and
 * optional client handlers, attaches processors to each, registers and starts them, and logs how
 * long each stage took.
 */
package com.obvovik;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obvovik.call.CallModule;
import com.obvovik.call.CallService;
import com.obvovik.call.CallSessionConfig;
import com.obvovik.call.DebugService;
import com.obvovik.call.DebugServiceImpl;
import com.obvovik.core.R;
import com.obvovik.handler.SuperHandler;
import com.obvovik.jni.RtcNativeApi;
import com.obvovik.jni.model.ModelConfig;
import com.obvovik.log.LogLevel;
import com.obvovik.log.LogManager;
import com.obvovik.log.LoggerFactory;
import com.obvovik.media.audio.AudioModule;
import com.obvovik.media.capture.NullVideoService;
import com.obvovik.media.capture.VideoModule;
import com.obvovik.net.NetworkModule;
import com.obvovik.open.RtcAuthListener;
import com.obvovik.open.RtcExtend;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.RtcToken;
import com.obvovik.open.call.RtcCallMode;
import com.obvovik.open.call.RtcRecordFactory;
import com.obvovik.open.dumi.DuMiRtcExtend;
import com.obvovik.open.video.RtcSvrConnectionListener;
import com.obvovik.open.video.RtcVideoInputExtend;
import com.obvovik.tools.NetworkTestModule;
import com.obvovik.ui.CallUiModule;
import com.obvovik.utils.FileUtil;
import com.obvovik.utils.JsonUtil;
import com.obvovik.utils.SystemUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class RtcInitializer {

    public static final Logger log = LoggerFactory.getLogger("RtcContext");
    /**
     * Shared and mutable across calls, and later writes replace earlier ones, so appName and
     * mpConfigType come from whichever of putAppInfo and putExtendInfo ran last.
     */
    public static Map<String, Object> params = new HashMap<>();

    private static final int sysTypeAndroid = 2;
    private static final String defaultAppName = "AndroidApp";

    /**
     * Writes a raw resource into the log root directory under fileName, replacing any existing
     * file; a failed delete is only logged, and the copy still proceeds.
     */
    public static File copyRawToFile(Context context, int rawResId, String fileName) {
        File modelFile = new File(LogManager.getInstance().rootDirPath, fileName);
        if (modelFile.exists() && !modelFile.delete()) {
            log.severe("clean old " + fileName + " file fail");
        }
        InputStream input = context.getResources().openRawResource(rawResId);
        FileUtil.move(input, modelFile);
        return modelFile;
    }

    public static void initHost() {
        final long time1 = SystemClock.elapsedRealtime();
        // params is serialized as it stands now; RtcPreferences.preferences is still null unless
        // initPreferences has run.
        NemoSdk.postInitHost(RtcPreferences.preferences, JsonUtil.toString(params));
        final long time2 = SystemClock.elapsedRealtime();
        log.info("initHost cost=" + (time2 - time1));
    }

    public static void putAppInfo() {
        String tmpMediaCustomKey = CallSessionConfig.mediaCustomKey;
        // An empty key or APP in any case maps to AndroidApp and any other key is kept, so app
        // becomes AndroidApp while tv stays tv.
        final String mediaCustomKey = TextUtils.isEmpty(tmpMediaCustomKey) ||
                "APP".equalsIgnoreCase(tmpMediaCustomKey) ? defaultAppName : tmpMediaCustomKey;

        params.put("appName", CallSessionConfig.appName);
        params.put("mpConfigType", mediaCustomKey);
    }

    /**
     * Applies the same key rule as putAppInfo, but also writes the default back into the extend
     * object, and appName comes from its mModel field.
     */
    public static void putExtendInfo(RtcExtend extend) {
        String tmpMediaCustomKey = extend.mediaCustomKey;
        if (TextUtils.isEmpty(tmpMediaCustomKey) || "APP".equalsIgnoreCase(tmpMediaCustomKey)) {
            tmpMediaCustomKey = defaultAppName;
            extend.mediaCustomKey = tmpMediaCustomKey;
        }

        params.put("appName", extend.mModel);
        params.put("recordingFileSize", extend.singleRecordingFileSize);
        params.put("mpConfigType", tmpMediaCustomKey);
    }

    /**
     * Prepares NemoSdk, then fills params with device, path, logging and feature values and the sr
     * model config; each cost is measured from the prepare call.
     */
    public static void putInitParams(Context context, boolean debug, boolean closeLog, boolean isClientMode) {
        final long time1 = SystemClock.elapsedRealtime();
        NemoSdk.prepare();
        String filesDirPath = LogManager.getInstance().filesDirPath;
        File caPemFile = new File(filesDirPath, "cacert.pem");
        params.put("deviceSN", RtcGlobalConfig.getSerial());
        params.put("osVersion", "Android " + Build.VERSION.RELEASE);
        params.put("swVersion", RtcGlobalConfig.getAppVersion());
        params.put("packageName", RtcGlobalConfig.getAppPackageName());
        params.put("hwVersion", Build.HARDWARE);
        params.put("deviceModel", Build.BRAND + "_" + Build.MODEL);
        params.put("logPath", LogManager.getInstance().logFilePath);
        params.put("recordingStorageFolder", LogManager.getInstance().recordingDirPath);
        // Stores the numeric level from getValue: close when closeLog is set, info otherwise.
        params.put("logLevel", (closeLog ? LogLevel.LogLevel_Close : LogLevel.LogLevel_Info).getValue());
        params.put("mpDebugFolder", LogManager.getInstance().rootDirPath);
        params.put("sdkFolder", LogManager.getInstance().rootDirPath);
        params.put("cdrFolder", filesDirPath);
        params.put("caPemPath", caPemFile.getPath());
        params.put("logEchoToConsole", debug);
        params.put("enableRecordingEncrypt", false);
        params.put("sysType", sysTypeAndroid);
        params.put("enableVideoFilter", RtcVideoInputExtend.INSTANCE.isEnableVideoFilter());
        params.put("libPath", context.getApplicationInfo().nativeLibraryDir);
        params.put("clientMode", isClientMode);
        // disableLBS is written only when the flag is true, so a false flag leaves any earlier
        // value in params as it was.
        if (RtcEnvManager.disableLbs) {
            params.put("disableLBS", true);
        }
        List<ModelConfig> srModelConfigs = new ArrayList<>();

        // The model file is recreated on every call, because copyRawToFile deletes any earlier
        // copy.
        File modelFile = copyRawToFile(context, R.raw.sr_1_0_0, "sr_1_0_0.bin");
        ModelConfig srModelConfig = new ModelConfig(modelFile.getAbsolutePath(), 1, 512, 288, 3, "F06D1A672E67B7517D46E04C953E1CAD");
        srModelConfigs.add(srModelConfig);
        Map<String, Object> modelConfigs = new HashMap<>();
        modelConfigs.put("list", srModelConfigs);
        // The model list is nested under list and stored inside params as a JSON string, not as an
        // object.
        params.put("srModelConfigs", JsonUtil.toString(modelConfigs));

        // Process id and package name are used only for the log line.
        final int pId = android.os.Process.myPid();
        String pName = SystemUtil.packageInfo.packageName;
        final long time2 = SystemClock.elapsedRealtime();
        log.info("initParams cost=" + (time2 - time1) + ", pName=" + pName + ", pId=" + pId);
    }

    public static void initSdk() {
        final long time1 = SystemClock.elapsedRealtime();
        NemoSdk.initSdk(JsonUtil.toString(params));
        final long time2 = SystemClock.elapsedRealtime();
        log.info("initSDK cost=" + (time2 - time1));
    }

    public static void initInnerModules(Context context,
                                        RtcAuthListener rtcAuthListener,
                                        RtcToken rtcToken,
                                        RtcExtend rtcExtend,
                                        RtcCallMode callMode,
                                        final String dbgRcServer, final String dbgCompanyID,
                                        RtcSvrConnectionListener rtcSvrConnectionListener) {

        long t1 = System.currentTimeMillis();
        final SuperHandler uiHandler;
        // Only a DuMiRtcExtend with listenerCallbackAtUIThread false runs ui callbacks on the
        // calling thread's looper; every other extend, including null, uses the main looper.
        if (rtcExtend instanceof DuMiRtcExtend && !((DuMiRtcExtend) rtcExtend).listenerCallbackAtUIThread) {
            uiHandler = SuperHandler.createOnCurrentLooper("rtc_ui");
        } else {
            uiHandler = SuperHandler.createOnMainLooper("rtc_ui");
        }
        SuperHandler audioHandler = SuperHandler.createWithThread("rtc_audio", Process.THREAD_PRIORITY_AUDIO);

        // Android 9 及以上系统，视频线程使用 THREAD_PRIORITY_VIDEO 优先级
        SuperHandler videoHandler = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) ? SuperHandler.createWithThread("rtc_video", Process.THREAD_PRIORITY_VIDEO) : SuperHandler.createWithThread("rtc_video", Process.THREAD_PRIORITY_AUDIO);

        SuperHandler netHanlder = SuperHandler.createWithThread("rtc_call", Process.THREAD_PRIORITY_BACKGROUND);
        // rtc_common is registered here with no processor attached and is never started in this
        // method.
        HandlerProvider.register(SuperHandler.createOnCurrentLooper("rtc_common"));
        long t2 = System.currentTimeMillis();

        //audio
        AudioModule audioSubscriber = new AudioModule(context, audioHandler, uiHandler);
        audioHandler.attachProcessor(audioSubscriber);
        audioHandler.start();
        HandlerProvider.register(audioHandler);

        long t3 = System.currentTimeMillis();
        //video
        if (RtcCallMode.CallMode_AudioVideo.equals(callMode) || RtcCallMode.CallMode_Observed.equals(callMode)) {
            VideoModule videoSubscriber = new VideoModule(context, uiHandler);
            videoHandler.attachProcessor(videoSubscriber);
        } else {
            NullVideoService nullVideoService = new NullVideoService();
            videoHandler.attachProcessor(nullVideoService);
        }

        videoHandler.start();
        HandlerProvider.register(videoHandler);
        long t4 = System.currentTimeMillis();
        //net
        final NetworkModule networkModule;

        final boolean isClientMode = RtcGlobalConfig.isClientMode();

        // In client mode no NetworkModule is created, so netHanlder carries only the call, message
        // and environment processors.
        if (!isClientMode) {
            networkModule = new NetworkModule(context, netHanlder, uiHandler);
            netHanlder.attachProcessor(networkModule);
        } else {
            networkModule = null;
        }

        long t5 = System.currentTimeMillis();
        //call
        CallService callModule = new CallModule(netHanlder, audioHandler, videoHandler, uiHandler, isClientMode);
        // This one engine is shared by the debug service, network module, phone monitor, message
        // service and client module.
        final RtcNativeApi rtcNativeApi = callModule.getEngine();
        ((DebugServiceImpl) DebugService.INSTANCE).setProcessor(rtcNativeApi);
        if (networkModule != null) {
            networkModule.setNativeApi(rtcNativeApi);
        }

        ServiceBinder.bind(context, callModule);
        // uiHandler also runs the phone monitor's delayed listen retry.
        PhoneStateMonitor.startListening(context, uiHandler, rtcNativeApi);
        netHanlder.attachProcessor(callModule);

        netHanlder.attachProcessor(new RtcMessageServiceImpl(rtcNativeApi));

        // Client mode adds a dedicated rtc_client thread, which is registered and started before
        // netHanlder starts.
        if (isClientMode) {
            SuperHandler clientHandler = SuperHandler.createWithThread("rtc_client", Process.THREAD_PRIORITY_AUDIO);
            HandlerProvider.register(clientHandler);
            ClientModule clientModule = new ClientModule(context, clientHandler, rtcNativeApi, callModule, dbgRcServer, dbgCompanyID, rtcSvrConnectionListener);
            clientHandler.attachProcessor(clientModule);
            clientHandler.start();
        }

        HandlerProvider.register(netHanlder);

        long t6 = System.currentTimeMillis();
        //ui
        uiHandler.attachProcessor(new CallUiModule(rtcAuthListener));

        uiHandler.attachProcessor(RtcRecordFactory.INSTANCE);
        uiHandler.attachProcessor(new NetworkTestModule(uiHandler));
        // The ui handler subscribes to netHanlder before either of them is started.
        uiHandler.subscribe(netHanlder);
        uiHandler.start();
        HandlerProvider.register(uiHandler);

        long t7 = System.currentTimeMillis();

        // RtcEnvManager is attached last, right before netHanlder starts.
        netHanlder.attachProcessor(RtcEnvManager.INSTANCE);
        netHanlder.start();
        long t8 = System.currentTimeMillis();
        // Each cost is the millisecond gap between neighbouring checkpoints, for example ui is t7
        // minus t6, and call also covers the client setup.
        String string = "initInnerModule, cost handler=" + (t2 - t1) +
                ", audio=" + (t3 - t2) +
                ", video=" + (t4 - t3) +
                ", net=" + (t5 - t4) +
                ", call=" + (t6 - t5) +
                ", ui=" + (t7 - t6) +
                ", comm=" + (t8 - t7);
        log.info(string);
    }
}
