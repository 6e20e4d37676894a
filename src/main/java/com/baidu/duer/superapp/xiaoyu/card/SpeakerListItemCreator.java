/*
 * Binds one row of a contact-list card to either a device (UserDevice) or a person (UserProfile)
 * taken from a SpeakerCardInfo, and fills in its avatar, name, subtitle and optional label. Each
 * bind first resets the shared views, then fills them and installs two click listeners. Tapping
 * the row opens OperationDetailActivitySpeaker with a numeric "type_show" chosen from how the
 * viewer relates to the circle and the entry. Tapping the call button launches CallActivity with
 * an outgoing-call intent. Both call paths post statistics events to the default EventBus and
 * overwrite the static CallRecordReport.CALL_PROPERTY before starting the activity. The views are
 * looked up once in onCreateView and reused on every bind, so onCreateView must run before
 * onBindView.
 */
package com.baidu.duer.superapp.xiaoyu.card;

import android.content.Intent;
import android.log.L;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.contacts.OperationDetailActivitySpeaker;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.business.monitor.MonitorStateManager;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.card.data.SpeakerCardInfo;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import org.greenrobot.eventbus.EventBus;

public class SpeakerListItemCreator extends BaseCardCreator {
    private static final String TAG = SpeakerListItemCreator.class.getSimpleName();
    /**
     * These view references are set in onCreateView and reused for each bound item. They carry no
     * per-item state, so every visibility and listener must be set again on each bind.
     */
    View itemView;
    DeviceAvatarView ivHead;
    TextView tvName;
    View dividerView;
    TextView tvLabel;
    TextView tvAuthorityDesc;
    ImageView ivCall;
    View itemDividerView;

    @Override
    public int layout() {
        return R.layout.nemo_member_list_adapter_speaker_no_menu;
    }

    @Override
    public void onCreateView(View convertView) {
        itemView = convertView;
        ivHead = convertView.findViewById(R.id.head_img);
        tvName = convertView.findViewById(R.id.member_name_text);
        dividerView = convertView.findViewById(R.id.divider_line);
        tvLabel = convertView.findViewById(R.id.label_view);
        tvAuthorityDesc = convertView.findViewById(R.id.authority_desc_text);
        ivCall = convertView.findViewById(R.id.call_text);
        itemDividerView = convertView.findViewById(R.id.item_divider_line);
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {
        // Divider and label are hidden first because the views are reused. Without this, a label
        // shown for an earlier item would stay visible on an item that should have none.
        dividerView.setVisibility(View.GONE);
        tvLabel.setVisibility(View.GONE);

        // Every row except the last gets the divider. With 5 items, positions 0–3 show it and
        // position 4 hides it.
        if (i != getAdapter().getItemCount() - 1) {
            itemDividerView.setVisibility(View.VISIBLE);
        } else {
            itemDividerView.setVisibility(View.GONE);
        }

        BaseItemData itemData = commonItemInfo.getItemData();
        // An item of any other data type stops here after the reset, so its name, avatar and
        // listeners stay as they were last set.
        if (!(itemData instanceof SpeakerCardInfo)) {
            return;
        }

        SpeakerCardInfo speakerCardInfo = (SpeakerCardInfo) itemData;
        NemoCircle currentNemoCircle = speakerCardInfo.currentNemoCircle;
        UserProfile currentUserProfile = speakerCardInfo.currentUserProfile;

        // The call button is visible for both the device branch and the user branch.
        ivCall.setVisibility(View.VISIBLE);

        UserDevice mDeviceInfo = speakerCardInfo.mDeviceInfo;
        // The device branch and the user branch below are checked independently. If an item
        // carries both, the user branch runs last, and its name, subtitle, avatar and listeners
        // replace the device ones.
        if (mDeviceInfo != null) {

            // The own-device label appears when the device's owner profile id equals the current
            // user's id. currentUserProfile must be non-null here.
            if (currentUserProfile.getId() == mDeviceInfo.getUserProfileID()) {
                dividerView.setVisibility(View.VISIBLE);
                tvLabel.setText(R.string.label_self_device);
                tvLabel.setVisibility(View.VISIBLE);
            }
            // 设置小鱼头像
            ivHead.setAvatarUrl(mDeviceInfo.getAvatar(), 5);
            // 设置昵称
            tvName.setText(mDeviceInfo.getDisplayName());

            // The subtitle is the label string, then ": ", then the number. Through string
            // concatenation, a null number shows as the text "null".
            String emoNumber = mDeviceInfo.getNemoNumber();
            // 设置nemo号
            tvAuthorityDesc.setText(getContext().getString(R.string.duer_no) + ": " + emoNumber);

            // When deviceOwner is set, the row opens the detail screen with type 0. Otherwise
            // normalModeClick picks the type, or may open nothing.
            itemView.setOnClickListener(v -> {
                if (speakerCardInfo.deviceOwner) {
                    goNemoOperation(mDeviceInfo, currentNemoCircle, 0);
                } else {
                    normalModeClick(mDeviceInfo, currentNemoCircle, currentUserProfile);
                }
            });

            // Only the device and the current user's id are captured. The call itself is launched
            // inside onNemoActionClick.
            ivCall.setOnClickListener(v -> {
                StatisticsUtil.onEvent("Call_By_Address_Book");
                onNemoActionClick(mDeviceInfo, currentUserProfile.getId());
            });
        }

        UserProfile mUserProfile = speakerCardInfo.mUserProfile;
        if (mUserProfile != null) {
            // 设置昵称
            tvName.setText(mUserProfile.getDisplayName());
            tvAuthorityDesc.setText(R.string.nemo_member_phone_contacts);

            // The manager label appears when this person's id equals the circle's manager id, so
            // currentNemoCircle must be non-null.
            if (mUserProfile.getId() == currentNemoCircle.getManagerId()) {
                dividerView.setVisibility(View.VISIBLE);
                tvLabel.setText(R.string.nemo_member_manager);
                tvLabel.setVisibility(View.VISIBLE);
            }

            ivHead.setAvatarUrl(mUserProfile.getProfilePicture(), 0);
            // isSelf is true when the listed person is the current user. isShowOperation is always
            // true from this call site, which is the only caller of goUserOperation.
            itemView.setOnClickListener(v -> goUserOperation(mUserProfile, mUserProfile
                    .getId() == currentUserProfile.getId(), true, currentNemoCircle,
                    currentUserProfile));

            ivCall.setOnClickListener(v -> {
                StatisticsUtil.onEvent("Call_By_Address_Book");
                onUserProfileActionClick(mUserProfile);
            });

        }
    }

    /**
     * typeId() returns this constant, so every row made by this creator reports the same type.
     */
    private static final int typeId = 111100;

    @Override
    public int typeId() {
        return typeId;
    }

    @Override
    public int dividerAtLastPositionVertical() {
        return -1;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return -1;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return -1;
    }

    /**
     * First posts a click counter. For a non-null device it then hands the call launch to
     * GlobalDialog.alert34gSaveNetModeOnce as a callback, whose argument is not used. The two
     * later stat events are posted after that call returns, whether or not the callback has run
     * yet.
     */
    private void onNemoActionClick(UserDevice nemo, long currentUserId) {
        StatIncreaseEvent statIncreaseEvent = new StatIncreaseEvent(
                "circle_click_list_item_to_call");
        EventBus.getDefault().post(statIncreaseEvent);
        if (nemo != null) {
            GlobalDialog.INSTANCE.alert34gSaveNetModeOnce(original -> {
                Config nemoConfig = nemo.getConfig();
                boolean originalDndStatus;
                // The ring-reminder extra is the inverse of the device's in-call reminder-disable
                // flag. A device with no Config counts as not disabled, so the extra becomes true.
                if (nemoConfig != null) {
                    originalDndStatus = nemoConfig.isDisableReminderIncall();
                } else {
                    originalDndStatus = false;
                }
                MonitorStateManager.getInstance().setPauseNext(true);
                L.e("FISH_UI", "Going to CallActivity from DeviceListFragment.");
                Intent intent = new Intent(getActivity(), CallActivity.class);
                // For a device call, the device goes in the peer slot and the user slot is null.
                // The mode is always audio-video, the remote URI is a HARD one built from the
                // device id, and the dial number is empty.
                CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, null, nemo,
                        PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                        new RemoteUri(String.valueOf(nemo.getId()),
                                DeviceType.HARD), "", "app_contact");
                intent.putExtra("key_ring_reminder", !originalDndStatus);

                // CALL_PROPERTY is shared static state. Each call path overwrites scene and
                // trigger just before startActivity, so the most recent launch's values are the
                // ones that stay.
                CallRecordReport.CALL_PROPERTY.scene = "family_list";
                CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();

                getActivity().startActivity(intent);
            });

            statIncreaseEvent = new StatIncreaseEvent("makecall_from_idcard");
            EventBus.getDefault().post(statIncreaseEvent);
            StatEvent statEvent = new StatEvent("circle_click_list_item_to_call_event",
                    new String[]{"NEMO", String.valueOf(nemo.getId())});
            EventBus.getDefault().post(statEvent);
        }
    }

    /**
     * Unlike the device path, this one has no null check. The profile must be non-null, because
     * onCallButtonPressed reads it immediately and the stat event reads its id.
     */
    public void onUserProfileActionClick(UserProfile nemo) {
        StatIncreaseEvent statIncreaseEvent = new StatIncreaseEvent(
                "circle_click_list_item_to_call");
        EventBus.getDefault().post(statIncreaseEvent);
        onCallButtonPressed(nemo);

        statIncreaseEvent = new StatIncreaseEvent("makecall_from_idcard");
        EventBus.getDefault().post(statIncreaseEvent);
        StatEvent statEvent = new StatEvent("circle_click_list_item_to_call_event",
                new String[]{"USER", String.valueOf(nemo.getId())});
        EventBus.getDefault().post(statEvent);
    }

    private void saveOrUpdateCallRecord(CallRecord record) {
    }

    /**
     * Builds a CallRecord with call type 2, status 1, the start time set to now, and the callee's
     * name, picture, id and phone. It stores the string form of the SOFT remote URI and passes the
     * record to saveOrUpdateCallRecord before launching the call.
     */
    private void onCallButtonPressed(final UserProfile callee) {
        DebuggingPreferences debuggingPreferences = new DebuggingPreferences(getContext());

        CallRecord callRecord = new CallRecord();
        callRecord.setCallType(2);
        callRecord.setDisplayName(callee.getDisplayName());
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setUserPictureUrl(callee.getProfilePicture());
        callRecord.setDeviceId(callee.getId());
        callRecord.setCallStatus(1);

        // The RemoteUri object goes into the intent, while the record gets the string from
        // generateUri for the same id and type.
        RemoteUri remoteUri = new RemoteUri(String.valueOf(callee.getId()),
                DeviceType.SOFT);
        callRecord.setRemoteUrl(RemoteUri.generateUri(String.valueOf(callee.getId()),
                DeviceType.SOFT));
        callRecord.setDailNumber(callee.getCellPhone());
        saveOrUpdateCallRecord(callRecord);

        // The mode defaults to audio-video and switches to telephone only when the debug
        // preference enables it. The callee's cell phone is passed as the dial number in both
        // cases.
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (debuggingPreferences.isEnableTel()) {
            callMode = CallMode.CallMode_Tel;
        }
        Intent intent = new Intent(getActivity(),
                CallActivity.class);
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, callee, null,
                PeerType.PeerType_Peer, callMode, remoteUri, callee.getCellPhone(),
                "app_contact");

        CallRecordReport.CALL_PROPERTY.scene = "family_list";
        CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();

        getActivity().startActivity(intent);
    }

    /**
     * Picks the detail type for rows whose deviceOwner flag is false. A device that is not the
     * circle's own but belongs to the current user gets 1 if that user manages the circle, else
     * 10. The circle's own device gets 4 if the current user owns it, else 5. Any other device
     * gets 1 for the manager and opens nothing for anyone else. Example: circle device id 7,
     * clicked device id 9 owned by someone else, viewer not the manager, so no branch matches and
     * the tap does nothing.
     */
    private void normalModeClick(UserDevice nemo, NemoCircle currentNemoCircle,
                                 UserProfile currentUserProfile) {
        long circleNemoId = currentNemoCircle.getNemoId();
        if (nemo.getId() != circleNemoId && nemo.getUserProfileID() == currentUserProfile
                .getId()) {
            if (currentNemoCircle.getManager().getId() == currentUserProfile.getId()) {
                goNemoOperation(nemo, currentNemoCircle, 1);
            } else {
                goNemoOperation(nemo, currentNemoCircle, 10);
            }
        } else if (nemo.getId() == circleNemoId) {
            if (nemo.getUserProfileID() == currentUserProfile.getId()) {
                goNemoOperation(nemo, currentNemoCircle, 4);
            } else {
                goNemoOperation(nemo, currentNemoCircle, 5);
            }
        } else if (currentNemoCircle.getManager().getId() == currentUserProfile.getId()) {
            goNemoOperation(nemo, currentNemoCircle, 1);
        }
    }

    /**
     * nemo操作详情界面
     */
    private void goNemoOperation(UserDevice nemoChoose, NemoCircle nemoCircle, int showType) {
        // Besides the chosen device and the type, the intent carries the circle id and the
        // circle's own device, so the detail screen has the circle's context.
        Intent intent = new Intent(getContext(), OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) nemoChoose);
        intent.putExtra("type_show", showType);
        intent.putExtra("m_circleId", nemoCircle.getId());
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());

        // 跳过设备为空的条目，继续查找
        DeviceNemoCircle deviceNemoCircle = null;
        // The first entry whose device id matches the chosen device wins. If none matches, the
        // m_deviceNemoCircle extra is left out. getNemos() must be non-null.
        for (DeviceNemoCircle deviceNemoCircle1 : nemoCircle.getNemos()) {
            if (deviceNemoCircle1.getDevice() != null) {
                if (nemoChoose.getId() == deviceNemoCircle1.getDevice().getId()) {
                    deviceNemoCircle = deviceNemoCircle1;
                    break;
                }
            } else {
                continue;
            }
        }

        if (deviceNemoCircle != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemoCircle);
        }
        getActivity().startActivity(intent);
    }

    /**
     * 用户操作详情界面
     */
    private void goUserOperation(UserProfile userProfile, boolean isSelf, boolean isShowOperation,
                                 NemoCircle nemoCircle, UserProfile currentUserProfile) {
        // How type_show is chosen: a person not in the circle gets 16, plus request type 0 and
        // permission true. If the viewer is the manager, it is 2 for self and 3 for others.
        // Otherwise it is 6 or 7 when operations are shown, and 8 or 9 when not. Example: a
        // non-manager tapping their own row gets 6.
        Intent intent = new Intent(getActivity(), OperationDetailActivitySpeaker.class);
        intent.putExtra("m_user", (Parcelable) userProfile);
        if (!exitsInCurrentCircle(userProfile, nemoCircle)) {
            intent.putExtra("m_user", (Parcelable) userProfile);
            intent.putExtra("m_requestType", 0);
            intent.putExtra("type_show", 16);
            intent.putExtra("m_permission", true);
        } else if (currentUserProfile.getId() == nemoCircle.getManager().getId()) {
            // 管理员
            if (isSelf) {
                intent.putExtra("type_show", 2);
            } else {
                intent.putExtra("type_show", 3);
            }
        } else {
            if (isShowOperation) {
                if (isSelf) {
                    intent.putExtra("type_show", 6);
                } else {
                    intent.putExtra("type_show", 7);
                }
            } else {
                if (isSelf) {
                    intent.putExtra("type_show", 8);
                } else {
                    intent.putExtra("type_show", 9);
                }
            }
        }
        // The circle's own device and the circle id are added whichever branch set the type.
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", nemoCircle.getId());
        getActivity().startActivity(intent);
    }

    /**
     * A person counts as a member if they are the circle's manager or appear among its users. User
     * entries holding null are skipped, and a null circle returns false.
     */
    private boolean exitsInCurrentCircle(UserProfile user, NemoCircle nemoCircle) {
        if (nemoCircle == null) return false;
        if (nemoCircle.getManager().getId() == user.getId()) {
            return true;
        } else {
            for (UserNemoCircle userNemoCircle : nemoCircle.getUsers()) {
                if (userNemoCircle.getUser() != null && userNemoCircle.getUser().getId() == user.getId()) {
                    return true;
                }
            }
        }

        return false;
    }
}
