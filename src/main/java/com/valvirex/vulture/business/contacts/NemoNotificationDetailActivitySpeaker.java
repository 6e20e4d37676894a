/*
 * Shows the detail of an incoming request about a contact and acts on it, with the contact,
 * notification, request type and device flag passed in as intent extras. onCreate builds the views
 * and picks the button label, the visible panels and the click action from the contact's state and
 * the request type. onViewAndServiceReady runs later and fills the device list and the circle list
 * from the AIDL service, but only for panels that are still visible. Button handlers show a
 * loading dialog and call the service. Results arrive as Messages in onMessage, which hides the
 * dialog, shows toasts, and finishes or moves to the main screen. Circle membership edits share
 * mNemoCircleOptCount, which is set on click and counted down by the result messages.
 */
package com.valvirex.vulture.business.contacts;

import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.model.ContactDetailDeviceModel;
import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class NemoNotificationDetailActivitySpeaker extends BaseMobileActivity {
    private Logger LOGGER = LoggerFactoryXY.getLogger("NemoNotificationDetailActivity");
    private ListView mNemoList;
    private TextView mNemoNameText;
    private TextView mNemoNumberText;

    private TextView mUserNameText;
    /**
     * Supplies the requester's name, number, ids, avatar and circle name that are shown here and
     * sent by the accept handlers.
     */
    private Notification mNotification;
    private UserProfile mContact;
    /**
     * Defaults to true when the extra is absent. It is only consulted for contact state 4 with
     * REQUEST_TYPE_NEMO_OPT.
     */
    private boolean mHasNemo;
    private TextView mButton;
    private View mNemoListLayout;
    private DeviceAvatarView userHeader;
    public ImageLoader imageLoader;

    /**
     * Intent extra keys read in onCreate. Without M_CONTACT the activity finishes at once.
     */
    public static final String M_CONTACT = "m_contact";
    public static final String M_HASNEMO = "m_hasnemo";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_REQUEST_TYPE = "m_requestType";
    /**
     * Values expected in M_REQUEST_TYPE. A missing extra reads as -1, which matches none of them.
     */
    public static final int REQUEST_TYPE_CALL = 1;
    public static final int REQUEST_TYPE_NEMO_OPT = 2;
    public static final int REQUEST_ADD_FRIEND = 3;
    public static final int REQUEST_BIND_NEMO = 4;
    private int mRequestType;
    /**
     * Own devices cached by onViewAndServiceReady and searched by getMyNemoByDeviceID. It stays
     * null until the service is ready, and also when the service returns no devices.
     */
    private List<UserDevice> myDevices;

    private ListView mNemoCircleList;

    /**
     * The same list instance is handed to the adapter in onCreate and refilled in place once the
     * service is ready.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<>();
    private ContactDetailNemoListAdapter nemoListAdapter;

    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<>();
    private ContactDetailNemoCircleListAdapter nemoCircleListAdapter;
    private TextView mNoNemoText;

    /**
     * Number of circle add/delete calls whose results are still awaited. When it reaches zero
     * after a decrement in onMessage, the dialog is hidden and the main screen opens.
     */
    private int mNemoCircleOptCount;
    private View mNemoCircleListLayout;
    private TextView mRequestBindNemoText;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item id 1 opens the removal confirmation. The call still falls through to super
        // either way.
        if (item.getItemId() == 1) {
            removeFriend(mContact.getDisplayName(), mContact.getId());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.stFullScreenStyle(this);
        setContentView(R.layout.activity_nemoreq_detail_speaker);
        LOGGER.info("NemoNotificationDetailActivity call");

        // The contact is required. Without it the activity finishes before any view work, so the
        // later code can use mContact freely.
        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);
        if (mContact == null) {
            finish();
            return;
        }
        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        // -1 when absent, so every request-type comparison below is false.
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        if (mContact != null) {
            setTitle(mContact.getDisplayName());
        }
        imageLoader = ImageLoader.getInstance();
        /* Nemo Info view */
        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);

        mNemoNameText = (TextView) findViewById(R.id.prompt_nemo_name_text);
        mNemoNumberText = (TextView) findViewById(R.id.prompt_nemo_number_text);

        mButton = (TextView) findViewById(R.id.contact_detail_button);

        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);

        userHeader = (DeviceAvatarView) findViewById(R.id.user_header);

        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        ((TextView) findViewById(R.id.nemo_list_prompt)).setText(getString(R.string.prompt_nemo_list,
                mContact.getDisplayName()));
        mNemoList = (ListView) findViewById(R.id.nemo_list);

        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);
        ((TextView) findViewById(R.id.nemocircle_list_prompt)).setText(getString(R.string.prompt_nemo_list,
                mContact.getDisplayName()));
        mNemoCircleList = (ListView) findViewById(R.id.nemocircle_list);

        mNemoNameText.setText(mNotification.getRequesterNemoDisplayName());
        // Label and value are joined with a full-width colon, giving a line such as label + "：" +
        // number.
        mNemoNumberText.setText(getText(R.string.prompt_nemo_number_old) + "：" + mNotification.getRequesterNemoNumber());
        mUserNameText.setText(getText(R.string.prompt_nemo_invitor) + "：" + mContact.getDisplayName());

        // Both adapters start on empty lists. The data is loaded once the service connection is
        // ready.
        nemoListAdapter = new ContactDetailNemoListAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new ContactDetailNemoCircleListAdapter(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // Contact state selects the layout. For state 4 with REQUEST_TYPE_NEMO_OPT, the no-nemo
        // prompt is shown when mHasNemo is false, otherwise the circle list is shown. Any other
        // request type in state 4 gets an add button.
        if (mContact.getState() == 4) {
            mButton.setVisibility(View.INVISIBLE);
            if (REQUEST_TYPE_NEMO_OPT == mRequestType) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.sure));
                if (!mHasNemo) {
                    mNoNemoText.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goMainActivity();
                        }
                    });
                } else {
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Checked ids are circles to add the contact to; unchecked ids are
                            // circles to remove the contact from. Example: 2 checked and 1
                            // unchecked give a count of 3, so three success results are needed
                            // before the screen closes.
                            long[] checkedSet = nemoCircleListAdapter.getCheckedId();
                            long[] unCheckedSet = nemoCircleListAdapter.getUnCheckedId();
                            mNemoCircleOptCount = checkedSet.length + unCheckedSet.length;

                            // With no ids at all, no dialog appears, no call is made, and the
                            // screen stays as it is.
                            if(mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }

                            if (checkedSet.length > 0) {
                                for(long nemoCircleID : checkedSet) {
                                    try{
                                        // Each circle is a separate service call. A
                                        // RemoteException hides the dialog and shows a toast, but
                                        // the loop goes on with the next id.
                                        getAIDLService().addNemoCircleMember(nemoCircleID, mContact.getId(), "user", null);
                                    }catch (RemoteException remoteException){
                                        L.e("FISH_UI", "aidl error", remoteException);
                                        hideDialog();
                                        AlertUtil.toastText(R.string.add_members_failed);
                                    }
                                }
                            }

                            if (unCheckedSet.length > 0) {
                                for(long nemoCircleID : unCheckedSet) {
                                    try{
                                        // A failed removal shows the same add_members_failed toast
                                        // as a failed add.
                                        getAIDLService().deleteNemoCircleMember(nemoCircleID, mContact.getId(), "user");
                                    }catch (RemoteException remoteException){
                                        L.e("FISH_UI", "aidl error", remoteException);
                                        hideDialog();
                                        AlertUtil.toastText(R.string.add_members_failed);
                                    }
                                }
                            }
                        }
                    });
                }
            } else{
                mButton.setText(R.string.add);
                mButton.setVisibility(View.VISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Accepts the requester's device request, using the requestee device id
                        // from the notification.
                        onAgreeAddNemosButtonPressed();
                    }
                });
            }
        } else if (mContact.getState() == 0) {
            // State 0 with REQUEST_BIND_NEMO retitles the screen and opens the bind dialog. Any
            // other request type opens the add-friend dialog.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(R.string.prompt_send_requst_msg);
                setTitle(R.string.prompt_send_requst_bind_nemo_title);
                mRequestBindNemoText.setText(getResources().getString(R.string.prompt_bind_nemo_msg,
                    mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBindNemoDialog();
                    }
                });
            } else {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.prompt_add_to_frends));
                // INVISIBLE rather than GONE, but onViewAndServiceReady only loads devices when
                // this layout is VISIBLE. For this state the device list is therefore not filled.
                mNemoListLayout.setVisibility(View.INVISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showInputDialog();
                    }
                });
            }
        } else if (mContact.getState() == 1) {
            mButton.setVisibility(View.VISIBLE);
            mButton.setText(R.string.agree_join_nemo);
            // The device list is hidden here too, so nemoListAdapter holds no loaded devices when
            // its checked ids are sent.
            mNemoListLayout.setVisibility(View.INVISIBLE);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAgreeFriendButtonPressed();
                    // Statistics events are recorded right after the agree call is issued, before
                    // its result comes back through onMessage.
                    HashMap<String, String> map = new HashMap<>();
                    String type = "person";
                    map.put("join", type);
                    StatisticsUtil.onEvent("c0200900000", map);
                    StatisticsUtil.onEvent("Agree_To_Invite", map);
                }
            });
        } else if (mContact.getState() == 8) {
            // State 8 shows the add button together with extra device-detail panels, filled from
            // the notification's title and requestee circle name.
            mButton.setText(R.string.add);
            mButton.setVisibility(View.VISIBLE);
            mButton.setOnClickListener(view -> onAgreeAddNemosButtonPressed());
            findViewById(R.id.layout_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.nemo_prompt_of_nemo_number)).setText(getString(R.string.prompt_nemo_list,
                    mNotification.getTitle()));
            findViewById(R.id.layout_device_detail_of_nemo_number_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.view_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.layout_new_invite_msg2)).setText(getString(R.string.new_invite_msg2,
                    mNotification.getRequesteeNemoCircleName()));
            ((SettingSlipButton)findViewById(R.id.add_someone_home)).setChecked(true);
            ((SettingSlipButton)findViewById(R.id.add_someone_home)).setOnChangedListener(new SettingSlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean bOpen) {
                    if (bOpen) {
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.add);
                        mButton.setOnClickListener(view -> onAgreeAddNemosButtonPressed());
                    }else {
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.errcode_unknown);
                        mButton.setOnClickListener(view -> onBackPressed());
                    }
                }
            });
        }
        // The check is on getPicture, while the URL itself is built from getAvatar. The device
        // type comes from the notification's device model.
        if (mNotification != null && mNotification.getPicture() != null) {
            userHeader.setAvatarUrl(com.valvirex.android.utils.CommonUtils.getImageHttpUri(mNotification.getAvatar()),
                    UserDevice.getDeviceType(mNotification.getDeviceModel()));
        }
        // The custom back view closes the screen without sending anything.
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs once both the views and the service are available. State 8 needs myDevices for
     * getMyNemoByDeviceID even when the device list layout is not visible, so that state always
     * loads devices.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidlService) {
        //view create on onCreate(), query data here.
        if(mNemoListLayout.getVisibility() == View.VISIBLE || mContact.getState() == 8) {
            try {
                final List<UserDevice> myDevices = aidlService.getMyDevices();
                if (myDevices == null || myDevices.size() == 0) {
                    // An empty or null result hides the panel and leaves myDevices as it was,
                    // which is null on the first call.
                    mNemoListLayout.setVisibility(View.GONE);
                } else {
                    this.myDevices = myDevices;
                    // Cleared before refilling so that a repeated callback does not duplicate
                    // rows.
                    nemoListData.clear();
                    for (UserDevice d : myDevices) {
                        // Every device row starts checked.
                        ContactDetailDeviceModel detailDeviceModel = new ContactDetailDeviceModel(d, true);
                        nemoListData.add(detailDeviceModel);
                    }
                    nemoListAdapter.updateListView(nemoListData);
                }
            } catch (RemoteException e) {
            }
        }
        // Visible only in state 4 with REQUEST_TYPE_NEMO_OPT and mHasNemo true, because that is
        // the only branch that shows this layout.
        if(mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                final List<NemoCircle> nemocircles = aidlService.getMyNemoCircles();
                if (nemocircles == null || nemocircles.size() == 0) {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                } else {
                    nemocircleListData.clear();
                    for (NemoCircle nc : nemocircles) {
                        // A circle counts as a membership when any of its users has the contact's
                        // id. Example: users with ids 5 and 7 and a contact id of 7 give isMember
                        // true.
                        boolean isMember = false;
                        for (UserNemoCircle u : nc.getUsers()) {
                            if (u.getUser().getId() == mContact.getId()) {
                                isMember = true;
                                break;
                            }
                        }
                        ContactDetailNemoCircleModel ct = new ContactDetailNemoCircleModel(nc, isMember);
                        nemocircleListData.add(ct);
                    }

                    nemoCircleListAdapter.updateListView(nemocircleListData);
                }
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Linear search of the cached devices by id. It returns null when the cache is null or empty,
     * or when no device id matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceID) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        } else {
            for (UserDevice d : myDevices) {
                if (d.getId() == deviceID) {
                    return d;
                }
            }
            return null;
        }
    }

    /**
     * The loading dialog is shown before the lookup; a failed lookup or call hides it again.
     */
    private void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            // The requestee device id from the notification must be one of the user's own devices.
            // Its nemo number, not the id, is what gets sent.
            UserDevice d = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (d == null) {
                hideDialog();
                AlertUtil.toastText(R.string.error_op);
                return;
            }
            String nemoNum = d.getNemoNumber();
            // On a successful call the dialog stays up, and the result arrives later through
            // onMessage.
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), nemoNum,
                    mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            L.e("FISH_UI", "aidl error", e);
            hideDialog();
        }
    }

    private void onAgreeFriendButtonPressed() {
        try {
            popupDialog(R.string.loading);
            // The notification id is sent with its first two characters dropped. Example: "xx42"
            // becomes "42". The contact id is sent as a decimal string, along with the checked
            // device ids.
            getAIDLService().agreeFriendReq(String.valueOf(mContact.getId()), nemoListAdapter.getCheckedId(),
                mNotification.getId().substring(2, mNotification.getId().length()));
        } catch (RemoteException e) {
            L.e("FISH_UI", "aidl error", e);
        }
    }

    private void onCallButtonPressed() {
        DebuggingPreferences debuggingPreferences = new DebuggingPreferences(this);
        // Audio-video is the default. The debugging preference switches the call to telephone
        // mode.
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (debuggingPreferences.isEnableTel()) {
            callMode = CallMode.CallMode_Tel;
        }
        Intent intent = new Intent(this, CallActivity.class);
        // Builds an outgoing peer call whose remote URI is the contact id with a soft device type,
        // passing the contact's cell phone and a fixed source tag.
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, mContact, null /* contact list */,
                PeerType.PeerType_Peer, callMode, new RemoteUri(String.valueOf(mContact.getId()), DeviceType.SOFT),
                mContact.getCellPhone(), "app_contact");
        startActivity(intent);
    }

    private void showInputDialog() {
        // The typed text becomes the extra message of the friend request, sent along with the
        // checked devices. Cancelling sends nothing.
        new CustomInputDialog(this)
                .setTitle(getString(R.string.prompt_apply_for_verification_title))
                .setContent(getString(R.string.prompt_apply_for_verification_content_speaker))
                .setInputType(InputType.TYPE_CLASS_TEXT).setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(final CustomInputDialog dialog,
                            final boolean cancelled, final String inputText) {
                        if (!cancelled) {
                            requestAddFriend(mContact.getId(), inputText, nemoListAdapter.getCheckedId(), null);
                        }
                    }
                }).setDefaultButton().show();
    }

    private void showBindNemoDialog(){
        // Uses the same add-friend request as showInputDialog, only with bind-specific title and
        // content text.
        new CustomInputDialog(this)
                .setTitle(getString(R.string.prompt_apply_for_bind_nemo_title))
                .setContent(getString(R.string.prompt_apply_for_bindnemo_content))
                .setInputType(InputType.TYPE_CLASS_TEXT).setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
            @Override
            public void customAlertDialogOnClick(final CustomInputDialog dialog,
                                                 final boolean cancelled, final String inputText) {
                if (!cancelled) {
                    requestAddFriend(mContact.getId(), inputText, nemoListAdapter.getCheckedId(), null);
                }
            }
        }).setDefaultButton().show();
    }


    private void requestAddFriend(long id, String extra, long[] checkedNemo, NemoPrivacy nemoPrivacy) {
        try {
            // The loading dialog appears only after the call returns without an exception. If the
            // call throws, a literal failure toast is shown instead.
            getAIDLService().addFriend(id, extra, checkedNemo, nemoPrivacy);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            L.e("FISH_UI", "aidl error", e);
            AlertUtil.toastText("add friend fail");
        }
    }

    private void addFriendSent() {
        // Reached from onMessage when the add-friend result carries no error object.
        AlertUtil.toastText(R.string.prompt_add_friend_request_sent);
        goMainActivity();
    }

    private void removeFriend(String displayName, final long friendID) {
        // On confirm, the removal uses mContact's id. The outcome comes back in onMessage: 4103
        // with 200 closes the screen, and 400 under 4103 or 4070 shows the failure toast.
        new CustomAlertDialog(this)
                .setContent(getString(R.string.prompt_sure_delete, displayName))
                .setLeftName(getString(R.string.action_cancel))
                .setRightName(getString(R.string.action_delete))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(final CustomAlertDialog dialog,
                            final boolean cancelled) {
                        if (!cancelled) {
                            try {
                                popupDialog(R.string.loading);
                                getAIDLService().removeFriend(mContact.getId());
                            } catch (RemoteException e) {
                                L.e("FISH_UI", "aidl error", e);
                                hideDialog();
                                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
                            }
                        }
                    }
                }).show();
    }

    @Override
    public void onMessage(Message msg) {
        // msg.what selects the operation, arg1 carries a status such as 200 or 400, and obj may
        // hold a RestMessage or an Exception. For 4065, a null obj means the request was sent. A
        // RestMessage's error code is mapped to a toast, and both failure forms post a
        // StatIncreaseEvent.
        if (4065 == msg.what) {
            hideDialog();
            if (msg.obj == null) {
                addFriendSent();
            } else {
                if (msg.obj instanceof RestMessage) {
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage != null) {
                        switch (restMessage.getErrorCode()) {
                            case 3061:
                                AlertUtil.toastText("Invalid user id");
                                break;
                            case 3060:
                                AlertUtil.toastText("Already be friends");
                                break;
                            case 7003:
                                AlertUtil.toastText(R.string.error_7003);
                                break;
                            default:
                                AlertUtil.toastText("add friend fail");
                        }
                    }
                } else if (msg.obj instanceof Exception) {
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                    L.e("failure with exception, unknown.", (Exception) msg.obj);
                }
            }
        } else if (4103 == msg.what) {
            hideDialog();
            // Status values other than 200 and 400 only hide the dialog.
            if (msg.arg1 == 200) {
                AlertUtil.toastText(R.string.prompt_friend_removed);
                finish();
            } else if (msg.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        } else if (4066 == msg.what) {
            hideDialog();
            // On success, NOTIFICATION_CHANGED is posted on EventBus before finishing, so that
            // subscribers can refresh.
            if (msg.arg1 == 200) {
                EventBus.getDefault().post(new BusinessEvent("NOTIFICATION_CHANGED"));
                finish();
            } else if (msg.arg1 == 400) {
                // For status 400, obj is cast to RestMessage without a type check.
                RestMessage restMessage = (RestMessage) msg.obj;
                switch (restMessage.getErrorCode()) {
                    case 2062:
                        AlertUtil.toastText("No valid friend request.");
                        break;
                    case 3061:
                        AlertUtil.toastText("Invalid user id.");
                        break;
                    case 7003:
                        AlertUtil.toastText(R.string.error_7003);
                        break;
                    default:
                        AlertUtil.toastText(R.string.error_op);
                        break;
                }
            } else {
                AlertUtil.toastText("Agree error.");
            }
        } else if (4070 == msg.what) {
            hideDialog();
            if (msg.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        } else if(4123 == msg.what){
            // 4123 counts down whatever its status is.
            mNemoCircleOptCount--;
            if(mNemoCircleOptCount <= 0){
                hideDialog();
                AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        } else if(4122 == msg.what){
            // 4122 counts down only on status 200. Example: a count of 3 needs three such messages
            // before the main screen opens. A 400 or any other status hides the dialog at once
            // without reducing the count.
            if (msg.arg1 == 200) {
                mNemoCircleOptCount--;

                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if(msg.arg1 == 400){
                hideDialog();
                RestMessage rm = (RestMessage) msg.obj;
                // Error code 7003 gets its own message. Every other code shows the generic add
                // failure.
                if(rm.getErrorCode() != 7003) {
                    AlertUtil.toastText(R.string.add_members_failed);
                }else{
                    AlertUtil.toastText(R.string.error_7003);
                }
            } else{
                hideDialog();
                AlertUtil.toastText(R.string.add_members_failed);
            }
        }
    }
}
