/*
 * Singleton that runs the phone-call feature once init has set a context. It uploads the device
 * contacts and uploads them again when they change. It acts on call and contact-search directives
 * from the device modules, and it pauses or resumes telephone audio as the call state changes. A
 * call directive becomes a contact list that doPhoneCall2 either dials directly or shows for
 * selection, as a full-screen activity or as a half-screen container inside the current
 * DialogActivity. callType and isFullScreen, set when the selection UI is shown, decide the
 * container's listener and how it is later dismissed.
 */
package com.baidu.duer.superapp.business.phonecall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import contactselect.ContactSelectContainer;

import app.phonecall.PhoneCallUtil;
import app.phonecall.ui.PhoneCallUiHandler;

import app.task.Captain;

import component.AppComponentHolder;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.container.base.ContainerInfo;
import com.baidu.android.skeleton.utils.ActivityLifecycleManager;
import com.baidu.duer.dcs.framework.internalapi.IErrorListener;
import com.baidu.duer.dcs.util.DcsErrorCode;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.business.phonecall.activity.ContactSelectActivity;
import com.baidu.duer.superapp.business.phonecall.container.ContactData;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.ContactsDeviceModule;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message.CreateContactPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message.SearchContactPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.PhoneCallDeviceModule;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ClientContextPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNamePayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallByNumberPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.PhonecallOpenPermissionPayload;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.SelectCalleePayload;
import com.baidu.duer.superapp.business.phonecall.receiver.PhoneStateReceiver;
import com.baidu.duer.superapp.core.dcs.devicemodule.page.AudioControlEvent;
import com.baidu.duer.superapp.core.dialog.DialogActivity;
import com.baidu.duer.superapp.core.permission.PermissionUtils;
import com.baidu.duer.superapp.core.permission.SuperPermissionCallback;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import clientcontext.ClientContextSupplier;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

/**
 * Manager of phone call function, manage the initializer of phonecall module,
 * and maintain the list of candidates and send dcs events.
 */
public class PhoneCallManager {
    public static final String TAG = "PhoneCallManager";
    /**
     * Set by init and null before it, so the public entry points that may run earlier check it
     * first.
     */
    private volatile Context context;
    /**
     * Bound to the main looper and used by both the contacts observer and the delayed audio
     * resume, so it must exist before registerContactsObserver runs.
     */
    private Handler handler;
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * Decides which selection listener a new container gets, the flag passed to ContactData and
     * the extra_type of the activity. doPhoneCall2 sets PHONE_CALL and searchContacts sets
     * SEARCH_CONEACT.
     */
    private PhoneCallType callType;
    private PhoneCallUiHandler callController;
    /**
     * Holds the half-screen selection container while it is shown; it is cleared only when
     * removeDialogContainer finds a DialogActivity on top.
     */
    private ContactSelectContainer dialogContainer;
    /**
     * Records which UI the last showContactSelectView chose, so dismissContactSelectView knows
     * whether to finish an activity or remove the container.
     */
    private boolean isFullScreen;

    /**
     * True from the start of an upload until its UI runnable runs; calls made in between return
     * without queuing another upload.
     */
    private volatile boolean contactsUploading;
    /**
     * Set only after a successful registration, so a skipped or failed attempt can be retried by a
     * later call.
     */
    private volatile boolean contactsObserverRegistered;

    private PhoneCallDeviceModule.Listener callListener;
    private ContactsDeviceModule.Listener contactListener;
    private IErrorListener errorListener;

    private PhoneCallManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization guarantees that happens once across threads.
     */
    private static final class InstanceHolder {
        private static final PhoneCallManager INSTANCE = new PhoneCallManager();

        static PhoneCallManager get() {
            return INSTANCE;
        }
    }

    public static PhoneCallManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Init the phonecall module.
     *
     * @param context The context.
     */
    public void init(@NonNull Context context) {
        // Context, handler, UI controller and the default call type must be set before the steps
        // below, because the observer uses handler and the listeners can reach callController.
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        this.callController = new PhoneCallUiHandler();
        this.callType = PhoneCallType.PHONE_CALL;

        // upload contacts
        uploadContacts();
        // register contacts observer, auto upload contacts after contacts were changed
        registerContactsObserver();
        // register listeners
        registerListeners();
        // register phone state receiver
        registerPhoneStateReceiver();
        // offer client context.
        registerClientContextProvider();
    }

    /**
     * Register a phone receiver to receive phone call state changed.
     */
    private void registerPhoneStateReceiver() {
        // Registered on the application context so the receiver is not tied to any activity's
        // lifetime; call-state callbacks go to PhoneStateCallback.
        phoneStateReceiver = new PhoneStateReceiver();
        PhoneStateCallback callStateListener = new PhoneStateCallback();
        phoneStateReceiver.setListener(callStateListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        context.getApplicationContext().registerReceiver(phoneStateReceiver, intentFilter);
    }

    /**
     * offer the state of phonecall module.
     */
    private void registerClientContextProvider() {
        // The supplier builds a fresh payload on every call, so SIM and permission state are read
        // when the module asks, not at init.
        ClientContextSupplier contextSupplier = new ClientContextProvider();
        AppComponentHolder.getInstance().getComponent().getDeviceModule(PhoneCallDeviceModule.class)
                .setClientContextSupplier(contextSupplier);
    }

    /**
     * register a content observer to auto update contacts.
     */
    public void registerContactsObserver() {
        // Before init there is no context, so nothing is registered.
        if (context == null) {
            return;
        }
        // Registers at most once, and only when the denied list for READ_CONTACTS is empty. For
        // example, before that permission is granted this does nothing, and a later call through
        // PhoneCallProviderImpl can register.
        if (!contactsObserverRegistered
                && (PermissionUtils.getDeniedPermissions(context,
                        new String[]{android.Manifest.permission.READ_CONTACTS}).length == 0)) {
            try {
                // Watches the contacts URI and its descendants. onChange is delivered on the
                // main-looper handler and starts an upload, which uploadContacts skips if one is
                // already running.
                context.getContentResolver().registerContentObserver(
                        ContactsContract.Contacts.CONTENT_URI,
                        true,
                        new ContentObserver(handler) {
                            @Override
                            public void onChange(boolean selfChange) {
                                uploadContacts();
                            }
                        });
                contactsObserverRegistered = true;
            } catch (Exception e) {
                // On failure the flag stays false, so the next call tries again.
                Logger2.w(TAG, "registerContentObserver do not have READ_CONTACTS permission");
            }
        }
    }

    private void removeDialogContainer() {
        // With no container there is nothing to remove. If the top activity is not a
        // DialogActivity, the reference is kept rather than cleared.
        if (dialogContainer == null) {
            return;
        }
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity instanceof DialogActivity) {
            ((DialogActivity) activity).removeContainer(dialogContainer);
            dialogContainer = null;
        }
    }

    /**
     * Pre-process contact-related messages.
     *
     * @param contactInfosList The list of {@link ContactInfo}.
     */
    public void showContactSelectView(@NonNull List<ContactInfo> contactInfosList) {
        // Picks the UI from the top activity. An existing ContactSelectActivity is replaced by a
        // new one, a DialogActivity decides by its own full-screen state, and any other activity
        // gets the full-screen activity.
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        if (activity instanceof ContactSelectActivity) {
            //If ContactSelectActivity is showing, finish it and start a new one.
            activity.finish();
            // This early return leaves isFullScreen at its earlier value, which
            // dismissContactSelectView then uses.
            startContactSelectActivity(contactInfosList);
            return;
        }
        // Default when the top activity is not a DialogActivity, for example when it is null or of
        // another type.
        isFullScreen = true;
        if (activity instanceof DialogActivity) {
            isFullScreen = ((DialogActivity) activity).isBotDialogFullScreen();
        }
        Logger2.tag(TAG).d("showContactSelectView :: mIsFullScreen=" + isFullScreen);
        if (isFullScreen) {
            startContactSelectActivity(contactInfosList);
        } else {
            showContactSelectDialog(contactInfosList);
        }
    }

    /**
     * Show full screen to select contacts.
     *
     * @param contactList The contacts list.
     */
    private void startContactSelectActivity(@NonNull List<ContactInfo> contactList) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because a Bundle needs a Serializable value and the
        // List interface is not one; callType goes along as extra_type.
        bundle.putSerializable("extra_contact_info", new ArrayList<>(contactList));
        bundle.putBoolean("extra_half_screen", false);
        bundle.putSerializable("extra_type", callType);

        ARouter.getInstance().build("/phonecall/ContactSelectActivity").with(bundle).navigation(context);
    }

    /**
     * upload contacts
     */
    public void uploadContacts() {
        Logger2.tag(TAG).d("uploadContact :: ");
        // Skips while an upload is running or before init.
        if (contactsUploading || context == null) {
            return;
        }
        contactsUploading = true;
        Captain.getInstance().submitRunnable(new Runnable() {
            @Override
            public void run() {
                // The contacts are read and sent inside the submitted runnable; a null body skips
                // the send.
                String contactsBody = PhoneCallUtil.getAllContacts(context);
                if (contactsBody != null) {
                    AppComponentHolder.getInstance().getComponent().getUpload()
                            .uploadPhoneContacts(contactsBody, false, null);
                }
            }
        }).uiRunnable(new Runnable() {
            @Override
            public void run() {
                // The flag is reset only after the upload runnable, which lets the next change
                // notification start a new upload.
                contactsUploading = false;
            }
        }).execute();
    }

    /**
     * Show half screen dialog to select contacts.
     *
     * @param contactInfosList The contact list.
     */
    private void showContactSelectDialog(@NonNull List<ContactInfo> contactInfosList) {
        // Builds a new container whose listener is chosen from the current callType, so callType
        // must already be set.
        createContactSelectContainer();
        ContainerInfo containerInfo = new ContainerInfo();
        containerInfo.setData(new ContactData(false,
                (callType == PhoneCallType.PHONE_CALL), contactInfosList));
        dialogContainer.setContainerInfo(containerInfo);

        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        // The container is added only when a DialogActivity is on top; otherwise it is built but
        // not shown.
        if (activity instanceof DialogActivity) {
            ((DialogActivity) activity).addContainer(dialogContainer);
        }
    }

    /**
     * Remove the contact candidates select UI.
     */
    public void dismissContactSelectView() {
        // Uses the isFullScreen value chosen when the view was shown; in full-screen mode, only a
        // ContactSelectActivity on top is finished.
        if (isFullScreen) {
            if (ActivityLifecycleManager.getInstance().getLastActivity() instanceof ContactSelectActivity) {
                ActivityLifecycleManager.getInstance().getLastActivity().finish();
            }
        } else {
            removeDialogContainer();
        }
    }

    /**
     * Dials, asks for a choice, or reports that no number was found, depending on how many
     * contacts and numbers came back. type ("name" or "number" from the callers here) is forwarded
     * to PhoneCallUtil.callPhone.
     */
    private void doPhoneCall2(@Nullable List<ContactInfo> contactInfos, @NonNull String type) {
        if (contactInfos == null) {
            Logger2.tag(TAG).w("doPhoneCall:: contactInfos = null");
            StatisticsUtil.onEvent("a0000300002");
            return;
        }

        // Reset before any UI is built, so a container created afterwards gets the dialling
        // listener even right after a contact search.
        this.callType = PhoneCallType.PHONE_CALL;
        // For example, one contact with one number is dialled at once. One contact with two
        // numbers, or two contacts of any size, goes to the selection UI. An empty list, a single
        // null entry, or one contact with no numbers falls to the last branch.
        if (contactInfos.size() == 1
                && contactInfos.get(0) != null
                && contactInfos.get(0).getPhoneNumbersList().size() == 1) {
            //联系人只有一个，并且这个联系人下面只有一个电话号码，直接打电话
            Logger2.tag(TAG).d("doPhoneCall:: contactInfos size is 1, Call directly");
            StatisticsUtil.onEvent("a0000300006");
            PhoneCallUtil.callPhone(context,
                    contactInfos.get(0).getPhoneNumbersList().get(0).getPhoneNumber(), type);
        } else if (contactInfos.size() > 1 || (contactInfos.size() == 1
                && contactInfos.get(0) != null
                && contactInfos.get(0).getPhoneNumbersList().size() > 1)) {
            //如果有多个，请求选择电话界面
            showContactSelectView(contactInfos);
            // The UI controller gets the same candidates and is started after the view is shown;
            // endPhoneCallUi stops it.
            callController.setContacts(contactInfos);
            callController.start();
        } else {
            //未找到号码
            Logger2.d(TAG, "doPhoneCall() cannot find available phone number");
            // Speaks the phonecall_cannot_find_number string instead of dialling.
            AppComponentHolder.getInstance().getComponent().speakRequest(context
                    .getResources().getString(
                            R.string.phonecall_cannot_find_number));
        }
    }

    // Interface callback to process the events after a contact is selected.
    private ContactSelectContainer.Listener createContactSelectCallback() {
        // The listener is fixed when the container is created, so a later change of callType does
        // not affect an existing container. The default branch cannot be reached with the enum's
        // two values.
        switch (callType) {
            case PHONE_CALL:
                return new ContactSelectContainer.Listener() {

                    @Override
                    public void onNumberSelected(ContactInfo.NumberInfo numberInfo) {
                        // Dials the chosen number with the top activity and type "click", then
                        // stops the UI controller, ends the voice request and removes the
                        // selection UI.
                        StatisticsUtil.onEvent("a0000300005");
                        PhoneCallUtil.callPhone(
                                ActivityLifecycleManager.getInstance().getLastActivity(),
                                numberInfo.getPhoneNumber(),
                                "click");

                        PhoneCallManager.getInstance().endPhoneCallUi();
                        AppComponentHolder.getInstance().getComponent().endVoiceRequest2();
                        dismissContactSelectView(); // remove search contact activity and search contact dialog
                    }

                    @Override
                    public void onCancel() {
                        PhoneCallManager.getInstance().endPhoneCallUi();
                        AppComponentHolder.getInstance().getComponent().endVoiceRequest2();
                        dismissContactSelectView();
                    }
                };
            case SEARCH_CONEACT:
                // Search mode never dials: selecting or cancelling only removes the selection UI.
                return new ContactSelectContainer.Listener() {
                    @Override
                    public void onNumberSelected(ContactInfo.NumberInfo numberInfo) {
                        dismissContactSelectView();
                    }

                    @Override
                    public void onCancel() {
                        dismissContactSelectView();
                    }
                };
            default:
                return null;
        }
    }

    private void phoneCallByName(PhonecallByNamePayload payload) {
        // The lookup uses the application context; a null result is handled in doPhoneCall2.
        List<ContactInfo> contactInfos = PhoneCallUtil.findContactsByPayload(
                context.getApplicationContext(), payload);
        doPhoneCall2(contactInfos, "name");
    }

    private void createContactSelectContainer() {
        dialogContainer = ((ContactSelectContainer) Skeleton.getInstance().
                generateContainer(3000, new ContactData(false)));
        dialogContainer.setListener(createContactSelectCallback());
    }

    private void phoneCallByNumber(PhonecallByNumberPayload payload) {
        // Builds the candidates from the callee in the payload instead of looking up stored
        // contacts.
        List<ContactInfo> contactInfos = PhoneCallUtil.buildContactFromCallee(payload);
        doPhoneCall2(contactInfos, "number");
    }


    private void requestCallPermissions(PhonecallOpenPermissionPayload payload) {
        Activity activity = ActivityLifecycleManager.getInstance().getLastActivity();
        String[] permission;
        // Maps the payload type to permissions: "CONTACTS_CALL" asks for both, "CONTACTS" for
        // contacts only, and any other value, including null, for CALL_PHONE alone.
        if ("CONTACTS_CALL".equals(payload.getType())) {
            permission = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};
        } else if ("CONTACTS".equals(payload.getType())) {
            permission = new String[]{Manifest.permission.READ_CONTACTS};
        } else {
            permission = new String[]{Manifest.permission.CALL_PHONE};
        }

        // The callback gets the top activity when there is one, otherwise the stored context.
        PermissionUtils.requestPermissions(context, permission,
                new SuperPermissionCallback(activity != null ? activity : context));
    }

    private void searchContacts(SearchContactPayload payload) {
        // Set before showing, so a half-screen container gets the search listener that only
        // dismisses.
        callType = PhoneCallType.SEARCH_CONEACT;
        List<ContactInfo> contactList = PhoneCallUtil.findContactsByNames(
                context.getApplicationContext(), payload);
        showContactSelectView(contactList);

        // The spoken prompt is built from the same list that is shown on screen.
        String hintTips = PhoneCallUtil.buildCandidatePrompt(contactList, true);
        AppComponentHolder.getInstance().getComponent().speakRequest(hintTips);
    }

    private void phoneCallSelectedCallee(SelectCalleePayload payload) {
        // Rebuilds contacts from the payload's candidates, then dials or asks again through
        // doPhoneCall2 with type "number".
        List<ContactInfo> contactInfos = PhoneCallUtil.buildContactsFromCandidates(payload);
        doPhoneCall2(contactInfos, "number");
    }

    /**
     * Resume the telephone audio after a delay of 1000ms.
     */
    private void playTelephoneAudioDelayed() {
        // Posted on the main-looper handler. A pause posted within that second does not cancel it,
        // so the play event still follows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PLAY_TELEPHONE));
            }
        }, 1000);
    }

    private void resumeTelephoneAudio() {
        playTelephoneAudioDelayed();
    }

    private void pauseTelephoneAudio() {
        // Posted at once, unlike the resume, which waits one second.
        EventBus.getDefault().post(new AudioControlEvent(AudioControlEvent.EventType.PAUSE_TELEPHONE));
    }

    /**
     * Ends the phone call UI control.
     */
    public void endPhoneCallUi() {
        // callController exists only after init, so this must not run before it.
        callController.stop();
    }

    // Client Context information provider
    private class ClientContextProvider implements ClientContextSupplier {
        @Override
        public Payload buildClientContextPayload() {
            // For example, with no SIM ready, hasSimCard is false and the status is REJECT. The
            // two permission flags are filled in separately either way.
            ClientContextPayload clientContextPayload = new ClientContextPayload();
            boolean hasSim = PhoneCallUtil.isSimReady(context);
            clientContextPayload.setHasSimCard(hasSim);
            if (hasSim) {
                clientContextPayload.setStatus(ClientContextPayload.Status.PERMIT);
            } else {
                clientContextPayload.setStatus(ClientContextPayload.Status.REJECT);
            }
            clientContextPayload.setContactsPermissionAllowed(
                    PermissionUtils.hasPermissions(context,
                            new String[]{android.Manifest.permission.READ_CONTACTS}));
            clientContextPayload.setPhoneCallPermissionAllowed(
                    PermissionUtils.hasPermissions(context,
                            new String[]{android.Manifest.permission.CALL_PHONE}));
            return clientContextPayload;
        }
    }

    // Callback for telephone call state receiver, handle incoming calls,outcoming calls,etc.
    private class PhoneStateCallback implements PhoneStateReceiver.CallStateListener {
        /**
         * Ringing and off-hook pause telephone audio; missed call, idle and call ended resume it
         * after the one-second delay.
         */
        @Override
        public void onRinging(Context context, String number) {
            Logger2.tag(TAG).d("onIncomingCallStarted");
            pauseTelephoneAudio();
        }

        @Override
        public void onMissedCall(Context context, String number) {
            Logger2.tag(TAG).d("onMissedCall");
            resumeTelephoneAudio();
        }

        @Override
        public void onIdle(Context context, String number) {
            Logger2.tag(TAG).d("onOutgoingCallEnded");

            resumeTelephoneAudio();
        }

        @Override
        public void onOffhook(Context context, String number) {
            Logger2.tag(TAG).d("onOutgoingCallStarted");
            pauseTelephoneAudio();
        }

        @Override
        public void onCallEnded(Context context, String number) {
            Logger2.tag(TAG).d("onIncomingCallStarted");
            resumeTelephoneAudio();
        }
    }

    /**
     * registerListeners for phonecall module.
     */
    private void registerListeners() {
        // Each directive callback passes its payload straight to the matching private handler.
        callListener = new PhoneCallDeviceModule.Listener() {
            @Override
            public void onPhoneCallByNumber(PhonecallByNumberPayload payload) {
                phoneCallByNumber(payload);
            }

            @Override
            public void onOpenPermission(PhonecallOpenPermissionPayload payload) {
                requestCallPermissions(payload);
            }

            @Override
            public void onSelectCallee(SelectCalleePayload payload) {
                phoneCallSelectedCallee(payload);
            }

            @Override
            public void onPhoneCallByName(PhonecallByNamePayload payload) {
                phoneCallByName(payload);
            }

        };

        contactListener = new ContactsDeviceModule.Listener() {
            @Override
            public void onCreateContact(CreateContactPayload payload) {
                //Do nothing.
            }

            @Override
            public void onSearchContact(SearchContactPayload payload) {
                searchContacts(payload);
            }
        };

        // On any DCS error, the UI controller is stopped and the selection UI removed: the same
        // cleanup as a cancel, but without ending the voice request.
        errorListener = new IErrorListener() {
            @Override
            public void onErrorCode(DcsErrorCode dcsErrorCode) {
                Logger2.tag(TAG).i(" on dcs error code, endPhoneCallUiControl, errorcode=" + dcsErrorCode);
                endPhoneCallUi();
                dismissContactSelectView();
            }
        };

        // Added after callController and handler exist, so a directive that arrives right away can
        // be handled.
        AppComponentHolder.getInstance().getComponent().getDeviceModule(PhoneCallDeviceModule.class)
                .addListener(callListener);
        AppComponentHolder.getInstance().getComponent().getDeviceModule(ContactsDeviceModule.class)
                .addListener(contactListener);
        AppComponentHolder.getInstance().getComponent()
                .addErrorListener(errorListener);
    }
}
