/*
 * Shows one incoming request about a contact and lets the user answer it, choosing the screen's
 * button, prompts and click action from the contact's state and the request type passed in the
 * intent. onCreate reads the extras and wires up the views. onViewAndServiceReady then fills the
 * device and circle lists from the AIDL service, but only for the layouts left visible. Button
 * handlers send requests through getAIDLService(). Replies come back later through onMessage,
 * which hides the loading dialog, shows a toast and finishes or goes to the main screen.
 * mNemoCircleOptCount links the circle button handler to onMessage, so the screen closes only once
 * every membership change has been answered.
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
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity for nemo friend request details.
 */
public class NemoNotificationDetailActivity extends BaseMobileActivity {

    /**
     * Used only for one info line in onCreate.
     */
    private Logger LOGGER = LoggerFactoryXY.getLogger("NemoNotificationDetailActivity");

    /**
     * Intent extra keys read in onCreate. M_CONTACT must hold a serializable UserProfile, or the
     * activity finishes at once. M_NOTIFICATION must hold a Notification, because onCreate reads
     * its fields without a null check.
     */
    public static final String M_CONTACT = "m_contact";
    public static final String M_NOTIFICATION = "m_notification";
    public static final String M_HASNEMO = "m_hasnemo";
    public static final String M_REQUEST_TYPE = "m_requestType";
    /**
     * Non-null after onCreate returns normally, so every later handler uses it without checking.
     */
    private UserProfile mContact;

    /**
     * Defaults to true when the extra is absent. It is only consulted for state 4 with
     * REQUEST_TYPE_NEMO_OPT.
     */
    private boolean mHasNemo;

    private TextView mNemoNameText;

    private TextView mNemoNumberText;

    private TextView mButton;

    private TextView mUserNameText;

    private Notification mNotification;
    public ImageLoader imageLoader;

    // 当前请求类型:发起通话，绑定nemo，添加好友
    private int mRequestType;
    /**
     * Values for mRequestType, which is -1 when the extra is missing. onCreate only compares
     * against REQUEST_TYPE_NEMO_OPT (state 4) and REQUEST_BIND_NEMO (state 0); any other value
     * takes the else branch there.
     */
    public static final int REQUEST_TYPE_CALL = 1;
    public static final int REQUEST_TYPE_NEMO_OPT = 2;
    public static final int REQUEST_ADD_FRIEND = 3;
    public static final int REQUEST_BIND_NEMO = 4;
    // 绑定nemo请求说明
    private TextView mRequestBindNemoText;
    // 无nemo提示
    private TextView mNoNemoText;

    /**
     * Visibility of these two layouts, set in onCreate, later decides whether
     * onViewAndServiceReady loads the device list and the circle list.
     */
    private View mNemoListLayout;
    private ListView mNemoList;
    private View mNemoCircleListLayout;
    private ListView mNemoCircleList;
    // nemocirle增删成员总数
    private int mNemoCircleOptCount;

    private DeviceAvatarView userHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nemoreq_detail);
        LOGGER.info("NemoNotificationDetailActivity call");
        // Finishing and returning here means none of the view setup below runs without a contact.
        mContact = (UserProfile) getIntent().getSerializableExtra(M_CONTACT);
        if (mContact == null) {
            finish();
            return;
        }

        mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);

        // A missing request type becomes -1, which matches none of the constants, so the default
        // branches are used.
        mHasNemo = getIntent().getBooleanExtra(M_HASNEMO, true);
        mRequestType = getIntent().getIntExtra(M_REQUEST_TYPE, -1);
        if (mContact != null) {
            setTitle(mContact.getDisplayName());
        }

        imageLoader = ImageLoader.getInstance();

        mUserNameText = (TextView) findViewById(R.id.contact_detail_user_name_text);

        // push名字
        mNemoNameText = (TextView) findViewById(R.id.prompt_nemo_name_text);
        mNemoNumberText = (TextView) findViewById(R.id.prompt_nemo_number_text);

        // 操作按钮
        mButton = (TextView) findViewById(R.id.contact_detail_button);
        mRequestBindNemoText = (TextView) findViewById(R.id.requst_bind_nemo_prompt);
        mNoNemoText = (TextView) findViewById(R.id.no_nemo_prompt);


        userHeader = (DeviceAvatarView) findViewById(R.id.user_header);

        mNemoListLayout = findViewById(R.id.nemo_list_layout);
        TextView nemolistPrompt = (TextView) findViewById(R.id.nemo_list_prompt);
        // Both list prompts use the same format string, filled with the contact's display name.
        nemolistPrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoList = (ListView) findViewById(R.id.nemo_list);

        mNemoCircleListLayout = findViewById(R.id.nemocircle_list_layout);
        TextView nemocirclePrompt = (TextView) findViewById(R.id.nemocircle_list_prompt);
        nemocirclePrompt.setText(getString(R.string.prompt_nemo_list, mContact.getDisplayName()));
        mNemoCircleList = (ListView) findViewById(R.id.nemocircle_list);

        mNemoNameText.setText(mNotification.getRequesterNemoDisplayName());

        // Label text, a full-width colon and the requester's number are joined into one line. The
        // same pattern is used for the inviter line below.
        mNemoNumberText.setText(getText(R.string.prompt_nemo_number_old) + "：" + mNotification.getRequesterNemoNumber());

        mUserNameText.setText(getText(R.string.prompt_nemo_invitor) + "：" + mContact.getDisplayName());

        // Adapters are created over the still-empty field lists. onViewAndServiceReady clears and
        // refills those same lists and hands them back through updateListView.
        nemoListAdapter = new ContactDetailNemoListAdapter(this, nemoListData);
        mNemoList.setAdapter(nemoListAdapter);

        nemoCircleListAdapter = new ContactDetailNemoCircleListAdapter(this, nemocircleListData);
        mNemoCircleList.setAdapter(nemoCircleListAdapter);

        // Branches on the contact's state (4, 0, 1 or 8). Each branch sets the button text, its
        // visibility and its click action. Any other state leaves the button as the layout defines
        // it, with no listener.
        if (mContact.getState() == 4) {

            // Hidden first and shown again only for REQUEST_TYPE_NEMO_OPT.
            mButton.setVisibility(View.INVISIBLE);

            if (mRequestType == REQUEST_TYPE_NEMO_OPT) {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.sure));
                // With no devices the note is shown and the button only leaves the screen; no
                // circle list is shown or loaded.
                if (!mHasNemo) {
                    // 无nemo情况
                    mNoNemoText.setVisibility(View.VISIBLE);

                    mButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            goMainActivity();
                        }
                    });
                } else {
                    // nemocircle部分
                    mNemoCircleListLayout.setVisibility(View.VISIBLE);

                    mButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Checked ids are circles to add the contact to; unchecked ids are
                            // circles to remove it from. For example, 2 checked and 1 unchecked
                            // give a count of 3, and the dialog closes only after onMessage has
                            // counted three replies.
                            long[] checkedIds = nemoCircleListAdapter.getCheckedId();
                            long[] uncheckedIds = nemoCircleListAdapter.getUnCheckedId();
                            mNemoCircleOptCount = checkedIds.length + uncheckedIds.length;

                            // With a count of zero nothing is sent and no dialog appears, so
                            // pressing the button does nothing.
                            if (mNemoCircleOptCount > 0) {
                                popupDialog(R.string.loading);
                            }

                            if (checkedIds.length > 0) {
                                for (long nemocircleId : checkedIds) {
                                    try {
                                        getAIDLService().addNemoCircleMember(nemocircleId, mContact.getId(), "user",
                                                null);
                                    } catch (RemoteException e) {
                                        // A failed remote call will never produce a reply, so the
                                        // expected count is lowered here. That keeps onMessage
                                        // able to reach zero from the replies that do arrive.
                                        mNemoCircleOptCount--;
                                        hideDialog();
                                        AlertUtil.toastText(R.string.add_members_failed);
                                    }
                                }
                            }

                            if (uncheckedIds.length > 0) {
                                for (long nemocircleId : uncheckedIds) {
                                    try {
                                        getAIDLService().deleteNemoCircleMember(nemocircleId, mContact.getId(), "user");
                                    } catch (RemoteException e) {
                                        mNemoCircleOptCount--;
                                        hideDialog();
                                        AlertUtil.toastText(R.string.error_op);
                                    }
                                }
                            }

                        }
                    });
                }
            } else {
                // Every other request type in state 4 accepts through
                // onAgreeAddNemosButtonPressed, which needs myDevices to have been loaded.
                mButton.setText(R.string.add);
                mButton.setVisibility(View.VISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onAgreeAddNemosButtonPressed();
                    }
                });
            }
        } else if (mContact.getState() == 0) {

            // Add button if non-friends.
            if (mRequestType == REQUEST_BIND_NEMO) {
                // 绑定nemo提示与按钮控制
                mButton.setVisibility(View.VISIBLE);
                // For a bind request the title, prompt text and button are all switched, and the
                // confirmation goes through showBindNemoDialog instead of showInputDialog. Both
                // dialogs end in requestAddFriend.
                mButton.setText(R.string.prompt_send_requst_msg);
                setTitle(R.string.prompt_send_requst_bind_nemo_title);
                mRequestBindNemoText.setText(getResources().getString(R.string.prompt_bind_nemo_msg, mContact.getDisplayName()));
                mRequestBindNemoText.setVisibility(View.VISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showBindNemoDialog();
                    }
                });
            } else {
                mButton.setVisibility(View.VISIBLE);
                mButton.setText(getString(R.string.prompt_add_to_frends));
                // INVISIBLE, not VISIBLE, so onViewAndServiceReady skips loading devices on this
                // path, and getCheckedId later reads from an empty adapter.
                mNemoListLayout.setVisibility(View.INVISIBLE);
                mButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showInputDialog();
                    }
                });
            }
        } else if (mContact.getState() == 1) {

            mButton.setVisibility(View.VISIBLE);
            mButton.setText(R.string.agree_join_nemo);
            mNemoListLayout.setVisibility(View.INVISIBLE);
            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the agree request, then records a statistics event tagged as a person
                    // join. The event is recorded whatever the request's outcome.
                    onAgreeFriendButtonPressed();
                    HashMap<String, String> stat = new HashMap<>();
                    stat.put("join", "person");
                    StatisticsUtil.onEvent("c0200900000", stat);
                }
            });
        }else if(mContact.getState() == 8){
            // State 8 starts with the same add action as state 4. It also shows the device detail
            // rows, labelled with the notification title and the requestee circle name.
            mButton.setText(R.string.add);
            mButton.setVisibility(View.VISIBLE);
            // Needs myDevices, which is why onViewAndServiceReady also loads devices whenever the
            // state is 8.
            mButton.setOnClickListener(v -> onAgreeAddNemosButtonPressed());

            findViewById(R.id.layout_device_detail_of_nemo_number).setVisibility(View.VISIBLE);
            TextView nemoPrompt = (TextView) findViewById(R.id.nemo_prompt_of_nemo_number);
            nemoPrompt.setText(getString(R.string.prompt_nemo_list, mNotification.getTitle()));
            findViewById(R.id.layout_device_detail_of_nemo_number_prompt).setVisibility(View.VISIBLE);
            findViewById(R.id.view_device_detail_of_nemo_number).setVisibility(View.VISIBLE);

            TextView msg2TextView = (TextView) findViewById(R.id.layout_new_invite_msg2);
            msg2TextView.setText(getString(R.string.new_invite_msg2, mNotification.getRequesteeNemoCircleName()));
            SettingSlipButton slipButton = (SettingSlipButton) findViewById(R.id.add_someone_home);
            // Starts switched on, so the add button set just above matches the switch. The
            // listener below swaps the button's text and action on each change.
            slipButton.setChecked(true);
            slipButton.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checkState) {
                    // Turning the switch on shows the add button again. Turning it off turns the
                    // button into a way back out of the screen.
                    if(checkState){
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.add);
                        mButton.setOnClickListener(v -> onAgreeAddNemosButtonPressed());
                    }else{
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText(R.string.errcode_unknown);
                        mButton.setOnClickListener((view)->onBackPressed());
                    }
                }
            });
        }

        // The avatar is set only when a notification with a non-null picture exists. The URL is
        // built from the notification's avatar, and the device type comes from its device model.
        if (mNotification != null && mNotification.getPicture() != null) {
            userHeader.setAvatarUrl(CommonUtils.getImageHttpUri(mNotification.getAvatar()), UserDevice.getDeviceType(mNotification.getDeviceModel()));
        }

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Filled only in onViewAndServiceReady. It stays null until that runs with a non-empty device
     * list.
     */
    private List<UserDevice> myDevices;
    private ContactDetailNemoListAdapter nemoListAdapter;
    private ContactDetailNemoCircleListAdapter nemoCircleListAdapter;
    private List<ContactDetailDeviceModel> nemoListData = new ArrayList<>();
    private List<ContactDetailNemoCircleModel> nemocircleListData = new ArrayList<>();

    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidl) {
        // Runs with the bound service handle. Devices are loaded when the device list is visible,
        // or for state 8, where onAgreeAddNemosButtonPressed looks up a device by id in myDevices.
        if (mNemoListLayout.getVisibility() == View.VISIBLE || mContact.getState() == 8) {
            try {
                List<UserDevice> nemoStatuList = aidl.getMyDevices();

                // On an empty or null result the layout is hidden and myDevices is left as it was.
                if (nemoStatuList == null || nemoStatuList.size() == 0) {
                    mNemoListLayout.setVisibility(View.GONE);
                } else {
                    myDevices = nemoStatuList;

                    nemoListData.clear();

                    for (UserDevice nemo : nemoStatuList) {
                        // Every device starts checked (true), so by default all of the user's
                        // devices are sent with a friend agree or add request.
                        ContactDetailDeviceModel contactDetailDeviceModel = new ContactDetailDeviceModel(nemo, true);
                        nemoListData.add(contactDetailDeviceModel);
                    }
                    nemoListAdapter.updateListView(nemoListData);
                }

            } catch (RemoteException e) {
            }
        }

        // Circle membership is only loaded when onCreate showed the circle layout, which happens
        // for state 4, REQUEST_TYPE_NEMO_OPT, with devices present.
        if (mNemoCircleListLayout.getVisibility() == View.VISIBLE) {
            try {
                List<NemoCircle> nemocircles = aidl.getMyNemoCircles();
                if (nemocircles == null || nemocircles.size() == 0) {
                    mNemoCircleListLayout.setVisibility(View.GONE);
                } else {
                    nemocircleListData.clear();

                    boolean checked = false;
                    // A circle is pre-checked when any of its members has the contact's id. For
                    // example, if the contact belongs to circle A but not B, A starts checked and
                    // B unchecked; unchecking A then makes A a removal when the button is pressed.
                    for (NemoCircle nc : nemocircles) {
                        // 判定是否已在列表中
                        checked = false;
                        for (UserNemoCircle ns : nc.getUsers()) {
                            if (ns.getUser().getId() == mContact.getId()) {
                                checked = true;
                                break;
                            }
                        }
                        ContactDetailNemoCircleModel contactDetailDeviceModel = new ContactDetailNemoCircleModel(nc, checked);
                        nemocircleListData.add(contactDetailDeviceModel);
                    }
                    nemoCircleListAdapter.updateListView(nemocircleListData);
                }

            } catch (RemoteException e) {
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Linear search by device id. It returns null when the devices were never loaded, the list is
     * empty or no id matches.
     */
    private UserDevice getMyNemoByDeviceID(long deviceID) {
        if (myDevices == null || myDevices.size() == 0) {
            return null;
        }

        for (UserDevice nemo : myDevices) {
            if (nemo.getId() == deviceID) {
                return nemo;
            }
        }

        return null;
    }

    /**
     * The loading dialog goes up first and is hidden on every local failure path. On success it
     * stays until onMessage receives the reply.
     */
    private void onAgreeAddNemosButtonPressed() {

        try {
            popupDialog(R.string.loading);
            // The device id comes from the notification. When it is not among the user's devices,
            // the request is not sent and an error toast appears instead.
            UserDevice device = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
            if (device == null) {
                hideDialog();
                AlertUtil.toastText(R.string.error_op);
                return;
            }
            String number = device.getNemoNumber();
            getAIDLService().agreeAddNemoReq(mNotification.getNemoRequestType(), number, mNotification.getRequesterId(),
                    null);

        } catch (RemoteException e) {
            L.e("FISH_UI", "aidl error", e);
            hideDialog();
        }
    }

    private void onAgreeFriendButtonPressed() {

        try {
            popupDialog(R.string.loading);
            // The notification id loses its first two characters before it is sent. For example,
            // an id of 10 characters is passed as its last 8. The contact id travels as a string,
            // together with the device ids still checked.
            getAIDLService().agreeFriendReq(String.valueOf(mContact.getId()), nemoListAdapter.getCheckedId(),
                    mNotification.getId().substring(2, mNotification.getId().length()));

        } catch (RemoteException e) {

            L.e("FISH_UI", "aidl error", e);
        }
    }

    /**
     * A debugging preference picks telephone mode over audio/video. The outgoing call intent
     * targets the contact's id as a SOFT device, with the contact's cellphone attached.
     */
    private void onCallButtonPressed() {
        DebuggingPreferences preferences = new DebuggingPreferences(this);
        CallMode mode;
        if (preferences.isEnableTel() == true) {
            mode = CallMode.CallMode_Tel;
        } else {
            mode = CallMode.CallMode_AudioVideo;
        }

        Intent intent = new Intent(this, CallActivity.class);

        String cellphone = mContact.getCellPhone();

        CallIntent.putExtra(
                intent,
                IntentActions.Call.OUTGOING,
                mContact,
                null,
                PeerType.PeerType_Peer,
                mode,
                new RemoteUri(String.valueOf(mContact.getId()), DeviceType.SOFT),
                cellphone, "app_contact");

        startActivity(intent);

    }

    private void showInputDialog() {

        new CustomInputDialog(this).setTitle(getString(R.string.prompt_apply_for_verification_title))
                .setContent(getString(R.string.prompt_apply_for_verification_content)).setInputType(InputType.TYPE_CLASS_TEXT)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {

                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean isLeftName, String input) {
                        // Only the right button sends the request. The left button just closes the
                        // dialog, and the typed text becomes the request postscript.
                        if (!isLeftName) {
                            requestAddFriend(mContact.getId(), input, nemoListAdapter.getCheckedId(), null);
                        }
                    }
                }).setDefaultButton().show();
    }

    /**
     * 绑定nemo确认
     */
    private void showBindNemoDialog() {

        new CustomInputDialog(this).setTitle(getString(R.string.prompt_apply_for_bind_nemo_title))
                .setContent(getString(R.string.prompt_apply_for_bindnemo_content)).setInputType(InputType.TYPE_CLASS_TEXT)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {

                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean isLeftName, String input) {
                        // Uses the same addFriend request as the plain add-friend dialog, with the
                        // typed text and the checked device ids.
                        if (!isLeftName) {
                            requestAddFriend(mContact.getId(), input, nemoListAdapter.getCheckedId(), null);
                        }
                    }
                }).setDefaultButton().show();
    }

    /**
     * The loading dialog is shown only after the remote call returns normally. On a remote failure
     * the user gets a toast and no dialog appears.
     */
    private void requestAddFriend(long contactId, String postscript, long[] deviceIDs, NemoPrivacy privacy) {
        try {

            getAIDLService().addFriend(contactId, postscript, deviceIDs, privacy);
            popupDialog(R.string.loading);

        } catch (RemoteException e) {
            AlertUtil.toastText("add friend fail");
        }
    }

    /**
     * Called from onMessage when the add-friend reply carries no error object.
     */
    private void addFriendSent() {
        AlertUtil.toastText(R.string.prompt_add_friend_request_sent);

        goMainActivity();
    }

    /**
     * On confirmation the dialog shows the loading indicator and asks the service to remove
     * mContact. The outcome is handled in onMessage.
     */
    private void removeFriend(String name, final long contactId) {

        new CustomAlertDialog(this).setContent(getString(R.string.prompt_sure_delete, name))
                .setLeftName(getString(R.string.action_cancel)).setRightName(getString(R.string.action_delete))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {

                    public void customAlertDialogOnClick(CustomAlertDialog dialog, boolean isLeftName) {
                        if (!isLeftName) {
                            try {
                                popupDialog(R.string.loading);

                                getAIDLService().removeFriend(mContact.getId());

                            } catch (RemoteException e) {

                            }
                        }
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu item id 1 opens the removal confirmation. The call always falls through to the
        // superclass handler.
        if (item.getItemId() == 1) {
            removeFriend(mContact.getDisplayName(), mContact.getId());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches service replies on message.what. Most branches first hide the loading dialog,
     * then read a status code from arg1 or an error object from obj.
     */
    @Override
    public void onMessage(Message message) {
        // add friend result
        if (4065 == message.what) {
            hideDialog();
            // A null obj counts as success. A RestMessage has its error code mapped to a toast,
            // and an Exception is only logged. Both failure kinds post the same statistics event.
            if (message.obj == null) {
                addFriendSent();
            } else if (message.obj instanceof RestMessage) {
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                RestMessage errorInfo = (RestMessage) message.obj;
                if (errorInfo != null) {
                    int errorCode = errorInfo.getErrorCode();
                    switch (errorCode) {
                        case 3060:
                            AlertUtil.toastText("Already be friends");
                            break;
                        case 3061:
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
        // remove friend result
        } else if (4103 == message.what) {
            hideDialog();
            // Only 200 and 400 are acted on. Any other arg1 just hides the dialog.
            if (message.arg1 == 200) {
                AlertUtil.toastText(R.string.prompt_friend_removed);
                finish();
            } else if (message.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        // agree request result
        } else if (4066 == message.what) {

            hideDialog();

            if (message.arg1 == 200) {
                // On success the event bus is told that notifications changed before the screen
                // closes.
                EventBus.getDefault().post(new BusinessEvent("NOTIFICATION_CHANGED"));
                finish();
            } else if (message.arg1 == 400) {
                // For a 400 status, obj is cast to RestMessage and its error code chooses the
                // toast text. Unlisted codes fall back to a generic error.
                RestMessage restMessage = (RestMessage) message.obj;
                int errorCode = restMessage.getErrorCode();
                switch (errorCode) {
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
                }

            } else {
                AlertUtil.toastText("Agree error.");
            }

        } else if (4070 == message.what) {
            hideDialog();
            // Only a 400 status shows a toast. Every other value just hides the dialog.
            if (message.arg1 == 400) {
                AlertUtil.toastText(R.string.prompt_friend_removed_failed);
            }
        // nemo circle member change results
        }else if (4123 == message.what) {
            // Every reply of this kind counts toward completion, whatever its status. With a count
            // of 3, the third reply hides the dialog, shows the done toast and goes to the main
            // screen.
            mNemoCircleOptCount--;
            if (mNemoCircleOptCount <= 0) {
                hideDialog();
                AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                goMainActivity();
            }
        } else if (4122 == message.what) {

            // Only a 200 status counts toward completion. Any other status hides the dialog and
            // shows a failure toast, leaving the counter as it is.
            if (message.arg1 == 200) {
                mNemoCircleOptCount--;
                if (mNemoCircleOptCount <= 0) {
                    hideDialog();
                    AlertUtil.toastText(R.string.prompt_nemocircle_opt_done);
                    goMainActivity();
                }
            } else if (message.arg1 == 400) {
                hideDialog();
                // A 400 reply is expected to carry a RestMessage. Error 7003 gets its own text,
                // and every other code gets the add-members failure text.
                RestMessage errorMessage = (RestMessage) message.obj;
                int errorCode = errorMessage.getErrorCode();
                if (errorCode != 7003) {
                    AlertUtil.toastText(R.string.add_members_failed);
                } else {
                    AlertUtil.toastText(R.string.error_7003);
                }
            } else {
                hideDialog();
                AlertUtil.toastText(R.string.add_members_failed);
            }
        }
    }

}
