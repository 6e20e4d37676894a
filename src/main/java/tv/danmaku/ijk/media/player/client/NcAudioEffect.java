/*
 * Wraps a remote audio-effect object obtained from a bound media player service, so callers can
 * set EQ, bass/treble, reverb, FIR, limiter and master switches before the service is ready. Each
 * setter forwards straight to the remote INcAudioEffect when one exists. Otherwise it records the
 * call as a Message whose what field is a command code and whose Bundle holds the arguments. A
 * single static IjkServiceConnection, shared by all instances, keeps the service handle in static
 * fields and notifies registered instances when the service connects. On connect, an instance
 * replays its queue in order through processCachedCall, starting with the create step, and then
 * fires its ready listener.
 */
package tv.danmaku.ijk.media.player.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IIjkMediaPlayerService;
import tv.danmaku.ijk.media.player.INcAudioEffect;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Every remote call runs inside a try block that prints and swallows exceptions, so callers never
 * see a failure. A remote call that throws is lost rather than queued.
 */
public class NcAudioEffect implements IServiceConnectedHandler {
    /**
     * Command codes stored in Message.what for queued calls. Each setter and its case in
     * processCachedCall must use the same code and the same Bundle keys, or a replayed call reads
     * default values.
     */
    private static final int CREATE = 0;
    private final static String TAG = "NcAudioEffect";
    private static final int resetParams = 17;
    private static final int setBassTrebleON = 3;
    private static final int setBassTrebleParams = 4;
    private static final int setFIRON = 11;
    private static final int setFIRParams = 12;
    private static final int setGraphEQGains = 2;
    private static final int setGraphEQON = 1;
    private static final int setLimiterON = 13;
    private static final int setON = 14;
    private static final int setReverbERParams = 7;
    private static final int setReverbFilterParams = 15;
    private static final int setReverbInputLevelParams = 8;
    private static final int setReverbLevelParams = 9;
    private static final int setReverbON = 5;
    private static final int setReverbOutputLevelParams = 10;
    private static final int setReverbParams = 6;
    private static final int setReverbTcEnable = 16;
    /**
     * The service handle and the bound flag are static, so one connected service serves every
     * instance in the process. The connection callbacks below set and clear both together.
     */
    private static IIjkMediaPlayerService sIjkPlayerService;
    private static boolean sIjklayerServiceConnected;
    /**
     * Created once in the static initializer and passed to every bindService call, so all
     * instances share one registry and one set of callbacks.
     */
    public static IjkServiceConnection sServiceConnection;
    /**
     * Stays null until the service hands back an effect binder. Every setter checks it to choose
     * between a direct remote call and queuing.
     */
    private INcAudioEffect mAudioEffect;
    /**
     * Pending calls in call order, replayed and then cleared on service connection. Nothing else
     * empties it, so calls made while no service connects keep accumulating.
     */
    private ArrayList<Message> mCachedCalls;
    /**
     * Invoked only from onServiceConnected, so it fires only when the shared connection reports a
     * connect while this instance is registered.
     */
    private OnNcAudioEffectReadyListener mOnAudioEffectReadyListenr;

    public static class IjkServiceConnection implements ServiceConnection {

        /**
         * Keyed by each instance's hashCode, so two instances with equal hash codes overwrite each
         * other. Weak references let an unreleased instance be garbage-collected, and the null
         * checks in both callbacks skip such entries.
         */
        private SparseArray<WeakReference<NcAudioEffect>> mAudioEffects = new SparseArray<>();

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The raw binder is converted and the flag set before instances are notified, so their
            // replay finds a usable service handle.
            NcAudioEffect.sIjkPlayerService = IIjkMediaPlayerService.Stub.asInterface(iBinder);
            NcAudioEffect.sIjklayerServiceConnected = true;
            if (mAudioEffects != null) {
                for (int i = 0; i < mAudioEffects.size(); i++) {
                    WeakReference<NcAudioEffect> audioEffect = mAudioEffects.valueAt(i);
                    if (audioEffect != null && audioEffect.get() != null) {
                        audioEffect.get().onServiceConnected();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the handle makes later constructors queue and bind again. Existing
            // instances keep their current mAudioEffect, because their onServiceDisconnected does
            // nothing.
            NcAudioEffect.sIjkPlayerService = null;
            NcAudioEffect.sIjklayerServiceConnected = false;
            if (mAudioEffects != null) {
                for (int i = 0; i < mAudioEffects.size(); i++) {
                    if (!(mAudioEffects.valueAt(i) == null || mAudioEffects.valueAt(i).get() == null)) {
                        mAudioEffects.valueAt(i).get().onServiceDisconnected();
                    }
                }
            }
        }

        /**
         * Registration is what lets an instance receive the connect callback that replays its
         * queue. release removes it again.
         */
        public synchronized void registerServiceHandler(NcAudioEffect handler) {
            mAudioEffects.put(handler.hashCode(), new WeakReference<>(handler));
        }

        public synchronized void unRegisterServiceHandler(NcAudioEffect handler) {
            mAudioEffects.remove(handler.hashCode());
        }
    }

    public interface OnNcAudioEffectReadyListener {
        void onNcAudioEffectReady(NcAudioEffect ncAudioEffect);
    }

    /**
     * Replays one queued call. Code CREATE asks the service for a new effect and stores it. Every
     * other code re-enters the matching public setter, which now reaches the remote effect
     * directly because mAudioEffect is set. For example, a queued bass/treble call with bass 2.0
     * and treble -1.5 is read back and sent as setBassTrebleParams(2.0f, -1.5f). If creation
     * failed, those setters queue again instead.
     */
    private void processCachedCall(Message message) {
        if (message == null) {
            return;
        }
        new StringBuilder().append("processCacheCall: ").append(message.what);
        try {
            // getData creates an empty Bundle when none was set, so argument-free codes still get
            // one. Missing keys read as false, 0, 0.0f or null.
            Bundle data = message.getData();
            switch (message.what) {
                case CREATE /*0*/:
                    // If the service handle is null or the remote call throws, control reaches the
                    // catch below and mAudioEffect stays null.
                    mAudioEffect = INcAudioEffect.Stub.asInterface(sIjkPlayerService.createNcAudioEffect());
                    break;
                case setGraphEQON /*1*/:
                    setGraphEQON(data.getBoolean("on", false));
                    break;
                case setGraphEQGains /*2*/:
                    setGraphEQGains(data.getFloatArray("gains"));
                    break;
                case setBassTrebleON /*3*/:
                    setBassTrebleON(data.getBoolean("on"));
                    break;
                case setBassTrebleParams /*4*/:
                    setBassTrebleParams(data.getFloat("bass"), data.getFloat("treble"));
                    break;
                case setReverbON /*5*/:
                    setReverbON(data.getBoolean("on"));
                    break;
                case setReverbParams /*6*/:
                    setReverbParams(data.getFloat("preDelay"), data.getFloat("decayTime"), data.getFloat("hfDamping"), data.getFloat("density"), data.getFloat("roomShape"), data.getInt("quality"), data.getFloat("diffusion"), data.getFloat("stereoWidth"));
                    break;
                case setReverbERParams /*7*/:
                    setReverbERParams(data.getBoolean("enable"), data.getInt("erPattern"), data.getFloat("roomSize"), data.getFloat("surroundDelay"));
                    break;
                case setReverbInputLevelParams /*8*/:
                    setReverbInputLevelParams(data.getFloat("center"), data.getFloat("lfe"));
                    break;
                case setReverbLevelParams /*9*/:
                    setReverbLevelParams(data.getFloat("front"), data.getFloat("rear"), data.getFloat("center"), data.getFloat("lfe"));
                    break;
                case setReverbOutputLevelParams /*10*/:
                    setReverbOutputLevelParams(data.getFloat("dry"), data.getFloat("er"), data.getFloat("reverb"));
                    break;
                case setFIRON /*11*/:
                    setFIRON(data.getBoolean("on"));
                    break;
                case setFIRParams /*12*/:
                    setFIRParams(data.getByteArray("impulse"));
                    break;
                case setLimiterON /*13*/:
                    setLimiterON(data.getBoolean("on"));
                    break;
                case setON /*14*/:
                    setON(data.getBoolean("on"));
                    break;
                case setReverbFilterParams /*15*/:
                    setReverbFilterParams(data.getInt("band"), data.getInt("insertType"), data.getInt("curveType"), data.getFloat("gain"), data.getFloat("freq"), data.getFloat("q"));
                    break;
                case setReverbTcEnable /*16*/:
                    setReverbTcEnable(data.getBoolean("enable"));
                    break;
                case resetParams /*17*/:
                    resetParams();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        sServiceConnection = new IjkServiceConnection();
        sIjkPlayerService = null;
        sIjklayerServiceConnected = false;
    }

    /**
     * Creates the effect at once when a service handle exists. Otherwise it queues a create step,
     * registers for the connect callback and starts a bind if no handle is present. With a null
     * context it returns early without registering, so setters on that instance only queue and are
     * never replayed.
     */
    public NcAudioEffect(Context context) {
        mCachedCalls = new ArrayList<>();
        if (context == null) {
            DebugLog.e(TAG, "context is null");
            return;
        }
        try {
            // If the service is already bound, the effect is created now and this instance is not
            // registered. The ready listener therefore only fires on a later service connection.
            // If that creation fails, the instance queues and registers as below.
            if (sIjkPlayerService != null) {
                try {
                    mAudioEffect = INcAudioEffect.Stub.asInterface(sIjkPlayerService.createNcAudioEffect());
                    DebugLog.i(TAG, "mAudioEffect = " + mAudioEffect);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The create step goes first in the queue so replay builds the remote effect before
            // any setter queued afterwards.
            Message message = new Message();
            message.arg1 = CREATE;
            mCachedCalls.add(message);
            // Registering before the bind request ensures this instance is already in the registry
            // when the connect callback runs.
            sServiceConnection.registerServiceHandler(this);
            // This also holds for every instance built while an earlier bind is still pending,
            // since the flag is only raised on connect. Each such constructor calls bindService
            // again with the same shared connection.
            if (sIjkPlayerService == null && !sIjklayerServiceConnected) {
                DebugLog.e(TAG, "start bind media player service");
                Intent intent = new Intent();
                intent.setPackage("com.baidu.duershow.media");
                intent.setAction("com.baidu.duershow.media.MediaPlayerService.ACTION");
                // The explicit package and action pick the service, and the shared static
                // connection receives its callbacks.
                context.bindService(intent, sServiceConnection, 65);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, and queues nothing, while the effect does not exist yet.
     */
    public void dumpParams() {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.dumpParams();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the remote effect's native handle, or 0 when the effect is missing or the remote
     * call throws. The remote getter is called twice, once for the log line and once for the
     * result.
     */
    public long getNativeInstance() {
        try {
            DebugLog.i(TAG, "getNativeInstance: " + this.mAudioEffect + " " + this);
            if (this.mAudioEffect != null) {
                DebugLog.i(TAG, "getNativeInstance: " + this.mAudioEffect.getNativeInstance() + " " + this);
                return this.mAudioEffect.getNativeInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.e(TAG, "audio effect is null!");
        return 0L;
    }

    /**
     * Replays only while the effect is still missing, so an instance that got its effect in the
     * constructor skips replay. The listener still fires, and the queue is emptied in every case.
     */
    @Override
    public void onServiceConnected() {
        if (mAudioEffect == null && mCachedCalls.size() > 0) {
            // Size is read once. If effect creation fails during replay, setters queue again
            // beyond count and are not replayed here, and the clear below then discards them.
            int count = mCachedCalls.size();
            for (int i = 0; i < count; i++) {
                processCachedCall(mCachedCalls.get(i));
            }
        }
        if (mOnAudioEffectReadyListenr != null) {
            DebugLog.i(TAG, "onNcAudioEffectReady");
            mOnAudioEffectReadyListenr.onNcAudioEffectReady(this);
        }
        // Clearing after the listener means listener calls go direct if the effect exists. If it
        // does not, they are queued and then dropped here.
        mCachedCalls.clear();
    }

    /**
     * Leaves mAudioEffect as it is; only the static handle and flag are cleared, by the
     * connection.
     */
    @Override
    public void onServiceDisconnected() {
    }

    /**
     * Unregisters so later connects skip this instance, then drops the listener and effect.
     * Setters called afterwards queue again, and with no registration nothing replays them. The
     * existing queue is left untouched.
     */
    public void release() {
        if (sServiceConnection != null) {
            sServiceConnection.unRegisterServiceHandler(this);
        }
        new StringBuilder().append("set mAudioEffect to null ").append(this);
        mOnAudioEffectReadyListenr = null;
        mAudioEffect = null;
    }

    /**
     * Takes no arguments, so its queued Message carries no Bundle.
     */
    public void resetParams() {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.resetParams();
                return;
            }
            Message message = new Message();
            message.what = resetParams;
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every setter below follows this pattern: call the remote effect if present, else queue a
     * Message carrying this method's code and the Bundle keys that processCachedCall reads back.
     */
    public void setBassTrebleON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setBassTrebleON(on);
                return;
            }
            Message message = new Message();
            message.what = setBassTrebleON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both floats are keyed by name, so bass and treble cannot be swapped on replay.
     */
    public void setBassTrebleParams(float bass, float treble) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setBassTrebleParams(bass, treble);
                return;
            }
            Message message = new Message();
            message.what = setBassTrebleParams;
            Bundle bd = new Bundle();
            bd.putFloat("bass", bass);
            bd.putFloat("treble", treble);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replayed in its original position relative to the setFIRParams call queued around it.
     */
    public void setFIRON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setFIRON(on);
                return;
            }
            Message message = new Message();
            message.what = setFIRON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null impulse is queued as null and replayed as null to the remote effect.
     */
    public void setFIRParams(byte[] impulse) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setFIRParams(impulse);
                return;
            }
            Message message = new Message();
            message.what = setFIRParams;
            Bundle bd = new Bundle();
            bd.putByteArray("impulse", impulse);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null gains array is queued and replayed as null, like the impulse above.
     */
    public void setGraphEQGains(float[] gains) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setGraphEQGains(gains);
                return;
            }
            Message message = new Message();
            message.what = setGraphEQGains;
            Bundle bd = new Bundle();
            bd.putFloatArray("gains", gains);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The replay case passes an explicit false default for a missing "on" key.
     */
    public void setGraphEQON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setGraphEQON(on);
                return;
            }
            Message message = new Message();
            message.what = setGraphEQON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued under its own code, so replay keeps its order relative to the other switches.
     */
    public void setLimiterON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setLimiterON(on);
                return;
            }
            Message message = new Message();
            message.what = setLimiterON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued like the per-effect switches, so replay applies it in its original order among them.
     */
    public void setON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setON(on);
                return;
            }
            Message message = new Message();
            message.what = setON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Bundle is filled in a different order from the parameters; only the key names matter for
     * replay.
     */
    public void setReverbERParams(boolean enable, int erPattern, float roomSize, float surroundDelay) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbERParams(enable, erPattern, roomSize, surroundDelay);
                return;
            }
            Message message = new Message();
            message.what = setReverbERParams;
            Bundle bd = new Bundle();
            bd.putFloat("surroundDelay", surroundDelay);
            bd.putFloat("roomSize", roomSize);
            bd.putBoolean("enable", enable);
            bd.putInt("erPattern", erPattern);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first three values are ints and the last three floats. Each must keep its putInt or
     * putFloat here to match the getInt or getFloat in processCachedCall.
     */
    public void setReverbFilterParams(int band, int insertType, int curveType, float gain, float freq, float q) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbFilterParams(band, insertType, curveType, gain, freq, q);
                return;
            }
            Message message = new Message();
            message.what = setReverbFilterParams;
            Bundle bd = new Bundle();
            bd.putInt("band", band);
            bd.putInt("insertType", insertType);
            bd.putInt("curveType", curveType);
            bd.putFloat("gain", gain);
            bd.putFloat("freq", freq);
            bd.putFloat("q", q);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its "center" and "lfe" keys are shared with setReverbLevelParams, but each message has its
     * own Bundle, so they never mix.
     */
    public void setReverbInputLevelParams(float center, float lfe) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbInputLevelParams(center, lfe);
                return;
            }
            Message message = new Message();
            message.what = setReverbInputLevelParams;
            Bundle bd = new Bundle();
            bd.putFloat("center", center);
            bd.putFloat("lfe", lfe);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four levels are floats, read back by the same four keys on replay.
     */
    public void setReverbLevelParams(float front, float rear, float center, float lfe) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbLevelParams(front, rear, center, lfe);
                return;
            }
            Message message = new Message();
            message.what = setReverbLevelParams;
            Bundle bd = new Bundle();
            bd.putFloat("front", front);
            bd.putFloat("rear", rear);
            bd.putFloat("center", center);
            bd.putFloat("lfe", lfe);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReverbON(boolean on) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbON(on);
                return;
            }
            Message message = new Message();
            message.what = setReverbON;
            Bundle bd = new Bundle();
            bd.putBoolean("on", on);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three levels are keyed "dry", "er" and "reverb" for replay.
     */
    public void setReverbOutputLevelParams(float dry, float er, float reverb) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbOutputLevelParams(dry, er, reverb);
                return;
            }
            Message message = new Message();
            message.what = setReverbOutputLevelParams;
            Bundle bd = new Bundle();
            bd.putFloat("dry", dry);
            bd.putFloat("er", er);
            bd.putFloat("reverb", reverb);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * quality is the only int and is stored with putInt, matching the getInt on replay. A float
     * stored under that key would read back as 0.
     */
    public void setReverbParams(float preDelay, float decayTime, float hfDamping, float density, float roomShape, int quality, float diffusion, float stereoWidth) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbParams(preDelay, decayTime, hfDamping, density, roomShape, quality, diffusion, stereoWidth);
                return;
            }
            Message message = new Message();
            message.what = setReverbParams;
            Bundle bd = new Bundle();
            bd.putFloat("preDelay", preDelay);
            bd.putFloat("decayTime", decayTime);
            bd.putFloat("hfDamping", hfDamping);
            bd.putFloat("density", density);
            bd.putFloat("roomShape", roomShape);
            bd.putFloat("diffusion", diffusion);
            bd.putFloat("stereoWidth", stereoWidth);
            bd.putInt("quality", quality);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the "enable" key rather than "on", matching its replay case.
     */
    public void setReverbTcEnable(boolean enable) {
        try {
            if (mAudioEffect != null) {
                mAudioEffect.setReverbTcEnable(enable);
                return;
            }
            Message message = new Message();
            message.what = setReverbTcEnable;
            Bundle bd = new Bundle();
            bd.putBoolean("enable", enable);
            message.setData(bd);
            mCachedCalls.add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; only one is held. A listener set after the connect callback
     * has run is not called until another connect event.
     */
    public void registerNcAudioEffectReadyLisnter(OnNcAudioEffectReadyListener listener) {
        mOnAudioEffectReadyListenr = listener;
    }
}
