/*
 * Builds typed references to the views of the user_debug_activity layout. The layout is a
 * ScrollView holding switches and buttons. A caller either inflates the layout through one of the
 * inflate overloads or hands an existing view tree to bind. bind looks up every required child by
 * its resource id, then returns a binding whose final fields hold those views, with the ScrollView
 * as root. If any child is absent, no binding is built: bind throws at the first missing id and
 * reports that id's resource name.
 */
package com.baidu.duer.superapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.duer.superapp.R;

/**
 * Holds one reference per switch or button in the layout, plus the root. All fields are final and
 * set only by the constructor, so a binding never changes which views it points to after bind
 * returns.
 */
public final class UserDebugActivityBinding implements ViewBinding {
    /**
     * The top view of the layout. getRoot returns it, and bind fills it by casting the view it was
     * given.
     */
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final Switch asrButtonOnoff;

    @NonNull
    public final Button avrcpNext;

    @NonNull
    public final Button avrcpPause;

    @NonNull
    public final Button avrcpPlay;

    @NonNull
    public final Button avrcpPrevious;

    @NonNull
    public final Button avrcpStop;

    @NonNull
    public final Button clearCloudEqBtn;

    @NonNull
    public final Button clearImmersionResBtn;

    @NonNull
    public final Switch closeSpeechLog;

    @NonNull
    public final Button dcsMockCuid;

    @NonNull
    public final Switch deviceAudioDataPrint;

    @NonNull
    public final Button dmaCommandTest;

    @NonNull
    public final Button dmaDebugBtn;

    @NonNull
    public final Button dmaRecordBtn;

    @NonNull
    public final Switch earDetectionOnoff;

    @NonNull
    public final Button errorMsgBtn;

    @NonNull
    public final Switch largeLog;

    @NonNull
    public final Switch mp3Control;

    @NonNull
    public final Button otaDebugBtn;

    @NonNull
    public final Switch otaLowPowerOnoff;

    @NonNull
    public final Switch pcmControl;

    @NonNull
    public final Button phoneMicBtn;

    @NonNull
    public final Button productTestBtn;

    @NonNull
    public final Switch signalDetect;

    @NonNull
    public final Button transAsrParamBtn;

    @NonNull
    public final Button transEntryBtn;

    @NonNull
    public final Button transTestEntryBtn;

    @NonNull
    public final Button uploadHealthData;

    /**
     * Only stores the given views and does no lookups or checks of its own. bind is the path that
     * guarantees every argument was found under the root.
     */
    public UserDebugActivityBinding(@NonNull ScrollView rootView, @NonNull Switch asrButtonOnoff,
            @NonNull Button avrcpNext, @NonNull Button avrcpPause, @NonNull Button avrcpPlay,
            @NonNull Button avrcpPrevious, @NonNull Button avrcpStop,
            @NonNull Button clearCloudEqBtn, @NonNull Button clearImmersionResBtn,
            @NonNull Switch closeSpeechLog, @NonNull Button dcsMockCuid,
            @NonNull Switch deviceAudioDataPrint, @NonNull Button dmaCommandTest,
            @NonNull Button dmaDebugBtn, @NonNull Button dmaRecordBtn,
            @NonNull Switch earDetectionOnoff, @NonNull Button errorMsgBtn,
            @NonNull Switch largeLog, @NonNull Switch mp3Control, @NonNull Button otaDebugBtn,
            @NonNull Switch otaLowPowerOnoff, @NonNull Switch pcmControl,
            @NonNull Button phoneMicBtn, @NonNull Button productTestBtn,
            @NonNull Switch signalDetect, @NonNull Button transAsrParamBtn,
            @NonNull Button transEntryBtn, @NonNull Button transTestEntryBtn,
            @NonNull Button uploadHealthData) {
        this.rootView = rootView;
        this.asrButtonOnoff = asrButtonOnoff;
        this.avrcpNext = avrcpNext;
        this.avrcpPause = avrcpPause;
        this.avrcpPlay = avrcpPlay;
        this.avrcpPrevious = avrcpPrevious;
        this.avrcpStop = avrcpStop;
        this.clearCloudEqBtn = clearCloudEqBtn;
        this.clearImmersionResBtn = clearImmersionResBtn;
        this.closeSpeechLog = closeSpeechLog;
        this.dcsMockCuid = dcsMockCuid;
        this.deviceAudioDataPrint = deviceAudioDataPrint;
        this.dmaCommandTest = dmaCommandTest;
        this.dmaDebugBtn = dmaDebugBtn;
        this.dmaRecordBtn = dmaRecordBtn;
        this.earDetectionOnoff = earDetectionOnoff;
        this.errorMsgBtn = errorMsgBtn;
        this.largeLog = largeLog;
        this.mp3Control = mp3Control;
        this.otaDebugBtn = otaDebugBtn;
        this.otaLowPowerOnoff = otaLowPowerOnoff;
        this.pcmControl = pcmControl;
        this.phoneMicBtn = phoneMicBtn;
        this.productTestBtn = productTestBtn;
        this.signalDetect = signalDetect;
        this.transAsrParamBtn = transAsrParamBtn;
        this.transEntryBtn = transEntryBtn;
        this.transTestEntryBtn = transTestEntryBtn;
        this.uploadHealthData = uploadHealthData;
    }

    /**
     * Narrows the ViewBinding root type to ScrollView, so callers can pass the result straight to
     * setContentView or use it as a ScrollView without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. LayoutInflater ignores the layout parameters in
     * the root XML element when it has no parent to build them from, so the caller must attach the
     * returned root itself.
     */
    @NonNull
    public static UserDebugActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, since addView is called
     * on it. When attachToParent is false, parent is used only to build the root's layout
     * parameters.
     */
    @NonNull
    public static UserDebugActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so inflate returns the layout's own root rather
        // than parent. That root is what bind needs to find children under and to cast to
        // ScrollView. Attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.user_debug_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view tree, such as one created by setContentView. Children are
     * searched under rootView, and rootView itself must be a ScrollView or the cast at
     * construction throws ClassCastException.
     */
    @NonNull
    public static UserDebugActivityBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, so a missing one can be reported below.
        int id;
        // The labeled block lets any failed lookup break straight past the constructor call to the
        // error path below. Each lookup first stores its id, so the error path knows which id
        // failed. Lookups run in a fixed order and stop at the first null, so only the first
        // missing view is reported.
        missingId: {
            // Each step has the same form: record the id, search the subtree, and leave the block
            // if nothing was found. Assigning the result to a Switch or Button typed local relies
            // on the view's actual class matching; a view of another type under that id would fail
            // the cast.
            id = R.id.asr_button_onoff;
            Switch asrButtonOnoff = ViewBindings.findChildViewById(rootView, id);
            if (asrButtonOnoff == null) {
                break missingId;
            }

            id = R.id.avrcp_next;
            Button avrcpNext = ViewBindings.findChildViewById(rootView, id);
            if (avrcpNext == null) {
                break missingId;
            }

            id = R.id.avrcp_pause;
            Button avrcpPause = ViewBindings.findChildViewById(rootView, id);
            if (avrcpPause == null) {
                break missingId;
            }

            id = R.id.avrcp_play;
            Button avrcpPlay = ViewBindings.findChildViewById(rootView, id);
            if (avrcpPlay == null) {
                break missingId;
            }

            id = R.id.avrcp_previous;
            Button avrcpPrevious = ViewBindings.findChildViewById(rootView, id);
            if (avrcpPrevious == null) {
                break missingId;
            }

            id = R.id.avrcp_stop;
            Button avrcpStop = ViewBindings.findChildViewById(rootView, id);
            if (avrcpStop == null) {
                break missingId;
            }

            id = R.id.clear_cloud_eq_btn;
            Button clearCloudEqBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearCloudEqBtn == null) {
                break missingId;
            }

            id = R.id.clear_immersion_res_btn;
            Button clearImmersionResBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearImmersionResBtn == null) {
                break missingId;
            }

            id = R.id.close_speech_log;
            Switch closeSpeechLog = ViewBindings.findChildViewById(rootView, id);
            if (closeSpeechLog == null) {
                break missingId;
            }

            id = R.id.dcs_mock_cuid;
            Button dcsMockCuid = ViewBindings.findChildViewById(rootView, id);
            if (dcsMockCuid == null) {
                break missingId;
            }

            id = R.id.device_audio_data_print;
            Switch deviceAudioDataPrint = ViewBindings.findChildViewById(rootView, id);
            if (deviceAudioDataPrint == null) {
                break missingId;
            }

            id = R.id.dma_command_test;
            Button dmaCommandTest = ViewBindings.findChildViewById(rootView, id);
            if (dmaCommandTest == null) {
                break missingId;
            }

            id = R.id.dma_debug_btn;
            Button dmaDebugBtn = ViewBindings.findChildViewById(rootView, id);
            if (dmaDebugBtn == null) {
                break missingId;
            }

            id = R.id.dma_record_btn;
            Button dmaRecordBtn = ViewBindings.findChildViewById(rootView, id);
            if (dmaRecordBtn == null) {
                break missingId;
            }

            id = R.id.ear_detection_onoff;
            Switch earDetectionOnoff = ViewBindings.findChildViewById(rootView, id);
            if (earDetectionOnoff == null) {
                break missingId;
            }

            id = R.id.error_msg_btn;
            Button errorMsgBtn = ViewBindings.findChildViewById(rootView, id);
            if (errorMsgBtn == null) {
                break missingId;
            }

            id = R.id.large_log;
            Switch largeLog = ViewBindings.findChildViewById(rootView, id);
            if (largeLog == null) {
                break missingId;
            }

            id = R.id.mp3_control;
            Switch mp3Control = ViewBindings.findChildViewById(rootView, id);
            if (mp3Control == null) {
                break missingId;
            }

            id = R.id.ota_debug_btn;
            Button otaDebugBtn = ViewBindings.findChildViewById(rootView, id);
            if (otaDebugBtn == null) {
                break missingId;
            }

            id = R.id.ota_low_power_onoff;
            Switch otaLowPowerOnoff = ViewBindings.findChildViewById(rootView, id);
            if (otaLowPowerOnoff == null) {
                break missingId;
            }

            id = R.id.pcm_control;
            Switch pcmControl = ViewBindings.findChildViewById(rootView, id);
            if (pcmControl == null) {
                break missingId;
            }

            id = R.id.phone_mic_btn;
            Button phoneMicBtn = ViewBindings.findChildViewById(rootView, id);
            if (phoneMicBtn == null) {
                break missingId;
            }

            id = R.id.product_test_btn;
            Button productTestBtn = ViewBindings.findChildViewById(rootView, id);
            if (productTestBtn == null) {
                break missingId;
            }

            id = R.id.signal_detect;
            Switch signalDetect = ViewBindings.findChildViewById(rootView, id);
            if (signalDetect == null) {
                break missingId;
            }

            id = R.id.trans_asr_param_btn;
            Button transAsrParamBtn = ViewBindings.findChildViewById(rootView, id);
            if (transAsrParamBtn == null) {
                break missingId;
            }

            id = R.id.trans_entry_btn;
            Button transEntryBtn = ViewBindings.findChildViewById(rootView, id);
            if (transEntryBtn == null) {
                break missingId;
            }

            id = R.id.trans_test_entry_btn;
            Button transTestEntryBtn = ViewBindings.findChildViewById(rootView, id);
            if (transTestEntryBtn == null) {
                break missingId;
            }

            // Last required view. Reaching past this check means every lookup succeeded.
            id = R.id.upload_health_data;
            Button uploadHealthData = ViewBindings.findChildViewById(rootView, id);
            if (uploadHealthData == null) {
                break missingId;
            }

            // Runs only when every lookup above returned a view, which is why each field can be
            // marked NonNull. The root is passed as the same object that was searched, cast to
            // ScrollView.
            return new UserDebugActivityBinding((ScrollView) rootView, asrButtonOnoff, avrcpNext,
                    avrcpPause, avrcpPlay, avrcpPrevious, avrcpStop, clearCloudEqBtn,
                    clearImmersionResBtn, closeSpeechLog, dcsMockCuid, deviceAudioDataPrint,
                    dmaCommandTest, dmaDebugBtn, dmaRecordBtn, earDetectionOnoff, errorMsgBtn,
                    largeLog, mp3Control, otaDebugBtn, otaLowPowerOnoff, pcmControl, phoneMicBtn,
                    productTestBtn, signalDetect, transAsrParamBtn, transEntryBtn, transTestEntryBtn,
                    uploadHealthData);
        }
        // Reached only by a break, with id still holding the failed lookup's id. getResourceName
        // turns it into the full resource name. For example, a layout lacking avrcp_stop yields a
        // message naming that id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
