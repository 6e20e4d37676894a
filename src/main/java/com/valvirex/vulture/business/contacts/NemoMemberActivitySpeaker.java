/*
 * Shows the members of one device's circle (the device itself, its manager, the other users and
 * the other devices) plus any pending address-book contacts in a RecyclerView, and turns taps into
 * calls, detail screens, adds and deletes. Loading starts only when a device id is known, either
 * from the intent or from the router pre-handle, and the AIDL service is bound; fillAdapter or
 * fillByDataBase then rebuild mModelColls, and updateView flattens that list with header rows into
 * mNemoMemberList for NemoMemberAdapter. Service replies come in as Messages through
 * MessageHandler into onMessage, which edits the lists and re-renders. EventBus events trigger
 * reloads or local privacy updates, and isFillingAdapter keeps a reload from starting while a fill
 * is still pending.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import api.IServiceAIDL;

import com.valvirex.android.model.NemoCircleMemberModel;
import com.valvirex.android.model.NemoCircleMemberUpatePrivateModel;
import com.valvirex.android.preferences.DebuggingPreferences;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.CallRecord;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.NemoMemberItem;
import com.valvirex.android.rest.model.NemoVersion;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.navigationbar.NavigationActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.business.monitor.MonitorHelper;
import com.valvirex.vulture.business.monitor.MonitorStateManager;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.intent.CallIntent;
import com.valvirex.vulture.intent.IntentActions;
import com.valvirex.vulture.manager.MainPageState;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.valvirex.vulture.service.ARouterXiaoyuInterceptor;
import com.valvirex.vulture.utils.SafeHandler;
import com.valvirex.vulture.view.alphaview.AlphaImageView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through ARouter navigation by this path. As the adapter's ActionClickListener it
 * receives the row callbacks for calls, detail screens, adding and deleting.
 */
@Route(path = "/xiaoyu/NemoMemberActivitySpeaker")
public class NemoMemberActivitySpeaker extends NavigationActivity implements NemoMemberAdapter.ActionClickListener {

    /**
     * Sent as the "from" extra when NemoSearchActivity is opened from this screen.
     */
    public static final String FROM = "nemoMember";
    public static final String KEY_DEVICE = "key_device";
    /**
     * Intent extra that carries the device id. A non-zero value lets onCreate skip the router
     * pre-handle.
     */
    public static final String KEY_DEVICE_ID = "ep_id";

    /**
     * Set in onServiceConnected. fillAdapter, updateMedelCollsView and the click handlers compare
     * ids against it, so it has to be set before a fill gets past its guards.
     */
    private UserProfile currentUser;
    /**
     * Only fillAdapter assigns this. Row rules, detail intents and canShowPermissionTip all read
     * the manager, the nemo and the nemo list from it.
     */
    private NemoCircle mNemoCircle;
    /**
     * Copied from mNemoCircle in fillAdapter. fillByDataBase reloads the circle by this id, and
     * every detail intent passes it as "m_circleId".
     */
    private long circleId;

    private RecyclerView mainView;
    /**
     * Ordered model list: the circle's own device first, then the manager, then the other users,
     * then the other devices. Each fill clears it and builds it again.
     */
    private ArrayList<NemoCircleCollModel> mModelColls = new ArrayList<>();
    /**
     * Set to true by fillAdapter when the current user manages the circle. fillByDataBase reads
     * the value from the last fillAdapter and does not recompute it.
     */
    private boolean isMydevice = false;
    /**
     * Pending address-book contacts. The list stays null until a successful 6051 reply arrives,
     * and it is drawn as the last section of the screen.
     */
    private List<AddAddressBookData.AddressBookData> newMemberList;
    /**
     * The adapter receives this same list instance in onCreate. It is therefore cleared and
     * refilled in place, never replaced.
     */
    private ArrayList<NemoMemberItem> mNemoMemberList;
    /**
     * When it is non-null, a successful 4123 reply removes this entry from mModelColls.
     */
    private NemoCircleCollModel toRemove = null;
    private boolean isPrivacy = false;
    /**
     * On a 4121 reply it is inserted into mModelColls and then cleared, on both success and
     * failure.
     */
    private ArrayList<NemoCircleCollModel> addedList = new ArrayList<>();
    /**
     * Every 4122 reply decrements it, but only while it is above 1, so this path never takes it
     * below 1.
     */
    private int todoCount = 0;
    private Logger LOGGER = LoggerFactoryXY.getLogger("NemoMemberActivity ==>");
    private long deviceId;
    /**
     * This is static, so all instances share it. onCreate resets it, and onActionToAddActivity
     * leaves only the current activity in it.
     */
    public static List<Activity> listActvity;
    /**
     * True from the start of fillAdapter until updateView runs. It starts as true so that the
     * first onResume does not start a second fill before the first render.
     */
    private boolean isFillingAdapter = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up before the layout and the title bar are installed.
        super.onCreate(savedInstanceState);
        LOGGER.info(" onCreate");
        setBaseContentView(R.layout.activity_nemo_member_speaker);
        createTitleBar();

        // Paired with the unregister call in onDestroy. onBusinessEvent receives nothing until
        // this registration has run.
        EventBus.getDefault().register(this);
        // The 0L default means no id was passed. That sends control to the router pre-handle path
        // below.
        deviceId = getIntent().getLongExtra(KEY_DEVICE_ID, 0L);
        mNemoMemberList = new ArrayList<NemoMemberItem>();
        mainView = (RecyclerView) findViewById(R.id.recyclerView);
        mainView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter shares mNemoMemberList, so updateView only mutates that list and then
        // notifies the adapter.
        memberAdapter = new NemoMemberAdapter(this, mNemoMemberList);
        memberAdapter.setActionClickListener(this);
        mainView.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        mainView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change passes null to setScrollingMenu.
                memberAdapter.setScrollingMenu(null);
            }

        });

        listActvity = new ArrayList<>();
        LOGGER.info("onCreate#deviceId =" + deviceId);
        // With an id from the intent, the activity is only marked ready here. The actual fill runs
        // from onServiceConnected once the service is bound.
        if(0 != deviceId){
            isDataReady = true;
            return;
        }
        // Otherwise the device comes from the pre-handle callback. Status 2 finishes the activity,
        // status 0 supplies a UserDevice in extras[0], and any other status leaves isDataReady
        // false, so no fill ever passes the first guard.
        ARouterXiaoyuInterceptor.preHandle(this, getIntent(), (statusCode, intent, extras) -> {
            if(2 == statusCode){
                LOGGER.info("preHandle#STATUS_CODE_FAIL >>>>>");
                finish();
                return;
            }
            if(0 == statusCode){
                UserDevice nemoDevice = (UserDevice) extras[0];
                MainPageState.setSettingDevice(nemoDevice);
                deviceId = nemoDevice.getId();
                isDataReady = true;

                LOGGER.info("preHandle#deviceId: " + deviceId + "、 mNemoDevice： "+nemoDevice+">>>>>>>>>>>>>>>>>>>>>>");

                // This call still returns early if the service is not bound yet. In that case the
                // fill in onServiceConnected does the work.
                fillAdapter();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload on return to the screen happens only after a previous fill has rendered. This
        // avoids stacking a second fill on one that has not finished.
        if(!isFillingAdapter)fillAdapter();
    }

    /**
     * Sets the title and adds a right-hand add button that opens the search screen through
     * onActionToAddActivity. The button starts hidden, and fillAdapter keeps it GONE.
     */
    private void createTitleBar() {
        setNavigationTitle(R.string.nemo_contacts);

        AlphaImageView addImage = new AlphaImageView(this);
        addImage.setImageDrawable(getResources().getDrawable(R.drawable.addressbook_add_speaker));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this leaves a 10 px gap to the right of the icon.
        layoutParams.setMargins(0, 0, 10, 0);
        addImage.setLayoutParams(layoutParams);
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGGER.info(" click add ==>");
                onActionToAddActivity();
            }
        });

        setNavigationBarRightItem(addImage);
        setNavigationBarType(3);
        getRightItemView().setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the back view and the back title are handled here; they close the screen.
        int id = v.getId();
        if (id == R.id.back_view || id == R.id.back_title) {
            finish();
        }
    }

    @Override
    protected void onServiceDisconnected() {
        // The monitor helper is dropped along with the connection, so the next onServiceConnected
        // creates a fresh one through getMonitorHelper.
        super.onServiceDisconnected();
        destroyMonitorHelper();
    }

    @Override
    protected void onServiceConnected(IServiceAIDL aidl) {
        // If the remote call throws, the error is only logged and currentUser keeps its previous
        // value.
        try {
            currentUser = aidl.getLoginUser();
        } catch (Throwable e) {
            LOGGER.warning("remote remote exception");
        }
        L.i("onServiceConnected, currentUser:" + currentUser);
        // The helper is created only when a service is available. getMonitorHelper returns null
        // otherwise.
        getMonitorHelper();
        monitorHelper.setPreference(LocalConfigPreference.INSTANCE);

        // Whichever of this call and the pre-handle callback runs second passes both guards in
        // fillAdapter and performs the load.
        fillAdapter();
    }

    private boolean isDataReady = false;
    private NemoMemberAdapter memberAdapter = null;
    /**
     * Loads the circle and its privacy flag for deviceId from the AIDL service, decides whether
     * the current user is the manager, builds mModelColls and renders it. For a manager it then
     * requests pending address-book contacts.
     */
    public void fillAdapter() {
        // Both guards return without touching isFillingAdapter. An early return therefore does not
        // block a later fill triggered from onResume or an event.
        if(!isDataReady){
            LOGGER.info("fillAdapter#NOT Ready isDataReady:" + isDataReady);
            return;
        }
        if(getAIDLService() == null){
            LOGGER.info("fillAdapter#NOT Ready getAIDLService:" + getAIDLService());
            return;
        }

        // Stays true until updateView clears it. onResume and onBusinessEvent skip their reloads
        // while it is true.
        isFillingAdapter = true;

        try {
            // If this throws, mNemoCircle keeps its previous value. On a first load that value is
            // null, so the activity finishes just below.
            mNemoCircle = getAIDLService().queryNemoCircleByDeviceId(deviceId);
            isPrivacy = getAIDLService().getPrivacyInDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (mNemoCircle == null) {
            LOGGER.info("mNemoCircle is null");
            finish();
            return;
        }
        circleId = mNemoCircle.getId();
        // Manager status is decided by comparing user ids. The right-hand item is set to GONE in
        // both branches.
        if (currentUser.getId() == mNemoCircle.getManager().getId()) {
            isMydevice = true;
            getRightItemView().setVisibility(View.GONE);
        } else {
            getRightItemView().setVisibility(View.GONE);
        }
        try {
            // The version comes from ServiceGetter rather than the bound AIDL service. On
            // RemoteException the nemo keeps whatever version it already had.
            NemoVersion nemoVersion = ServiceGetter.get().queryNemoVersionById(deviceId);
            mNemoCircle.getNemo().setNemoVersion(nemoVersion);
            mNemoCircle.getNemo().setVersionId(nemoVersion.getId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mModelColls.clear();
        // The circle's own device always comes first and the manager second. Later steps,
        // including the size()-2 insert in onMessage, rely on there being at least these two
        // entries.
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, mNemoCircle.getNemo(), false));
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, mNemoCircle.getManager(), true, isMydevice));
            // A manager gets private users first and non-private users after them, each group
            // sorted by UserNemoCircle id; others get every user with the privacy flag forced to
            // false. Example: entries with ids 7 (private), 3 and 5 (private) give the order 5, 7,
            // 3 for a manager and 3, 5, 7 for anyone else.
            if (isMydevice) {
                List<UserNemoCircle> defaultUserNemoList = getSortedUserNemoCircleList(mNemoCircle, 1);
                for (UserNemoCircle u : defaultUserNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), u.getPrivacy()));
                }
                List<UserNemoCircle> privacyNemoList = getSortedUserNemoCircleList(mNemoCircle, 2);
                for (UserNemoCircle u : privacyNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), u.getPrivacy()));
                }
            } else {
                List<UserNemoCircle> defaultUserNemoList = getSortedUserNemoCircleList(mNemoCircle, 3);
                for (UserNemoCircle u : defaultUserNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), false));
                }
            }
        // Lists the circle's other devices. Entries without a device are skipped, and so is the
        // circle's own nemo, which is already first. Only a manager sees each device's privacy
        // flag.
        List<DeviceNemoCircle> deviceNemoList = mNemoCircle.getNemos();
        for (DeviceNemoCircle dp : deviceNemoList) {
            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
            } else {
                if (dp.getDevice().getId() != mNemoCircle.getNemo().getId()) {
                    L.e("dp is isMydevice !, isMydevice:" + dp.toString());
                    if (!isMydevice) {
                        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                    } else {
                        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
                    }
                }
            }
        }

        // Renders before the address-book request, so the member list shows up without waiting for
        // that reply.
        updateView();

        // Only the manager asks for pending address-book contacts. The 6051 branch of onMessage
        // stores AddAddressBookData results into newMemberList.
        if (currentUser.getId() == mNemoCircle.getManager().getId()) {
            try {
                LOGGER.info("GETDATA ==> getAddedaAddressBookData");
                getAIDLService().getAddedaAddressBookData(deviceId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the circle by circleId and rebuilds mModelColls in the same order as fillAdapter. It
     * does not reassign mNemoCircle, isMydevice or circleId, so updateView and the row rules keep
     * using the values from the last fillAdapter.
     */
    public void fillByDataBase() {
        NemoCircle nemoCircle = null;
        try {
            // Tries ServiceGetter first and falls back to the bound AIDL service. Any exception is
            // only logged, which leaves nemoCircle null, and the activity then finishes.
            if(ServiceGetter.get()!=null) nemoCircle = ServiceGetter.get().queryNemoCircleById(circleId);
            if(nemoCircle==null) nemoCircle = getAIDLService().queryNemoCircleById(circleId);
        }catch(Exception ex){
            LOGGER.info("remote exception");
        }
        if (nemoCircle == null) {
            finish();
            return;
        } else {
            try {
                // The version is looked up by the loaded circle's nemo id, whereas fillAdapter
                // uses deviceId. Any failure is printed, and the rebuild continues without the
                // version.
                NemoVersion nemoVersion = ServiceGetter.get().queryNemoVersionById(nemoCircle.getNemo().getId());
                nemoCircle.getNemo().setNemoVersion(nemoVersion);
                nemoCircle.getNemo().setVersionId(nemoVersion.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LOGGER.info("fillByDataBase ==> init myDeviceModel");
        // From here on the steps match fillAdapter, but they read the freshly loaded nemoCircle
        // and the isMydevice value kept from the last fillAdapter.
        mModelColls.clear();
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(), false));
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true, isMydevice));
            if (isMydevice) {
                List<UserNemoCircle> defaultUserNemoList = getSortedUserNemoCircleList(nemoCircle, 1);
                for (UserNemoCircle u : defaultUserNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), u.getPrivacy()));
                }
                List<UserNemoCircle> privacyNemoList = getSortedUserNemoCircleList(nemoCircle, 2);
                for (UserNemoCircle u : privacyNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), u.getPrivacy()));
                }
            } else {
                List<UserNemoCircle> defaultUserNemoList = getSortedUserNemoCircleList(nemoCircle, 3);
                for (UserNemoCircle u : defaultUserNemoList) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, u.getUser(), false));
                }
            }
        // The device rule is the same as in fillAdapter: null devices and the circle's own nemo
        // are skipped.
        List<DeviceNemoCircle> deviceNemoList = nemoCircle.getNemos();
        for (DeviceNemoCircle dp : deviceNemoList) {
            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
            } else {
                if (dp.getDevice().getId() != nemoCircle.getNemo().getId()) {
                    L.e("dp is isMydevice !, isMydevice:" + dp.toString());
                    if (!isMydevice) {

                        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                    } else {
                        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
                    }
                }
            }
        }
        updateView();
    }

    /**
     * Circle users except the manager, filtered by type (1: private, 2: not private, 3: all), sorted by id.
     */
    private LinkedList<UserNemoCircle> getSortedUserNemoCircleList(NemoCircle circle, int type) {
        // A null entry, an entry with no user, and the manager's own entry are always left out,
        // because the manager is added separately.
        LinkedList<UserNemoCircle> lists = new LinkedList<UserNemoCircle>();
        for (UserNemoCircle uc : circle.getUsers()) {
            if (uc != null && uc.getUser() != null && uc.getUser().getId() != circle.getManager().getId()) {
                if (type == 1) {
                    if (uc.getPrivacy()) lists.add(uc);
                }
                if (type == 2) {
                    if (!uc.getPrivacy()) lists.add(uc);
                }
                if (type == 3) {
                    lists.add(uc);
                }
            }
        }
        LinkedList<UserNemoCircle> c = sortUsersList(lists);
        return c;
    }


    /**
     * Sorts in place by ascending UserNemoCircle id with an insertion sort. Each step inserts a
     * second copy of temp before the larger neighbour and removes the old copy at j+1. Example:
     * [2,3,1] with temp 1 becomes [2,1,3] at j=2 and then [1,2,3] at j=1.
     */
    private LinkedList<UserNemoCircle> sortUsersList(LinkedList<UserNemoCircle> lists) {
        int length = lists.size();
        for (int i = 0; i < length; i++) {
            UserNemoCircle temp = lists.get(i);
            for (int j = i; j > 0 && temp.getId() < lists.get(j - 1).getId(); j--) {
                lists.add(j - 1, temp);
                lists.remove(j + 1);
            }
        }
        return lists;
    }

    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new MessageHandler. Replies sent to this Messenger reach onMessage on
        // the handler's thread.
        return new Messenger(new MessageHandler(this));
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        LOGGER.info("GETDATA ==>onMessage msg.what:" + msg.what);
        // A 4123 reply only acts on toRemove. A statistics event is posted for both success and
        // failure.
        if (msg.what == 4123) {
            if (msg.arg1 == 200) {
                if (toRemove != null) {
                    mModelColls.remove(toRemove);
                    updateView();
                }
                EventBus.getDefault().post(new StatIncreaseEvent("10271"));
            } else {
                AlertUtil.toastText(R.string.delete_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10272"));
            }
        } else if (msg.what == 4122) {
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else {
                if (msg.arg1 == 400) {
                    if (((RestMessage) msg.obj).getErrorCode() == 7003) {
                        AlertUtil.toastText(R.string.error_7003);
                    } else {
                        AlertUtil.toastText(R.string.add_members_failed);
                    }
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                } else {
                    AlertUtil.toastText(R.string.add_members_failed);
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                }

            }
            if (todoCount > 1) {
                todoCount--;
            }
        }else if (msg.what == 4103) {
            LOGGER.info("connect" + msg);
            fillByDataBase();
        }else if (msg.what == 4121) {
            if (msg.arg1 == 200) {
                        // The insert index size()-2 needs at least two entries, and any completed
                        // fill provides them. fillByDataBase then clears and rebuilds the list
                        // anyway, so the inserted entries survive only if that reload finishes the
                        // activity instead.
                        mModelColls.addAll(mModelColls.size() - 2, addedList);
                            fillByDataBase();
                            addedList.clear();
                            hideDialog();
            } else {
                addedList.clear();
                hideDialog();
                AlertUtil.toastText(R.string.add_members_failed);
            }
        } else if (msg.what == 4124) {
            fillByDataBase();
        } else if (msg.what == 4109) {
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else {
                if (msg.arg1 == 400) {
                    if (((RestMessage) msg.obj).getErrorCode() == 4108) {
                        RequestNemoUtils.alertDialogForCrossWorld(this,
                                getFragmentManager(), getString(R.string.scan_error_4108));
                    } else {
                        AlertUtil.toastText(R.string.add_members_failed);
                    }
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                } else {
                    AlertUtil.toastText(R.string.add_members_failed);
                    EventBus.getDefault().post(new StatIncreaseEvent("10269"));
                }

            }
        } else if (msg.what == 4126) {
            if (msg.arg1 == 200) {
                // The success reply carries the deleted models under "del". Removing them depends
                // on NemoCircleCollModel equality matching the objects in mModelColls. When the
                // list is null this hides the dialog and returns before the update event is
                // posted.
                List<NemoCircleCollModel> deleteList = (List<NemoCircleCollModel>) msg.getData().getSerializable("del");
                if (deleteList == null) {
                    LOGGER.info("List<NemoCircleCollModel is null>");
                    hideDialog();
                    return;
                }
                for (NemoCircleCollModel collModel : deleteList) {
                    mModelColls.remove(collModel);
                }
                updateView();
                EventBus.getDefault().post(new StatIncreaseEvent("10271"));
            } else {
                if (msg.obj instanceof Exception) {
                    L.e("failure with exception, unknown.", (Exception) msg.obj);
                    EventBus.getDefault().post(new StatIncreaseEvent("10272"));
                }
            }
            // Runs for both success and failure. Only the null-"del" case returns before this
            // point.
            hideDialog();
            NemoCircleMemberModel nemoCircleMemberModel = new NemoCircleMemberModel();
            nemoCircleMemberModel.setCircleId(circleId);
            nemoCircleMemberModel.setCollMode(mModelColls);
            // Tells other subscribers about the circle's current member models after a delete
            // attempt.
            EventBus.getDefault().post(new BusinessEvent("nemo_circle_update_member", nemoCircleMemberModel));
        } else if (msg.what == 6052) {
            if(msg.arg1==200){
                // On success obj is the boxed id of the removed address-book entry. Every pending
                // contact with that id is removed from newMemberList.
                long id = (long) msg.obj;
                for (int i=0;i<newMemberList.size();i++){
                    if(id==newMemberList.get(i).getId()){
                        newMemberList.remove(newMemberList.get(i));
                    }
                }
            }else{
                AlertUtil.toastText(R.string.delete_members_failed);
            }
            // The view is rebuilt whether or not the delete succeeded.
            updateView();
        } else if (msg.what == 6051) {
            if (msg.arg1 == 200) {
                AddAddressBookData addAddressBookRecord = (AddAddressBookData) msg.obj;
                // A successful reply with no data returns without re-rendering, so the previous
                // pending list stays on screen.
                if(addAddressBookRecord == null){
                    return;
                }
                // The new contacts replace the old list as a whole. The pending section is drawn
                // from it in updateView.
                newMemberList =  addAddressBookRecord.getContacts();
                updateView();
            }else {
                updateView();
            }
        } else if (4064 == msg.what) {
            // Replies are ignored unless this activity is the top activity. The loading dialog
            // also stays up in that case.
            if(!isThisOnTop()){
                return;
            }
            hideDialog();
            if (msg.obj instanceof FriendResp) {
                UserProfile infoProfile = ((FriendResp) msg.obj).userProfile;
                // exitCurrentCircle is true when the returned profile is the current user, and
                // isManager is true when it is the circle's manager. goUserOperation uses both
                // flags to choose the detail mode.
                boolean exitCurrentCircle = infoProfile.getId() == currentUser.getId() ;
                boolean isManager = infoProfile.getId() == mNemoCircle
                        .getManager().getId() ? true : false;
                goUserOperation(infoProfile, exitCurrentCircle, isManager);
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }

        }
    }

    /**
     * Compares the class name of the top activity of the most recent task with this class. Any
     * instance of this class on top counts as true.
     */
    private boolean isThisOnTop() {
        ActivityManager mAm = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = mAm.getRunningTasks(1).get(0).topActivity;
        if(cn.getClassName().equals(this.getClass().getName())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds a column header and one waiting-type row per pending contact to the end of
     * mNemoMemberList. With a null or empty list it adds nothing, not even the header.
     */
    private void fillNewMemberLayout() {
        if (newMemberList == null ||  newMemberList.size()==0) {
        	return;
        } else {
            NemoMemberItem columnItem = new NemoMemberItem();
            columnItem.setColumn("待添加联系人");
            columnItem.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_COLUMN);
            mNemoMemberList.add(columnItem);

            for (AddAddressBookData.AddressBookData addressBookData : newMemberList) {
                NemoMemberItem item = new NemoMemberItem();
                item.setAddressBookData(addressBookData);
                item.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_WATTING);
                mNemoMemberList.add(item);
            }
        }

    }

    private MonitorStateManager getStateManager() {
        return MonitorStateManager.getInstance();
    }


    @Override
    public void onActionClick(NemoCircleCollModel collModel) {
        EventBus.getDefault().post(new StatIncreaseEvent("circle_click_list_item_to_call"));
        // Device rows start a device call, user rows go through onCallButtonPressed, and each kind
        // posts its own statistics events.
        if (collModel.getType() == NemoCircleCollModel.Type.NEMO) {
            UserDevice userDevice = collModel.getUserDevice();
            if (userDevice != null) {
                // The call is built and started inside the callback passed to
                // alert34gSaveNetModeOnce. Nothing is launched until that callback runs.
                GlobalDialog.INSTANCE.alert34gSaveNetModeOnce((confirmed) -> {
                    Config config = collModel.getUserDevice().getConfig();
                    // The ring reminder stays enabled unless the device config exists and disables
                    // it. The extra below is the inverse of disableRing.
                    boolean disableRing = false;
                    if (config != null) {
                        disableRing = config.isDisableReminderIncall();
                    }

                    // Calls setPauseNext(true) on the MonitorStateManager singleton before
                    // CallActivity is started.
                    getStateManager().setPauseNext(true);
                    L.e("FISH_UI", "Going to CallActivity from DeviceListFragment.");
                    boolean temp = !disableRing;
                    Intent i = new Intent(this, CallActivity.class);
                    CallIntent.putExtra(i,
                            IntentActions.Call.OUTGOING,
                            null, collModel.getUserDevice(), PeerType.PeerType_Peer,
                            CallMode.CallMode_AudioVideo,
                            new RemoteUri(String.valueOf(userDevice.getId()), DeviceType.HARD), "", "app_contact");
                    i.putExtra("key_ring_reminder", temp);
                    // These static report fields record the scene and start time of the call. They
                    // are written just before startActivity.
                    CallRecordReport.CALL_PROPERTY.scene = "family_list";
                    CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                    startActivity(i);
                });
            }

            // These statistics events are posted as soon as the row is tapped, whether or not the
            // callback above ever runs.
            EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_idcard"));
            EventBus.getDefault().post(new StatEvent("circle_click_list_item_to_call_event", new String[]{"NEMO", String.valueOf(collModel.getUserDevice().getId())}));
        } else if (collModel.getType() == NemoCircleCollModel.Type.USER) {
            onCallButtonPressed(collModel.getUserProfile());
            EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_idcard"));
            EventBus.getDefault().post(new StatEvent("circle_click_list_item_to_call_event", new String[]{"USER", String.valueOf(collModel.getUserProfile().getId())}));
        }
    }

    @Override
    public void onActionToAddActivity() {
        // After this, listActvity holds exactly this activity.
        listActvity.clear();
        if (!listActvity.contains(this)) {
            listActvity.add(this);
        }
        EventBus.getDefault().post(new StatIncreaseEvent("circle_add_contact"));
        Intent intent = new Intent(this, NemoSearchActivity.class);
        // The circle's nemo is passed under two keys, and "m_permission" carries
        // canShowPermissionTip(), which is only ever true for a manager.
        intent.putExtra("m_nemoDevice", (Parcelable) mNemoCircle.getNemo());
        intent.putExtra("m_circleId", circleId);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
        intent.putExtra("m_permission", canShowPermissionTip());
        intent.putExtra("from", FROM);
        startActivity(intent);
    }

    @Override
    public void onWattingDataNormalClick(AddAddressBookData.AddressBookData addressBookData) {
        // Any value other than 1 opens the not-found screen with the contact's name and phone. A
        // value of 1 looks the user up by phone through the service.
        if (addressBookData.getIsRegister() != 1) {
            EventBus.getDefault().post(new StatEvent("12210", new String[]{"未注册"}));
            Intent intent = new Intent(this, SearchNotFoundActivitySpeaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_name", addressBookData.getDisplayName());
            intent.putExtra("from", "is_added");
            intent.putExtra("m_phone", addressBookData.getCellPhone());
            intent.putExtra("m_device", (Parcelable) mNemoCircle.getNemo());
            intent.putExtra("m_permission", canShowPermissionTip());
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new StatEvent("12210", new String[]{"已注册"}));
            // The dialog cannot be cancelled and stays up until a later hideDialog call. The
            // lookup result is handled asynchronously through onMessage.
            popupDialog(R.string.loading);
            try {
                getAIDLService().queryUserPhone(addressBookData.getCellPhone());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNormalModeClick(NemoCircleCollModel collModel) {
        NormalModeClick(collModel);
    }

    @Override
    public void onDeleteClick(NemoCircleCollModel collModel) {
        // Asks for confirmation before deleting a user or device row. The displayed name falls
        // back to an empty string when the row has no profile or device.
        StatisticsUtil.onEvent("Delete_Contact");
        String name = "";
        if (collModel.getType() == NemoCircleCollModel.Type.USER) {
        	if(collModel.getUserProfile() != null){
        		name = collModel.getUserProfile().getDisplayName();
        	}
        } else {
        	if(collModel.getUserDevice() != null){
        		name = collModel.getUserDevice().getDisplayName();
        	}
        }
        
        new CustomAlertDialog(this)
        .setContent(getString(R.string.prompt_sure_delete, name))
        .setLeftName(getString(R.string.action_cancel))
        .setRightName(getString(R.string.action_delete))
        .setDelegate(new CustomAlertDialog.Delegate() {
			@Override
			public void onAlertResponse(CustomAlertDialog dialog, boolean isLeft) {
				// isLeft is the cancel button. Only the right-hand button sends the delete
				// request.
				if (!isLeft) {
					StatisticsUtil.onEvent("Confirm_Deletion");
					try {
						// Sends a one-item list for this member. mModelColls is not changed here;
						// entries are removed only when onMessage handles a reply.
						List<NemoCircleCollModel> toDelCollList = new ArrayList<NemoCircleCollModel>();
                        toDelCollList.add(collModel);
                        getAIDLService().deleteNemoCircleMembers(deviceId, toDelCollList);
					} catch (RemoteException e) {
						LOGGER.info("remoteException");
					}
				}else{
					StatisticsUtil.onEvent("Confirm_Cancel");
				}
				// The swiped row menu is closed for both answers.
				if(memberAdapter != null){
					memberAdapter.closeOpenMenu();
				}
			}
		})
        .show();

        
    }

    @Override
    public void onDeleteAddressBookClick(AddAddressBookData.AddressBookData addressBookData) {
        StatisticsUtil.onEvent("Delete_Contact");
        new CustomAlertDialog(this)
                .setContent(getString(R.string.prompt_sure_delete, addressBookData.getDisplayName()))
                .setLeftName(getString(R.string.action_cancel))
                .setRightName(getString(R.string.action_delete))
                .setDelegate(new CustomAlertDialog.Delegate() {
                    @Override
                    public void onAlertResponse(CustomAlertDialog dialog, boolean isLeft) {
                        if (!isLeft) {
                            StatisticsUtil.onEvent("Confirm_Deletion");
                            try {
                                getAIDLService().deleteAddressBookMember(deviceId, addressBookData.getId());
                            } catch (RemoteException e) {

                            }
                        }else{
                            StatisticsUtil.onEvent("Confirm_Cancel");
                        }
                        if(memberAdapter != null){
                            memberAdapter.closeOpenMenu();
                        }
                    }
                })
                .show();

    }

    /**
     * Rebuilds the flat adapter list from the current state: an optional card for the logged-in
     * user and a "my contacts" header, then the member rows, then the pending contacts section.
     * Finally it notifies the adapter.
     */
    public void updateView() {
        LOGGER.info("GETDATA ==> updateView");
        // Clearing the flag here allows the next onResume or business event to reload.
        isFillingAdapter = false;
        memberAdapter.setNemoCircle(mNemoCircle);
        memberAdapter.setMyUserProfile(currentUser);
        memberAdapter.closeOpenMenu();
        mNemoMemberList.clear();
        // When the intent carries a device name, the title is formatted with it on every render.
        String name = getIntent().getStringExtra("_key_deice_name_");
        if(!TextUtils.isEmpty(name)){
            setNavigationTitle(String.format(getString(R.string.show_contacts_title), name));
        }
        // The intent extra defaults to true, so the card and the header appear unless a caller
        // turns them off.
        if(getIntent().getBooleanExtra("_key_show_mycard_", true)) {
            addMyCardView();
            addMyContactsColumnView();
        }
        updateMedelCollsView();
        fillNewMemberLayout();
        memberAdapter.notifyDataSetChanged();
    }

    private void addMyContactsColumnView() {
        NemoMemberItem columnItem = new NemoMemberItem();
        columnItem.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_COLUMN);
        columnItem.setColumn(getString(R.string.my_contacts_title));
        mNemoMemberList.add(columnItem);
    }

    /**
     * Adds an owner-type row for the login user from ServiceGetter. If that user is null or the
     * call throws, no row is added.
     */
    private void addMyCardView() {
        try {
            UserProfile loginUser = ServiceGetter.get().getLoginUser();
            if (loginUser != null) {
                NemoMemberItem item = new NemoMemberItem();
                item.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_OWNER);
                item.setUserProfile(loginUser);
                mNemoMemberList.add(item);
            }
        } catch (RemoteException e) {

        }
    }

    /**
     * Turns each model in mModelColls into a row and decides whether the row offers a swipe menu.
     */
    private void updateMedelCollsView() {
		canShowPermissionTip();
        for (NemoCircleCollModel collModel : this.mModelColls) {
            // The current user's own row is always skipped. A non-manager also does not see
            // devices whose owner is not the manager.
            if ((collModel.getUserProfile() != null && collModel.getUserProfile().getId() == currentUser.getId())
            		|| (currentUser.getId() != mNemoCircle.getManagerId() && collModel.getUserDevice() != null && collModel.getUserDevice().getUserProfileID() != mNemoCircle.getManagerId())) {
                continue;
            }
            NemoMemberItem item = new NemoMemberItem();
            // Example for manager 10 and circle nemo 50: device 50 owned by 10 gets a plain row,
            // device 60 owned by 10 gets a menu row, and every user row gets a menu row because it
            // has no device.
            if (currentUser.getId() == mNemoCircle.getManagerId()) {
                if (collModel.getUserDevice() == null || mNemoCircle.getManagerId() != collModel.getUserDevice().getUserProfileID() || mNemoCircle.getNemoId() != collModel.getUserDevice().getId()) {
                    item.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM_WITH_MENU);
                } else {
                    item.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM);
                }
            } else {
                item.setItemType(NemoMemberAdapter.ItemType.RECYCLEVIEW_ITEM_TYPE_ITEM);
            }
            item.setCollModel(collModel);
            mNemoMemberList.add(item);
        }
    }

    /**
     * True only when the current user manages the circle and the circle is private. For everyone
     * else it is false.
     */
    private boolean canShowPermissionTip() {
       return mNemoCircle.getManager().getId() == currentUser.getId() ? mNemoCircle.getPrivacy() : false;
    }

    /**
     * Opens the detail screen for a tapped row and posts a statistics event that says which kind
     * of row was tapped.
     */
    private void NormalModeClick(NemoCircleCollModel collModel) {
        EventBus.getDefault().post(new StatIncreaseEvent("circle_open_item_detail_info"));
        if (collModel.getType() == NemoCircleCollModel.Type.USER) {
        	// Computes the same two flags as the 4064 branch of onMessage: whether the row is the
        	// current user and whether it is the manager.
        	boolean exitCurrentCircle = collModel.getUserProfile().getId() == currentUser.getId() ? true : false;
        	boolean isManager = collModel.getUserProfile().getId() == mNemoCircle
        			.getManager().getId() ? true : false;
        	
        	goUserOperation(collModel.getUserProfile(), exitCurrentCircle, isManager);
        	// The statistics label checks manager first, then the row's privacy mode, and
        	// otherwise uses the ordinary-member label.
        	String where;
        	if (collModel.getUserProfile().getId() == mNemoCircle
        			.getManager().getId()) {
        		where = "管理员";
        	}else if(collModel.isActionPrivacyMode()) {
        		where ="私密成员";
        	} else {
        		where ="普通成员";
        	}
        	EventBus.getDefault().post(new StatEvent("12210", new String[] {where }));
        } else if (collModel.getType() == NemoCircleCollModel.Type.NEMO) {
        	String where = "其他机器";
        	// The label separates this screen's device (deviceId) from the other devices.
        	if (deviceId == collModel.getUserDevice().getId()) {
        		where = "本机";
        	}
        	EventBus.getDefault().post(new StatEvent("12210", new String[] {where}));
            // For the current user's own copy of this device, speaker builds open detail mode 0
            // and other builds open the device home screen.
            if (collModel.getUserDevice().getUserProfileID() == currentUser.getId() && collModel.getUserDevice().getId() == deviceId) {
                if (ShowDeviceFilter.isSpeakerType()) {
                    goNemoOperation(collModel.getUserDevice(), 0);
                }else{
                    intentToNemoDeviceHomeAct(collModel);
                }
            } else if (collModel.getUserDevice().getId() != deviceId && collModel.getUserDevice().getUserProfileID() == currentUser.getId()) {
                if (mNemoCircle.getManager().getId() == currentUser.getId()) {
                    goNemoOperation(collModel.getUserDevice(), 1);
                }else{
                    goNemoOperation(collModel.getUserDevice(), 10);
                }
            } else {
                // For devices not owned by the current user, the manager gets mode 1 and everyone
                // else gets mode 5.
                if(mNemoCircle.getManager().getId() == currentUser.getId()){
                    goNemoOperation(collModel.getUserDevice(), 1);
                }else if (collModel.getUserDevice().getUserProfileID() == currentUser.getId()) {
                    goNemoOperation(collModel.getUserDevice(), 4);
                } else {
                    goNemoOperation(collModel.getUserDevice(), 5);
                }

            }
        }
    }

    /**
     * Opens OperationDetailActivity for the device. When the circle lists a matching device, that
     * circle record is attached as "m_deviceNemoCircle"; otherwise the extra is left out.
     */
    private void intentToNemoDeviceHomeAct(NemoCircleCollModel model) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) model.getUserDevice());
        intent.putExtra("m_circleId", circleId);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
        DeviceNemoCircle dp = null;
        for (DeviceNemoCircle deviceNemoCircle : mNemoCircle.getNemos()) {
            if (deviceNemoCircle.getDevice() != null) {
                if (model.getUserDevice().getId() == deviceNemoCircle.getDevice().getId()) {
                    dp = deviceNemoCircle;
                    break;
                }
            }
        }
        if (dp != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) dp);
        }
        startActivity(intent);
    }


    /**
     * Creates the shared MonitorHelper on first use, and only when the AIDL service is bound. It
     * is synchronized with destroyMonitorHelper so that creating and resetting the helper cannot
     * interleave.
     */
    private synchronized MonitorHelper getMonitorHelper() {
        if (monitorHelper == null) {
            IServiceAIDL service = getAIDLService();
            if (service != null) {
                monitorHelper = MonitorHelper.getInstance(getAIDLService(), getApplicationContext());
            } else {
                L.w("MonitorDeviceListFragment getMonitorHelper, get is NULL!");
            }
        }
        if (monitorHelper == null) {
            L.w("MonitorDeviceListFragment getMonitorHelper is NULL, check reason.");
        }
        return monitorHelper;
    }

    /**
     * Clears the field and resets the MonitorHelper singleton, but only if a helper was held.
     */
    private synchronized void destroyMonitorHelper() {
        if (monitorHelper != null) {
            L.w("MonitorDeviceListFragment destroyMonitorHelper");
            monitorHelper = null;
            MonitorHelper.resetInstance();
        }
    }

    private MonitorHelper monitorHelper;

    /**
     * Opens the user detail screen with a "type_show" mode chosen from circle membership, whether
     * the viewer is the manager, and the two flags passed in.
     */
    private void goUserOperation(UserProfile userProfile, boolean isMySelf, boolean isManager) {

            Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
            intent.putExtra("m_user", (Parcelable) userProfile);
            // A user outside the circle gets mode 16, request type 0 and the permission flag.
            if (!exitsInCurrentCircle(userProfile)) {
                intent.putExtra("m_user", (Parcelable) userProfile);
                intent.putExtra("m_requestType", 0);
                intent.putExtra("type_show", 16);
                intent.putExtra("m_permission", canShowPermissionTip());
            } else {
                // A manager viewer gets mode 2 for their own profile and 3 for others. A
                // non-manager gets 7 for the manager, 8 for their own profile and 9 for other
                // members.
                if (currentUser.getId() == mNemoCircle.getManager().getId()) {
                    if (isMySelf) {
                        intent.putExtra("type_show", 2);
                    } else {
                        intent.putExtra("type_show", 3);
                    }
                } else {
                    if (isManager) {
                        if (isMySelf) {
                            intent.putExtra("type_show", 6);
                        } else {
                            intent.putExtra("type_show", 7);
                        }
                    } else {
                        if (isMySelf) {
                            intent.putExtra("type_show", 8);
                        } else {
                            intent.putExtra("type_show", 9);
                        }
                    }
                }
            }
            intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
            intent.putExtra("m_circleId", circleId);
            startActivity(intent);

    }

    /**
     * The manager counts as a member. Other users count when a non-null circle user has the same
     * id, and a null circle gives false.
     */
    private boolean exitsInCurrentCircle(UserProfile userProfile) {
        if(mNemoCircle == null){
            return false;
        }
        if (mNemoCircle.getManager().getId() == userProfile.getId()) {
            return true;
        } else {
            boolean exits = false;
            for (UserNemoCircle u : mNemoCircle.getUsers()) {
                if (u.getUser() != null && u.getUser().getId() == userProfile.getId()) {
                    exits = true;
                    break;
                }
            }
            return exits;
        }
    }

    /**
     * Opens the device detail screen in the given mode. It attaches the circle's matching device
     * record the same way intentToNemoDeviceHomeAct does.
     */
    private void goNemoOperation(UserDevice userDevice, int nemoType) {
            Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
            intent.putExtra("m_nemo", (Parcelable) userDevice);
            intent.putExtra("type_show", nemoType);
            intent.putExtra("m_circleId", circleId);
            intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());

            DeviceNemoCircle dp = null;
            for (DeviceNemoCircle deviceNemoCircle : mNemoCircle.getNemos()) {
                if (deviceNemoCircle.getDevice() != null) {
                    if (userDevice.getId() == deviceNemoCircle.getDevice().getId()) {
                        dp = deviceNemoCircle;
                        break;
                    }
                }
            }
            if (dp != null) {
                intent.putExtra("m_deviceNemoCircle", (Parcelable) dp);
            }
            startActivity(intent);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The first back key release finishes the activity. Key repeats and all other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ///////////////////////////////activity to callActivity
    // start/////////////////////
    private void saveOrUpdateCallRecord(CallRecord callRecord) {
    }

    /**
     * Starts a user call from a member row and first builds a call record for
     * saveOrUpdateCallRecord.
     */
    private void onCallButtonPressed(UserProfile userProfile) {
        DebuggingPreferences debuggingPreferences = new DebuggingPreferences(this);

        CallRecord record = new CallRecord();
        record.setCallType(2);
        record.setDisplayName(userProfile.getDisplayName());
        record.setStartTime(System.currentTimeMillis());
        record.setUserPictureUrl(userProfile.getProfilePicture());
        record.setDeviceId(userProfile.getId()); // this must be user id
        record.setCallStatus(1);
        record.setRemoteUrl(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT));
        record.setDailNumber(userProfile.getCellPhone());
        saveOrUpdateCallRecord(record);

        // Defaults to audio/video. The debugging preference switches the call to telephone mode.
        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (debuggingPreferences.isEnableTel())
            callMode = CallMode.CallMode_Tel;

        Intent callIntent = new Intent(this, CallActivity.class);

        // The remote URI uses the user's id with the SOFT device type, and the phone number is
        // passed along for the call screen.
        CallIntent.putExtra(callIntent,
                IntentActions.Call.OUTGOING,
                userProfile, null, PeerType.PeerType_Peer, callMode,
                new RemoteUri(String.valueOf(userProfile.getId()), DeviceType.SOFT), userProfile.getCellPhone(), "app_contact");
        CallRecordReport.CALL_PROPERTY.scene = "family_list";
        CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
        startActivity(callIntent);
    }

    // //////////////////////////////////activity to callActivity
    // end///////////////////////

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown, and the EventBus registration from onCreate is
        // removed.
        hideDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private ProgressDialog dialog;

    public void popupDialog(CharSequence content) {
        popupDialog("", content);
    }

    public void popupDialog(int contentId) {
        popupDialog("", getResources().getString(contentId));
    }

    /**
     * Dismisses any previous dialog before creating the new one, so the field only ever holds one
     * dialog. The new dialog cannot be cancelled, so it must be dismissed through hideDialog.
     */
    public void popupDialog(CharSequence title, CharSequence content) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.show();
    }

    /**
     * Dismisses the dialog but keeps the reference. A later popupDialog replaces it.
     */
    public void hideDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Applies a privacy change to the first model whose id matches: the device id for device rows
     * and the user id for user rows. It then re-renders and stops.
     */
    public void updateMessageLocalPath(NemoCircleMemberUpatePrivateModel model) {
        for (NemoCircleCollModel collModel : NemoMemberActivitySpeaker.this.mModelColls) {
            if (NemoCircleCollModel.Type.NEMO == collModel.getType()) {

                if (collModel.getUserDevice().getId() != model.getId())
                    continue;
                collModel.setActionPrivacyMode(model.isOpen());
                updateView();
            } else {

                if (NemoCircleCollModel.Type.USER != collModel.getType()
                        || collModel.getUserProfile().getId() != model.getId())
                    continue;
                collModel.setActionPrivacyMode(model.isOpen());
                updateView();
            }
            // The loop breaks only after a match. If a device and a user share an id, the one
            // earlier in mModelColls is changed; devices after the own nemo come after all users.
            break;
        }
    }

    /**
     * Runs on the main thread. Membership or permission changes trigger a full reload, while
     * privacy changes update the local models only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {

        if (event == null) {
            return;
        }
        if ("UPDATE_CIRCLE_MEMBERS".equals(event.getType()) || "AUTHORITY_RULES_CHANGE".equals(event.getType())) {
            // Skipped while a fill is pending, so a burst of events does not start overlapping
            // loads.
            if(!isFillingAdapter) fillAdapter();
        } else if ("circle_update_private".equals(event.getType())) {
            NemoCircleMemberUpatePrivateModel model = (NemoCircleMemberUpatePrivateModel) event.getObject();
            updateMessageLocalPath(model);
        }
    }

    /**
     * Routes messages from the Messenger to the activity's onMessage.
     */
    private static final class MessageHandler extends
            SafeHandler<NemoMemberActivitySpeaker> {
        private MessageHandler(NemoMemberActivitySpeaker activity) {
            super(activity);
        }

        @Override
        public void handleMessage(NemoMemberActivitySpeaker activity, Message msg) {
            // Message.obtain(msg) passes a copy of the incoming message to onMessage.
            activity.onMessage(Message.obtain(msg));
        }
    }

}
