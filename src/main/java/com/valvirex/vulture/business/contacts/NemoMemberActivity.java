/*
 * Lists the members of the circle that belongs to one device: that device, the circle manager, the
 * other users and other devices, and then contacts added from the address book. It lets the user
 * call them, open their detail pages, add members or delete several at once. onCreate settles
 * deviceId from the intent or the route interceptor, and onServiceConnected fetches the logged-in
 * user. fillAdapter runs only once both are in place; it queries the circle over the AIDL service
 * into mModelColls, and updateView rebuilds every row from that list and from newMemberList.
 * Service replies reach onMessage through MessageHandler, which patches mModelColls or reloads
 * through fillByDataBase and redraws, while EventBus events trigger reloads or local privacy
 * updates; delete mode is shared state, with isDelete and the selected view set read by every row
 * listener, the trash button and setDelete.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.os.Parcelable;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.valvirex.android.rest.model.NemoVersion;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.android.utils.UITools;
import com.valvirex.shared.DeviceType;
import com.valvirex.vulture.base.navigationbar.NavigationActivity;
import com.valvirex.vulture.business.call.CallActivity;
import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;
import com.valvirex.vulture.business.call.model.RemoteUri;
import com.valvirex.vulture.business.contacts.view.AddChildrenLinearLayout;
import com.valvirex.vulture.business.dialog.GlobalDialog;
import com.valvirex.vulture.business.monitor.MonitorHelper;
import com.valvirex.vulture.business.monitor.MonitorStateManager;
import com.valvirex.vulture.business.setting.UserProfileActivity;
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
import com.valvirex.vulture.utils.imagecache.ImageLoader;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import app.config8.UnicomBindUpdateEvent;
import app.config8.UnicomDevice;
import com.baidu.duer.superapp.xiaoyu.puffer1cunicom.UnicomDeviceHelper;
import com.obvovik.call.R;
import com.obvovik.cdr.CallRecordReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 族 列表
 *
 */
@Route(path = "/xiaoyu/NemoMemberActivity")
public class NemoMemberActivity extends NavigationActivity {
    /**
     * Intent extra keys read in onCreate. The client id decides whether a device record is looked
     * up by serial, and the serial is the key for that lookup and for filtering bind-update
     * events.
     */
    public static final String KEY_CLIENT_ID = "key_client_id";
    public static final String KEY_DEVICE_SN = "key_device_sn";
    private LinearLayout memberLl;
    private LinearLayout newMemberLl;
    /**
     * Copied from the loaded circle in fillAdapter. fillByDataBase reloads by it, and every detail
     * screen receives it as "m_circleId".
     */
    private long circleId;
    private ImageLoader imageLoader;
    private View ivAdd;
    private View ivDel;
    private RelativeLayout rlTrash;
    private TextView tvTrash;
    private ImageView ivTrash;
    private UserProfile currentUser;
    private View bottomView;

    private AddChildrenLinearLayout addChildrenLinearLayout;
    private RelativeLayout mainView;

    /**
     * Reassigned in createUserOrNemoItem to the model whose user is the current user, and in
     * fillByDataBase to the manager model.
     */
    private NemoCircleCollModel myDeviceModel;//第一个，这个是属于编辑建筑物的时候，获得自己的信息

    /**
     * Set to true in fillAdapter when the current user is the circle manager and never set back to
     * false. It chooses which member groups enter mModelColls and whether their privacy flags are
     * kept.
     */
    private boolean isMydevice = false;

    /**
     * Rows to draw, in order: this screen's device first, the manager second, then the other
     * users, then the other devices. createUserOrNemoItem treats the first drawn row as this
     * screen's device, so that order has to hold.
     */
    private ArrayList<NemoCircleCollModel> mModelColls;
    private MonitorHelper monitorHelper;
    /**
     * Set once initMyItem fills the top card; when it is still false after a redraw, the card is
     * hidden.
     */
    boolean isInitMyItem;
    private NemoCircle mNemoCircle;
    private NemoCircleCollModel toRemove = null;
    /**
     * Whether the current user has the privacy role on this device, read in fillAdapter. For a
     * non-manager it decides whether the add button shows, and it sets the flag passed to
     * setFixflag.
     */
    private boolean isPrivacy = false;
    public static final String KEY_DEVICE_ID = "ep_id";
    public static final String FROM = "nemoMember";
    /**
     * Models merged into mModelColls when a 4121 reply succeeds; the list is cleared on both
     * outcomes.
     */
    private ArrayList<NemoCircleCollModel> addedList = new ArrayList<NemoCircleCollModel>();
    /**
     * Lowered by 4122 replies only while it is above 1.
     */
    private int todoCount = 0;
    /**
     * Delete mode. Row taps toggle checkboxes instead of opening pages, back leaves the mode
     * instead of closing, and the bottom bar shows only the trash button.
     */
    private boolean isDelete = false;
    /**
     * Row views ticked for deletion, identified by the view itself. The trash handler reads each
     * view's tag to tell member models from address-book contacts. The set is emptied when delete
     * mode is entered, not by updateView.
     */
    private Set<View> selected = null;
    private ProgressDialog dialog;
    private Logger LOGGER = LoggerFactoryXY.getLogger("NemoMemberActivity ==>");

    /**
     * Contacts from the 6051 reply, drawn under a header in newMemberLl. A 6052 success removes
     * the contact with the returned id.
     */
    private List<AddAddressBookData.AddressBookData> newMemberList;

    /**
     * Per-contact delete calls still awaiting a 6052 reply. The trash handler raises it once per
     * call, and the view is redrawn when it returns to zero.
     */
    private int deleteNewMemberCount = 0;
    private String mCurrentClientId;
    private String mCurrentDeviceSn;
    private UnicomDevice mCurrentUnicomDevice;
    private long deviceId;
    public static final String KEY_DEVICE ="key_device";
    /**
     * True while a load is in progress: set at the start of fillAdapter and cleared by updateView.
     * onResume and the EventBus handlers skip reloading while it is true. It starts true so
     * nothing reloads before the first draw, and it stays true if fillAdapter closes the screen
     * early.
     */
    private boolean isFillingAdapter = true;
    /**
     * Becomes true once deviceId is known, either from the intent or from the interceptor
     * callback. Until then fillAdapter returns at once.
     */
    private boolean isDataReady = false;
    /**
     * Static list that onActionToAddActivity resets to hold only this instance; each onCreate
     * replaces it with a new empty list.
     */
    public static List<Activity> listActvity;

    /**
     * Builds the layout skeleton, then resolves deviceId. A non-zero "ep_id" extra makes the data
     * ready at once, and the list loads when the service connects. Without it, the interceptor's
     * callback supplies the device.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOGGER.info(" onCreate");
        setBaseContentView(R.layout.activity_nemo_member);
        createTitleBar();
        deviceId = getIntent().getLongExtra(KEY_DEVICE_ID,0);
        imageLoader = ImageLoader.getInstance();
        selected = new HashSet<View>();
        mModelColls = new ArrayList<NemoCircleCollModel>();
        // The container holds memberLl until updateView replaces it with fresh member and contact
        // layouts.
        addChildrenLinearLayout =  new AddChildrenLinearLayout(this);
        mainView = (RelativeLayout) findViewById(R.id.main_view);
        mainView.addView(addChildrenLinearLayout.getOutSideLinearLayout());
        memberLl = new LinearLayout(this);
        memberLl.setOrientation(LinearLayout.VERTICAL);
        addChildrenLinearLayout.addView(memberLl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBottomItem();

        listActvity = new ArrayList<>();

        // Registered before any async result can post events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        LOGGER.info("onCreate#deviceId =" + deviceId);
        if (0 != deviceId) {
            isDataReady = true;
        } else {
            // Status 2 closes the screen, and status 0 carries the device in params[0]. Any other
            // status leaves isDataReady false, so fillAdapter keeps returning without loading.
            ARouterXiaoyuInterceptor.preHandle(this, getIntent(), (int statusCode, Intent intent, Object... params) -> {
                if (2 == statusCode) {
                    LOGGER.info("preHandle#STATUS_CODE_FAIL >>>>>");
                    finish();
                } else if (0 == statusCode) {
                    UserDevice device = (UserDevice) params[0];
                    MainPageState.setSettingDevice(device);
                    deviceId = device.getId();
                    isDataReady = true;
                    LOGGER.info("preHandle#deviceId: " + deviceId + "、 mNemoDevice： " + device + ">>>>>>>>>>>>>>>>>>>>>>");
                    // Covers a service that connected before this callback. If the service has not
                    // connected yet, this call returns and onServiceConnected loads instead.
                    fillAdapter();
                }
            });
        }

        mCurrentClientId = getIntent().getStringExtra(KEY_CLIENT_ID);
        mCurrentDeviceSn = getIntent().getStringExtra(KEY_DEVICE_SN);
        // Only for a matching client id. The cached record for the serial is used, and when none
        // is cached a fetch is started. onUnicomBindUpdateEvent re-reads the record when an update
        // for this serial arrives.
        if (UnicomDeviceHelper.getInstance().isPuffer1cUnicom(mCurrentClientId)){
            mCurrentUnicomDevice = UnicomDeviceHelper.getInstance().getUnicomDeviceByDeviceSn(mCurrentDeviceSn);
            if (mCurrentUnicomDevice ==null){
                UnicomDeviceHelper.getInstance().getDeviceInfo(mCurrentClientId,mCurrentDeviceSn);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the screen comes back, but only after a previous load has reached
        // updateView, so the first resume does not start a second load.
        if (!isFillingAdapter) {
            fillAdapter();
        }
    }

    /**
     * The back title is hidden here, and setDelete swaps it with the normal left view while delete
     * mode is on. Its 14 dp left margin is converted to pixels.
     */
    private void createTitleBar() {
        setNavigationTitle(R.string.nemo_circle);
        mBackTitle.setText("取消");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackTitle.getLayoutParams();
        layoutParams.leftMargin = UITools.dp2px(this, 14);
        mBackTitle.setLayoutParams(layoutParams);
        mBackTitle.setVisibility(View.GONE);
        setNavigationBarType(3);
    }

    /**
     * Back in delete mode only leaves delete mode; otherwise it closes the screen, the same as
     * onKeyUp.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_view || i == R.id.back_title) {
            if (isDelete) {
                setDelete(false);
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onServiceDisconnected() {
        super.onServiceDisconnected();
        destroyMonitorHelper();
    }

    @Override
    protected void onServiceConnected(IServiceAIDL remoteService) {
        // A failure is only logged, and currentUser keeps its previous value.
        try {
            currentUser = remoteService.getLoginUser();
        } catch (Throwable t) {
            LOGGER.warning("remote remote exception");
        }
        L.i("onServiceConnected, currentUser:" + currentUser);
        // The monitor helper is configured with the local preference before the list loads.
        MonitorHelper helper = getMonitorHelper();
        helper.setPreference(LocalConfigPreference.INSTANCE);
        fillAdapter();
    }


    /**
     * Loads the circle for deviceId over the AIDL service and rebuilds mModelColls, then draws and
     * asks for the address-book contacts. It does nothing until deviceId is known and the service
     * is bound, which is why both onCreate's callback and onServiceConnected call it.
     */
    public void fillAdapter() {
        if (!isDataReady) {
            LOGGER.info("fillAdapter#NOT Ready isDataReady:"+ isDataReady);
            return;
        } else if (getAIDLService() ==null) {
            LOGGER.info("fillAdapter#NOT Ready getAIDLService:"+ getAIDLService());
            return;
        }
        isFillingAdapter = true;
        // Both queries share one try. When the first throws, the second is skipped, isPrivacy
        // keeps its old value and a null circle closes the screen below.
        try {
                mNemoCircle = getAIDLService().queryNemoCircleByDeviceId(deviceId);
                isPrivacy = getAIDLService().getPrivacyInDevice(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A missing circle or manager closes the screen, and isFillingAdapter is then left true.
        if (mNemoCircle==null){
            LOGGER.info("mNemoCircle is null");
            finish();
            return;
        }
        if (mNemoCircle.getManager()==null){
            LOGGER.info("mNemoCircle.getManager() is null");
            finish();
            return ;
        }
        circleId = mNemoCircle.getId();
        // The manager check sets isMydevice, which picks the member groups below.
        if (currentUser.getId()==mNemoCircle.getManager().getId()){
            isMydevice = true;
        }
        try {
            // The version is attached to the circle's device, so later screens that receive that
            // device through "m_requestNemo" carry it. A null result only logs.
            NemoVersion nemoVersion = ServiceGetter.get().queryNemoVersionById(deviceId);
            if(nemoVersion != null){
                mNemoCircle.getNemo().setNemoVersion(nemoVersion);
                mNemoCircle.getNemo().setVersionId(nemoVersion.getId());
            } else {
                LOGGER.warning("fillAdapter#error nemoVersion is "+nemoVersion);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Rebuild order is this device, then the manager with its manager flag set. A manager sees
        // private members, then ordinary members, each group sorted by record id and keeping its
        // privacy flag. Anyone else sees all members in one sorted group with privacy forced off.
        // Example: members A (private, id 7), B (ordinary, id 2) and C (private, id 4) give the
        // manager order C, A, B and the non-manager order B, C, A.
        mModelColls.clear();
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, mNemoCircle.getNemo(), false));
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, mNemoCircle.getManager(), true, isMydevice));

        if (isMydevice) {
            List<UserNemoCircle> list1 = getSortedUserNemoCircleList(mNemoCircle, 1);
            for (UserNemoCircle dp : list1) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), dp.getPrivacy()));
            }
            List<UserNemoCircle> list2 = getSortedUserNemoCircleList(mNemoCircle, 2);
            for (UserNemoCircle dp : list2) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), dp.getPrivacy()));
            }
        } else {
            List<UserNemoCircle> list3 = getSortedUserNemoCircleList(mNemoCircle, 3);
            for (UserNemoCircle dp : list3) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), false));
            }
        }
        LOGGER.info("fillAdapter#NmNemoCircle nemo size : " + mNemoCircle.getNemos());

        // Other devices follow. Entries with no device are skipped, as is the circle's own device,
        // which is already first; only a manager keeps their privacy flags.
        for (DeviceNemoCircle dp : mNemoCircle.getNemos()) {
            LOGGER.info("fillAdapter#NmNemoCircle dp is " + dp.toString());
            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
                continue;
            }
            if (dp.getDevice().getId()!=mNemoCircle.getNemo().getId()) {
                L.e("dp is isMydevice !, isMydevice:" + dp.toString());
                if (!isMydevice) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                } else {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
                }
            }
        }
        // Draws now. The contacts request answers with a 6051 message, which draws again with
        // newMemberList.
        updateView();
        try {
            LOGGER.info("GETDATA ==> getAddedaAddressBookData");
            getAIDLService().getAddedaAddressBookData(deviceId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mModelColls from the local store after a successful change reply, falling back to
     * the AIDL service when the store has no circle. It reloads by circleId, does not replace
     * mNemoCircle or re-read isPrivacy, and reuses isMydevice from the last fillAdapter. The
     * drawing and click logic therefore still consult the circle that fillAdapter loaded.
     */
    public void fillByDataBase() {

        NemoCircle nemoCircle = null;
        try {
            if (ServiceGetter.get() != null) {
                nemoCircle = ServiceGetter.get().queryNemoCircleById(circleId);
            }
            // ServiceGetter.get() may return null, and the AIDL query also runs when the store
            // returned nothing.
            if(nemoCircle == null) {
                nemoCircle = getAIDLService().queryNemoCircleById(circleId);
            }
        } catch (Exception e) {
            LOGGER.info("remote exception");
        }
        if (nemoCircle == null) {
            finish();
            return;
        }
        try {
            // Looked up by the circle device's id. Any exception here, a missing version included,
            // is printed, and the list is still built.
            NemoVersion nemoVersion = ServiceGetter.get().queryNemoVersionById(nemoCircle.getNemo().getId());
            nemoCircle.getNemo().setNemoVersion(nemoVersion);
            nemoCircle.getNemo().setVersionId(nemoVersion.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LOGGER.info("fillByDataBase ==> init myDeviceModel");

        // Holds a manager model here; createUserOrNemoItem later replaces it with the current
        // user's model when one is drawn.
        myDeviceModel = new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true, isMydevice);

        mModelColls.clear();
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, nemoCircle.getNemo(), false));
        mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, nemoCircle.getManager(), true, isMydevice));

        if (isMydevice) {

            List<UserNemoCircle> list1 = getSortedUserNemoCircleList(nemoCircle, 1);
            for (UserNemoCircle dp : list1) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), dp.getPrivacy()));
            }
            List<UserNemoCircle> list2 = getSortedUserNemoCircleList(nemoCircle, 2);
            for (UserNemoCircle dp : list2) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), dp.getPrivacy()));
            }
        } else {
            List<UserNemoCircle> list3 = getSortedUserNemoCircleList(nemoCircle, 3);
            for (UserNemoCircle dp : list3) {
                mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.USER, dp.getUser(), false));
            }
        }

        for (DeviceNemoCircle dp : nemoCircle.getNemos()) {

            if (dp.getDevice() == null) {
                L.e("dp is null !, dp:" + dp.toString());
                continue;
            }
            if (dp.getDevice().getId()!=nemoCircle.getNemo().getId()) {
                L.e("dp is isMydevice !, isMydevice:" + dp.toString());
                if (!isMydevice) {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), false));
                } else {
                    mModelColls.add(new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, dp.getDevice(), dp.getPrivacy()));
                }
            }
        }
        updateView();
    }

    /**
     * 根据类型筛选成员（不含管理员），并按 id 排序
     *
     * @param type 1 --私密成员 ，2 --普通成员，3 --所有
     */
    private LinkedList<UserNemoCircle> getSortedUserNemoCircleList(NemoCircle nc, int type) {
        // Filters the circle's members other than the manager, matched by user id, into one group:
        // type 1 keeps private members, 2 ordinary ones and 3 all, while any other type gives an
        // empty list. Entries with no user are skipped, and the group is returned sorted by
        // sortUsersList.
        LinkedList<UserNemoCircle> unCircleList = new LinkedList<UserNemoCircle>();
        for (UserNemoCircle dp : nc.getUsers()) {
            if (dp != null && dp.getUser() != null) {
                if (dp.getUser().getId() == nc.getManager().getId()) {
                    continue;
                } else {
                    if (type == 1 && dp.getPrivacy() == true) {
                        unCircleList.add(dp);
                    }
                    if (type == 2 && dp.getPrivacy() == false) {
                        unCircleList.add(dp);
                    }
                    if (type == 3) {
                        unCircleList.add(dp);
                    }
                }
            }
        }
        return sortUsersList(unCircleList);
    }

    /**
     * Sorts the list in place by the membership record's id, ascending, with an insertion sort.
     * Each element walks left by inserting a copy one slot earlier and removing the original,
     * which has shifted two slots right. Example: ids [5, 3] give j=1, temp=3, d=1; since 3<5,
     * add(0, 3) gives [3, 5, 3], remove(2) gives [3, 5], and d=0 stops the walk. Equal ids keep
     * their order.
     */
    private LinkedList<UserNemoCircle> sortUsersList(LinkedList<UserNemoCircle> unCircleList) {
        int j,d;
        int length = unCircleList.size();
        for (j = 0; j < length; ++j){
            UserNemoCircle temp = unCircleList.get(j);
            d = j;
            while(d > 0&& temp.getId() < unCircleList.get(d-1).getId()){

                unCircleList.add(d-1,temp);
                unCircleList.remove(d+1);
                d--;
            }
        }
        return  unCircleList;
    }


    /**
     * Each call wraps a new MessageHandler around this activity, so service replies are delivered
     * to onMessage.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MessageHandler(this));
    }

    /**
     * Dispatches service replies by msg.what. arg1 carries the result status, with 200 treated as
     * success throughout, and obj or the data bundle carries the payload. Success replies either
     * patch mModelColls and redraw or reload through fillByDataBase, and failures show a toast.
     * Most branches also post a statistics event.
     */
    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        LOGGER.info("GETDATA ==>onMessage msg.what:" +  msg.what );
        // On success, the model in toRemove, when set, leaves the list and the view is redrawn.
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


            // Success reloads from the store. A 400 reply carries a RestMessage whose error code
            // 7003 gets its own toast; any other status gets the general failure toast.
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else if (msg.arg1 == 400) {
                RestMessage message = (RestMessage) msg.obj;
                if(message.getErrorCode() != 7003) {
                    AlertUtil.toastText(R.string.add_members_failed);
                } else {
                    AlertUtil.toastText(R.string.error_7003);
                }
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));

            } else {
                AlertUtil.toastText(R.string.add_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            }
            // For example, 3 becomes 2, but 1 stays 1.
            if (todoCount > 1) {
                todoCount--;
            }

        } else if (msg.what == 4103) {
            LOGGER.info("connect" + msg);
        } else if (msg.what == 4121) {
            if (msg.arg1 == 200) {
                // Inserts the added models before the last two entries, e.g. at index 3 of a
                // 5-entry list. fillByDataBase then clears and rebuilds the list unless it closes
                // the screen first. The dialog is hidden on both outcomes.
                mModelColls.addAll(mModelColls.size() - 2, addedList);
                fillByDataBase();
                addedList.clear();
                this.hideDialog();
            } else {
                addedList.clear();
                this.hideDialog();
                AlertUtil.toastText(R.string.add_members_failed);
            }
        } else if (msg.what == 4124) {
            // Reloads from the store with no status check.
            fillByDataBase();
        } else if (msg.what == 4109) {
            // Same as the add-reply branch above, except that a 400 with error code 4108 opens a
            // dialog instead of a toast.
            if (msg.arg1 == 200) {
                fillByDataBase();
                EventBus.getDefault().post(new StatIncreaseEvent("10268"));
            } else if (msg.arg1 == 400) {
                RestMessage message = (RestMessage) msg.obj;
                if (message.getErrorCode() != 4108) {
                    AlertUtil.toastText(R.string.add_members_failed);
                } else {
                    RequestNemoUtils.alertDialogForCrossWorld(this,getFragmentManager(),getString(R.string.scan_error_4108));
                }
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            } else {
                AlertUtil.toastText(R.string.add_members_failed);
                EventBus.getDefault().post(new StatIncreaseEvent("10269"));
            }
        } else if (msg.what == 4126) {
            // Leaves delete mode before looking at the result, so the checkboxes close on failure
            // as well.
            setDelete(false);
            if (msg.arg1 == 200) {
                // The reply carries the removed models under "del". Without them the method
                // hides the dialog and returns before posting the member update.
                List<NemoCircleCollModel> del = (List<NemoCircleCollModel>) msg.getData().getSerializable("del");
                if (del == null) {
                    LOGGER.info("List<NemoCircleCollModel is null>");
                    this.hideDialog();
                    return;
                }
                for (NemoCircleCollModel item : del) {
                    mModelColls.remove(item);
                }
                updateView();
                EventBus.getDefault().post(new StatIncreaseEvent("10271"));
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
                EventBus.getDefault().post(new StatIncreaseEvent("10272"));
            }
            // Reached on every path except the early return, which hides the dialog itself.
            this.hideDialog();

            // The member update is posted on success and failure alike, carrying mModelColls as it
            // stands after any removals.
            final NemoCircleMemberModel memberModel = new NemoCircleMemberModel();
            memberModel.setCircleId(circleId);
            memberModel.setCollMode(mModelColls);
            EventBus.getDefault().post(new BusinessEvent("nemo_circle_update_member",
                                                         memberModel));

        } else if (msg.what == 6051) {
            if (msg.arg1 == 200) {
                // A null payload leaves newMemberList unchanged and skips the redraw. A failure
                // status redraws with the old list.
                AddAddressBookData data = (AddAddressBookData) msg.obj;
                if (data != null) {
                    newMemberList = data.getContacts();
                    updateView();
                }
            } else {
                updateView();
            }

        } else if (4064 == msg.what) {

            // The reply is dropped while another screen is on top, and the loading dialog stays up
            // in that case.
            if (!isThisOnTop()) {
                return;
            }
            this.hideDialog();
            if (msg.obj instanceof FriendResp) {
                FriendResp fr = (FriendResp) msg.obj;
                UserProfile profile = fr.userProfile;
                // canChange here is whether the tapped profile is the manager, as in
                // NormalModeClick.
                goUserOperation(profile, profile.getId() == currentUser.getId(),
                        profile.getId() == mNemoCircle.getManager().getId() ? true : false);
            } else if (msg.obj instanceof RestMessage) {

            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
        } else if (6052 == msg.what) {
            // Lowered for every reply, success or failure, so the count reaches zero once all
            // outstanding deletes have answered.
            deleteNewMemberCount--;
            if (msg.arg1 == 200) {
                // obj carries the deleted contact's id, and contacts with that id are removed from
                // newMemberList.
                long id = (long) msg.obj;
                for (int i = 0; i < newMemberList.size(); i++) {
                    if (id == newMemberList.get(i).getId()) {
                        newMemberList.remove(newMemberList.get(i));
                    }
                }
            } else {
                AlertUtil.toastText(R.string.delete_members_failed);
            }
            // Only the last reply redraws. Three contacts deleted at once raise the count to 3,
            // the replies bring it to 2, 1 and 0, and only the third reply redraws.
            if (deleteNewMemberCount == 0) {
                updateView();
            }

        }

    }

    /**
     * Asks ActivityManager for the single most recent running task and compares the class name of
     * its top activity with this class.
     */
    private boolean isThisOnTop() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        ComponentName componentName = taskList.get(0).topActivity;
        return componentName.getClassName().equals(getClass().getName());
    }

    /**
     * Adds a header and one row per contact to newMemberLl; with a null or empty list it adds
     * nothing. The header is child 0, which is why setDelete's contact loop starts at 1.
     */
    private void fillNewMemberLayout(boolean fixFlag) {

        if (newMemberList != null && newMemberList.size() != 0) {
            View v = LayoutInflater.from(this).inflate(R.layout.new_familylist_divide_text_layout, null);
            TextView t = (TextView) v.findViewById(R.id.family_list_text);
            t.setText(R.string.nemo_circle_new_add);
            newMemberLl.addView(v);

            for (AddAddressBookData.AddressBookData data : newMemberList) {

                View view = LayoutInflater.from(this).inflate(R.layout.nemo_new_member_list_item, null);
                DeviceAvatarView avatar_view = (DeviceAvatarView) view.findViewById(R.id.avatar_view);
                TextView memberNameText = (TextView) view.findViewById(R.id.member_name_text);
                RelativeLayout rlHead = (RelativeLayout) view.findViewById(R.id.img_header_layout);
                TextView tvHead = (TextView) view.findViewById(R.id.head_text);
                TextView statusText = (TextView) view.findViewById(R.id.status_text);
                TextView phoneText = (TextView) view.findViewById(R.id.user_phone);
                phoneText.setVisibility(View.GONE);
                // The tag carries the contact. normalClick reads it, and the trash handler tells
                // it apart from member models by its type.
                view.setTag(data);

                // Both branches show the avatar view and hide the header text. Registered contacts
                // pass their picture, and the rest pass an empty URL.
                if (data.getIsRegister() == 1) {
                    avatar_view.setVisibility(View.VISIBLE);
                    rlHead.setVisibility(View.GONE);
                    avatar_view.setAvatarUrl(data.getProfilePicture());
                } else {
                    avatar_view.setVisibility(View.VISIBLE);
                    rlHead.setVisibility(View.GONE);
                    avatar_view.setAvatarUrl("");
                }
                memberNameText.setText(data.getDisplayName());
                statusText.setText(data.getIsRegister() == 0 ?
                                           R.string.nemo_new_menber_not_registered : R.string.nemo_new_menber_registered);

                // isDelete is read at click time, so rows drawn before delete mode was entered
                // still switch behavior.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            LOGGER.info(" fillNewMemberLayout==> isDelete:" + isDelete);
                            if (isDelete) {
                                isDeleteModeClick(v, null);
                            } else {
                                normalClick(v);
                            }
                    }
                });
                newMemberLl.addView(view);
            }

        } else {
            return;
        }
    }

    /**
     * An unregistered contact opens the not-found page with its name, phone, this device and the
     * permission flag. A registered one shows the loading dialog and queries the user by phone.
     * The 4064 reply then opens the profile, or only hides the dialog.
     */
    private void normalClick(View v) {
        AddAddressBookData.AddressBookData data = (AddAddressBookData.AddressBookData) v.getTag();
        if (data.getIsRegister() != 1) {
            EventBus.getDefault().post(new StatEvent("12210",
                    new String[]{"未注册"}
            ));
            Intent intent = new Intent(NemoMemberActivity.this, SearchNotFoundActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_name", data.getDisplayName());
            intent.putExtra("from", "is_added");
            intent.putExtra("m_phone", data.getCellPhone());
            intent.putExtra("m_device", (Parcelable) mNemoCircle.getNemo());
            intent.putExtra("m_permission", canShowPermissionTip());
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new StatEvent("12210",
                    new String[]{"已注册"}
            ));

            NemoMemberActivity.this.popupDialog(R.string.loading);
            try {
                getAIDLService().queryUserPhone(data.getCellPhone());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private MonitorStateManager getStateManager() {
        return MonitorStateManager.getInstance();
    }


    /**
     * 打电话
     */
    public void onActionClick(final NemoCircleCollModel model) {

        // Device rows place a call only when the row is this screen's device or a device owned by
        // the current user, and the call starts inside the network-mode dialog's callback. User
        // rows go through onCallButtonPressed. The statistics events are posted for every tap,
        // whether or not a call starts.
        StatisticsUtil.onEvent("c0200900009");
        if (NemoCircleCollModel.Type.NEMO == model.getType()) {

            if (deviceId == model.getUserDevice().getId() ||
                model.getUserDevice().getUserProfileID() == currentUser.getId()) {

                final UserDevice toCall = model.getUserDevice();

                if (toCall != null) {
                    GlobalDialog.INSTANCE.alert34gSaveNetModeOnce(result -> {
                        Config config = model.getUserDevice().getConfig();
                        // The ring reminder defaults to on when the device has no config;
                        // otherwise it is the inverse of the config's disable flag.
                        boolean ringEnabled = (config != null) ? !config.isDisableReminderIncall() : true;
                        // Set before the call screen starts.
                        getStateManager().setPauseNext(true);
                        L.e("FISH_UI","Going to CallActivity from DeviceListFragment.");
                        Intent _intent = new Intent( this,  CallActivity.class);
                        CallIntent.putExtra(_intent, IntentActions.Call.OUTGOING, null, model.getUserDevice(),
                                PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo,
                                new RemoteUri(String.valueOf(toCall.getId()), DeviceType.HARD),"","app_contact");
                        _intent.putExtra("key_ring_reminder", ringEnabled);
                        // Shared static call properties, written just before the call screen
                        // starts so the report sees this scene and time.
                        CallRecordReport.CALL_PROPERTY.scene = "family_list";
                        CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
                        this.startActivity(_intent);
                    });
                }
            }

            EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_idcard"));
            EventBus.getDefault().post(new StatEvent("circle_click_list_item_to_call_event",
                                                     new String[]{"NEMO",
                                                                  String.valueOf(model.getUserDevice().getId())}));
        } else if (NemoCircleCollModel.Type.USER == model.getType()) {
            onCallButtonPressed(model.getUserProfile());

            EventBus.getDefault().post(new StatIncreaseEvent("makecall_from_idcard"));
            EventBus.getDefault().post(new StatEvent("circle_click_list_item_to_call_event",
                                                     new String[]{"USER",
                                                                  String.valueOf(model.getUserProfile()
                                                                                      .getId())}));
        }
    }

    /**
     * 跳转到添加成员页面
     */
    public void onActionToAddActivity() {

        // The static list ends up holding only this activity. The search screen receives this
        // circle's device under both "m_nemoDevice" and "m_requestNemo", along with the circle id
        // and the permission flag.
        listActvity.clear();
        if (!listActvity.contains(this)) listActvity.add(this);

        StatisticsUtil.onEvent("c0200900001");

        Intent _intent = new Intent(NemoMemberActivity.this, NemoSearchActivity.class);
        _intent.putExtra("m_nemoDevice", (Parcelable) mNemoCircle.getNemo());
        _intent.putExtra("m_circleId", circleId);
        _intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
        _intent.putExtra("m_permission", canShowPermissionTip());
        _intent.putExtra("from",FROM);
        startActivity(_intent);

    }

    /**
     * Redraws the whole list from scratch. It removes every child, creates new member and contact
     * layouts, fills them from mModelColls and newMemberList, and resets the bottom bar. New views
     * are built each time, so views held in selected from before a redraw are no longer on screen.
     * Clearing isFillingAdapter first marks the load as finished.
     */
    public void updateView() {
        LOGGER.info("GETDATA ==> updateView");
        isFillingAdapter = false;
        addChildrenLinearLayout.removeAllViewsInLayout();
        // The fix flag is true for the manager and otherwise follows isPrivacy.
        boolean flag = mNemoCircle.getManager().getId() == currentUser.getId() ? true : isPrivacy;
        addChildrenLinearLayout.setFixflag(flag);
        memberLl = new LinearLayout(this);
        memberLl.setOrientation(LinearLayout.VERTICAL);
        addChildrenLinearLayout.addView(memberLl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newMemberLl = new LinearLayout(this);
        // Leaves 80 dp of space below the last contact row.
        newMemberLl.setPadding(0, 0, 0, UITools.dp2px(this, 80));
        newMemberLl.setOrientation(LinearLayout.VERTICAL);
        addChildrenLinearLayout.addView(newMemberLl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        createUserOrNemoItem();
        fillNewMemberLayout(flag);

        updateBottomItem();

    }

    /**
     * Wires the bottom bar: add opens the search screen, delete toggles delete mode, and trash
     * deletes the ticked rows. With nothing ticked, trash just leaves delete mode. Otherwise it
     * shows the loading dialog, sends one delete per ticked contact and sends a single batch
     * delete for the ticked members, even when that batch is empty. The 4126 reply hides the
     * dialog.
     */
    private void initBottomItem() {
        bottomView = findViewById(R.id.nemo_member_list_item_action_view);
        ivAdd = findViewById(R.id.nemo_member_add);
        ivDel = findViewById(R.id.nemo_member_del);
        rlTrash = (RelativeLayout) findViewById(R.id.nemo_member_trash_rl);
        tvTrash = (TextView) findViewById(R.id.tv_trash);
        ivTrash = (ImageView) findViewById(R.id.iv_trash);
        ivAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LOGGER.info(" click add ==>");
                onActionToAddActivity();
            }
        });
        ivDel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LOGGER.info(" click del ==>");
                StatisticsUtil.onEvent("c0200900010");
                setDelete(!isDelete);
            }
        });
        rlTrash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<NemoCircleCollModel> toCancel = new ArrayList<NemoCircleCollModel>();
                LOGGER.info(" rlTrash ==>");
                if (selected.size() > 0) {
                    NemoMemberActivity.this.popupDialog(R.string.loading);
                    for (View item : selected) {
                        if (item.getTag() instanceof NemoCircleCollModel) {
                            toCancel.add((NemoCircleCollModel) item.getTag());
                        } else { //新成员
                            AddAddressBookData.AddressBookData item1 =
                                    (AddAddressBookData.AddressBookData) item.getTag();
                            try {
                                getAIDLService().deleteAddressBookMember(deviceId,item1.getId());
                                // Counted only when the call did not throw, so a failed call never
                                // keeps the counter above zero.
                                deleteNewMemberCount++;
                            } catch (RemoteException e) {
                            }
                        }
                    }
                    try {
                        getAIDLService().deleteNemoCircleMembers(deviceId,toCancel);
                    } catch (RemoteException e) {
                        LOGGER.info("remoteException");
                    }
                } else {
                    setDelete(false);
                }
            }
        });
    }

    /**
     * In delete mode, only trash shows. Otherwise the manager gets add and delete, a non-manager
     * with the privacy role gets add only, and anyone else gets no bottom bar.
     */
    private void updateBottomItem() {
        if (isDelete) {
            bottomView.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            rlTrash.setVisibility(View.VISIBLE);
        } else {
            if (mNemoCircle.getManager().getId() == currentUser.getId()) {
                bottomView.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                ivDel.setVisibility(View.VISIBLE);
            } else {
                if (isPrivacy) {
                    bottomView.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.VISIBLE);
                    ivDel.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.GONE);
                    ivDel.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True only when the current user manages the circle and the circle's privacy flag is on. It
     * controls the privacy markers on rows and is passed to the search and detail screens.
     */
    private boolean canShowPermissionTip() {
        if (mNemoCircle.getManager().getId() == currentUser.getId()) {
            return mNemoCircle.getPrivacy();
        } else {
            return false;
        }
    }

    /**
     * 创建用户和nemo条目
     */
    private void createUserOrNemoItem() {
        // Starts with the top card for the current user and a spacer, then adds one row per model.
        // The current user's model fills the card instead of getting a row and does not advance
        // index, so index 0 is the first row actually drawn, normally this screen's device. If no
        // model matches the current user, the card is hidden.
        LOGGER.info("createUserOrNemoItem ==> myDeviceModel is " + myDeviceModel + " mModelColls:" + mModelColls.size());

        View myItemView = LayoutInflater.from(this).inflate(R.layout.nemo_member_list_item, null);
        memberLl.addView(myItemView);

        //设置空间，理论上是一个空间
        View v1 = LayoutInflater.from(this).inflate(R.layout.view_interval_10dp_layout, null);
        memberLl.addView(v1);

        final boolean can = canShowPermissionTip();
        LOGGER.info("createUserOrNemoItem count " + mModelColls.size() + " can " + can);

        int index = 0;
        for (final NemoCircleCollModel model : mModelColls) {

            LOGGER.info("createUserOrNemoItem ==> model is " + model);
            if (model == null) {
                continue;
            }
            LOGGER.info("createUserOrNemoItem ==> getUserProfile is " + model.getUserProfile() + " currentUser is " +
                        currentUser);
            // Null models were skipped above; this match diverts the current user into the top
            // card.
            if (model.getUserProfile() != null && model.getUserProfile().getId() == currentUser.getId()) {
                myDeviceModel = model;
                initMyItem(myItemView, model);
                continue;
            }

            View v = LayoutInflater.from(this).inflate(R.layout.nemo_member_list_item, null);
            DeviceAvatarView avatarView = (DeviceAvatarView) v.findViewById(R.id.avatar_view);
            TextView memberNameText = (TextView) v.findViewById(R.id.member_name_text);
            TextView authorityDescText = (TextView) v.findViewById(R.id.authority_desc_text);
            ImageView call = (ImageView) v.findViewById(R.id.call_text);
            RelativeLayout manager = (RelativeLayout) v.findViewById(R.id.nemo_member_manager);
            RelativeLayout privateRL = (RelativeLayout) v.findViewById(R.id.nemo_member_private);
            RelativeLayout iam = (RelativeLayout) v.findViewById(R.id.nemo_member_oneself);
            TextView iamText = (TextView) v.findViewById(R.id.oneself_text);
            ImageView checkBox = (ImageView) v.findViewById(R.id.nemo_member_checkbox);
            TextView tvTelephone = (TextView)v.findViewById(R.id.unicom_telephone);

            v.setTag(model);
            if (model.getType() == NemoCircleCollModel.Type.USER) {
                //设置头像
                avatarView.setAvatarUrl(CommonUtils.getImageHttpUri(model.getUserProfile().getProfilePicture()), 0);
                memberNameText.setText(model.getUserProfile().getDisplayName());

                //如果是管理员，对应的RelativeLayout应该为显示，否则应该需要在显示权限的情况下 ，在成员中显示 私密成员或者普通成员
                if (model.getUserProfile().getId() == mNemoCircle.getManager().getId()) {
                    manager.setVisibility(View.VISIBLE);
                } else {
                    manager.setVisibility(View.GONE);
                }
                //设置私密或者普通的现实状况，Privacy的状态需要关注一下
                if (model.isManager()) {//什么都不显示
                    privateRL.setVisibility(View.GONE);
                    authorityDescText.setVisibility(View.GONE);
                } else if (model.isActionPrivacyMode() &&
                           !model.isManager()) {//处理私密或者普通或者自己,处于私密状态可见，需要考虑是不是有mNemoCircle.getPrivacy() 权限
                    if (can) {
                        privateRL.setVisibility(View.VISIBLE);
                        authorityDescText.setVisibility(View.VISIBLE);
                    } else {
                        privateRL.setVisibility(View.GONE);
                        authorityDescText.setVisibility(View.GONE);
                    }
                } else if (!model.isActionPrivacyMode() && !model.isManager()) {
                    //处于普通状态，需要考虑mNemoCircle.getPrivacy() 权限
                    if (can) {//可见
                        privateRL.setVisibility(View.GONE);
                        authorityDescText.setVisibility(View.VISIBLE);
                        authorityDescText.setText(R.string.nemo_member_authority_no_private);
                    } else { //什么都不显示
                        privateRL.setVisibility(View.GONE);
                        authorityDescText.setVisibility(View.GONE);
                    }
                }

                //设置打电话按钮的现实情况，如果是自己那么就不再显示电话按钮，
                if (model.getUserProfile().getId() == currentUser.getId()) {
                    call.setVisibility(View.GONE);
                    iam.setVisibility(View.VISIBLE);
                    iamText.setText("我");
                } else {
                    iam.setVisibility(View.GONE);
                }

            } else if (model.getType() == NemoCircleCollModel.Type.NEMO) {
                memberNameText.setText(model.getUserDevice().getDisplayName());

                // Devices whose serial passes the filter's pad check use avatar style 4; all
                // others use style 5.
                if (model.getUserDevice() != null && ShowDeviceFilter.isHuaWeiPad(model.getUserDevice().getDeviceSN())) {
                    avatarView.setAvatarUrl(model.getUserDevice().getAvatar(), 4);
                } else {
                avatarView.setAvatarUrl(model.getUserDevice().getAvatar(), 5);
                }

                privateRL.setVisibility(View.GONE);
                authorityDescText.setVisibility(View.GONE);

                // The first drawn row shows the device number, the bound phone number when the
                // record for the serial is bound, and the self tag.
                if (index == 0) {
                    authorityDescText.setVisibility(View.VISIBLE);
                    authorityDescText.setText(
                            getResources().getString(R.string.nemo_number_is, mNemoCircle.getNemo().getNemoNumber()));
                    if(mCurrentUnicomDevice != null && mCurrentUnicomDevice.isBindPhone()){
                        tvTelephone.setVisibility(View.VISIBLE);
                        tvTelephone.setText(getResources().getString(R.string.unicom_member_telephone_is, mCurrentUnicomDevice.getTelephone()));
                    }
                    iam.setVisibility(View.VISIBLE);
                    iamText.setText("本机");
                } else {
                    iam.setVisibility(View.GONE);
                }

                // The call button stays only on this screen's device and on manager-flagged device
                // rows.
                if (!(model.getUserDevice().getId() == deviceId )) {
                    if (!model.isManager()) {
                        call.setVisibility(View.GONE);
                    }
                }

                manager.setVisibility(View.GONE);

                if (model.isManager()) {//什么都不显示
                    privateRL.setVisibility(View.GONE);
                    authorityDescText.setVisibility(View.GONE);
                } else if (model.isActionPrivacyMode() &&
                           !model.isManager()) {//处理私密或者普通,处于私密状态可见，需要考虑是不是有mNemoCircle.getPrivacy() 权限
                    if (can) {
                        privateRL.setVisibility(View.VISIBLE);
                        authorityDescText.setVisibility(View.VISIBLE);
                    } else {
                        if (index == 0) {

                        } else {
                            privateRL.setVisibility(View.GONE);
                            authorityDescText.setVisibility(View.GONE);
                        }
                    }
                } else if (!model.isActionPrivacyMode() && !model.isManager()) {
                    if (mNemoCircle.getManager().getId() == currentUser.getId()) {//处理自家设备
                        privateRL.setVisibility(View.GONE);//这个时候应该是什么都不显示
                        if (index == 0) {
                            authorityDescText.setVisibility(View.VISIBLE);
                            authorityDescText.setText(getResources()
                                    .getString(R.string.nemo_number_is, mNemoCircle.getNemo().getNemoNumber()));
                        } else {
                            if (can) {
                                authorityDescText.setVisibility(View.VISIBLE);
                                authorityDescText.setText(R.string.nemo_member_authority_no_private);
                            } else {
                                authorityDescText.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (index != 0) {
                            authorityDescText.setVisibility(View.GONE);
                        }
                    }
                }


            }

            // In delete mode, a manager-flagged row is dimmed and its checkbox is invisible.
            // Checkbox selection follows whether this view is in selected.
            if (isDelete) {
                if (model.isManager()) {
                    avatarView.setAlpha(0.5f);
                    checkBox.setVisibility(View.INVISIBLE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                if (selected.contains(v)) {
                    checkBox.setSelected(true);
                } else {
                    checkBox.setSelected(false);
                }
            } else {
                avatarView.setAlpha(1f);
                checkBox.setVisibility(View.GONE);
            }
            // The call button forwards to onActionClick with the row's model, and the row click
            // goes through setUserOrNemoItemClickEvent.
            call.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LOGGER.info(" ivCall==>" + "onClick");
                    onActionClick(model);
                }
            });
            setUserOrNemoItemClickEvent(model, v);
            //最后的插入
            memberLl.addView(v);
            index++;
        }
        if (!isInitMyItem) {
            myItemView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the top card for the current user. The separators, call button, self tag and checkbox
     * are hidden, the name-card text is shown, and the manager marker appears when the user
     * manages the circle. Tapping the card opens the profile screen with the circle id. Marks the
     * card as filled.
     */
    private void initMyItem(View v, NemoCircleCollModel model) {
        TextView memberNameText = (TextView) v.findViewById(R.id.member_name_text);
        View hr = v.findViewById(R.id.hr);
        View delHr = v.findViewById(R.id.del_hr);
        delHr.setVisibility(View.GONE);
        hr.setVisibility(View.GONE);
        DeviceAvatarView avatarView = (DeviceAvatarView) v.findViewById(R.id.avatar_view);
        RelativeLayout manager = (RelativeLayout) v.findViewById(R.id.nemo_member_manager);
        ImageView call = (ImageView) v.findViewById(R.id.call_text);
        RelativeLayout iam = (RelativeLayout) v.findViewById(R.id.nemo_member_oneself);
        TextView iamText = (TextView) v.findViewById(R.id.oneself_text);
        ImageView checkBox = (ImageView) v.findViewById(R.id.nemo_member_checkbox);
        TextView authorityTitle = (TextView) v.findViewById(R.id.authority_desc_text);
        avatarView.setAvatarUrl(CommonUtils.getImageHttpUri(model.getUserProfile().getProfilePicture()), 0);
        memberNameText.setText(model.getUserProfile().getDisplayName());
        if (model.getUserProfile().getId() == mNemoCircle.getManager().getId()) {
            manager.setVisibility(View.VISIBLE);
        } else {
            manager.setVisibility(View.GONE);
        }
        call.setVisibility(View.GONE);
        iam.setVisibility(View.GONE);
        authorityTitle.setVisibility(View.VISIBLE);
        authorityTitle.setText(getResources().getText(R.string.my_name_card));
        checkBox.setVisibility(View.GONE);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NemoMemberActivity.this, UserProfileActivity.class);
                intent.putExtra("m_circleId", circleId);
                startActivity(intent);
            }
        });
        isInitMyItem = true;

    }

    /**
     * Routes a row tap by isDelete at tap time: in delete mode it toggles the checkbox, otherwise
     * it opens the detail page.
     */
    private void setUserOrNemoItemClickEvent(final NemoCircleCollModel model, View v) {

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LOGGER.info(" setUserOrNemoItemClickEvent==>" + "onClick" + " isDelete:" + isDelete);
                if (isDelete) {
                    isDeleteModeClick(v, model);
                } else {
                    NormalModeClick(model);
                }
            }
        });
    }

    /**
     * A null model means a contact row, which uses its own checkbox id. Member rows always toggle
     * their checkbox, but this screen's device and manager-flagged users are never added to
     * selected, so ticking them enables nothing. The trash button is enabled whenever selected is
     * non-empty.
     */
    private void isDeleteModeClick(View v, NemoCircleCollModel model) {
        if (model == null) {
            if (v.findViewById(R.id.nemo_new_member_checkbox).isSelected()) {
                v.findViewById(R.id.nemo_new_member_checkbox).setSelected(false);
                selected.remove(v);
            } else {
                v.findViewById(R.id.nemo_new_member_checkbox).setSelected(true);
                selected.add(v);
            }
        } else {
            if (v.findViewById(R.id.nemo_member_checkbox).isSelected()) {
                v.findViewById(R.id.nemo_member_checkbox).setSelected(false);
                selected.remove(v);
            } else {
                v.findViewById(R.id.nemo_member_checkbox).setSelected(true);
                if (model.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (model.getUserDevice().getId() != deviceId) {
                        selected.add(v);
                    }
                } else if (model.getType() == NemoCircleCollModel.Type.USER) {
                    if (!model.isManager()) {
                        selected.add(v);
                    }
                }
            }
        }
        if (selected.size() == 0) {
            setTrashState(false);
        } else {
            setTrashState(true);
        }
    }

    /**
     * A disabled trash button is drawn at 0.7 alpha.
     */
    private void setTrashState(boolean enable) {
        rlTrash.setEnabled(enable);
        if (enable) {
            rlTrash.setAlpha(1f);
        } else {
            rlTrash.setAlpha(0.7f);
        }
    }

    /**
     * User rows open the user detail page with isMe and a canChange flag that is true when the
     * tapped user is the manager. Device rows pick a type_show code. This screen's device owned by
     * the current user opens the speaker options as type 0, or the speaker detail page. Another
     * device owned by the current user gives 1 for a manager and 10 otherwise, and this screen's
     * device owned by someone else gives 5. Any other device gives 1 for a manager, and nothing
     * opens for others.
     */
    private void NormalModeClick(NemoCircleCollModel model) {
        StatisticsUtil.onEvent("c0200900011");
        if (model.getType() == NemoCircleCollModel.Type.USER) {
            goUserOperation(model.getUserProfile(), (model.getUserProfile().getId() == currentUser.getId()),
                    model.getUserProfile().getId() == mNemoCircle.getManager().getId());
            String type;
            if (model.getUserProfile().getId() == mNemoCircle.getManager().getId()) {
                type = "管理员";
            } else {
                if (model.isActionPrivacyMode()) {
                    type = "私密成员";
                } else {
                    type = "普通成员";
                }
            }
            EventBus.getDefault().post(new StatEvent("12210",
                    new String[]{type}
            ));
        } else if (model.getType() == NemoCircleCollModel.Type.NEMO) {
            String type;
            if (deviceId == model.getUserDevice().getId()) {
                type = "本机";
            } else {
                type = "其他机器";
            }
            EventBus.getDefault().post(new StatEvent("12210",
                    new String[]{type}
            ));

            if (model.getUserDevice().getUserProfileID() == currentUser.getId() &&
                model.getUserDevice().getId() == deviceId) { //自己的设备
                //如果是Speaker，显示选项.跳转页面不同
                if (ShowDeviceFilter.isSpeakerType()) {
                    goNemoOperation(model.getUserDevice(), 0);
                } else {
                    intentToNemoDeviceHomeAct(model);
                }
            } else if (model.getUserDevice().getId() != deviceId && model.getUserDevice().getUserProfileID() ==
                       currentUser.getId()) {
                if (mNemoCircle.getManager().getId() == currentUser.getId()) { //自己的家机器 自己的设备
                    goNemoOperation(model.getUserDevice(), 1);
                } else {//自己的家机器 别人的设备
                    goNemoOperation(model.getUserDevice(), 10);
                }
            } else if (model.getUserDevice().getId() == deviceId) {
                if (model.getUserDevice().getUserProfileID() == currentUser.getId()) {
                    goNemoOperation(model.getUserDevice(), 4);
                } else {
                    goNemoOperation(model.getUserDevice(), 5);
                }

            } else {//别人的家机器
                if (mNemoCircle.getManager().getId() == currentUser.getId()) {
                    goNemoOperation(model.getUserDevice(), 1);
                }
            }
        }

    }

    /**
     * Point 与设备的交互
     */
    private void intentToNemoDeviceHomeAct(NemoCircleCollModel model) {
        // Opens the speaker detail page with the device, the circle id and the circle's device.
        // The circle's entry for this device is attached when one with a matching id exists.
        Intent intent = new Intent(NemoMemberActivity.this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) model.getUserDevice());
        intent.putExtra("m_circleId", circleId);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
        DeviceNemoCircle dp = null;
        for (DeviceNemoCircle dpd : mNemoCircle.getNemos()) {
            if (dpd.getDevice() == null) {
                continue;
            }
            if (model.getUserDevice().getId() == dpd.getDevice().getId()) {
                dp = dpd;
                break;
            }
        }
        if (dp != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) dp);
        }
        startActivity(intent);
    }

    /**
     * Switches delete mode on or off across the title bar, every drawn row and the bottom bar.
     * Leaving the mode shows the bottom view, add and delete for every role, unlike
     * updateBottomItem. Entering it empties selected, so a new selection starts empty.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        if (isDelete) {
            mLeftView.setVisibility(View.GONE);
            mBackTitle.setVisibility(View.VISIBLE);
        } else {
            mLeftView.setVisibility(View.VISIBLE);
            mBackTitle.setVisibility(View.GONE);
        }
        // Starts at 1 to skip the current user's card; the spacer has no tag and is skipped as
        // well. Entering delete mode dims this screen's device and the manager and hides their
        // checkboxes. Leaving it restores call buttons on the rows that showed them when drawn.
        for (int i = 1; i < memberLl.getChildCount(); i++) {
            View v = memberLl.getChildAt(i);
            NemoCircleCollModel model = (NemoCircleCollModel) v.getTag();
            if (model == null) {
                continue;
            }
            if (isDelete) {
                if (model.getType() == NemoCircleCollModel.Type.NEMO) {
                    if (model.getUserDevice().getId() == deviceId) {
                        v.findViewById(R.id.nemo_member_checkbox).setVisibility(View.INVISIBLE);
                        v.setAlpha(0.5f);
                    } else {
                        v.findViewById(R.id.nemo_member_checkbox).setVisibility(View.VISIBLE);
                    }
                } else if (model.isManager()) {
                    v.findViewById(R.id.nemo_member_checkbox).setVisibility(View.INVISIBLE);
                    v.setAlpha(0.5f);
                } else {
                    v.findViewById(R.id.nemo_member_checkbox).setVisibility(View.VISIBLE);
                }
                v.findViewById(R.id.hr).setVisibility(View.GONE);
                v.findViewById(R.id.del_hr).setVisibility(View.VISIBLE);
                v.findViewById(R.id.call_text).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.hr).setVisibility(View.VISIBLE);
                v.findViewById(R.id.del_hr).setVisibility(View.GONE);
                v.setAlpha(1f);
                v.findViewById(R.id.nemo_member_checkbox).setVisibility(View.GONE);
                v.findViewById(R.id.nemo_member_checkbox).setSelected(false);
                if (model.getType() == NemoCircleCollModel.Type.USER) {
                    if (currentUser.getId() != model.getUserProfile().getId()) {
                        v.findViewById(R.id.call_text).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (model.getUserDevice().getId() == deviceId || model.isManager()) {
                        v.findViewById(R.id.call_text).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Starts at 1 because child 0 is the contacts header.
        for (int i = 1; i < newMemberLl.getChildCount(); i++) {
            View v = newMemberLl.getChildAt(i);
            if (isDelete) {
                v.findViewById(R.id.nemo_new_member_checkbox).setVisibility(View.VISIBLE);
                v.findViewById(R.id.hr).setVisibility(View.GONE);
                v.findViewById(R.id.del_hr).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.nemo_new_member_checkbox).setVisibility(View.GONE);
                v.findViewById(R.id.nemo_new_member_checkbox).setSelected(false);
                v.findViewById(R.id.hr).setVisibility(View.VISIBLE);
                v.findViewById(R.id.del_hr).setVisibility(View.GONE);
            }
        }
        if (isDelete) {
            bottomView.setVisibility(View.GONE);
            ivAdd.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            rlTrash.setVisibility(View.VISIBLE);
            if (selected.size() == 0) {
                setTrashState(false);
            } else {
                setTrashState(true);
            }
        } else {
            bottomView.setVisibility(View.VISIBLE);
            ivAdd.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            rlTrash.setVisibility(View.GONE);
        }

        if (isDelete) {
            selected.clear();
        }

    }

    /**
     * Creates the monitor helper lazily from the bound service; with no service it logs and
     * returns null. It is synchronized with destroyMonitorHelper so that creation and reset do not
     * interleave.
     */
    private synchronized MonitorHelper getMonitorHelper() {
        if (monitorHelper == null) {
            if (getAIDLService() != null) {
                monitorHelper = MonitorHelper.getInstance(getAIDLService(), this.getApplicationContext());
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
     * Clears the field and resets the helper's singleton, only when one was created.
     */
    private synchronized void destroyMonitorHelper() {
        if (monitorHelper != null) {
            L.w("MonitorDeviceListFragment destroyMonitorHelper");
            monitorHelper = null;
            MonitorHelper.resetInstance();
        }
    }

    /**
     * Opens the user detail page with a type_show code. A user outside the circle gets 16, with
     * request type 0 and the permission flag. Inside the circle, a manager viewer gets 2 for self
     * and 3 for others. A non-manager gets 6 or 7 when the tapped user is the manager and 8 or 9
     * otherwise, self first. Example: a non-manager tapping the manager gets 7.
     */
    private void goUserOperation(UserProfile user, boolean isMe, boolean canChange) {
        Intent intent = new Intent(NemoMemberActivity.this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) user);
        if (!exitsInCurrentCircle(user)) {
            intent.putExtra("m_user", (Parcelable) user);
            intent.putExtra("m_requestType", 0);

            intent.putExtra("type_show", 16);

            intent.putExtra("m_permission", canShowPermissionTip());
        } else {
            if (currentUser.getId() == mNemoCircle.getManager().getId()) {
                if (isMe) {

                    intent.putExtra("type_show", 2);

                } else {
                    intent.putExtra("type_show", 3);
                }


            } else {
                if (canChange) {
                    if (isMe) {

                        intent.putExtra("type_show", 6);

                    } else {

                        intent.putExtra("type_show", 7);
                    }

                } else {

                    if (isMe) {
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
     * True when the user is the manager or matches a non-null member entry by id; false when no
     * circle is loaded.
     */
    private boolean exitsInCurrentCircle(UserProfile user) {
        if (mNemoCircle == null) {
            return false;
        } else {
            if (mNemoCircle.getManager().getId() == user.getId()) {
                return true;
            } else {
                for (UserNemoCircle dp : mNemoCircle.getUsers()) {
                    if (dp.getUser() == null) {
                        continue;
                    }
                    if (dp.getUser().getId() == user.getId()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the not-found page for a contact; the picture is added only for a registered contact.
     */
    private void goNewMemberDetailPage(AddAddressBookData.AddressBookData data) {
        Intent intent = new Intent(NemoMemberActivity.this, SearchNotFoundActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "is_added");
        if (data.getIsRegister() == 1) {
            intent.putExtra("touxiang", data.getProfilePicture());
        }
        intent.putExtra("m_phone", data.getCellPhone());
        intent.putExtra("m_name", data.getDisplayName());
        intent.putExtra("m_device", (Parcelable) mNemoCircle.getNemo());
        startActivity(intent);
    }

    /**
     * Opens the device detail page with the given type_show code, the circle id and the circle's
     * device. The circle's entry for this device is attached when one matches by id.
     */
    private void goNemoOperation(UserDevice mNemo, int type) {
        Intent intent = new Intent(NemoMemberActivity.this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) mNemo);
        intent.putExtra("type_show", type);
        intent.putExtra("m_circleId", circleId);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoCircle.getNemo());
        DeviceNemoCircle dp = null;
        for (DeviceNemoCircle dpd : mNemoCircle.getNemos()) {
            if (dpd.getDevice() == null) {
                continue;
            }
            if (mNemo.getId() == dpd.getDevice().getId()) {
                dp = dpd;
                break;
            }
        }
        if (dp != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) dp);
        }
        startActivity(intent);
    }

    /**
     * A first back press is consumed: it leaves delete mode if delete mode is on, otherwise it
     * closes the screen. Repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (isDelete) {
                setDelete(false);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Builds a call record for the user, then starts the call screen as an outgoing peer call to a
     * SOFT remote URI made from the user id, passing the user's phone number. The mode is phone
     * when the debugging preference enables it; otherwise it is audio and video.
     */
    private void onCallButtonPressed(UserProfile user) {
        DebuggingPreferences prefs = new DebuggingPreferences(NemoMemberActivity.this);
        //不管是 SIP 还是 Tel，都要先建立 CallRecord

        //add call record
        CallRecord record = new CallRecord();
        record.setCallType(2);
        record.setDisplayName(user.getDisplayName());
        record.setStartTime(System.currentTimeMillis());
        record.setUserPictureUrl(user.getProfilePicture());
        record.setDeviceId(user.getId());
        record.setCallStatus(1);
        String remoteUri = RemoteUri.generateUri(String.valueOf(user.getId()), com.valvirex.shared.DeviceType.SOFT);
        record.setRemoteUrl(remoteUri);
        record.setDailNumber(user.getCellPhone());
        saveOrUpdateCallRecord(record);

        //之后，判断呼出电话还是 sip

        CallMode callMode = CallMode.CallMode_AudioVideo;
        if (prefs.isEnableTel()) {
            callMode = CallMode.CallMode_Tel;
        }
        Intent intent = new Intent( this, CallActivity.class);
        CallIntent.putExtra(intent, IntentActions.Call.OUTGOING, user, null,
                PeerType.PeerType_Peer, callMode,
                new RemoteUri(String.valueOf(user.getId()), DeviceType.SOFT)
                ,user.getCellPhone(),"app_contact");
        CallRecordReport.CALL_PROPERTY.scene = "family_list";
        CallRecordReport.CALL_PROPERTY.trigger = System.currentTimeMillis();
        this.startActivity(intent);
    }

    private void saveOrUpdateCallRecord(CallRecord record) {
    }

    /**
     * Hides the dialog before the window goes and stops event delivery before the base teardown.
     */
    @Override
    protected void onDestroy() {
        hideDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Forwards each message to onMessage as a copy from Message.obtain, so the activity keeps a
     * message of its own after the Looper recycles the original.
     */
    private static final class MessageHandler extends SafeHandler<NemoMemberActivity> {
        private MessageHandler(NemoMemberActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(NemoMemberActivity activity, Message msg) {
            activity.onMessage(Message.obtain(msg));
        }

    }


    /**
     * Both overloads use an empty title.
     */
    public void popupDialog(CharSequence message) {
        this.popupDialog("", message);
    }

    public void popupDialog(int messageResId) {
        this.popupDialog("", getResources().getString(messageResId));
    }

    /**
     * Dismisses any dialog already up and shows a new indeterminate one that cannot be cancelled,
     * so only hideDialog closes it.
     */
    public void popupDialog(CharSequence title, CharSequence message) {
        if (dialog != null) dialog.dismiss();
        dialog = new ProgressDialog( this);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Keeps the reference; the next popupDialog replaces it.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 更新成员或设备的私密模式
     */
    public void updateMessageLocalPath(NemoCircleMemberUpatePrivateModel model) {
        // Applies a privacy change to the first model whose id matches, comparing device ids for
        // device rows and user ids for user rows, then redraws. With no match, nothing is redrawn.
        for (NemoCircleCollModel coll : mModelColls) {
            if (NemoCircleCollModel.Type.NEMO == coll.getType()) {
                if (coll.getUserDevice().getId() == model.getId()) {
                    coll.setActionPrivacyMode(model.isOpen());
                    updateView();
                    break;
                }
            } else if (NemoCircleCollModel.Type.USER == coll.getType()) {
                if (coll.getUserProfile().getId() == model.getId()) {
                    coll.setActionPrivacyMode(model.isOpen());
                    updateView();
                    break;
                }
            }
        }
    }

    /**
     * Member and rule changes reload through fillAdapter unless a load is in progress. A privacy
     * change is applied locally through updateMessageLocalPath. Runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEvent(BusinessEvent event) {
        if (event == null) {
            return;
        }
        if ("UPDATE_CIRCLE_MEMBERS".equals(event.getType()) ||
            "AUTHORITY_RULES_CHANGE".equals(event.getType())) {

            if(!isFillingAdapter){
                fillAdapter();
            }
        } else if ("circle_update_private".equals(event.getType())) {
            NemoCircleMemberUpatePrivateModel model = (NemoCircleMemberUpatePrivateModel) event.getObject();
            updateMessageLocalPath(model);

        }
    }


    /**
     * Ignores updates for other serials, including all updates when no serial was given. For this
     * serial it re-reads the cached record and redraws unless a load is in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnicomBindUpdateEvent(UnicomBindUpdateEvent event){
        LOGGER.info("onUnicomBindUpdateEvent:" + event);
        LOGGER.info("currentDeviceSn:" + mCurrentDeviceSn);
        if (!event.getCuid().equals( mCurrentDeviceSn)){
            return;
        }
        mCurrentUnicomDevice = UnicomDeviceHelper.getInstance().getUnicomDeviceByDeviceSn(mCurrentDeviceSn);
        LOGGER.info("currentUnicomDevice:" + mCurrentUnicomDevice);
        if (!isFillingAdapter) {
            updateView();
        }
    }

}
