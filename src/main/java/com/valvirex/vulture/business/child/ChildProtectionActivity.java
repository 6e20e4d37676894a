/*
 * Settings screen for child protection on one device, which is identified by the ep_id extra. When
 * the base activity reports the service ready, the screen loads the login user, requests face
 * metadata and fetches the device Config. reloadData then mirrors that Config into the switches,
 * and each switch change is sent back as a one-entry config update plus a stat event. Face lists
 * arrive either from the ChildrenSelectionActivity result or through MessageHandler, and
 * updateFaceList turns them into the children label, which is cached per device. Config pushes
 * come through EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.valvirex.vulture.business.child;

import android.content.Intent;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.preferences.SharedPreferencesUtil;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.FaceMetaData;
import com.valvirex.android.rest.model.FaceMetaResponse;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.SettingSlipButton;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.web.WebPageActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.ContextUtil;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.utils.SafeHandler;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ChildProtectionActivity
 * 儿童防护Activity
 */

public class ChildProtectionActivity extends BaseMobileActivity {

    private static final Logger LOGGER = LoggerFactoryXY
            .getLogger("ChildProtectionActivity");
    /**
     * Intent extra holding the device id; a missing extra gives 0.
     */
    public static final String KEY_DEVICE_ID = "ep_id";
    /**
     * Request code for ChildrenSelectionActivity, checked in onActivityResult.
     */
    public static final int SELECTION_REQUEST_CODE = 100;
    private long mNemoId;
    private SettingSlipButton mDistanceSwitch;
    private SettingSlipButton mDurationSwitch;
    private SettingSlipButton mMusicSwitch;
    private SettingSlipButton mVideoSwitch;
    private SettingSlipButton mShoppingSwitch;
    private SettingSlipButton mQuestionSwitch;
    private SettingSlipButton mThirdpartySwitch;
    private Config mUserDeviceConfig;
    private UserProfile currentUser;
    /**
     * Last face list received; it is handed to the selection screen when it is non-empty.
     */
    private ArrayList<FaceMetaData> mFaceList;
    private View mThirdAppView;
    private Messenger messenger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_protection);
        mNemoId = getIntent().getLongExtra(KEY_DEVICE_ID, 0);
        mDistanceSwitch = (SettingSlipButton) findViewById(R.id.screen_distance_switch);
        mDurationSwitch = (SettingSlipButton) findViewById(R.id.screen_duration_switch);
        mMusicSwitch = (SettingSlipButton) findViewById(R.id.music_switch);
        mVideoSwitch = (SettingSlipButton) findViewById(R.id.video_switch);
        mShoppingSwitch = (SettingSlipButton) findViewById(R.id.shopping_switch);
        mQuestionSwitch = (SettingSlipButton) findViewById(R.id.question_switch);
        mThirdpartySwitch = (SettingSlipButton) findViewById(R.id.third_party_switch);
        mThirdAppView = findViewById(R.id.action_item_third_part);
        // A version string is stored under the device id as its key. For FISH_4.0 the third-party
        // row and both dividers are hidden; any other value, including the empty default, shows
        // them.
        String snVersion = SharedPreferencesUtil.INSTANCE.getStringValue(String.valueOf(mNemoId), "");
        if ("FISH_4.0".equals(snVersion)) {
            findViewById(R.id.divider_view).setVisibility(View.GONE);
            findViewById(R.id.divider_view2).setVisibility(View.GONE);
            mThirdAppView.setVisibility(View.GONE);
        } else {
            mThirdAppView.setVisibility(View.VISIBLE);
            findViewById(R.id.divider_view2).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.selected_children).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChildProtectionActivity.this, ChildrenSelectionActivity.class);
                intent.putExtra("key_device_id", mNemoId);
                if (mFaceList != null && mFaceList.size() > 0) {
                    // The current list is sent only when it is non-empty; otherwise no key_users
                    // extra is added.
                    intent.putParcelableArrayListExtra("key_users", mFaceList);
                }
                startActivityForResult(intent, SELECTION_REQUEST_CODE);
                // Counts each opening of the selection screen as a stat.
                EventBus.getDefault().post(new StatIncreaseEvent("child_protection_faces_entry"));
            }
        });
        // Shows the names cached by the last updateFaceList, so the label is filled before fresh
        // face data arrives. A null or empty cache leaves the layout's own text.
        String labels = LocalConfigPreference.INSTANCE.getProtectedChildren(mNemoId);
        if (labels != null && labels.length() > 0) {
            TextView label = (TextView) findViewById(R.id.children_label);
            label.setText(labels);
        }
        EventBus.getDefault().register(this);
        initClickSpan();
        alertNoNetworkToast();
    }

    /**
     * Returns false and shows the no-network alert only when the service and its network state are
     * both present and the state is inactive. A missing service, a missing state or a
     * RemoteException all return true, so callers go ahead.
     */
    private boolean alertNoNetworkToast() {
        try {
            if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null &&
                    !ServiceGetter.get().getNetworkState().isActive()) {
                AlertUtil.alertNoNetwork();
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void initClickSpan() {
        View textView = findViewById(R.id.tv_quick_qa);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the guide needs a network, so the tap is dropped when the alert was
                // shown.
                if (!alertNoNetworkToast())
                    return;
                Intent intent = new Intent(ChildProtectionActivity.this, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", Uris.getUnlockExplainRemoteControl());
                intent.putExtra("webpageactivity.key.title", getResources().
                        getString(R.string.quick_unlock_explain));
                intent.putExtra("webpageactivity.key.title.is.permanent", true);
                startActivity(intent);
                EventBus.getDefault().post(new StatIncreaseEvent("child_protection_unlock_guide"));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-empty returned list replaces the current one, whatever the result code; an
        // empty or missing list keeps the label as it was.
        if (requestCode == SELECTION_REQUEST_CODE && data != null) {
            ArrayList<FaceMetaData> tempList = data.getParcelableArrayListExtra("key_users");
            if (tempList != null && tempList.size() > 0) {
                updateFaceList(tempList);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the switches each time the screen returns. Before the service is ready this
        // does nothing, because reloadData needs both the config and the user.
        reloadData();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        try {
            // A RemoteException here leaves currentUser null, which keeps reloadData from filling
            // the switches.
            currentUser = service.getLoginUser();
        } catch (RemoteException e) {
        }
        try {
            // The return value is not used; the face list is filled when MessageHandler receives a
            // FaceMetaResponse.
            service.getFaceMeta(mNemoId, "kidguard");
        } catch (RemoteException e) {
        }
        try {
            mUserDeviceConfig = getAIDLService().getUserDeviceConfigById(mNemoId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        reloadData();
        mDistanceSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                // With no network, the switch change is not sent and no stat is posted; the same
                // guard opens every listener below.
                if (!alertNoNetworkToast())
                    return;
                // The distance and duration switches map directly, so a checked switch sends true.
                updateUserDeviceConfig("kgdistanceWarn", checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_distance_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        mDurationSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                updateUserDeviceConfig("kgwatchDurationWarn", checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_duration_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        // For the music, video, shopping, question and third-party switches, the checked state is
        // the inverse of the config flag, which matches the negation in reloadData. Turning the
        // music switch on sends kgmusicSearch as false.
        mMusicSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                // open -> false close -> true
                updateUserDeviceConfig("kgmusicSearch", !checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_music_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        mVideoSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                // open -> false close -> true
                updateUserDeviceConfig("kgvideoSearch", !checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_search_video_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        mShoppingSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                // open -> false close -> true
                updateUserDeviceConfig("kgpurchasing", !checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_shopping_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        mQuestionSwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                // open -> false close -> true
                updateUserDeviceConfig("kgphotoExamSearch", !checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_question_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
        mThirdpartySwitch.setOnChangedListener(new SettingSlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (!alertNoNetworkToast())
                    return;
                // open -> false close -> true
                updateUserDeviceConfig("kgthirdPartyAppSetting", !checkState, mNemoId);
                EventBus.getDefault().post(new StatEvent(
                        "app_child_protection_third_app_on_off", new String[]{String.valueOf(checkState)}));
            }
        });
    }

    @Override
    protected Messenger getMessenger() {
        // Created on first request and reused afterwards, so the base activity gets the same
        // Messenger each time.
        if (messenger == null)
            messenger = new Messenger(new MessageHandler(this));
        return messenger;
    }

    /**
     * Wraps one setting in a JSON array holding a single object with the keys name, value and
     * reboot, where reboot is false. The array is sent to updateNemoConfig for the given device,
     * and a RemoteException is ignored.
     */
    private void updateUserDeviceConfig(String key, Object value, long mNemoId) {
        try {
            List<Map<String, Object>> listMap = new ArrayList<>();
            Map<String, Object> singleUpdateUserDevice = new HashMap<>();
            singleUpdateUserDevice.put("name", key);
            singleUpdateUserDevice.put("value", value);
            singleUpdateUserDevice.put("reboot", false);
            listMap.add(singleUpdateUserDevice);
            getAIDLService().updateNemoConfig(JsonUtil.toJson(listMap), mNemoId);
        } catch (RemoteException e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the subscriber is released together with
        // the activity.
        EventBus.getDefault().unregister(this);
    }

    private static final class MessageHandler extends SafeHandler<ChildProtectionActivity> {

        private MessageHandler(ChildProtectionActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(ChildProtectionActivity ref, Message msg) {
            // Only message code 6024 carrying a FaceMetaResponse is handled, and its data replaces
            // the face list; any other code or payload is ignored.
            switch (msg.what) {
            case 6024:
                if (msg.obj instanceof FaceMetaResponse) {
                    FaceMetaResponse response = (FaceMetaResponse) msg.obj;
                    ref.updateFaceList(response.getData());
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns without touching the views until both the device Config and the login user are
     * loaded.
     */
    private void reloadData() {
        LOGGER.info("" + mUserDeviceConfig);
        if (mUserDeviceConfig == null || currentUser == null) {
            return;
        }
        mDistanceSwitch.setChecked(mUserDeviceConfig.isDistancewarn());
        mDurationSwitch.setChecked(mUserDeviceConfig.isWatchdurationwarn());
        mMusicSwitch.setChecked(!mUserDeviceConfig.isMusicsearch());
        mVideoSwitch.setChecked(!mUserDeviceConfig.isVideosearch());
        mShoppingSwitch.setChecked(!mUserDeviceConfig.isPurchasing());
        mQuestionSwitch.setChecked(!mUserDeviceConfig.isPhotoexamsearch());
        mThirdpartySwitch.setChecked(!mUserDeviceConfig.isThirdpartyappsetting());
        // The shopping row is shown only when voice shopping is enabled and on while its
        // verification is off; any other combination hides it.
        boolean voiceShoppingEnable = mUserDeviceConfig.isVoiceShoppingEnable();
        boolean voiceShoppingOn = mUserDeviceConfig.isVoiceShoppingOn();
        boolean voiceShoppingVeriOn = mUserDeviceConfig.isVoiceShoppingVeriOn();
        if (voiceShoppingOn && !voiceShoppingVeriOn && voiceShoppingEnable) {
            findViewById(R.id.action_item_shopping).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.action_item_shopping).setVisibility(View.GONE);
        }
    }

    /**
     * Protected children are the faces whose isEnabled is false. Up to three display names are
     * joined with commas, with ... appended when there are more, so four disabled faces A, B, C
     * and D give the label A,B,C.... The text is cached per device for onCreate to show next time.
     * An empty result clears the cache and shows child_not_add.
     */
    private void updateFaceList(ArrayList<FaceMetaData> tempList) {
        mFaceList = tempList;
        TextView label = (TextView) findViewById(R.id.children_label);
        // A null list counts as zero faces and falls through to the not-added branch.
        int length = mFaceList == null ? 0 : mFaceList.size();
        ArrayList<FaceMetaData> protectedList = new ArrayList<>(length);
        if (mFaceList != null) {
            for (FaceMetaData facemeta : mFaceList) {
                if (!facemeta.isEnabled()) {
                    protectedList.add(facemeta);
                }
            }
        }
        if (protectedList.size() > 0) {
            String names = "";
            int count = 0;
            for (FaceMetaData face : protectedList) {
                // A comma goes before every name except the first.
                names += names.length() == 0 ? "" : ",";
                names += face.getDisplayName();
                count++;
                if (count == 3) {
                    if (protectedList.size() > 3) {
                        names += "...";
                    }
                    break;
                }
            }
            names = names.trim();
            label.setText(names);
            LocalConfigPreference.INSTANCE.setProtectedChildren(mNemoId, names);
        } else {
            // not setup
            label.setText(ContextUtil.getContext().getString(R.string.child_not_add));
            LocalConfigPreference.INSTANCE.setProtectedChildren(mNemoId, null);
        }
    }

    /**
     * 业务推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null)
            return;
        if ("BS_CHANE_NEMO_CONFIG".equals(event.getType())) {
            Config config = (Config) event.getObject();
            // A pushed Config is applied only when its id matches the loaded one; until the first
            // Config is loaded, pushes are ignored.
            if (mUserDeviceConfig == null || config == null || config.getId() != mUserDeviceConfig.getId()) {
                return;
            }
            mUserDeviceConfig = config;
            reloadData();
        }
    }

}
