package app.phonecall.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.dcs.api.wakeup.IWakeupAgent;
import com.baidu.duer.dcs.api.wakeup.WakeUpWord;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.business.phonecall.PhoneCallManager;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextHyperUtterace;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.phonecall.PhoneCallUtil;
import component.AppComponentHolder;
import request.EventRequest;
import yb.LocationStopper;
import logging.Logger2;

public class PhoneCallUiHandler extends LocationStopper {


    public static final String TAG = "PhoneCallUiControlHandler";

    public static final String AUTHORITY = "superapp";
    public static final String PARAM_NUMBER = "number";

    /**
     * Set only through setContacts and read by onRegister and getClientContextPayload; the latter
     * loops over it directly, so it must be non-null by then.
     */
    public List<ContactInfo> mContactList;
    /**
     * Raised by onRegister and cleared by the first voice output finish, a wakeup or
     * unregistration; it decides whether a finished output opens a listen session or ends the
     * choice.
     */
    public boolean mIsAwaitingUserFollowUp;


    /**
     * Looked up once per instance by namespace string from the DCS client; the cast requires that
     * module to be a VoiceOutputDeviceModule.
     */
    public VoiceOutputDeviceModule mVoiceOutputDeviceModule =
            (VoiceOutputDeviceModule) AppComponentHolder.getInstance().getDcsClient().getDeviceModule(
                    "ai.evnonex.device_interface.voice_output");

    /**
     * A single listener instance is kept so that onUnregister removes the same object that
     * onRegister added.
     */
    public VoiceOutputDeviceModule.IVoiceOutputListener mVoiceOutputListener = new VoiceOutputListener();

    public class VoiceOutputListener implements VoiceOutputDeviceModule.IVoiceOutputListener {

        @Override
        public void onVoiceOutputStarted() {
        }

        @Override
        public void onVoiceOutputResume() {

        }

        @Override
        public void onVoiceOutputFinished() {
            // The first finish after onRegister is the candidate prompt; clearing the flag first
            // means the next finish takes the else branch instead of opening another session.
            if (mIsAwaitingUserFollowUp) {
                mIsAwaitingUserFollowUp = false;

                // After the candidate prompt, keep listening for the user's choice
                EventRequest request = new EventRequest.Builder()
                        .setQueryType("SCENE_QUERY")
                        .setTriggerMode("ASK_MULTI_SESSION_LISTEN")
                        .build();
                // Opens a multi-session listen so the user can name a candidate without a wake
                // word.
                AppComponentHolder.getInstance().getDcsClient().beginVoiceRequest2(request);
            } else {
                // Any other finished output ends the exchange: the handler stops and the selection
                // view closes.
                stop();
                PhoneCallManager.getInstance().dismissContactSelectView();
            }

        }

        @Override
        public void onVoiceOutputStop() {
        }
    }


    public PhoneCallUiHandler() {
        AppComponentHolder.getInstance().getDcsClient().addWakeupAgentListener(new WakeUpListener());
    }

    /**
     * Only overrides the wakeup success callback; other wakeup events keep the base class
     * behavior.
     */
    public class WakeUpListener extends IWakeupAgent.SimpleWakeUpAgentListener {

        @Override
        public void onWakeupSucceed(WakeUpWord wakeUpWord) {
            // A fresh wake word starts a new request, so the prompt's pending follow-up listen is
            // cancelled.
            mIsAwaitingUserFollowUp = false;
        }
    }

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        // An utterance the handler cannot match ends the choice: it stops, closes the selection
        // view and speaks an apology for not understanding.
        stop();
        PhoneCallManager.getInstance().dismissContactSelectView();
        AppComponentHolder.getInstance().getDcsClient().speakRequest("抱歉，我没有明白你在说什么");
    }

    @Override
    public void onClickLink(ClickLinkPayload payload) {
        Logger2.tag(TAG).d("PhoneCallUiControlHandler :: onClickLink");
        // The link is parsed as it arrives; getQueryParameter decodes the number query once.
        Uri uri = Uri.parse(payload.getUrl());
        // Only links with the phone scheme dial; stop() still runs for every clicked link.
        if (TextUtils.equals(uri.getScheme(), ContactKinds.PHONE)) {
            handlePhoneUri(uri);
        }
        stop();
    }

    @Override
    public void onRegister() {
        // Must be set before speaking, so that this prompt's finish is the one that opens the
        // follow-up listen.
        mIsAwaitingUserFollowUp = true;
        // Added here and removed in onUnregister, so output events only reach this handler while
        // it is registered.
        mVoiceOutputDeviceModule.addVoiceOutputListener(mVoiceOutputListener);
        String prompt = PhoneCallUtil.buildCandidatePrompt(mContactList, false);
        AppComponentHolder.getInstance().getDcsClient().speakRequest(prompt);

    }

    @Override
    public void onUnregister() {
        mIsAwaitingUserFollowUp = false;
        mVoiceOutputDeviceModule.removeVoiceOutputListener(mVoiceOutputListener);
    }

    @Override
    public Payload getClientContextPayload() {

        List<CustomClientContextHyperUtterace> candidateInfos = new ArrayList<>();
        // Numbering is 1-based and runs across all contacts. For example, contacts with two
        // numbers and one number give 第1个, 第2个 and 第3个.
        int addressInfoIndex = 1;
        for (ContactInfo contactInfo : mContactList) {
            for (ContactInfo.NumberInfo numberInfo : contactInfo.getPhoneNumbersList()) {

                // Uri.Builder encodes the normalized number as a query value, and
                // getQueryParameter in handlePhoneUri decodes it back.
                String address = PhoneCallUtil.normalizePhoneNumber(numberInfo.getPhoneNumber());
                Uri uri = new Uri.Builder()
                        .scheme(ContactKinds.PHONE)
                        .authority(AUTHORITY)
                        .appendQueryParameter(PARAM_NUMBER, address)
                        .build();

                Map<String, Object> slots = new HashMap<>();
                // A null Locale tells String.format to apply no localization, so the index prints
                // as plain ASCII digits.
                slots.put("name", String.format((Locale) null, "第%d个", addressInfoIndex));
                slots.put("index", addressInfoIndex);
                // Pairs the ordinal text read back from the slot map with the call link built
                // above.
                CustomClientContextHyperUtterace hyperUtterace = new CustomClientContextHyperUtterace((String) slots.get("name"),
                        uri.toString());
                candidateInfos.add(hyperUtterace);

                addressInfoIndex++;
            }
        }

        CustomClientContextPayload customClientContextPayload = new CustomClientContextPayload(false, candidateInfos);
        return customClientContextPayload;

    }

    /**
     * Dials whatever the number parameter holds; getQueryParameter returns null when the link has
     * no such parameter, and that null is passed on unchanged.
     */
    public final void handlePhoneUri(Uri uri) {
        StatisticsUtil.onEvent("a0000300004");
        String number = uri.getQueryParameter(PARAM_NUMBER);

        PhoneCallUtil.callPhone(BaseApplication.Companion.getContext(), number, "query");

        // Closes the selection view after the call is requested, whether the click or a matched
        // utterance led here.
        PhoneCallManager.getInstance().dismissContactSelectView();
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show up in the next
     * prompt and context payload.
     */
    public void setContacts(List<ContactInfo> contacts) {
        this.mContactList = contacts;
    }
}
