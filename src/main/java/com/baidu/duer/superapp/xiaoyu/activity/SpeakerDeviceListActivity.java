/*
 * Builds and shows a scrolling list of cards: a personal-info card for the logged-in user, then,
 * for each connected ShowDevice, a header with that device's circle members and linked devices.
 * The activity binds a service through ServiceAIDLHelper and registers on EventBus; service
 * replies (through MessageHandler into onMessage) and matching BusinessEvents both call
 * fillByDataBase, which asks the container to reload. The container pulls its data from the inner
 * ListFetcher, whose fetching flag lets fillByDataBase skip reloads while a fetch is running.
 * Lifecycle callbacks are forwarded to the container once onCreate has created it.
 */
package com.baidu.duer.superapp.xiaoyu.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.vulture.base.ServiceAIDLHelper;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.utils.SafeHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.android.skeleton.container.container.ListContainer;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.android.skeleton.fetcher.Fetcher;
import com.baidu.android.skeleton.fetcher.OnFetchListener;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;
import com.baidu.duer.superapp.xiaoyu.card.data.ContactsPersonalInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.DividerItemData;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberHeaderCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.NemoNumberMoreCardInfo;
import com.baidu.duer.superapp.xiaoyu.card.data.SpeakerCardInfo;
import com.baidu.duer.superapp.xiaoyu.container.SpeakerListContainer;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.orhanobut.logger.Logger;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小鱼设备列表
 */

@Route(path = "/speaker/SpeakerDeviceListActivity")
public class SpeakerDeviceListActivity extends CommonTitleActivity {
    /**
     * Created in onCreate; each lifecycle callback checks it for null before forwarding.
     */
    private ListContainer mListContainer;
    /**
     * Shared with fillByDataBase, which reads its isFetching flag to avoid starting a second
     * request during a fetch.
     */
    private ListFetcher mListFetcher;
    /**
     * Starts true so the first onResume after onCreate does not request data; every later resume
     * asks the container to replace its data.
     */
    private boolean mIsFirstRequest = true;

    /**
     * Bound in onCreate and unbound in both finish and onDestroy; the connect and disconnect
     * callbacks do nothing, so the only traffic used here is replies delivered to the Messenger.
     */
    private ServiceAIDLHelper mServiceHelper = new ServiceAIDLHelper(this, new ServiceAIDLHelper.OnServiceBindListener() {
        @Override
        public Messenger getMessenger() {
            // Each call wraps a new MessageHandler around this activity, so replies end up in
            // onMessage on the handler's thread.
            return new Messenger(new MessageHandler(SpeakerDeviceListActivity.this));
        }

        @Override
        public void onServiceConnected(IServiceAIDL serviceAIDL) {
        }

        @Override
        public void onServiceDisconnected() {

        }
    });

    @Override
    public String getTitleName() {
        return getString(R.string.nemo_contacts);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding and EventBus registration happen before the view is built; registration needs
        // the @Subscribe method onBusinessEvent, and onDestroy undoes both.
        mServiceHelper.doBindService();
        EventBus.getDefault().register(this);
        setContentView(R.layout.speaker_base_activty);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.root_layout);
        ListInfo listInfo = new ListInfo();
        // The list hides its footer view.
        listInfo.setIsFooterViewInvisible(true);
        // The container is generated from the skeleton registry by key and cast to
        // SpeakerListContainer, so that key must produce that class or the cast throws
        // ClassCastException.
        mListContainer = (SpeakerListContainer) Skeleton.getInstance().generateContainer("xiaoyu.speaker_list", listInfo);
        mListFetcher = new ListFetcher();
        // The fetcher is attached before the view is created and before container onCreate, so the
        // container has it whenever it requests data.
        mListContainer.setFetcher(mListFetcher);
        // The container view fills the root layout in both directions.
        View view = mListContainer.onCreateView(SpeakerDeviceListActivity.this, null, rootView, savedInstanceState);
        rootView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListContainer.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mListContainer != null) {
            mListContainer.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListContainer != null) {
            mListContainer.onResume();
        }
        // Skipped on the first resume only because mIsFirstRequest is cleared right after.
        if(!mIsFirstRequest){
            mListContainer.requestWhenReplaceData();
        }
        mIsFirstRequest = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListContainer != null) {
            mListContainer.onPause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mListContainer != null) {
            mListContainer.onStop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and unregistering here pair with the bind and register calls in onCreate.
        mServiceHelper.doUnbindService();
        EventBus.getDefault().unregister(this);
        if (mListContainer != null) {
            mListContainer.onDestroyView();
        }
    }

    @Override
    public void finish() {
        // Unbinds as soon as the activity starts finishing, before onDestroy runs.
        mServiceHelper.doUnbindService();
        super.finish();
    }

    // Handles replies from the bound service; msg.what is the service request code
    private void onMessage(Message msg) {
        Log.i("", "GETDATA ==>onMessage msg.what:" + msg.what);
        // arg1 carries the reply status, with 200 taken as success; for 4122 and 4109 a 400 reply
        // also carries a RestMessage in obj whose error code picks the message shown, and every
        // non-200 reply for those two posts the failure stat. For example, what 4122 with arg1 400
        // and error code 7003 shows the error_7003 toast and posts stat 10269, while arg1 500
        // shows add_members_failed and posts the same stat.
        if (msg.what == 4123) {
            if (msg.arg1 == 200) {
                fillByDataBase();
            } else {
                AlertUtil.toastText(R.string.delete_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10272"));
            }
        } else if (msg.what == 4122) {
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else if (msg.arg1 == 400) {
                // Relies on obj being a RestMessage whenever arg1 is 400 for this request code.
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage.getErrorCode() != 7003) {
                    AlertUtil.toastText(R.string.add_members_failed);
                } else {
                    AlertUtil.toastText(R.string.error_7003);
                }
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            } else {
                AlertUtil.toastText(R.string.add_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            }

        } else if (msg.what == 4103) {
            // 4103, 4124, 4126 and 6051 reload regardless of arg1.
            fillByDataBase();
        } else if (msg.what == 4121) {
            // A successful 4121 re-runs the container's onCreate instead of the fillByDataBase
            // path, so the fetching guard does not apply here.
            if (msg.arg1 == 200) {
                if (mListContainer != null) {
                    mListContainer.onCreate();
                }
            }
        } else if (msg.what == 4124) {
            fillByDataBase();
        } else if (msg.what == 4109) {
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else if (msg.arg1 == 400) {
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage.getErrorCode() != 4108) {
                    AlertUtil.toastText(R.string.add_members_failed);
                } else {
                    // Error code 4108 opens a dialog through RequestNemoUtils rather than a toast,
                    // using this activity's fragment manager.
                    RequestNemoUtils.alertDialogForCrossWorld(SpeakerDeviceListActivity.this, this.getFragmentManager(), getString(R.string.scan_error_4108));
                }
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            } else {
                AlertUtil.toastText(R.string.add_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            }
        } else if (msg.what == 4126) {
            fillByDataBase();
        } else if (msg.what == 6051) {
            fillByDataBase();
        }
    }

    private void fillByDataBase() {
        // A reload requested while ListFetcher is running is dropped, not queued; null checks
        // cover calls that arrive before onCreate has set both fields.
        if (mListContainer != null && mListFetcher != null && !mListFetcher.isFetching()) {
            mListContainer.requestWhenReplaceData();
        }
    }


    /**
     * Static and holding the activity through SafeHandler, so pending messages don't keep an
     * inner-class reference to this activity.
     */
    public static final class MessageHandler extends SafeHandler<SpeakerDeviceListActivity> {

        public MessageHandler(SpeakerDeviceListActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(SpeakerDeviceListActivity activity, Message msg) {
            // Message.obtain(msg) hands onMessage a copy, so the original can be recycled by the
            // Looper after handleMessage returns.
            activity.onMessage(Message.obtain(msg));
        }
    }


    /**
     * Runs on the main thread; only the five listed event types trigger a reload, and others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent businessEvent) {
        if (businessEvent == null) {
            return;
        }

        if ("CIRCLE_UPDATA".equals(businessEvent.getType()) || "AUTHORITY_RULES_CHANGE".equals(businessEvent.getType()) ||
                "UPDATE_CIRCLE_MEMBERS".equals(businessEvent.getType()) || "circle_update_private".equals(businessEvent.getType()) || "nemo_name_changed".equals(businessEvent.getType())) {
            fillByDataBase();
        }
    }

    /**
     * Builds the complete card list in one synchronous pass and reports it through the listener;
     * any exit path, including the early returns, clears the fetching flag in finally.
     */
    private class ListFetcher extends Fetcher {
        @Override
        public void fetch(OnFetchListener onFetchListener) {
            // Set first so fillByDataBase ignores reload requests while the list is being built.
            setIsFetching(true);
            List<CommonItemInfo> nemoInfoList = new ArrayList<>();
            try {
                List<BaseDevice> baseDevices = DeviceConnectionManager.getInstance().getDeviceList();
                // With no devices the loading widget is set to state 4 and the method returns
                // without calling onFetchListener.
                if (baseDevices == null || baseDevices.isEmpty()) {
                    mListContainer.getLoadingAndFailWidget().setState(4);
                    return;
                }

                UserProfile userProfile = ServiceGetter.get().getLoginUser();
                if (userProfile == null) {
                    // Without a logged-in user the fetch fails with code 2 before any card is
                    // built.
                    onFetchListener.onFailed(2);
                    return;
                }
                // The personal-info card is always the first item of a successful list.
                nemoInfoList.add(getUserProfileCardInfo(userProfile));

                for (int i = 0; i < baseDevices.size(); i++) {
                    BaseDevice device = baseDevices.get(i);
                    // Only ShowDevice entries count; devices missing a cuid or client id, or
                    // unknown to DeviceHelper, add no cards.
                    if (device instanceof ShowDevice) {
                        DlpDevice dlpDevice = ((ShowDevice) device).getDlpDevice();
                        if (TextUtils.isEmpty(dlpDevice.getCuid()) || TextUtils.isEmpty(dlpDevice.getClientId())) {
                            continue;
                        }
                        UserDevice currentDevice = DeviceHelper.getDevice(dlpDevice.getCuid(), dlpDevice.getClientId());
                        if (currentDevice != null) {
                            NemoCircle currentNemoCircle = ServiceGetter.get().queryNemoCircleByDeviceId(currentDevice.getId());
                            // A device with no circle aborts the whole fetch with failure code 2,
                            // discarding cards already built for earlier devices.
                            if (currentNemoCircle == null) {
                                onFetchListener.onFailed(2);
                                return;
                            }
                            // The divider is keyed on the device's position in baseDevices, so
                            // each device after index 0 gets one ahead of its header.
                            if (i > 0) {
                                nemoInfoList.add(getDividerItemCardInfo());
                            }
                            // The header title falls back to an empty string when the circle has
                            // no nemo.
                            nemoInfoList.add(getColumnInfoByDevice(currentNemoCircle.getNemo() != null ? currentNemoCircle.getNemo().getDisplayName() : "", dlpDevice));

                            // At most three members are listed per device; beyond that a "more" item is added
                            int listCount = 0;
                            // listCount counts the circle's nemo, the manager when it is not the
                            // current user, other users and eligible linked devices; a card is
                            // added only while the count stays at 3 or less. Example: nemo (1),
                            // manager (2), first other user (3, added), second other user (4, not
                            // added, loop breaks); the device loop is then skipped and a "more"
                            // card follows.
                            if (currentNemoCircle.getNemo() != null) {
                                nemoInfoList.add(getSpeakerListItemCard(userProfile, currentNemoCircle));
                                listCount++;
                            }
                            // The manager gets a card of its own only when the current user is not
                            // the manager.
                            if (currentNemoCircle.getManagerId() != userProfile.getId()) {
                                listCount++;
                                nemoInfoList.add(getUserListItemCard(userProfile, currentNemoCircle, currentNemoCircle.getManager()));
                            }
                            if (currentNemoCircle.getUsers() != null) {
                                for (UserNemoCircle userNemoCircle : currentNemoCircle.getUsers()) {
                                    // Entries with no user, or that are the current user, are
                                    // neither counted nor shown.
                                    if (userNemoCircle.getUser() != null && userNemoCircle.getUser().getId() != userProfile.getId()) {
                                        listCount++;
                                        if (listCount > 3) {
                                            break;
                                        }
                                        nemoInfoList.add(getUserListItemCard(userProfile, currentNemoCircle, userNemoCircle.getUser()));
                                    }
                                }
                            }
                            if (currentNemoCircle.getNemos() != null && listCount <= 3) {
                                for (DeviceNemoCircle deviceNemoCircle : currentNemoCircle.getNemos()) {
                                    // A linked device is listed when the current user manages the
                                    // circle, or when the device's owner is the manager.
                                    if (deviceNemoCircle.getDevice() != null && (userProfile.getId() == currentNemoCircle.getManagerId() || deviceNemoCircle.getDevice().getUserProfileID() == currentNemoCircle.getManagerId())) {
                                        listCount++;
                                        if (listCount > 3) {
                                            break;
                                        }
                                        CommonItemInfo info = new CommonItemInfo();
                                        info.setType("speaker.my_device");
                                        info.setTypeId(111100);
                                        SpeakerCardInfo speakerCardInfo = new SpeakerCardInfo();
                                        speakerCardInfo.mDeviceInfo = deviceNemoCircle.getDevice();
                                        // Marks whether this linked device belongs to the circle's
                                        // manager.
                                        speakerCardInfo.deviceOwner = deviceNemoCircle.getDevice().getUserProfileID() == currentNemoCircle.getManagerId() ;
                                        speakerCardInfo.currentNemoCircle = currentNemoCircle;
                                        speakerCardInfo.currentUserProfile = userProfile;
                                        info.setItemData(speakerCardInfo);
                                        nemoInfoList.add(info);
                                    }
                                }
                            }
                            // True only when at least one member or device was counted but not
                            // added, so the "more" card appears only for truncated devices.
                            if (listCount > 3) {
                                nemoInfoList.add(getMoreItemCardInfo(dlpDevice));
                            }
                        }
                    }
                }
                // Reached only if no early return or exception occurred; the list holds at least
                // the personal-info card.
                onFetchListener.onSuccess(nemoInfoList);
            } catch (Exception e) {
                // Exceptions are logged and reported to the listener as a failure.
                Logger.t("SpeakerDeviceListActivity").e("ListFetcher", e);
                // Any exception, for example from a null returned by a service call, ends as
                // failure code 2 and the partly built list is discarded.
                onFetchListener.onFailed(2);
            } finally {
                // Runs for every exit path, so the flag never stays set after fetch returns.
                setIsFetching(false);
            }
        }

        /**
         * User cards share type "speaker.my_device" and type id 111100 with device cards; the item
         * data differs only in having mUserProfile set instead of mDeviceInfo.
         */
        private CommonItemInfo getUserListItemCard(UserProfile userProfile, NemoCircle currentNemoCircle, UserProfile user) {
            CommonItemInfo info = new CommonItemInfo();
            info.setType("speaker.my_device");
            info.setTypeId(111100);
            SpeakerCardInfo speakerCardInfo = new SpeakerCardInfo();
            speakerCardInfo.mUserProfile = user;
            speakerCardInfo.currentNemoCircle = currentNemoCircle;
            speakerCardInfo.currentUserProfile = userProfile;
            info.setItemData(speakerCardInfo);
            return info;
        }

        /**
         * Requires currentNemoCircle.getNemo() to be non-null; the only caller checks this before
         * calling.
         */
        private CommonItemInfo getSpeakerListItemCard(UserProfile userProfile, NemoCircle currentNemoCircle) {
            UserDevice currentDevice = currentNemoCircle.getNemo();
            CommonItemInfo info = new CommonItemInfo();
            info.setType("speaker.my_device");
            info.setTypeId(111100);
            SpeakerCardInfo speakerCardInfo = new SpeakerCardInfo();
            speakerCardInfo.mDeviceInfo = currentDevice;
            // deviceOwner is true when the nemo's owner id equals the circle's manager id.
            speakerCardInfo.deviceOwner = currentDevice.getUserProfileID() == currentNemoCircle.getManagerId()? true: false ;
            speakerCardInfo.currentNemoCircle = currentNemoCircle;
            speakerCardInfo.currentUserProfile = userProfile;
            info.setItemData(speakerCardInfo);
            return info;
        }

        /**
         * The divider card carries an empty DividerItemData.
         */
        private CommonItemInfo getDividerItemCardInfo() {
            CommonItemInfo item = new CommonItemInfo();
            item.setType("speaker.contacts_divider_item");
            item.setTypeId(111106);
            DividerItemData cardInfo = new DividerItemData();
            item.setItemData(cardInfo);
            return item;
        }

        /**
         * The "more" card keeps the DlpDevice so the card knows which device's full list it stands
         * for.
         */
        private CommonItemInfo getMoreItemCardInfo(DlpDevice dlpDevice) {
            CommonItemInfo item = new CommonItemInfo();
            item.setType("speaker.contacts_more_item");
            item.setTypeId(111104);
            NemoNumberMoreCardInfo cardInfo = new NemoNumberMoreCardInfo();
            cardInfo.dlpDevice = dlpDevice;
            item.setItemData(cardInfo);
            return item;
        }

        /**
         * The header card pairs the display title with the DlpDevice it introduces.
         */
        private CommonItemInfo getColumnInfoByDevice(String title, DlpDevice currentDevice) {
            CommonItemInfo item = new CommonItemInfo();
            item.setType("speaker.contacts_header_item");
            item.setTypeId(111103);
            NemoNumberHeaderCardInfo cardInfo = new NemoNumberHeaderCardInfo();
            cardInfo.title = title;
            cardInfo.dlpDevice = currentDevice;
            item.setItemData(cardInfo);
            return item;
        }

        /**
         * Wraps the logged-in user's profile for the personal-info card at the top of the list.
         */
        private CommonItemInfo getUserProfileCardInfo(UserProfile userProfile) {
            CommonItemInfo info = new CommonItemInfo();
            info.setType("speaker.personal_info");
            info.setTypeId(111101);
            ContactsPersonalInfo cardInfo = new ContactsPersonalInfo();
            cardInfo.userProfile = userProfile;
            info.setItemData(cardInfo);
            return info;
        }

    }
}
