/*
 * Runs two recognition engines as a pair over a shared audio preprocessor. Callers queue one
 * request per id through beginTransRequest; the second request starts both engines, each on its
 * own reused EventManager fed from a left or right processed audio path. Maps keyed by id hold the
 * queued request, the running manager, its last status and any pending cancel or end callback.
 * When one engine exits, handleAsrExit cancels its partner unless an end was requested, removes
 * the finished side and posts stored callbacks to the main thread.
 */
package speech.trans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.AppContext;
import app.core.AudioFiles;
import app.util5.SystemUtils;

import com.baidu.duer.superapp.trans.SucceedListener;
import com.baidu.duer.superapp.trans.TransConfigProvider;
import com.baidu.duer.superapp.trans.TransErrorListener;
import com.baidu.duer.superapp.trans.link.AsrEventStatus;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.process.ProcessAudioManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import speech.audio.AsrEventListener;
import logging.Logger2;

public class DualTransCommand implements TransCommand2{

    public static final String TAG = "DualTransCommand";
    public Context context;
    public String audioFormat = "" ;

    public Handler mainHandler =  new Handler(Looper.getMainLooper());

    /**
     * Holds at most two queued requests; entries leave in handleAsrExit, or all at once on a busy
     * restart or release.
     */
    public ConcurrentHashMap<String, TransRequest> pendingRequests = new ConcurrentHashMap<>(2);
    /**
     * Holds an id only from the end of beginDualTransRequest until its exit is handled.
     */
    public ConcurrentHashMap<String, EventManager> eventManagers = new ConcurrentHashMap<>(2);
    public ConcurrentHashMap<String, SucceedListener> cancelCallbacks = new ConcurrentHashMap<>(2);
    public ConcurrentHashMap<String, SucceedListener> endCallbacks = new ConcurrentHashMap<>(2);

    /**
     * EXIT entries outlive their engine until release, so a later cancel for that id succeeds at
     * once.
     */
    public ConcurrentHashMap<String, AsrEventStatus> eventStatuses = new ConcurrentHashMap<>(2);

    /**
     * Set by endTransRequest so handleAsrExit leaves the partner running; cleared when a pair
     * starts and when the last engine exits.
     */
    public volatile boolean endRequested;
    public EventManager firstEventManager;
    public EventManager secondEventManager;

    public ConcurrentHashMap<String, TransErrorListener> errorListeners = new ConcurrentHashMap<>(2);

    /**
     * Both managers are created once and reused for every pair; listeners are attached per start
     * and detached on exit.
     */
    public DualTransCommand() {
        context = AppContext.getAppContext();
        firstEventManager  =  EventManagerFactory.create(context,"");
        secondEventManager  =  EventManagerFactory.create(context,"");
    }

    public static DualTransCommand getInstance(){
     return DualTransCommand.InstanceHolder.getInstance();
    }

    @Override
    public synchronized void beginTransRequest(String id, InputStream inputStream, String touchMode, AsrEventListener l, TransConfigProvider provider) {
        if (pendingRequests.size() >= 2) {
            Logger2.tag(TAG).d("#DualTransCommand can't more than two transEngines#");
            throw new RuntimeException("# DualTransCommand can't more than two transEngines");
        }
        // Reports 10003 to the id's error listener, if one is set, and queues nothing.
        if (provider == null) {
            if (errorListeners.containsKey(id)) {
                errorListeners.get(id).onError(10003);
            }
            Logger2.e(TAG,"TransConfigProvider is null, return !!");
            return;
        }
        if (eventManagers.containsKey(id)) {
            if (errorListeners.containsKey(id)) {
                errorListeners.get(id).onError(10000);
            }
            Logger2.e(TAG,"beginTransRequest return :: ERROR_CODE_TRANS_ENGINE_BUSY~");
            return;
        }
        TransRequest request = new TransRequest();
        request.audioStream = inputStream;
        request.listener = l;
        request.config = provider;
        pendingRequests.put(id, request);

        if (pendingRequests.size() == 2) {
            beginDualTransRequest();
        }
    }


    /**
     * Requires exactly two queued requests. If an engine from an earlier pair is still registered,
     * it cancels all engines, drops both queued requests and reports 10000 to every error listener
     * instead of starting.
     */
    public final void beginDualTransRequest() {
        Logger2.tag(TAG).d("#beginDualTransRequest#");
        if (pendingRequests.size() != 2) {
            Logger2.tag(TAG).w("#TransCommandDual must two transEngines#");
            throw new RuntimeException("# TransCommandDual must two transEngines");
        }
        if (eventManagers.keySet().size() > 0) {
            cancelAllEngines();
            pendingRequests.clear();
            for (TransErrorListener l : errorListeners.values()) {
                l.onError(10000);
            }
            Logger2.tag(TAG).w("#TransCommandDual trans engine is busy#");
            return;
        }

        endRequested = false;

        // Left and right follow the map's iteration order, which ConcurrentHashMap does not tie to
        // the order the requests arrived.
        Iterator<String> transEngines = pendingRequests.keySet().iterator();
        String leftTransEngine = transEngines.next();
        String rightTransEngine = transEngines.next();
        TransRequest left = pendingRequests.get(leftTransEngine);
        TransRequest right = pendingRequests.get(rightTransEngine);

        String formatLeft = left.config.getAudioFormat();
        String formatRight = right.config.getAudioFormat();

        if (!formatLeft.equalsIgnoreCase(formatRight)) {
            Logger2.tag(TAG).d("#TransCommandDual two audioFormat different#");
            throw new RuntimeException("#TransCommandDual two audioFormat different#");
        }
        audioFormat = left.config.getAudioFormat();
        // Resets the shared preprocessor before it is fed the new pair of streams.
        uninitAudio();
        processAudio(left.audioStream, right.audioStream, left.config.getAudioFormat());



        firstEventManager.registerListener(left.listener);
        // The path choice tests the same format literal as processAudio, so it matches how the
        // audio was prepared.
        String path = audioFormat.equalsIgnoreCase("") ? ProcessAudioManager.getInstance().getLeftPath() :
           ProcessAudioManager.getInstance().getBeamLeftPath();
        HashMap<String, Object> params = AsrConfig.buildAsrParams(left.config,path,audioFormat);
        if(SystemUtils.isDebuggable()){
            params.put("outfile", AudioFiles.buildPcmFilePath(left.config.getTwsConfigInfo().pid, "CHAT"));
            params.put("accept-audio-data", true);
        }
        updateAsrEventStatus(leftTransEngine, AsrEventStatus.PREPARE);
        firstEventManager.send( "asr.start", (new JSONObject(params)).toString(), null, 0, 0);

        Logger2.tag(TAG).d("##EventManage_Monitor ::start ::first：##" + firstEventManager +" param::" + new JSONObject(params).toString());
        secondEventManager.registerListener(right.listener);

        String pathRight = audioFormat.equalsIgnoreCase("") ? ProcessAudioManager.getInstance().getRightPath() :
          ProcessAudioManager.getInstance().getBeamRightPath();
        HashMap<String, Object> paramsRight = AsrConfig.buildAsrParams(right.config,pathRight,audioFormat);

        if(SystemUtils.isDebuggable()) {
            paramsRight.put("outfile", AudioFiles.buildPcmFilePath(right.config.getTwsConfigInfo().pid, "CHAT"));
            paramsRight.put("accept-audio-data", true);
        }

        // Only the second engine gets this flag.
        paramsRight.put("websocket-double", true);
        updateAsrEventStatus(rightTransEngine, AsrEventStatus.PREPARE);
        secondEventManager.send(  "asr.start", (new JSONObject(paramsRight)).toString(), null, 0, 0);

        Logger2.tag(TAG).d("##EventManage_Monitor ::start ::sec：##" + secondEventManager +" param::" + new JSONObject(paramsRight).toString() + "SDK VERSION: 3.6.3.225");
        // Managers are registered only after both start commands, so until here cancel and end
        // find no engine for these ids.
        eventManagers.put(leftTransEngine, firstEventManager);
        eventManagers.put(rightTransEngine, secondEventManager);
    }



    @Override
    public synchronized void cancelTransRequest(String id, SucceedListener l) {
        Logger2.tag(TAG).d("#cancelTransRequest#");
        if (eventStatuses.containsKey(id)) {
            if (eventStatuses.get(id) == AsrEventStatus.EXIT) {
                if (l != null) {
                    l.onSucceed();
                }
                Logger2.tag(TAG).d("#cancelTransRequest status is exit , return#");
                return;
            }
        }

        if (eventManagers.containsKey(id)) {
            if (l != null) {
                cancelCallbacks.put(id, l);
            }
            EventManager manager = eventManagers.get(id);
            manager.send(  "asr.cancel", null, null, 0, 0);
            Logger2.tag(TAG).d("##EventManage_Monitor ::canncelRequest:: send stop ##" + manager);
        }
    }

    @Override
    public synchronized void endTransRequest(String id, SucceedListener l) {
        Logger2.tag(TAG).d("#endTransRequest#");
        endRequested = true;
        if (eventManagers.containsKey(id)) {
            if (l != null) {
                endCallbacks.put(id, l);
            }
            EventManager manager = eventManagers.get(id);
            manager.send(  "asr.cancel", null, null, 0, 0);
            Logger2.tag(TAG).d("##EventManage_Monitor ::endRequest:: send cancel ##" + manager);
        } else if (l != null) {
            l.onSucceed();
        }
    }
    /**
     * Initializes the preprocessor only for the format literal tested here, then feeds both
     * streams with the model type from AsrConfig.getModelType. Exceptions are printed and
     * swallowed, so the engines are still started after a failed preprocessing call.
     */
    public final void processAudio(InputStream left,InputStream right,String audioFormat) {
        if (audioFormat.equalsIgnoreCase("") ){
            ProcessAudioManager.getInstance().init();
        }
        try {
            ProcessAudioManager.getInstance().processData(left,right,AsrConfig.getModelType(audioFormat));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uninitAudio() {
            ProcessAudioManager.getInstance().uninit();
    }

    /**
     * Only sends asr.cancel; entries stay in the maps until each exit reaches handleAsrExit.
     */
    public final void cancelAllEngines() {
        for (String engine : eventManagers.keySet()) {
            EventManager manager = eventManagers.get(engine);
            manager.send(  "asr.cancel", null, null, 0, 0);
            Logger2.tag(TAG).d("##EventManage_Monitor ::stopEventManager::  send stop ##" + manager);
        }
    }


    @Override
    public synchronized void handleAsrExit(String id) {

        Logger2.tag(TAG).d("##EventManage_Monitor :: exit ##" + eventManagers.get(id));
        for (String engine : eventManagers.keySet()) {
            if (id.equalsIgnoreCase(engine)) {
                continue;
            }
            if (eventStatuses.containsKey(engine)) {
                if (eventStatuses.get(engine) == AsrEventStatus.EXIT) {
                    continue;
                }
            }
            if (endRequested) {
                continue;
            }
            EventManager manager = eventManagers.get(engine);
            manager.send( "asr.cancel", null, null, 0, 0);
            Logger2.tag(TAG).d("##EventManage_Monitor :: handleexit send cancel ##" + manager);
        }

        // Detaches the finished side's listener so the reused manager does not deliver to it
        // during the next pair.
        TransRequest request = pendingRequests.remove(id);
        EventManager manager = eventManagers.remove(id);
        if (manager != null && request != null && request.listener != null) {
            manager.unregisterListener(request.listener);
        }

        eventStatuses.put(id, AsrEventStatus.EXIT);
        // Runs on each side's exit, so one pair releases the shared preprocessor twice.
        uninitAudio();

        Logger2.tag(TAG).d("#handleAsrExit#");

        if (eventManagers.values().size() == 0)
            endRequested = false;
        notifyCallbacksSucceed(id);
    }

    @Override
    public synchronized void release() {
        uninitAudio();
        for (String id : eventManagers.keySet()) {
            endTransRequest(id, null);
        }
        eventManagers.clear();
        pendingRequests.clear();
        cancelCallbacks.clear();
        endCallbacks.clear();
        eventStatuses.clear();
        errorListeners.clear();
    }

    @Override
    public void updateAsrEventStatus(String id, AsrEventStatus eventStatus) {
        Logger2.tag(TAG).d("##EventManage_Monitor ::updateAsrEventStatus ：##" +"engineKey##" + id+" ::eventStatus: " + eventStatus);
        eventStatuses.put(id, eventStatus);
    }

    public final void notifyCallbacksSucceed(final String id) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each stored callback runs at most once and is then removed.
                if (cancelCallbacks.get(id) != null) {
                    cancelCallbacks.get(id).onSucceed();
                    cancelCallbacks.remove(id);
                }

                if (endCallbacks.get(id) != null) {
                    endCallbacks.get(id).onSucceed();
                    endCallbacks.remove(id);
                }
            }
        });

    }

    /**
     * here to set error callbacks
     */
    @Override
    public void setErrorListener(String id, TransErrorListener error) {
        // Replaces any earlier listener for id; beginTransRequest and beginDualTransRequest report
        // error codes through it.
        errorListeners.put(id, error);
    }

    /**
     * One queued side of a pair: its audio, the listener attached to its manager, and its config.
     */
    public static final class TransRequest {
        public InputStream audioStream;
        public AsrEventListener listener;
        public TransConfigProvider config;
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which the JVM does once.
     */
    public static class InstanceHolder{
        public static final DualTransCommand INSTANCE = new DualTransCommand();

        public static DualTransCommand getInstance() {
            return INSTANCE;
        }
    }

}
