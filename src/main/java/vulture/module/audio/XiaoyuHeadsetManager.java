/*
 * Tracks wired and Bluetooth headset connections in one ConnectedState and routes call audio
 * between the speaker, the earpiece and Bluetooth SCO. A broadcast receiver updates wired and SCO
 * flags from intents, then re-reads Bluetooth profile states and hands the listener a copy of the
 * state on every broadcast, changed or not. changeOutputChannel reads that state together with the
 * live SCO status from AudioManager to set mode, speakerphone and SCO. saveCurrentSate must run
 * before a call, because changeOutputChannel restores the mode and speakerphone it saved once
 * talking ends. init registers the receiver, and unregister must pair with it.
 */
package vulture.module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.LoggerFactoryXY;
import android.media.AudioManager;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

class XiaoyuHeadsetManager {
    static final int           HEADSET_CHANGED = 0;
    private static final int   BLUETOOTH_CHANGED = 1;

    private static final Logger                                   LOGGER = LoggerFactoryXY.getLogger(XiaoyuHeadsetManager.class.getSimpleName());
    private       HeadsetChangeListener mHeadsetChangesListener;
    private       AudioManager          mAudioManager;
    /**
     * Live state, mutated in place by the receiver; listeners only ever get copies of it.
     */
    final         ConnectedState        connectedState;
    /**
     * Stays null when getDefaultAdapter returns null or throws, and then the Bluetooth flags stay
     * false.
     */
    private       BluetoothAdapter      mBluetoothAdapter;
    private AtomicBoolean lastUseSpeaker;

    public void saveCurrentSate() {
        currentMode = mAudioManager.getMode();
        currentSpeakerphoneOn = mAudioManager.isSpeakerphoneOn();
    }
    /**
     * Default to 0 and false until saveCurrentSate runs, and those values are what a non-talking
     * changeOutputChannel would then restore.
     */
    private int currentMode;
    private boolean currentSpeakerphoneOn;

    XiaoyuHeadsetManager(Context context, HeadsetChangeListener mHeadsetChangesListener) {
        this.mHeadsetChangesListener = mHeadsetChangesListener;
        connectedState = new ConnectedState();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Seeds the wired flag because plug broadcasts arrive only when something changes.
        connectedState.wiredHeadset = mAudioManager.isWiredHeadsetOn();

        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (RuntimeException e) {
            LOGGER.warning("BluetoothAdapter.getDefaultAdapter: " + e.getMessage());
        }
    }

    private void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        // Only the headset plug and SCO actions change flags in onReceive; every other action just
        // triggers a re-read of Bluetooth profile states.
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);

        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        context.registerReceiver(mediaStateReceiver, intentFilter);
    }

    void unregister(Context context) {
        // Throws if the receiver is not registered, so call it only after init.
        context.unregisterReceiver(mediaStateReceiver);
    }

    void init(Context context) {
        // Publishes the starting state to the listener before any broadcast arrives.
        refreshBluetoothState();
        register(context);
    }

    private BroadcastReceiver mediaStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LOGGER.info("onReceive: action=" + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                int state = intent.getIntExtra("state", 0);
                int microphone = intent.getIntExtra("microphone", 0);
                // The plug intent reports 1 for plugged and 1 for a headset with a microphone; any
                // other value counts as false.
                connectedState.wiredHeadset = state == 1;
                connectedState.wiredMic = microphone == 1;
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
                // 0 and 1 are the disconnected and connected SCO states; other values, such as
                // connecting or error, leave the flag unchanged.
                if (0 == state) {
                    connectedState.scoConnect = false;
                } else if (1 == state) {
                    connectedState.scoConnect = true;
                }
            }
            refreshBluetoothState();
        }
    };

    private void refreshBluetoothState() {
        if (mBluetoothAdapter != null) {
            // Profile states are re-read on every refresh rather than parsed from each Bluetooth
            // intent.
            connectedState.bluetoothHeadset = BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            connectedState.bluetoothA2DP = BluetoothProfile.STATE_CONNECTED == mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        }
        if (null != mHeadsetChangesListener) {
            mHeadsetChangesListener.onHeadsetStateChanged(connectedState.copy());
        }
    }

    void changeOutputChannel(boolean isTalking, boolean shouldOutput2Horn) {
        if (lastUseSpeaker == null) {
            lastUseSpeaker = new AtomicBoolean(!shouldOutput2Horn);
        }
        // Either Bluetooth profile counts; SCO status comes from AudioManager rather than the
        // cached scoConnect flag.
        boolean useHeadSet = connectedState.bluetoothHeadset | connectedState.bluetoothA2DP;
        boolean scoConnect = mAudioManager.isBluetoothScoOn();
        com.orhanobut.logger.Logger.t("callingStateChange").d("callingStateChange：：：：useSpeaker=" + shouldOutput2Horn);
        LOGGER.info("changeOutputChannel: calling=" + isTalking + ", useSpeaker=" + shouldOutput2Horn + ", useBluetooth="
                + useHeadSet + ", isBluetoothScoOn=" + scoConnect + ", " + connectedState);

        // Outside a call, any SCO link is torn down and the mode and speakerphone saved by
        // saveCurrentSate are restored.
        if (!isTalking) {
            if (useHeadSet || scoConnect) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                LOGGER.info("changeOutputChannel: stopBluetoothSco");
            }
            mAudioManager.setMode(currentMode);
            mAudioManager.setSpeakerphoneOn(currentSpeakerphoneOn);
            return;
        }

        if (shouldOutput2Horn) {
            // route to the speaker, dropping any active bluetooth SCO link
            if (useHeadSet && scoConnect) {
                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                LOGGER.info("changeOutputChannel: stopBluetoothSco");
            }
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);
        } else {
            // Earpiece or headset path. Example: A2DP connected, SCO off, talking and not using
            // the speaker, so SCO is started and the speaker is turned off.
            if (useHeadSet && !scoConnect) {
               try {
                    mAudioManager.setBluetoothScoOn(true);
                    mAudioManager.startBluetoothSco();
                    LOGGER.info("changeOutputChannel: startBluetoothSco");
               } catch (NullPointerException e) {
                    mAudioManager.setBluetoothScoOn(false);
                    mAudioManager.setSpeakerphoneOn(false);
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    return;
               }
            }
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /**
     * Plain snapshot of connection flags; the private constructor means only the outer class
     * creates instances.
     */
    public static class ConnectedState {
        boolean wiredHeadset;
        /**
         * Starts true, so a microphone is assumed until a plug broadcast says otherwise.
         */
        boolean wiredMic = true;
        boolean scoConnect;
        boolean bluetoothHeadset;
        boolean bluetoothA2DP;

        private ConnectedState() {
        }

        /**
         * Ignores wiredMic and scoConnect; any wired or Bluetooth output counts.
         */
        boolean useHeadset() {
            return wiredHeadset || bluetoothHeadset || bluetoothA2DP;
        }

        /**
         * Field-by-field copy, so the listener can keep or compare it without seeing later
         * changes.
         */
        protected ConnectedState copy() {
            ConnectedState clone = new ConnectedState();
            clone.wiredHeadset = this.wiredHeadset;
            clone.wiredMic = this.wiredMic;
            clone.scoConnect = this.scoConnect;
            clone.bluetoothHeadset = this.bluetoothHeadset;
            clone.bluetoothA2DP = this.bluetoothA2DP;
            return clone;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ConnectedState that = (ConnectedState) obj;
            return wiredHeadset == that.wiredHeadset &&
                    wiredMic == that.wiredMic &&
                    scoConnect == that.scoConnect &&
                    bluetoothHeadset == that.bluetoothHeadset &&
                    bluetoothA2DP == that.bluetoothA2DP;
        }

        @Override
        public int hashCode() {
            return Objects.hash(wiredHeadset, wiredMic, scoConnect, bluetoothHeadset, bluetoothA2DP);
        }

        @Override
        public String toString() {
            return "ConnectedState{" + "wiredHeadset=" + wiredHeadset + ", wiredMic=" + wiredMic + ", scoConnect=" + scoConnect + ", bluetoothHeadset=" + bluetoothHeadset + ", bluetoothA2DP=" + bluetoothA2DP + '}';
        }
    }

    public interface HeadsetChangeListener {
        /**
         * Called on every refresh, including refreshes where no flag changed.
         */
        void onHeadsetStateChanged(ConnectedState connectedState);
    }
}
