/*
 * Keeps one process-wide record of a whiteboard session inside an RTC call. The call status
 * listener passes session info JSON to setWhiteBoardInfo, which attaches the whiteboard listener
 * when the info reports type 1 and resets when it reports type 0 or fails to parse. Whiteboard
 * events set the connection flags, the session type and the set of peers that announced support,
 * and type and editable changes are posted to registered callbacks on the main thread. Conferee
 * layout updates keep a map from uri to name for peers that are not observing; the creator posts
 * delayed toasts for peers that never announce support. init must run first to register for config
 * events, restore the persisted switch and hook the call status listener.
 */
package app.crypto2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import config.event.WhiteBoardConfigEvent;

import app.util5.DateUtils;
import app.util5.PrefsUtils;
import app.util5.SystemUtils;
import app.call2.JsonUtils;
import logging.Logger2;

import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardType;
import com.obvovik.call.R;
import com.obvovik.open.RtcContextCache;
import com.obvovik.open.RtcGlobalConfig;
import com.obvovik.open.RtcUri;
import com.obvovik.open.call.RtcCallStateInfo;
import com.obvovik.open.call.RtcCallStatusListener;
import com.obvovik.open.video.RtcConfereeLayout;
import com.obvovik.open.video.RtcConfereeLayouts;
import com.obvovik.open.whiteboard.RtcWhiteBoardBusiness;
import com.obvovik.open.whiteboard.RtcWhiteBoardCanvas;
import com.obvovik.open.whiteboard.RtcWhiteBoardInfo;
import com.obvovik.open.whiteboard.RtcWhiteBoardListener;
import com.obvovik.open.whiteboard.RtcWhiteBoardMessage;
import com.obvovik.open.whiteboard.RtcWhiteBoardService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WhiteBoardManager {


    public static final String TAG = "WhiteBoardMananger";
    /**
     * Feature switch read from preferences in init and replaced by each WhiteBoardConfigEvent;
     * canDraw and canShare return false while it is off.
     */
    public volatile boolean configEnabled = false;
    public volatile boolean connected = false;
    public volatile boolean canvasCreated = false;
    /**
     * Elapsed-realtime stamp taken in onConnected; onCanvasCreated subtracts it to time canvas
     * creation.
     */
    public volatile long connectTime = 0;

    /**
     * Set locally by startWhiteBoard2 before a start, or remotely by a type business broadcast;
     * reset returns it to TYPE_UNKOWN.
     */
    public WhiteBoardType type = WhiteBoardType.TYPE_UNKOWN;

    public static final String BUSINESS_KEY_TYPE = "business_key_whiteboard_type";
    public static final String BUSINESS_KEY_EDITABLE = "business_key_editable";
    public static final String BUSINESS_KEY_ENABLE = "business_key_whiteboard_enable";
    public static final String CONFIG_KEY = "key_whiteboard_config";
    /**
     * Preference keys for the usage counters that checkDailyLimit keeps for canShare and canDraw.
     */
    public static final String SHARE_TIMES_KEY = "day_times_share";
    public static final String DRAW_TIMES_KEY = "day_times_draw";

    public static final int MAX_DAILY_TIMES = 3;
    /**
     * Grace period, in milliseconds, for peers to announce support before a no-support toast
     * appears.
     */
    public static final int DELAY_MILLIS = 5000;

    /**
     * Raw string last passed to setWhiteBoardInfo, stored even when it fails to parse.
     */
    public String infoJson;
    public RtcWhiteBoardInfo info;

    /**
     * A copy-on-write list lets onBusinessBroadcast iterate while callbacks are added or removed
     * from other threads.
     */
    public List<WhiteBoardCallback> callbacks = new CopyOnWriteArrayList<>();

    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Uris of peers that broadcast BUSINESS_KEY_ENABLE; reset keeps them and only clearSession
     * empties them, and a repeated announcement is added again.
     */
    public List<String> enabledUris = new CopyOnWriteArrayList<>();
    /**
     * NoSupportToastTask instances that are posted but not yet run, kept so reset can cancel them.
     */
    public List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    /**
     * Maps peer uri to display name for peers in the current layout; a plain HashMap with no
     * synchronization.
     */
    public Map<String, String> peerNames = new HashMap<>();

    public static volatile WhiteBoardManager INSTANCE;

    /**
     * Double-checked locking; the volatile INSTANCE makes the constructed object visible to other
     * threads.
     */
    public static final  WhiteBoardManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WhiteBoardManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WhiteBoardManager();
                }
            }
        }
        return INSTANCE;
    }

    public String getCreator() {
        return this.info != null ? this.info.creator : null;
    }

    public WhiteBoardManager() {
    }

    /**
     * Call order: event bus registration, service log routing, restoring the persisted switch,
     * then the call listener; the listener is added only if a call service exists at this moment.
     */
    public void init() {
        EventBus.getDefault().register(this);
        RtcWhiteBoardService.INSTANCE.setLogWriter((level, tag, message) -> {
            log(level, tag, message);
        });
        configEnabled = PrefsUtils.getDefaultPref(BaseApplication.appContext, CONFIG_KEY, false);
        Logger2.tag(TAG).info("init:" + configEnabled);
        registerCallStatusListener();
        RtcWhiteBoardService.INSTANCE.init(BaseApplication.appContext);
    }

    /**
     * Any level other than INFO, WARNING or SEVERE, null included, goes to debug.
     */
    public static void log(Level level, String tag, String msg) {
        if (Level.INFO.equals(level)) {
            Logger2.tag(tag).info(msg);
        } else if (Level.WARNING.equals(level)) {
            Logger2.tag(tag).warn(msg);
        } else if (Level.SEVERE.equals(level)) {
            Logger2.tag(tag).error(msg);
        } else {
            Logger2.tag(tag).debug(msg);
        }
    }

    /**
     * Added by setWhiteBoardInfo when the info type is 1 and removed by reset.
     */
    public RtcWhiteBoardListener whiteBoardListener = new EmptyWhiteBoardListener() {

        @Override
        public void onConnected(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>> canvas) {
            // Peers learn the session type from this broadcast; it is sent only once a type is
            // set, as startWhiteBoard2 does on the starting side.
            if (type != WhiteBoardType.TYPE_UNKOWN) {
                sendTypeBroadcast();
            }
            if (type == WhiteBoardType.TYPE_PHOTO) {
                PhotoShareManager.getInstance().uploadPhoto();
            }
            connected = true;
            connectTime = SystemClock.elapsedRealtime();
            // Runs after connected is set; only a non-creator announces support, which fills the
            // creator's enabledUris.
            sendEnableBroadcast();
        }


        @Override
        public void onCanvasCreated(RtcWhiteBoardMessage<RtcWhiteBoardCanvas> canvas) {
            super.onCanvasCreated(canvas);
            canvasCreated = true;
            long duration = SystemClock.elapsedRealtime() - connectTime;
            Logger2.tag(TAG).info("onCanvasCreated: duration:" + duration);
            // Only the creator checks which peers lack support.
            if (isCreator()) {
                // Wait out the rest of DELAY_MILLIS since connecting, clamped to [0, DELAY_MILLIS]
                long delayMillis = DELAY_MILLIS - duration;
                if(delayMillis > DELAY_MILLIS) {
                    delayMillis = DELAY_MILLIS;
                } else if (delayMillis < 0) {
                    delayMillis = 0;
                }
                Logger2.tag(TAG).info("checkSupportRunnable: delayMillis:" + delayMillis);
                // With a duration of 1200 ms the check runs 3800 ms later; after 7000 ms it runs
                // at once, so it fires about DELAY_MILLIS after connecting.
                handler.postDelayed(checkSupportTask, delayMillis);
            }
        }


        @Override
        public void onScreenshot(Bitmap msg) {
           PhotoShareManager.getInstance().checkPermissionAndSave(msg);
        }


        @Override
        public void onBusinessBroadcast(RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>> businesss) {
            // Messages with no body, or without the notify flag, are ignored.
            if (businesss != null && businesss.body != null && businesss.notify) {
                for (RtcWhiteBoardBusiness business : businesss.body) {
                    if (BUSINESS_KEY_TYPE.equals(business.key)) {
                        // A null value or a name that is not a WhiteBoardType constant is logged
                        // and the entry skipped; the type stays as it was.
                        try {
                            type = WhiteBoardType.valueOf(business.value);
                        } catch (IllegalArgumentException | NullPointerException e) {
                            Logger2.tag(TAG).warn("onBusinessBroadcast: unknown type:" + business.value);
                            continue;
                        }
                        for (WhiteBoardCallback callback : callbacks) {
                            if (callback == null) {
                                continue;
                            }
                            // notifyType reads the type field when the posted task runs, so a
                            // later broadcast that lands first makes every pending callback see
                            // the newer type.
                            handler.post(()-> {
                                notifyType(callback);
                            });
                        }
                    } else if (BUSINESS_KEY_EDITABLE.equals(business.key)) {
                        for (WhiteBoardCallback callback : callbacks) {
                            if (callback == null) {
                                continue;
                            }
                            handler.post(()-> {
                                // The value goes through Boolean.valueOf, so anything other than
                                // "true" in any letter case means not editable.
                                notifyEditable(callback, business);
                            });
                        }
                    } else if(BUSINESS_KEY_ENABLE.equals(business.key)) {
                        // Read later by NoSupportToastTask and showNoSupportToast to skip peers
                        // that announced support.
                        enabledUris.add(business.value);
                    }
                }
            }
        }

        private void notifyType(WhiteBoardCallback callback) {
            callback.onTypeChanged(type);
        }

        private static void notifyEditable(WhiteBoardCallback callback, RtcWhiteBoardBusiness business) {
            callback.onEditableChanged(Boolean.valueOf(business.value));
        }
    };


    public RtcCallStatusListener callStatusListener = new EmptyCallStatusListener() {
        @Override
        public void onCallStatusChanged(RtcCallStateInfo info) {
            // On disconnect the album picker is closed and clearSession wipes session state, peer
            // names and announced uris.
            if (info.state == RtcCallStateInfo.CallState.CALL_STATE_DISCONNECTED) {
                finishAlbumActivity();
                clearSession();
            }
        }

        @Override
        public void onConfereeLayoutChanged(RtcConfereeLayouts layouts) {
            updateConfereeLayouts(layouts.layouts);
        }

        @Override
        public void onWhiteBoardInfoChange(String value) {
            setWhiteBoardInfo(value);
        }
    };

    /**
     * False when there is no local uri or no info, because getCreator then returns null and
     * equals(null) is false.
     */
    public boolean isCreator() {
        RtcUri localUri = RtcGlobalConfig.getLocalUri();
        return localUri != null && localUri.getUri().equals(getCreator());
    }

    /**
     * The contains check and add are separate steps, so two concurrent adds of the same callback
     * can both succeed.
     */
    public void addCallback(WhiteBoardCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Cancels posted toasts and the support check, drops callbacks and the listener, and clears
     * session fields; peerNames, enabledUris, configEnabled and connectTime survive.
     */
    public void reset() {
        for (Runnable runnable : pendingTasks) {
            handler.removeCallbacks(runnable);
        }
        pendingTasks.clear();
        handler.removeCallbacks(checkSupportTask);
        callbacks.clear();
        RtcWhiteBoardService.INSTANCE.removeListener(whiteBoardListener);
        info = null;
        infoJson = null;
        type = WhiteBoardType.TYPE_UNKOWN;
        connected = false;
        canvasCreated = false;
    }

    public void sendEditable(boolean editable) {
        RtcWhiteBoardService.INSTANCE.sendBusinessBroadcast(BUSINESS_KEY_EDITABLE, String.valueOf(editable), true);
    }

    public void sendEnableBroadcast() {
        // The creator never announces; only other participants report that they support the
        // whiteboard.
        if(RtcGlobalConfig.getLocalUri() != null && !isCreator()) {
            RtcWhiteBoardService.INSTANCE.sendBusinessBroadcast(BUSINESS_KEY_ENABLE, RtcGlobalConfig.getLocalUri().getUri(), false);
        }
    }

    public void sendTypeBroadcast() {
        RtcWhiteBoardService.INSTANCE.sendBusinessBroadcast(BUSINESS_KEY_TYPE, type.name(), true);
    }



    /**
     * A failed parse or a code other than 200 shows the failure toast for the current type, and
     * only a failed parse also resets; with an error code the previous info stays. Type values
     * other than 1 and 0 store the info and do nothing else.
     */
    public final void setWhiteBoardInfo(String value) {
        Logger2.tag(TAG).info("setRtcWhiteBoardInfo:" + value);
        this.infoJson = value;
        RtcWhiteBoardInfo info = JsonUtils.fromJson(value, RtcWhiteBoardInfo.class);
        if (info == null || info.code != 200) {
            showFailToast(type);
            if(info == null) {
                reset();
            }
            return;
        }
        // Updates that omit the creator keep the one already known, so isCreator keeps working.
        if (this.info != null && info.creator == null) {
            info.creator = this.info.creator;
        }
        this.info = info;
        if (this.info.type == 1) {
            RtcWhiteBoardService.INSTANCE.addListener(whiteBoardListener);
        } else if (this.info.type == 0) {
            // The toast must come before reset, since it reads the type and the creator, which
            // reset clears.
            showCloseToast();
            reset();
        }
    }

    /**
     * Before the canvas exists, names are recorded or overwritten. Afterwards only new uris are
     * added, and on the creator side each new peer gets a NoSupportToastTask. Peers absent from
     * the new layout are then dropped. Example: with peers {a, b} and layout {b, c} after canvas
     * creation, c is added and scheduled, and a is removed.
     */
    public final void updateConfereeLayouts(List<RtcConfereeLayout> layouts) {
        List<String> nameUris = new ArrayList<>();
        if (isCanvasCreated()) {
            for (RtcConfereeLayout layout : layouts) {
                if (layout.peerUri != null && layout.layoutState != RtcConfereeLayout.LayoutState.kLayoutStateObserving) {
                    if (!peerNames.containsKey(layout.peerUri.getUri())) {
                        peerNames.put(layout.peerUri.getUri(), layout.peerName);
                        if (isCreator()) {
                            NoSupportToastTask task = new NoSupportToastTask(layout.peerUri.getUri(), layout.peerName);
                            pendingTasks.add(task);
                            handler.postDelayed(task, DELAY_MILLIS);
                        }
                    }
                    nameUris.add(layout.peerUri.getUri());
                }
            }
        }else {
            for (RtcConfereeLayout layout : layouts) {
                if (layout.peerUri != null && layout.layoutState != RtcConfereeLayout.LayoutState.kLayoutStateObserving) {
                    peerNames.put(layout.peerUri.getUri(), layout.peerName);
                    nameUris.add(layout.peerUri.getUri());
                }
            }

        }
        // Removals are collected first, because removing from the HashMap while iterating its key
        // set would throw ConcurrentModificationException.
        List<String> removes = new ArrayList<>();
        for (String uri : peerNames.keySet()) {
            if (!nameUris.contains(uri)) {
                removes.add(uri);
            }
        }
        for (String uri : removes) {
            peerNames.remove(uri);
        }

        RtcUri localUri = RtcGlobalConfig.getLocalUri();
        if (localUri != null) {
            // The local uri is pushed to the whiteboard service on every layout update, whether or
            // not it changed.
            RtcWhiteBoardService.INSTANCE.setLocalUserUri(localUri.getUri());
        }

    }

    /**
     * Only non-creators whose creator has a known non-empty name get a toast; TYPE_UNKOWN shows
     * none.
     */
    public final void showCloseToast() {
        if (!isCreator()) {
            String creator = getCreator();
            if (creator != null) {
                String creatorName = this.peerNames.get(creator);
                if (!TextUtils.isEmpty(creatorName)) {
                    if (isDrawMode()) {
                        String text11 = BaseApplication.Companion
                                .getAppContext().getString(R.string.rtc_wb_photo_draw_close, new Object[]{creatorName});
                        SystemUtils.showToast(BaseApplication.Companion.getAppContext(), text11, 1);
                    } else if (isPhotoMode()) {
                        String text11 = BaseApplication.Companion
                                .getAppContext().getString(R.string.rtc_wb_photo_share_close, new Object[]{creatorName});
                        SystemUtils.showToast(BaseApplication.Companion.getAppContext(), text11, 1);
                    }
                }
            }
        }
    }

    public void startWhiteBoard2(WhiteBoardType type) {
        // An active session (info type 1) blocks a new start and shows the failure toast for the
        // requested type.
        if (this.info != null && this.info.type == 1) {
            showFailToast(type);
            return;
        }
        // Returns silently with no call service or no known peers, leaving type unchanged.
        if (RtcContextCache.get() == null || RtcContextCache.get().getCallService() == null || peerNames.isEmpty()) {
            return;
        }
        // Setting type before starting lets onConnected broadcast it and, for photos, start the
        // upload.
        this.type = type;
        RtcContextCache.get().getCallService().startWhiteBoard();

    }

    public final void showFailToast(WhiteBoardType type) {
        Context context =  BaseApplication.Companion.getAppContext();
        // Types other than draw and photo show no toast.
        if(type == WhiteBoardType.TYPE_DRAW) {
            SystemUtils.showToast(context, R.string.rtc_wb_photo_draw_fail, 1);
        } else if(type == WhiteBoardType.TYPE_PHOTO) {
            SystemUtils.showToast(context, R.string.rtc_wb_photo_share_fail, 1);
        }
    }


    public void stopWhiteBoard2() {
        if (RtcContextCache.get() != null) {
            if (RtcContextCache.get().getCallService() != null) {
                RtcContextCache.get().getCallService().stopWhiteBoard();
            }
        }
        // Reset runs even when no call service exists to stop the session.
        reset();
    }

    public void removeCallback(WhiteBoardCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }


    /**
     * Delivered on a background thread; a null or false flag turns the feature off, and the value
     * is persisted for the next init.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onWhiteBoardChange(WhiteBoardConfigEvent event) {
        Logger2.tag(TAG).info("onWhiteBoardChange:"+event);
        configEnabled = Boolean.TRUE.equals(event.getEnableCallWhiteBoard());
        PrefsUtils.putDefaultPref(BaseApplication.appContext, CONFIG_KEY, configEnabled);
    }

    public final void registerCallStatusListener() {
        if (RtcContextCache.get() != null && RtcContextCache.get().getCallService() != null) {
            Logger2.tag(TAG).info("onCanvasaddCallStatusListener");
            RtcContextCache.get().getCallService().addCallStatusListener(callStatusListener);
        }
    }

    /**
     * Runs DELAY_MILLIS after a peer appears and toasts its name unless the peer has announced
     * support by then; it then removes itself from pendingTasks.
     */
    public class NoSupportToastTask implements Runnable {
        public String peerUri;
        public String peerName;

        public NoSupportToastTask(String uri, String peerName) {
            peerUri = uri;
            this.peerName = peerName;
        }

        @Override
        public void run() {
            if (!enabledUris.contains(peerUri)) {
                String text11 = BaseApplication.Companion.getAppContext().getString(R.string.rtc_wb_nosupport_name, new Object[]{peerName});
                SystemUtils.showToast(BaseApplication.Companion.getAppContext(), text11, 1);
            }
            pendingTasks.remove(this);
        }
    }

    /**
     * Wider than reset: also forgets peer names and announced uris, which reset keeps.
     */
    public final void clearSession() {
        reset();
        clearPeerNames();
        enabledUris.clear();
    }

    // The stored value has the form "<timestamp>-<count>"
    public final boolean checkDailyLimit(String key) {
        Context context = BaseApplication.Companion.getAppContext();
        String old = PrefsUtils.getDefaultPref(context, key, "");
        long now = System.currentTimeMillis();
        if (TextUtils.isEmpty(old)) {
            PrefsUtils.putDefaultPref(context, key, now + "-" + 1);
            return true;
        }

        String[] values = old.split("-");
        if (values == null || values.length != 2) {
            PrefsUtils.putDefaultPref(context, key, now + "-" + MAX_DAILY_TIMES);
            return false;
        }
        try {
            long oldTime = Long.parseLong(values[0]);
            int time = Integer.parseInt(values[1]);
            if (time >= MAX_DAILY_TIMES) {
                return false;
            }
            if (DateUtils.isSameDay(now, oldTime)) {
                return false;
            }
            PrefsUtils.putDefaultPref(context, key, now + "-" + (time + 1));
            return true;
        } catch (Exception e) {
            Logger2.tag(TAG).error(TAG, "canShowNewFunction:" + e);
            PrefsUtils.putDefaultPref(context, key, now + "-" + MAX_DAILY_TIMES);
            return false;
        }
    }

    /**
     * Toasts a count when several peers have not announced support, one name when exactly one has
     * not, and nothing when all have.
     */
    public final void showNoSupportToast() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> entry: peerNames.entrySet()) {
            if (!enabledUris.contains(entry.getKey())) {
                names.add(entry.getValue());
            }
        }
        Context context = BaseApplication.Companion.getAppContext();
        if (names.size() > 1) {
            SystemUtils.showToast(context, context.getString(R.string.rtc_wb_nosupport_total, new Object[]{names.size()}), 1);
        } else if (names.size() == 1) {
            SystemUtils.showToast(context, context.getString(R.string.rtc_wb_nosupport_name, new Object[]{names.get(0)}), 1);
        }
    }

    public final void finishAlbumActivity() {
        // Only the most recent activity is checked, and it is finished only if its class name
        // contains PhoneAlbumSelectActivity.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity != null && activity.getLocalClassName().contains("PhoneAlbumSelectActivity")) {
            activity.finish();
        }
    }

    /**
     * Held as a field so the same instance posted in onCanvasCreated can be removed in reset.
     */
    public Runnable checkSupportTask = () -> {
        checkSupport();
    };

    private void checkSupport() {
        showNoSupportToast();
    }


    /**
     * Methods run on the main thread because onBusinessBroadcast posts them through the
     * main-looper handler.
     */
    public interface WhiteBoardCallback {
        void onTypeChanged(WhiteBoardType type);

        void onEditableChanged(boolean enable);
    }

    public String getInfoJson() {
        return infoJson;
    }

    public WhiteBoardType getType() {
        return type;
    }

    public boolean isCanvasCreated() {
        return canvasCreated;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDrawMode() {
        return type == WhiteBoardType.TYPE_DRAW;
    }

    public boolean isEnabled() {
        return configEnabled;
    }

    public boolean isPhotoMode() {
        return type == WhiteBoardType.TYPE_PHOTO;
    }

    public boolean canDraw() {
        // checkDailyLimit records a use whenever it allows, so with the switch off the short
        // circuit uses up no grant.
        return configEnabled && checkDailyLimit(DRAW_TIMES_KEY);
    }

    public boolean canShare() {
        return configEnabled && checkDailyLimit(SHARE_TIMES_KEY);
    }

    public void putPeerName(String uri, String name) {
        peerNames.put(uri, name);
    }

    public final void clearPeerNames() {
        peerNames.clear();
    }

    public int getPeerCount() {
        // Adds one for the local user, who is never in peerNames.
        return peerNames.size() + 1;
    }

    public RtcWhiteBoardInfo getInfo() {
        return info;
    }
}
