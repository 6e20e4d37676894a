/*
 * Shows one contact's profile and offers one set of actions, chosen by the contact's state value
 * and the request type in the launching intent: calling, changing nemo circle membership, sending
 * a friend or bind request, agreeing to a friend request, or agreeing to a nemo-number request.
 * onCreate reads the intent extras, binds the views and wires the button listeners.
 * onViewAndServiceReady then fills the device and circle lists from the service, but only for
 * sections that onCreate left visible, or for state 8. Most actions call the service through
 * getAIDLService and raise a loading dialog. The result arrives later in onMessage, keyed by
 * message.what, which hides the dialog, shows a toast and may finish or go to the main screen.
 */
package com.valvirex.vulture.business.contacts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友详细信息界面．
 */
public class ContactDetailActivity extends BaseMobileActivity {

    /**
     * Taken from ImageLoader.getInstance in onCreate and used only to load the contact's profile
     * picture.
     */
    public ImageLoader imageLoader;
    /**
     * Intent extra keys read in onCreate. M_CONTACT must hold a serializable UserProfile, or the
     * activity finishes. The state 8 path needs M_NOTIFICATION. M_HASNEMO defaults to true and
     * M_REQUEST_TYPE defaults to -1 when they are absent.
     */
    public static final String M_CONTACT = "m_contact";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_HASNEMO = "m_hasnemo";
    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final int REQUEST_TYPE_CALL = 1; // 直接呼叫
    /**
     * For a state 4 contact only this value is tested. Any other request type, including
     * REQUEST_TYPE_CALL and the -1 default, shows the call button.
     */
    public static final int REQUEST_TYPE_NEMO_OPT = 2; // 选择投递

    public static final int REQUEST_ADD_FRIEND = 3; // 启动加为好友
    /**
     * For a state 0 contact only REQUEST_BIND_NEMO selects the bind path. Any other value,
     * REQUEST_ADD_FRIEND included, shows the add-friend button.
     */
    public static final int REQUEST_BIND_NEMO = 4; // 启动请求绑定nemo

    /**
     * On the state 4 nemo-opt path, false shows the no-nemo prompt with a sure button that only
     * goes to the main screen. True shows the circle list instead.
     */
    private boolean mHasNemo;
    private int mRequestType;

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);

        // finish() only schedules the close, and onCreate keeps running afterwards, so each later
        // use of mContact in this method is guarded by its own null check.
        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);
        if (mContact == null) {
            finish();
        }

        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);

        if (mContact != null) {
            setTitle(mContact.getDisplayName());
        }
        imageLoader = ImageLoader.getInstance();
        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mUserPhoneText = (TextView) findViewById(R.id.contact_detail_user_phone_text);
        mCallButton = (ImageButton) findViewById(R.id.contact_detail_call_button);
        mSureButton = (Button) findViewById(R.id.contact_detail_sure_button);
        mAddToFrendsButton = (Button) findViewById(R.id.contact_detail_add_button);
        mRequestBindNemoButton = (Button) findViewById(R.id.contact_detail_request_bind_nemo_button);
        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);
        mAgreeFrendsButton = (Button) findViewById(R.id.contact_detail_agree_button);
        mProfilePicture = (ImageView) findViewById(R.id.contact_capture);
        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        TextView nemoListPropmt = (TextView) findViewById(R.id.nemo_list_prompt);
        if (mContact != null) {
            nemoListPropmt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        }
        mNemoList = (ListView) findViewById(R.id.nemo_list);

        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);
        TextView nemocircleListPropmt = (TextView) findViewById(R.id.nemocircle_list_prompt);
        if (mContact != null) {
            nemocircleListPropmt.setText(getString(R.string.prompt_nemo_list, mContact
                    .getDisplayName()));
        }
        mNemoCircleList = (ListView) findViewById(R.id.nemocircle_list);
        if (mContact != null) {
            mUserNameText.setText(mContact.getDisplayName());
            // The stored cell phone is split on "-" and only the second piece is shown, so
            // "86-5550100" displays "5550100". A value without a dash leaves the text view as the
            // layout set it, and a null value clears it.
            String e164 = mContact.getCellPhone();
            if (e164 != null) {
                String[] phoneNumber = e164.split("-");
                if (phoneNumber.length >= 2 && phoneNumber[1] != null) {
                    mUserPhoneText.setText(phoneNumber[1]);
                }
            } else {
                mUserPhoneText.setText("");
            }
        }

        // The adapters wrap the same list objects that onViewAndServiceReady later clears and
        // refills in place, so those lists must keep their identity for the adapters to see new
        // rows.
        nemoListAdapter = new ContactDetailNemoListAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);
        nemoCircleListAdapter = new ContactDetailNemoCircleListAdapter(this,
                nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // contact state 4: already a friend
        if (mContact != null && mContact.getState() == 4) {
            // A friend opened with request type 2 gets the sure button. Any other type gets the
            // call button.
            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mSureButton.setVisibility(View.VISIBLE);
                if (!mHasNemo) {
                    mNoNemoText.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMainActivity();
                        }
                    });
                } else {
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);
                    mSureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The checked ids are circles to add the contact to, and the unchecked
                            // ids are circles to remove them from. Their combined length is stored
                            // so that onMessage can count the replies down. Example: two checked
                            // and one unchecked circle set the count to 3. With no ids at all, no
                            // dialog is raised and no service call is made.
                            long[] checkedIds = nemoCircleListAdapter.getCheckedId();
                            long[] uncheckedIds = nemoCircleListAdapter.getUnCheckedId();
                            mNemoCircleOptCount = checkedIds.length + uncheckedIds.length;
                            if (mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }
                            if (checkedIds.length > 0) {
                                for (long nemoCircleId : checkedIds) {
                                    try {
                                        // Each circle id gets its own service call with member
                                        // type "user", and each reply arrives separately in
                                        // onMessage.
                                        getAIDLService().addNemoCircleMember(nemoCircleId,
                                                mContact.getId(), "user", null);
                                    } catch (RemoteException e) {
                                        hideDialog();
                                        AlertUtil.toastText(R.string.add_members_failed);
                                    }
                                }
                            }
                            if (uncheckedIds.length > 0) {
                                for (long nemocircleId : uncheckedIds) {
                                    try {
                                        getAIDLService().deleteNemoCircleMember(nemocircleId,
                                                mContact.getId(), "user");
                                    } catch (RemoteException e) {
                                        hideDialog();
                                        AlertUtil.toastText(R.string.add_members_failed);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                mCallButton.setVisibility(View.VISIBLE);
                mCallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The call starts only when the service reports its web socket as
                            // connected. Otherwise the no-network alert is shown and the method
                            // returns.
                            if (!getAIDLService().isWebSocketConnected()) {
                                AlertUtil.alertNoNetwork();
                                return;
                            }
                        } catch (RemoteException e) {

                        }
                        onCallButtonPressed();
                    }
                });
            }
        } else if (mContact != null && mContact.getState() == 0) {
            // For a state 0 contact, the bind path changes the title and shows a prompt naming the
            // contact. Both the bind path and the add-friend path end in requestAddFriend.
            if (mRequestType == REQUEST_BIND_NEMO) {
                mRequestBindNemoButton.setVisibility(View.VISIBLE);
                setTitle(R.string.prompt_send_requst_bind_nemo_title);
                if (mContact != null) {
                    mRequestBindNemoText.setText(getResources().getString(
                            R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                }

                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mRequestBindNemoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBindNemoDialog();
                    }
                });

            } else {
                mAddToFrendsButton.setVisibility(View.VISIBLE);
                // Hiding the nemo list here also makes onViewAndServiceReady skip loading devices
                // for this contact.
                mNemoListLayout.setVisibility(View.INVISIBLE);
                mAddToFrendsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showInputDialog();
                    }
                });
            }

        } else if (mContact != null && mContact.getState() == 1) {
            LOGGER.info("STATE_REQUESTED---call");
            // The agree path only shows this button. The nemo list is hidden, so devices are not
            // loaded for a state 1 contact.
            mAgreeFrendsButton.setVisibility(View.VISIBLE);
            mNemoListLayout.setVisibility(View.INVISIBLE);
            mAgreeFrendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAgreeFriendButtonPressed();
                }
            });

        } else if (mContact != null && mContact.getState() == 8) {
            LOGGER.info("STATE_REQUESTED_BY_NEMO_NUMBER");
            // This path reads mNotification without a null check, so a state 8 contact must come
            // with M_NOTIFICATION. The slip switch starts checked, which shows the agree button.
            // Turning it off swaps the agree button for a back button, and turning it on swaps
            // them back.
            final Button mAgreeAddNemosButton = (Button) findViewById(R.id.contact_detail_agree_nemo_button);
            final Button back = (Button) findViewById(R.id.contact_detail_back);
            mAgreeAddNemosButton.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_device_detail_of_nemo_number).setVisibility(View.VISIBLE);

            TextView nemo = (TextView) findViewById(R.id.nemo_prompt_of_nemo_number);
            nemo.setText(getString(R.string.prompt_nemo_list, mNotification.getTitle()));
            findViewById(R.id.layout_device_detail_of_nemo_number_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.view_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            TextView textMessage = (TextView) findViewById(R.id.layout_new_invite_msg2);
            textMessage.setText(getString(R.string.new_invite_msg2, mNotification.getRequesteeNemoCircleName()));

            SettingSlipButton settingSlipButton = (SettingSlipButton) findViewById(R.id.add_someone_home);
            settingSlipButton.setChecked(true);
            settingSlipButton.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checkState) {
                    if (checkState) {
                        LOGGER.info("checkState true");
                        mAgreeAddNemosButton.setVisibility(View.VISIBLE);
                        back.setVisibility(View.GONE);
                    } else {
                        LOGGER.info("checkState false");
                        back.setVisibility(View.VISIBLE);
                        mAgreeAddNemosButton.setVisibility(View.GONE);
                    }
                }
            });
            mAgreeAddNemosButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAgreeAddNemosButtonPressed();
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // The picture loads only when the profile has one. The drawable passed along is given to
        // the loader as the placeholder image.
        if (mContact != null && mContact.getProfilePicture() != null) {
            imageLoader.loadImage(CommonUtils.getImageHttpUri(mContact.getProfilePicture()),
                    mProfilePicture, R.drawable.ic_contact_user_capture_no_border);

        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidl) {
        // Devices are loaded when the nemo list section is visible, and always for state 8,
        // because onAgreeAddNemosButtonPressed looks up the notification's device in myDevices.
        if (mNemoListLayout.getVisibility() == View.VISIBLE
                || mContact.getState() == 8) {
            try {
                List<UserDevice> newNemoDevices = aidl.getMyDevices();
                if (newNemoDevices != null && newNemoDevices.size() != 0) {
                    // myDevices is cached for getMyNemoByDeviceID, and each device becomes a row
                    // model built with the flag true. A null or empty result hides the whole
                    // section and leaves myDevices unchanged.
                    myDevices = newNemoDevices;
                    nemoListData.clear();
                    ContactDetailDeviceModel contactDetailDeviceModel;
                    for (UserDevice madmModels : newNemoDevices) {
                        contactDetailDeviceModel = new ContactDetailDeviceModel(madmModels, true);
                        nemoListData.add(contactDetailDeviceModel);
                    }
                    nemoListAdapter.updateListView(nemoListData);
                }else{
                    mNemoListLayout.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
            }
        }

        // Only the state 4 nemo-opt path with mHasNemo set makes this section visible in onCreate.
        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> users = aidl.getMyNemoCircles();
                if (users != null && users.size() != 0) {
                    nemocircleListData.clear();
                    ContactDetailNemoCircleModel contactDetailNemoCircleModel;
                    for (NemoCircle user : users) {
                        boolean isMember = false;
                        // A circle counts as a member circle when any of its user entries has an
                        // id equal to the contact's id, and the scan stops at the first match.
                        // Example: circle A holds users 5 and 7, circle B holds user 9, and the
                        // contact id is 7, so A is built with true and B with false.
                        for (UserNemoCircle userCircle : user.getUsers()) {
                            if (userCircle.getUser().getId() == mContact.getId()) {
                                isMember = true;
                                break;
                            }
                        }
                        contactDetailNemoCircleModel = new ContactDetailNemoCircleModel(user,
                                isMember);
                        nemocircleListData.add(contactDetailNemoCircleModel);
                    }
                    nemoCircleListAdapter.updateListView(nemocircleListData);
                }else{
                    mNemoCircleListLayout.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Linear search of the devices cached by onViewAndServiceReady. Returns the first device with
     * a matching id, or null when none matches or nothing has been cached yet.
     */
    private UserDevice getMyNemoByDeviceID(long id) {
        if (myDevices != null && myDevices.size() != 0) {
            for (UserDevice deviceMsg : myDevices) {
                if (deviceMsg.getId() == id) {
                    return deviceMsg;
                }
            }
        }
        return null;
    }

    private void onAgreeAddNemosButtonPressed() {
        try {
            popupDialog(R.string.loading);
            // This requires that myDevices is loaded and holds the device named by the
            // notification. Otherwise getMyNemoByDeviceID returns null, and an error is shown.
            UserDevice device = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (device == null) {
                hideDialog();
                AlertUtil.toastText(R.string.error_op);
                return;
            }
            // The service receives the device's nemo number, not its id, along with the request
            // type and requester id from the notification. On success the loading dialog stays up,
            // and on failure it is hidden here.
            String nemoNumber = device.getNemoNumber();
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), nemoNumber,
                    mNotification.getRequesterId(), null);
        } catch (RemoteException e) {
            // A RemoteException is logged and the dialog is hidden, but no toast is shown.
            L.e("FISH_UI", "aidl error", e);
            hideDialog();
        }

    }

    private void onAgreeFriendButtonPressed() {
        popupDialog(R.string.loading);
    }

    private void onCallButtonPressed() {
        DebuggingPreferences debuggingPreferences = new DebuggingPreferences(this);

        // Audio-video is the default mode. The debugging preference can switch it to the telephone
        // mode.
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (debuggingPreferences.isEnableTel()) {
            callMode = CallMode.CallMode_Tel;
        }

        Intent intent = new Intent(this, CallActivity.class);
        // The peer is addressed by a RemoteUri made from the contact id as a string, with
        // DeviceType.SOFT. The contact, its cell phone and the source tag "app_contact" are added
        // as extras through CallIntent.
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, mContact, null,
                PeerType.PeerType_Peer, callMode,
                new RemoteUri(String.valueOf(mContact.getId()), DeviceType.SOFT),
                mContact.getCellPhone(), "app_contact");
        startActivity(intent);
    }


    /**
     * The request is sent only when the delegate reports confirm as false. The typed text becomes
     * the invitation message, and the device ids come from the nemo list adapter's checked rows.
     */
    private void showInputDialog() {
        new CustomInputDialog(this).setTitle(getString(R.string.prompt_apply_for_verification_title))
                .setContent(getString(R.string.prompt_apply_for_verification_content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean confirm, String input) {
                        if (!confirm) {
                            requestAddFriend(mContact.getId(), input, nemoListAdapter
                                    .getCheckedId(), null);
                        }
                    }
                }).setDefaultButton().show();
    }

    /**
     * Differs from showInputDialog only in its title and content strings. It sends the same
     * addFriend request through requestAddFriend.
     */
    private void showBindNemoDialog() {
        new CustomInputDialog(this).setTitle(getString(R.string.prompt_apply_for_bind_nemo_title))
                .setContent(getString(R.string.prompt_apply_for_bindnemo_content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean confirm, String input) {
                        if (!confirm) {
                            requestAddFriend(mContact.getId(), input, nemoListAdapter
                                    .getCheckedId(), null);
                        }
                    }
                }).setDefaultButton().show();
    }

    /**
     * The loading dialog is raised only after the service call returns without throwing. A
     * RemoteException leaves no dialog and no toast. The 4065 reply in onMessage hides the dialog.
     */
    private void requestAddFriend(long user, String invitedMessage, long[] devices,
                                  NemoPrivacy privacy) {
        try {
            getAIDLService().addFriend(user, invitedMessage, devices, privacy);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
        }
    }

    /**
     * Reached from onMessage when the 4065 reply carries a null obj.
     */
    private void addFriendSent() {
        AlertUtil.toastText(R.string.prompt_add_friend_request_sent);
        goMainActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The menu is rebuilt only for a state 4 contact. It is cleared, then given a "more"
        // submenu holding one item with id 1, which onOptionsItemSelected maps to removeFriend.
        // The submenu's own item is always shown in the action bar.
        if (mContact.getState() == 4) {
            menu.clear();
            // 删除该好友
            SubMenu subMenu = menu.addSubMenu(R.string.more);
            subMenu.add(0, 1, 0, getString(R.string.delete_contact)).setIcon(
                    R.drawable.action_item_delete_contact);

            MenuItem item = subMenu.getItem();
            item.setIcon(R.drawable.action_item_more);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void removeFriend(String contactName, final long id) {
        // As in the input dialogs, deletion runs when the delegate reports confirm as false. The
        // contact's name only fills the prompt. The 4103 reply in onMessage hides the loading
        // dialog.
        new CustomAlertDialog(this).setContent(getString(R.string.prompt_sure_delete, contactName))
                .setLeftName(getString(R.string.action_cancel)).setRightName(getString(R.string.action_delete))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {
            @Override
            public void customAlertDialogOnClick(CustomAlertDialog dialog, boolean confirm) {
                if (!confirm) {
                    try {
                        popupDialog(R.string.loading);
                        getAIDLService().removeFriend(mContact.getId());
                    } catch (RemoteException e) {
                        hideDialog();
                        AlertUtil.toastText(R.string.prompt_friend_removed_failed);
                    }
                }
                    }
                }).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Id 1 is the delete item added in onPrepareOptionsMenu.
            case 1:
                removeFriend(mContact.getDisplayName(), mContact.getId());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMessage(Message message) {
        // result of the add friend request
        if (4065 == message.what) {
            hideDialog();
            // A null obj means the request went out, so the user sees a toast and goes to the main
            // screen. A RestMessage and an Exception both post the same stat event before they are
            // reported.
            if (message.obj == null) {
                addFriendSent();
            } else if (message.obj instanceof RestMessage) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                RestMessage error = (RestMessage) message.obj;
                if (error != null) {
                    // The error code picks the toast text, and any code not listed falls back to a
                    // generic failure text.
                    switch (error.getErrorCode()) {
                        case 3060: // friend already exists
                            AlertUtil.toastText("Already be friends");
                            break;
                        case 3061: // peer user is invalid
                            AlertUtil.toastText("Invalid user id");
                            break;
                        case 7003:
                            AlertUtil.toastText(R.string.error_7003);
                            break;
                        default:
                            AlertUtil.toastText("add friend fail");
                            break;
                    }
                }
            } else if (message.obj instanceof Exception) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                L.e("failure with exception, unknown.", (Exception) message.obj);
            }
        } else if (4103 == message.what) {
            // result of removing the friend
            hideDialog();
            // Only statuses 200 and 400 are handled. Any other arg1 just leaves the dialog hidden.
            if (message.arg1 == 200) {
                AlertUtil.toastText(R.string.prompt_friend_removed);
                finish();
            } else if (message.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        } else if (4066 == message.what) {
            // result of agreeing to the friend request
            hideDialog();
            if (message.arg1 == 200) {
                finish();
            } else if (message.arg1 == 400) {
                // On 400, obj is cast to RestMessage without a type check, so the sender must
                // supply one there.
                RestMessage restMessage = (RestMessage) message.obj;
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
        } else if (4070 == message.what) {
            hideDialog();
            // Only a 400 status is reported, with the removal-failed text. Other statuses only
            // hide the dialog.
            if (message.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        } else if (4123 == message.what) {
            // one nemo circle member operation finished
            mNemoCircleOptCount--;
            // Closes the batch when the last pending circle call is counted. Example: with three
            // calls started, the third reply of this kind or of a successful 4122 reaches this
            // branch.
            if (mNemoCircleOptCount <= 0) {
                hideDialog();
                AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        } else if (4122 == message.what) {
            // Only status 200 counts down the pending total. A 400 or any other status hides the
            // dialog and shows a toast without changing the count.
            if (message.arg1 == 200) {
                mNemoCircleOptCount--;
                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if (message.arg1 == 400) {
                hideDialog();
                // On 400, obj is cast to RestMessage and read without a null check, so the sender
                // must supply one.
                RestMessage error = (RestMessage) message.obj;
                if (error.getErrorCode() != 7003) {
                    AlertUtil.toastText(R.string.add_members_failed);
                }else{
                    AlertUtil.toastText(R.string.error_7003);
                }
            } else {
                hideDialog();
                AlertUtil.toastText(R.string.add_members_failed);
            }
        }
    }

    private Logger LOGGER = Logger.getLogger("ContactDetailActivity");
    private UserProfile mContact;
    private ListView mNemoCircleList;
    private ListView mNemoList;
    /**
     * Pending circle member calls. The sure button sets it, and onMessage decrements it on 4123
     * and on successful 4122 replies.
     */
    private int mNemoCircleOptCount;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private ImageView mProfilePicture;
    private ImageButton mCallButton;
    private Button mSureButton;
    private Button mAddToFrendsButton;
    private Button mAgreeFrendsButton;
    private Button mRequestBindNemoButton;
    private TextView mRequestBindNemoText;
    private TextView mNoNemoText;
    private View mNemoCircleListLayout;
    private View mNemoListLayout;
    private Notification mNotification;
    private ContactDetailNemoListAdapter nemoListAdapter;
    private ContactDetailNemoCircleListAdapter nemoCircleListAdapter;
    /**
     * Backing lists shared with the two adapters. They are refilled only in onViewAndServiceReady.
     */
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<>();
    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<>();
    /**
     * Stays null until onViewAndServiceReady receives a non-empty device list. getMyNemoByDeviceID
     * returns null while it is null.
     */
    private List<UserDevice> myDevices;
}
