/*
 * Lets the user pick people or devices to add to the circle of the device passed in the intent,
 * either by typing a number or by tapping an entry in the phone's contact list. onCreate builds
 * the views and reads the extras. onViewAndServiceReady loads the login user and the circle, then
 * asks the AIDL service for the entries already added to the address book. The service's replies
 * come back through onMessage, which fills mDatas from the contacts, marks the entries already in
 * the circle and routes search results to an operation or not-found screen chosen by typeShow.
 * Non-phone numbers are checked over HTTP and then bound through DeviceHelper, whose result comes
 * back to onBoundResult. Each launcher has a speaker and a default variant that differ in the
 * target activity class; together they share nemoCircle, mLoginUser, mCircleId, mDatas and
 * searchPhoneNumber.
 */
package com.valvirex.vulture.business.contacts;

import android.Manifest;
import android.os.Parcelable;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.L;
import android.log.LoggerFactoryXY;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.AddAddressBookData;
import com.valvirex.android.rest.model.CheckNumberModel;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.contacts.model.UserPhoneContactModel;
import com.valvirex.vulture.business.contacts.utils.PhoneContactUtil;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.ScanCodeDialog;
import com.valvirex.vulture.business.setting.UserProfileActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.JsonUtil;
import com.valvirex.vulture.view.indexbar.IndexBar;
import com.valvirex.vulture.view.indexbar.SuspensionDecoration;
import app.task.Captain;
import app.task.Task;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionManager;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.xiaoyu.ShowDeviceFilter;
import com.obvovik.call.R;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * DeviceHelper reports bind results to this class through CircleRequestCallBack; it is registered
 * in onResume and cleared with null in onPause.
 */
public class NemoSearchActivity extends BaseMobileActivity implements DeviceHelper.CircleRequestCallBack {

    /**
     * Intent extra for the circle id; when the extra is missing it reads as 0, and
     * onViewAndServiceReady then replaces it with the id of the circle that holds mNemoDevice.
     */
    public static final String M_CIRCLE_ID = "m_circleId";

    /**
     * Key for the Parcelable UserDevice whose circle this screen edits; onViewAndServiceReady,
     * getAddedAddressBookData and addMember dereference it, so every caller must supply it.
     */
    public static final String M_NEMO_DEVICE = "m_nemoDevice";

    /**
     * Key under which goNemoOperationForDefault sends the parsed mRequestType; the other launchers
     * write the same text as a literal.
     */
    public static final String M_REQUEST_TYPE = "m_requestType";

    /**
     * Key with the same text as the "m_permission" extra that the launchers fill from
     * canShowPermissionTip.
     */
    public static final String M_ENABLE_PERMISSION = "m_permission";

    /**
     * Result extra read in onActivityResult; its "+86-" prefix is stripped before it is matched
     * against contacts.
     */
    public static final String ADD_NEW_MEMBR_PHONE = "add_new_member_phone";

    /**
     * Request code for screens whose result can mark a contact as added: goContactOperation with
     * type 21, and intentToSearchNotFound.
     */
    public static final int REQUEST_CODE_ADD_NEW_MEMBR = 10500;

    /**
     * Result code that, together with REQUEST_CODE_ADD_NEW_MEMBR, makes onActivityResult flag each
     * contact whose phone contains the returned number.
     */
    public static final int REQUEST_CODE_ADD_NEW_MEMBR_OK = 10501;

    public static final int REQUEST_CODE_ADD_NEW_MEMBR_FAIL = 10502;

    /**
     * Stays 0 when the intent has no circle id until onViewAndServiceReady fills it;
     * isCurrentUserNemo, isInterconnection, canAddNemo and isExistInLocalNemoCircle pick a
     * different matching rule depending on whether it is above 0.
     */
    private long mCircleId;

    private UserDevice mNemoDevice;

    private TextView mTvNemoNumber;

    private AutoCompleteTextView textPhoneNumber;

    private View mScanCode;

    /**
     * Last number searched, set by search() or by tapping a contact row; isExistInLocalNemoCircle,
     * canAddNemo and the not-found screens read it, so it must hold the number whose reply is
     * being handled.
     */
    private String searchPhoneNumber;

    /**
     * Filled in onViewAndServiceReady and left null if that service call fails; onMessage,
     * onResponse and canShowPermissionTip dereference it.
     */
    private UserProfile mLoginUser;

    /**
     * Devices of the circles the login user manages; isCurrentUserNemo consults it only when
     * mCircleId is 0.
     */
    private List<UserDevice> nemosOfLoginUser;

    /**
     * Circle containing mNemoDevice, loaded in onViewAndServiceReady, or by id in onResume while
     * it is still null; most launchers and membership checks dereference it.
     */
    private NemoCircle nemoCircle;

    private View mAddOtherNemoNumberBtn;

    /**
     * Parsed with Integer.valueOf by the launchers, so it must hold a numeric string; onCreate
     * sets it to "0" when it is null.
     */
    private String mRequestType;

    private LayoutInflater mLayoutInflater;

    private RecyclerView mPhoneConnectRv;

    private PhoneConnectorAdapter mAdapter;

    /**
     * Contacts shown in the list. The same list instance goes to the adapter and to
     * SuspensionDecoration, so cloneData clears and refills it in place instead of assigning a new
     * list.
     */
    private List<UserPhoneContactModel> mDatas = new ArrayList<>();

    private View mEmptyView;

    private TextView tvHasNoConnector;

    private SuspensionDecoration mDecoration;

    private IndexBar mIndexBar;

    /**
     * Entries already added to the device's address book, taken from the 6051 reply;
     * checkHasAddNumber iterates over it, which is why the 6051 branch stores it before it calls
     * setData or readContactAndSetData.
     */
    private List<AddAddressBookData.AddressBookData> mAddedList;

    private long recoverDevId;

    private Logger LOGGER = LoggerFactoryXY.getLogger("NemoSearchActivity");

    /**
     * Contact names that mark call-transfer entries; isPstnNumber needs an exact match on the
     * whole name, and the item click handler refuses rows that have such a name.
     */
    String[] pstnNames = {"設備呼叫轉移", "设备呼叫转移", "小鱼呼叫转接", "小魚呼叫轉接", "Xiaoyu Call Transfer", "小度在家转接", "小度在家轉接",
            "Duer Call transfer", "小鱼呼叫转移", "小魚呼叫轉移", "小度在家转移", "小度在家轉移"};

    /**
     * Contact last passed to addMember from the list; a successful 6050 reply flags the contacts
     * that have its phone number.
     */
    private UserPhoneContactModel addModel;

    /**
     * Phone number returned with a request-1 result, used to find the contacts whose icon and
     * added flag are updated.
     */
    private String mPhone;

    /**
     * Caller marker from the "from" extra, set to "" when the extra is missing so launchers can
     * call isEmpty on it; any non-empty value is forwarded as "nemoMember".
     */
    private String from = "";

    private UserPhoneContactModel touchedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayoutInflater = LayoutInflater.from(this);

        // The content view must be set before the findViewById calls that follow, or they return
        // null.
        setBaseContentView(R.layout.activity_search);
        mScanCode = findViewById(R.id.img_show_scan_code);
        mTvNemoNumber = (TextView) findViewById(R.id.search_nemo_number);
        textPhoneNumber = (AutoCompleteTextView) findViewById(R.id.text_search_phone);
        mAddOtherNemoNumberBtn = findViewById(R.id.add_other_nemo_number);

        // In speaker mode typing is disabled: the field acts as a button that opens
        // SearchActivitySpeaker with this screen's extras, and the other-number button, the recent
        // section and view_two are hidden.
        if (ShowDeviceFilter.isSpeakerType()) {
            setNavigationTitle(R.string.nemo_add_phonebook_speaker);
            mAddOtherNemoNumberBtn.setVisibility(View.GONE);
            findViewById(R.id.recent_nemo).setVisibility(View.GONE);
            textPhoneNumber.setFocusable(false);
            textPhoneNumber.setCursorVisible(false);
            textPhoneNumber.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(this, SearchActivitySpeaker.class);
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            });
            findViewById(R.id.view_two).setVisibility(View.GONE);
        } else {
            setNavigationTitle(R.string.nemo_add_phonebook);
            mAddOtherNemoNumberBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.recent_nemo).setVisibility(View.VISIBLE);
            findViewById(R.id.view_two).setVisibility(View.VISIBLE);
        }
        // Enter starts a search only on ACTION_DOWN, so one key press runs one search and not two;
        // returning true consumes the key.
        textPhoneNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // A missing extra gives 0, which onViewAndServiceReady replaces once the circle is known.
        mCircleId = getIntent().getLongExtra(NemoSearchActivity.M_CIRCLE_ID, 0);
        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        // Each edit filters the adapter's rows by the typed text. mAdapter is only assigned
        // further down in onCreate, and the watcher fires on edits made after that.
        textPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With no other assignment before this point the value becomes "0", which the launchers
        // parse to 0.
        if (mRequestType == null) {
            mRequestType = "0";
        }

        mEmptyView = findViewById(R.id.has_no_connector);
        tvHasNoConnector = (TextView) findViewById(R.id.tv_has_no_connector);
        mPhoneConnectRv = (RecyclerView) findViewById(R.id.phone_connect_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPhoneConnectRv.setLayoutManager(layoutManager);
        // The adapter and the decoration share mDatas; setData and readContactAndSetData hand both
        // the list again after each reload.
        mAdapter = new PhoneConnectorAdapter(NemoSearchActivity.this, mDatas);
        mNemoDevice = getIntent().getParcelableExtra(NemoSearchActivity.M_NEMO_DEVICE);
        mPhoneConnectRv.setAdapter(mAdapter);
        setItemClick();
        mPhoneConnectRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        // The IndexBar gets the layout manager so a letter tap can scroll the list; its data
        // source is set later by setData or readContactAndSetData.
        mIndexBar.setmPressedShowTextView(new TextView(this))//设置字母弹框
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
        // initData opens the loading dialog before the service is ready, so the first contact load
        // always runs with the dialog showing.
        initData();
        initButtonEvent();
    }

    @Override
    public void onBoundResult(DeviceHelper.BindResult bindResult) {
        // A successful bind shows nothing here; a failure shows the helper's error text in a
        // re-enter alert.
        if (!bindResult.isSuccess) {
            popupAlert(bindResult.errorMsg);
        }
    }

    /**
     * The loading dialog opened here is closed when contact loading completes, when the 6051
     * reply fails or when the contacts permission is denied.
     */
    private void initData() {
        popupDialog(R.string.loading);
        if (mNemoDevice != null) {
            mTvNemoNumber.setText(mNemoDevice.getNemoNumber());
        }
    }

    private void initButtonEvent() {
        // The QR dialog reads nemoCircle's manager, so the circle must already be loaded by
        // onViewAndServiceReady or onResume when the button is clicked.
        mScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanCodeDialog scanCodeDialog = new ScanCodeDialog();
                scanCodeDialog.setScanNemoNum(mNemoDevice, nemoCircle.getManager().getDisplayName(), nemoCircle.getManager().getCellPhone());
                scanCodeDialog.show(getFragmentManager(), "");
                EventBus.getDefault().post(new StatIncreaseEvent("family_search_add_click_qrcode"));
            }
        });
        mAddOtherNemoNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NemoSearchActivity.this,
                        AddOtherNemoNumberActivity.class);
                intent.putExtra("mnemo_device", (Parcelable) mNemoDevice);
                startActivity(intent);
                EventBus.getDefault().post(new StatIncreaseEvent("family_search_add_othernemo"));
            }
        });

    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL aidlService) {
        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");

        }

        try {
            // mNemoDevice must be non-null here; its id selects the circle.
            nemoCircle = getAIDLService().queryNemoCircleByDeviceId(mNemoDevice.getId());
            // Example: opened without m_circleId, mCircleId is 0 and becomes nemoCircle.getId(),
            // so the later checks take their circle-specific branches.
            if (mCircleId == 0) {
                mCircleId = nemoCircle.getId();
            }

            getAddedAddressBookData();
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircleById error,mCircleId is " + mCircleId);
        }

        List<NemoCircle> nemos = null;
        try {
            nemos = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircle error");
        }
        // The list is created even when the lookups fail, so isCurrentUserNemo finds it empty
        // rather than null.
        nemosOfLoginUser = new ArrayList<UserDevice>();
        if ((mLoginUser != null) && (nemos != null) && (nemos.size() > 0)) {
            // The loop variable hides the field nemoCircle; only circles whose manager id equals
            // the login user's id add their device.
            for (NemoCircle nemoCircle : nemos) {
                if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(nemoCircle.getNemo());
                }
            }
        }

    }

    /**
     * The added address book data is requested only after READ_CONTACTS is granted. If it is
     * denied, no request is made and loading ends with the empty list.
     */
    private void getAddedAddressBookData() throws RemoteException {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        // Permission counts as granted when getDeniedPermissions returns an empty array for
        // READ_CONTACTS.
        boolean permissionGranted = PermissionUtil.getDeniedPermissions(this, permissions).length == 0;
        if (permissionGranted) {
            // The service answers with a 6051 message, handled in onMessage.
            getAIDLService().getAddedaAddressBookData(mNemoDevice.getId());
        } else {
            PermissionUtil.checkAndRequestPermissions(this, permissions, new PermissionCallback() {
                @Override
                public void onGranted(String[] permissions) {
                    try {
                        getAIDLService().getAddedaAddressBookData(mNemoDevice.getId());
                    } catch (Exception e) {
                        L.e("aidl queryNemoCircleById error,mCircleId is " + mCircleId);
                    }
                }

                @Override
                public void onDenied(String[] permissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                    PermissionManager.getInstance().handleDeniedPermissions(NemoSearchActivity.this, permissions, alwaysDeniedAfterRequest);
                    phoneContactHandleComplete();
                }

                @Override
                public void showRationale(String[] deniedPermissions) {
                    // The same callback is passed on, so the user's choice after the rationale
                    // still reaches onGranted or onDenied above.
                    PermissionManager.getInstance().handleRationalePermissions(NemoSearchActivity.this, deniedPermissions, this);
                }
            });
        }

    }

    /**
     * Picks the speaker or the default operation screen for a person found by phone; both variants
     * put the same extras.
     */
    private void goContactOperation(UserProfile user, int typeShow) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goContactOperationForSpeaker(user, typeShow);
        } else {
            goContactOperationForDefault(user, typeShow);
        }
    }

    private void goContactOperationForSpeaker(UserProfile user, int typeShow) {
        // The activity is added to the member screen's static list only once, thanks to the
        // contains check, and is not added when that list is null.
        if ((NemoMemberActivitySpeaker.listActvity != null) && (!NemoMemberActivitySpeaker.listActvity.contains(this))) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_user", (Parcelable) user);
        // mRequestType holds "0" after onCreate, so this normally sends 0.
        intent.putExtra("m_requestType",
                mRequestType != null ? Integer.valueOf(mRequestType) : 0);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_permission", canShowPermissionTip());
        if (from != null && !from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        // Only type 21 waits for a result, so that onActivityResult can flag the contact once it
        // has been added.
        if (typeShow == 21) {
            startActivityForResult(intent, REQUEST_CODE_ADD_NEW_MEMBR);
        } else {
            startActivity(intent);
        }

    }

    private void goContactOperationForDefault(UserProfile user, int typeShow) {
        if ((NemoMemberActivity.listActvity != null) && (!NemoMemberActivity.listActvity.contains(this))) {
            NemoMemberActivity.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra("m_requestType",
                mRequestType != null ? Integer.valueOf(mRequestType) : 0);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_permission", canShowPermissionTip());
        if (from != null && !from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        if (typeShow == 21) {
            startActivityForResult(intent, REQUEST_CODE_ADD_NEW_MEMBR);
        } else {
            startActivity(intent);
        }

    }

    /**
     * Differs from goContactOperation: it sends the circle's own device and id instead of
     * mNemoDevice and mCircleId, with no request type or permission extras.
     */
    private void goUserOperation(UserProfile user, int typeShow) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goUserOperationForSpeaker(user, typeShow);
        } else {
            goUserOperationForDefault(user, typeShow);
        }
    }

    private void goUserOperationForSpeaker(UserProfile user, int typeShow) {
        if ((NemoMemberActivitySpeaker.listActvity != null)
                && (!NemoMemberActivitySpeaker.listActvity.contains(this))) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        startActivity(intent);
    }

    private void goUserOperationForDefault(UserProfile user, int typeShow) {
        if ((NemoMemberActivity.listActvity != null)
                && (!NemoMemberActivity.listActvity.contains(this))) {
            NemoMemberActivity.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        startActivity(intent);
    }

    /**
     * Used when the searched user is the login user; the profile screen gets only the circle id.
     */
    private void goUserOperation(long circleId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, circleId);
        startActivity(intent);
    }

    /**
     * Opens the screen for a device that already sits in a circle; onResponse passes type 19 or
     * 20.
     */
    private void goNemoOperation(UserDevice nemo, int typeShow) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goNemoOperationForSpeaker(nemo, typeShow);
        } else {
            goNemoOperationForDefault(nemo, typeShow);
        }
    }

    private void goNemoOperationForSpeaker(UserDevice nemo, int typeShow) {
        if ((NemoMemberActivitySpeaker.listActvity != null)
                && (!NemoMemberActivitySpeaker.listActvity.contains(this))) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_requestType",
                mRequestType != null ? Integer.valueOf(mRequestType) : 0);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_permission", canShowPermissionTip());

        // from is dereferenced directly here, which depends on onCreate having replaced a missing
        // extra with "".
        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);
    }

    private void goNemoOperationForDefault(UserDevice nemo, int typeShow) {
        if ((NemoMemberActivity.listActvity != null)
                && (!NemoMemberActivity.listActvity.contains(this))) {
            NemoMemberActivity.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra(M_REQUEST_TYPE,
                mRequestType != null ? Integer.valueOf(mRequestType) : 0);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_permission", canShowPermissionTip());

        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);
    }

    /**
     * Example: "" shows the input prompt; a 12-character entry such as "123456789012" shows the
     * invalid alert; a number that isChinaPhoneLegal accepts goes to queryUserPhone, whose reply
     * comes back as a 4064 message; any other entry of up to 11 characters goes to checkNumber.
     * Unlike search(String), this one opens no loading dialog.
     */
    private void search() {
        searchPhoneNumber = textPhoneNumber.getText().toString().trim();
        if (searchPhoneNumber.length() == 0) {
            popupAlert(R.string.prompt_input_phone_or_nemo);
            return;
        } else if (searchPhoneNumber.length() > 11) {
            popupAlert(R.string.prompt_invalid_phone_or_nemo);
            return;
        }
        if (CommonUtils.isChinaPhoneLegal(searchPhoneNumber)) {
            try {
                getAIDLService().queryUserPhone(searchPhoneNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            checkNumber(searchPhoneNumber);
        }
        EventBus.getDefault().post(new StatIncreaseEvent("family_search_add_edit_search"));
    }

    /**
     * Sends a GET to the check-number URI. Only a successful reply whose model reports a video
     * number is bound through DeviceHelper, and that outcome reaches onBoundResult while the
     * screen is resumed; every other outcome ends in a toast.
     */
    private void checkNumber(final String number) {
        LOGGER.info("checkNumber#number:" + number);
        URI uri = Uris.getCheckNumber(number);
        LOGGER.info("checkNumber#uri:" + uri.toString());
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse httpResponse) {
                if (httpResponse.isSuccess()) {
                    CheckNumberModel checkNumberModel = JsonUtil.toObject(httpResponse.getData(), CheckNumberModel.class);
                    // A body that fails to parse gives null and shows the same add_failed toast as
                    // a non-video number.
                    if (checkNumberModel != null && checkNumberModel.isVideoNumber()) {
                        LOGGER.info("checkNumber#done checkNumberModel:" + checkNumberModel.toString());
                        DeviceHelper.bindDevice(number);
                    } else {
                        LOGGER.warning("checkNumber#error checkNumberModel is " + checkNumberModel);
                        AlertUtil.toastText(R.string.add_failed);
                    }
                } else {
                    LOGGER.warning("checkNumber#error Code:" + httpResponse.getCode());
                    // The error body is parsed only so it can be logged; the user sees the generic
                    // failure toast.
                    RestMessage restMessage = JsonUtil.toObject(httpResponse.getData(), RestMessage.class);
                    LOGGER.warning("checkNumber#error restMessage:" + restMessage);
                    AlertUtil.toastText(R.string.add_failed);
                }
            }

            @Override
            public void onException(Exception exception) {
                LOGGER.warning("checkNumber#error exception:" + exception);
                AlertUtil.toastText(R.string.no_network_toast);
            }
        });
    }

    /**
     * Example: originalCellPhone "+86-13800138000" splits on "-" into "+86" and "13800138000", and
     * the second part is used; a number with no hyphen is used whole. The first contact whose
     * phone contains it is returned, so containment rather than equality decides; a null phone
     * returns null.
     */
    private UserPhoneContactModel whoExistInContractsList(UserProfile user) {
        String phoneNumber = user.originalCellPhone;
        if (phoneNumber != null) {
            String[] phone = phoneNumber.split("-");
            if (phone.length >= 2 && phone[1] != null) {
                phoneNumber = phone[1];
            }
            for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                if (hasAddedUserPhoneContact.getPhone().contains(phoneNumber)) {
                    return hasAddedUserPhoneContact;
                }
            }
            return null;
        } else
            return null;
    }

    /**
     * A user counts as a member when they are the manager or the user of any circle entry with the
     * same id; entries without a user are skipped, and a missing circle gives false.
     */
    private boolean exitsInCurrentCircle(UserProfile user) {
        if (nemoCircle == null) {
            return false;
        }
        if (nemoCircle.getManager().getId() == user.getId()) {
            return true;
        } else {
            for (UserNemoCircle circle : nemoCircle.getUsers()) {
                LOGGER.info("up user id :" + circle.getId() + "my id :" + user.getId());
                if (circle.getUser() != null && circle.getUser().getId() == user.getId()) {
                    LOGGER.info("cycle exist");
                    return true;
                }
            }
            LOGGER.info("cycle not exist");
            return false;
        }

    }

    /**
     * Matching is by substring: the user's phone must contain an added entry's phone, so
     * "+86-13800138000" matches an entry stored as "13800138000". A null or empty list gives
     * false.
     */
    private boolean exitsInAddedList(UserProfile user) {
        if (mAddedList != null && mAddedList.size() != 0) {
            for (AddAddressBookData.AddressBookData allReadyAddData : mAddedList) {
                if (user.getCellPhone().contains(allReadyAddData.getCellPhone())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * With a circle id, only the circle's own device number is compared; without one, the devices
     * of the circles the login user manages are scanned, stopping at the first equal number.
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo nemo) {
        boolean result = false;
        if (mCircleId > 0) {
            if (nemoCircle.getNemo().getNemoNumber().equals(nemo.getNemoNumber())) {
                result = true;
            }
        } else {
            if (nemosOfLoginUser != null) {
                for (UserDevice dev : nemosOfLoginUser) {
                    if (dev.getNemoNumber().equals(nemo.getNemoNumber())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only runs when mCircleId is above 0, so with no circle the result is always false; otherwise
     * a device is linked when its number equals any device number listed in nemoCircle.
     */
    private boolean isInterconnection(SimpleNemoInfo nemo) {
        boolean result = false;
        if (mCircleId > 0) {
            List<DeviceNemoCircle> nemos = nemoCircle.getNemos();
            for (DeviceNemoCircle nemoTemp : nemos) {
                if (nemoTemp.getNemoNumber().equals(nemo.getNemoNumber())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void onMessage(Message msg) {
        // Replies are dropped while another activity, such as an operation screen opened from
        // here, is on top of the task.
        if (!isNemoSearchActivityTop()) {
            return;
        }
        if (msg.what == 4064) {
            if (msg.obj instanceof FriendResp) {
                FriendResp friendResp = (FriendResp) msg.obj;
                UserProfile user = friendResp.userProfile;
                // The server's isFriend value is overwritten by the local membership check against
                // nemoCircle.
                friendResp.isFriend = exitsInCurrentCircle(user);
                // Users outside the circle, or with state 8, are routed by contact list: a
                // matching contact gives 15 if it is already flagged added and 21 otherwise; no
                // matching contact gives 16 when the phone is in the added address book and 21
                // otherwise.
                if (!friendResp.isFriend || user.getState() == 8) {
                    //查搜索到的用户是否已经在通讯录内
                    if (mDatas != null) {
                        UserPhoneContactModel hasAddedUserPhoneContact = whoExistInContractsList(user);
                        if (hasAddedUserPhoneContact != null) {
                            if (hasAddedUserPhoneContact.isNemoAdd()) {
                                //O操作页面
                                goContactOperation(user, 15);
                            } else {
                                //O操作页面
                                goContactOperation(user, 21);
                            }
                        } else {
                            if (exitsInAddedList(user)) {
                                //O操作页面
                                goContactOperation(user, 16);
                            } else {
                                //O操作页面
                                goContactOperation(user, 21);
                            }
                        }
                    } else {
                        //O操作页面
                        goContactOperation(user, 15);
                    }
                    hideDialog();
                    return;
                } else if (user.getState() == 4 || friendResp.isFriend) {
                    hideDialog();
                    if (exitsInCurrentCircle(user)) {
                        // mLoginUser must be non-null here or this comparison throws.
                        if (user.getId() == mLoginUser.getId()) {
                            goUserOperation(nemoCircle.getId());
                        } else if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
                            goUserOperation(user, 13);
                        } else {
                            goUserOperation(user, 14);
                        }
                    } else {
                        // O操作页面
                        goContactOperation(user, 16);
                    }
                    return;
                }
            } else if (msg.obj instanceof RestMessage) {
                // Error code 2070 opens the not-found screen with a contact lookup; 2039 opens its
                // variant only when the HTTP code in arg1 is 404; any other code just closes the
                // dialog.
                RestMessage restMessage = (RestMessage) msg.obj;
                if(restMessage.getErrorCode() == 2070){
                    intentToSearchNotFound();
                }else if(msg.arg1 == 404 && restMessage.getErrorCode() == 2039){
                    intentToSearchNotFound2039();
                }
            hideDialog();
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
            hideDialog();
        } else if (msg.what == 6050) {
            hideDialog();
            if (msg.arg1 == HttpURLConnection.HTTP_OK) {
                String phone = null;
                // With no addModel the phone stays null, and since equals(null) is false for every
                // contact phone, nothing is flagged.
                if (addModel != null) {
                    phone = addModel.getPhone();
                }
                for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                    if (hasAddedUserPhoneContact.getPhone().equals(phone)) {
                        hasAddedUserPhoneContact.setNemoAdd(true);
                        mAdapter.notifyItemChanged(hasAddedUserPhoneContact);
                    }
                }
            } else if (msg.arg1 == HttpURLConnection.HTTP_BAD_REQUEST) {
                // A 400 body is cast to RestMessage; codes 7005 and 7002 show add-failed dialogs
                // with different text, and 7002 uses the speaker text in speaker mode. Other codes
                // show nothing.
                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage.getErrorCode() == 7005) {
                    new CustomAlertDialog(this).setTitle(getString(R.string.add_failed))
                            .setContent(getString(R.string.nemo_new_menber_add_fail))
                            .show();
                } else if (restMessage.getErrorCode() == 7002) {
                    new CustomAlertDialog(this).setTitle(getString(R.string.add_failed))
                            .setContent(ShowDeviceFilter.isSpeakerType() ? getString(R.string.nemo_new_mcircle_enber_add_fail_speaker) : getString(R.string.nemo_new_mcircle_enber_add_fail))
                            .show();
                }
            }
        } else if (msg.what == 6051) {
            // On 200 the added list is stored first. The static contact cache is reused when it is
            // non-empty; otherwise the contacts are read again, and both paths end in
            // phoneContactHandleComplete. A null payload leaves the dialog open.
            if (msg.arg1 == 200) {
                AddAddressBookData addAddressBookData = (AddAddressBookData) msg.obj;
                if (addAddressBookData != null) {
                    this.mAddedList = addAddressBookData.getContacts();
                    if (PhoneContactUtil.userPhoneContact != null && !PhoneContactUtil.userPhoneContact.isEmpty()) {
                        setData();
                    } else {
                        readContactAndSetData();
                    }
                }
            } else {
                AlertUtil.toastText(R.string.voice_history_load_failed);
                hideDialog();
            }
        }
    }

    /**
     * Unlike intentToSearchNotFound, there is no contact name lookup, the screen is flagged
     * m_in_diffent_world, and it is started without waiting for a result.
     */
    private void intentToSearchNotFound2039(){
        Intent intent;
        boolean isSpeaker = ShowDeviceFilter.isSpeakerType();
        if (!isSpeaker) {
            intent = new Intent(this, SearchNotFoundActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_phone", searchPhoneNumber);
            intent.putExtra("from", "is_not_added");
            intent.putExtra("m_in_diffent_world",true);
            intent.putExtra("m_device", (Parcelable) mNemoDevice);
            intent.putExtra("m_permission", canShowPermissionTip());
        } else {
            intent = new Intent(this, SearchNotFoundActivitySpeaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_phone", searchPhoneNumber);
            intent.putExtra("from", "is_not_added");
            intent.putExtra("m_in_diffent_world",true);
            intent.putExtra("m_device", (Parcelable) mNemoDevice);
            intent.putExtra("m_permission", canShowPermissionTip());

        }
        startActivity(intent);
    }

    /**
     * from starts as "is_not_added"; the first contact whose phone equals searchPhoneNumber
     * exactly adds its name and changes from to "is_added" when the contact is flagged. The result
     * comes back under REQUEST_CODE_ADD_NEW_MEMBR.
     */
    private void intentToSearchNotFound() {
        Intent intent;
        boolean isSpeaker = ShowDeviceFilter.isSpeakerType();
        if (!isSpeaker) {
            intent = new Intent(this, SearchNotFoundActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_device", (Parcelable) mNemoDevice);
            intent.putExtra("m_permission", canShowPermissionTip());
            intent.putExtra("m_phone", searchPhoneNumber);
            intent.putExtra("from", "is_not_added");
            if (mDatas != null) {
                for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                    if (hasAddedUserPhoneContact.getPhone().equals(searchPhoneNumber)) {
                        intent.putExtra("m_name",
                                hasAddedUserPhoneContact.getName());
                        if (hasAddedUserPhoneContact.isNemoAdd()) {
                            intent.putExtra("from", "is_added");
                        } else {
                            intent.putExtra("from", "is_not_added");
                        }
                        break;
                    }
                }
            }
        } else {
            intent = new Intent(this, SearchNotFoundActivitySpeaker.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("m_device", (Parcelable) mNemoDevice);
            intent.putExtra("m_permission", canShowPermissionTip());
            intent.putExtra("m_phone", searchPhoneNumber);
            intent.putExtra("from", "is_not_added");
            if (mDatas != null) {
                for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                    if (hasAddedUserPhoneContact.getPhone().equals(searchPhoneNumber)) {
                        intent.putExtra(
                                "m_name",
                                hasAddedUserPhoneContact.getName());
                        if (hasAddedUserPhoneContact.isNemoAdd()) {
                            intent.putExtra("from", "is_added");
                        } else {
                            intent.putExtra("from", "is_not_added");
                        }
                        break;
                    }
                }
            }
        }
        startActivityForResult(intent, REQUEST_CODE_ADD_NEW_MEMBR);
    }

    /**
     * Picks the screen for a device found by search. When the device is the current user's, type
     * 12 opens with mNemoDevice whatever the reply held. Otherwise a device already in a circle
     * opens with 19 or 20, a device linked to this circle with 18, and any other device through
     * goOperationDetail with type 17.
     */
    public void onResponse(SimpleNemoInfo nemo) {
        // canAddNemo returns false when the device is already placed in a circle, so the flag
        // stored on nemo is its negation.
        boolean isNemoExistInNemoCircle = !canAddNemo(nemo);
        nemo.setExistInMyNemoCircle(isNemoExistInNemoCircle);
        boolean isCurrentUserNemo = isCurrentUserNemo(nemo);
        boolean isInterconnection = isInterconnection(nemo);
        if (isNemoExistInNemoCircle) {
            if (isCurrentUserNemo) {
                //跳转登录设备
                goNemoOperationa(mNemoDevice, 12);
            } else {
                UserDevice device;
                // With a circle id, the device is looked up by id in that circle; otherwise by
                // number in the service's device list. Either lookup can return null, which is
                // passed on as it is.
                if (mCircleId > 0) {
                    device = queryNemoByDeviceIdFromLoacl(nemo);
                } else {
                    device = queryNemoByNemoNumberFromLoacl(nemo.getNemoNumber());
                }
                // Type 19 when the login user owns mNemoDevice, judged by its user profile id, and
                // type 20 otherwise; mLoginUser must be non-null.
                if (mLoginUser.getId() == mNemoDevice.getUserProfileID()) {
                    goNemoOperation(device, 19);
                } else {
                    goNemoOperation(device, 20);
                }
            }
        } else {
            if (isCurrentUserNemo) {
                //跳转登录设备
                goNemoOperationa(mNemoDevice, 12);
            } else {
                if (isInterconnection) {
                    //跳转添加
                    goOperationDetailConnectNemo(nemo, 18);
                } else {
                    //跳转添加
                    goOperationDetail(nemo);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here lets onBoundResult receive results of binds started by checkNumber.
        DeviceHelper.setCircleRequestCallBack(this);
        try {
            // On the first resume the service may not be bound yet; onViewAndServiceReady loads
            // the circle later in that case.
            if (getAIDLService() == null) {
                return;
            }

            if (nemoCircle == null) {
                nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceHelper.setCircleRequestCallBack(null);
    }

    /**
     * Asks for only the most recent task and compares the class name of its top activity with this
     * class.
     */
    private boolean isNemoSearchActivityTop() {
        ActivityManager systemService = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = systemService
                .getRunningTasks(1);
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        ComponentName topActivity = runningTaskInfo.topActivity;
        String className = topActivity.getClassName();

        if (className.equals(NemoSearchActivity.class.getName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both popupAlert overloads show the message with a re-enter button; this one resolves a
     * string resource first.
     */
    private void popupAlert(int resId) {
        new CustomAlertDialog(this).setContent(getString(resId)).setLeftName(getString(R.string.button_text_reenter)).show();
    }

    private void popupAlert(String msg) {
        new CustomAlertDialog(this).setContent(msg).setLeftName(getString(R.string.button_text_reenter)).show();
    }

    /**
     * Returns the first device in the service's device list with an equal number; it returns null
     * when there is no match or the service call fails.
     */
    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber) {
        UserDevice retDevice = null;
        try {
            List<UserDevice> devices = getAIDLService().getDevicesForDeviceList();
            for (UserDevice device : devices) {
                if (device.getNemoNumber().equals(nemoNumber)) {
                    retDevice = device;
                    break;
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        return retDevice;
    }

    /**
     * Only hides the soft keyboard when show is true; nothing else happens on false.
     */
    private void showProgress(boolean show) {
        if (show) {
            hideSoftKeyboard();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // A focused view is needed for the window token; with no focus the call is skipped.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Queries the circle again by mCircleId instead of using the nemoCircle field, skips entries
     * without a device, and writes the searched device's number onto the device it returns.
     */
    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo nemo) {
        UserDevice retDevice = null;
        try {
            NemoCircle circle = getAIDLService().queryNemoCircleById(mCircleId);
            for (DeviceNemoCircle deviceNemoCircle : circle.getNemos()) {
                if (deviceNemoCircle != null && deviceNemoCircle.getDevice() != null) {
                    if (nemo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                        retDevice = deviceNemoCircle.getDevice();
                        retDevice.setNemoNumber(nemo.getNemoNumber());
                        break;
                    }
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        return retDevice;
    }

    /**
     * The first circle that matches wins. A circle matches when its own device number equals
     * searchPhoneNumber, the typed text rather than a value from nemo, or, only when mCircleId is
     * above 0, when it lists a device with nemo's device id. It returns null when nothing matches
     * or the service call fails.
     */
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo nemo) {
        NemoCircle retCircle = null;
        try {
            List<NemoCircle> circles = getAIDLService().queryNemoCircle();
            for (NemoCircle circle : circles) {
                if (circle.getNemo().getNemoNumber().equals(searchPhoneNumber)) {
                    retCircle = circle;
                    break;
                }
                if ((mCircleId > 0) && (circle.getNemos() != null)) {
                    boolean isEquals = false;
                    for (DeviceNemoCircle deviceNemoCircle : circle.getNemos()) {
                        if (deviceNemoCircle.getDevice() == null) {
                            continue;
                        }
                        if (nemo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                            isEquals = true;
                            retCircle = circle;
                            break;
                        }
                    }
                    // The inner break leaves only the device loop; this flag also ends the circle
                    // loop.
                    if (isEquals) {
                        break;
                    }
                }
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        return retCircle;
    }

    /**
     * Example: a device with id 42 is found in a local circle, mCircleId is above 0, and my circle
     * also lists device 42, so the result is false. When no local circle matches, or my circle
     * cannot be loaded, the result is true.
     */
    private boolean canAddNemo(SimpleNemoInfo nemo) {
        boolean retBoolean = true;
        NemoCircle nCircle = isExistInLocalNemoCircle(nemo);
        if (nCircle != null) {
            try {
                NemoCircle myNemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                if(myNemoCircle == null) return true;
                boolean isEquals = false;
                for (DeviceNemoCircle deviceNemoCircle : myNemoCircle.getNemos()) {
                    if (deviceNemoCircle.getDevice() == null) {
                        continue;
                    }
                    // With a circle id, devices match on id; without one, on device number against
                    // searchPhoneNumber.
                    if (mCircleId > 0) {
                        if (nemo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                            isEquals = true;
                        }
                    } else {
                        if (deviceNemoCircle.getDevice().getNemoNumber().equals(
                                searchPhoneNumber)) {
                            isEquals = true;
                        }
                    }
                    if (isEquals) {
                        retBoolean = false;
                        break;
                    }
                }
                // With no listed match, the result becomes false only when the matched circle's
                // own device is the searched number and that circle is mine.
                if (retBoolean) {
                    if (nCircle.getNemo() != null && nCircle.getNemo().getNemoNumber().equals(searchPhoneNumber)) {
                        if (myNemoCircle.getId() == nCircle.getId()) {
                            retBoolean = false;
                        } else {
                            retBoolean = true;
                        }
                    } else {
                        retBoolean = true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return retBoolean;
        }
        return retBoolean;
    }

    /**
     * Opens the add screen for a device that is not yet in a circle, with type 17 and the
     * SimpleNemoInfo sent as m_nemoInfo.
     */
    private void goOperationDetail(SimpleNemoInfo nemo) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goOperationDetailForSpeaker(nemo);
        } else {
            goOperationDetailForDefault(nemo);
        }
    }

    private void goOperationDetailForSpeaker(SimpleNemoInfo nemo) {
        if ((NemoMemberActivitySpeaker.listActvity != null)
                && (!NemoMemberActivitySpeaker.listActvity.contains(this))) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemo);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra("type_show", 17);
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("m_permission", canShowPermissionTip());
        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);
    }

    private void goOperationDetailForDefault(SimpleNemoInfo nemo) {
        if ((NemoMemberActivity.listActvity != null)
                && (!NemoMemberActivity.listActvity.contains(this))) {
            NemoMemberActivity.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemo);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra("type_show", 17);
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, mCircleId);
        intent.putExtra("m_permission", canShowPermissionTip());
        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);
    }

    /**
     * Sends the circle's own device and id, plus the full device fetched from the service by id;
     * if that fetch throws, m_nemo is left out. Neither variant adds this activity to the member
     * screen's static list.
     */
    private void goOperationDetailConnectNemo(SimpleNemoInfo nemo, int typeShow) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goOperationDetailConnectNemoForSpeaker(nemo, typeShow);
        } else {
            goOperationDetailConnectNemoForDefault(nemo, typeShow);
        }
    }

    private void goOperationDetailConnectNemoForSpeaker(SimpleNemoInfo nemo, int typeShow) {
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemo);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        intent.putExtra("m_permission", canShowPermissionTip());
        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        try {
            intent.putExtra("m_nemo", (Parcelable) getAIDLService()
                    .getDeviceById(nemo.getDeviceId()));
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        startActivity(intent);
    }

    private void goOperationDetailConnectNemoForDefault(SimpleNemoInfo nemo, int typeShow) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemo);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        intent.putExtra("m_permission", canShowPermissionTip());
        if (!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        try {
            intent.putExtra("m_nemo", (Parcelable) getAIDLService()
                    .getDeviceById(nemo.getDeviceId()));
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
        startActivity(intent);
    }

    /**
     * True only when the login user manages nemoCircle and the circle's privacy flag is set.
     * Example: manager id 5, login id 5 and privacy true give true; a login id of 6 gives false
     * whatever the flag. nemoCircle and mLoginUser must both be non-null.
     */
    private boolean canShowPermissionTip() {
        boolean retTipStatus = false;
        if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
            retTipStatus = nemoCircle.getPrivacy();
        }
        return retTipStatus;
    }

    /**
     * Used by onResponse when the searched device is the current user's own, always with type 12.
     */
    private void goNemoOperationa(UserDevice device, int typeShow) {
        if (ShowDeviceFilter.isSpeakerType()) {
            goNemoOperationaForSpeaker(device, typeShow);
        } else {
            goNemoOperationaForDefault(device, typeShow);
        }
    }

    /**
     * The target is always marked admin. The matching circle entry is attached only when one with
     * the same device id is found, and entries without a device are skipped.
     */
    private void goNemoOperationaForSpeaker(UserDevice device, int typeShow) {
        if ((NemoMemberActivitySpeaker.listActvity != null)
                && (!NemoMemberActivitySpeaker.listActvity.contains(this))) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) device);
        intent.putExtra("m_is_admin", true);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        intent.putExtra("type_show", typeShow);
        if (from != null && !from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        DeviceNemoCircle deviceNemoCircle = null;

        for (DeviceNemoCircle circle : nemoCircle.getNemos()) {
            if (circle.getDevice() != null && device.getId() == circle.getDevice().getId()) {
                deviceNemoCircle = circle;
                break;
            }
        }
        if (deviceNemoCircle != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemoCircle);
        }
        startActivity(intent);
    }

    /**
     * Same flow as the speaker variant, targeting OperationDetailActivity; device must be
     * non-null, since its id is read for every circle entry that has a device.
     */
    private void goNemoOperationaForDefault(UserDevice device, int typeShow) {
        if ((NemoMemberActivity.listActvity != null)
                && (!NemoMemberActivity.listActvity.contains(this))) {
            NemoMemberActivity.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) device);
        intent.putExtra("m_is_admin", true);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra(NemoSearchActivity.M_CIRCLE_ID, nemoCircle.getId());
        intent.putExtra("type_show", typeShow);
        if (from != null && !from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        DeviceNemoCircle deviceNemoCircle = null;

        for (DeviceNemoCircle circle : nemoCircle.getNemos()) {
            if (circle.getDevice() != null && device.getId() == circle.getDevice().getId()) {
                deviceNemoCircle = circle;
                break;
            }
        }
        if (deviceNemoCircle != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemoCircle);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The phone and icon from the result are applied to every contact with an equal phone, and
        // the list is redrawn. data must be non-null in both branches.
        if (requestCode == 1 && resultCode == 1) {
            //添加成功
            mPhone = data.getStringExtra("ALREADY_ADD_PHONE");
            String icon = data.getStringExtra("ICON_URL");
            for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                if (hasAddedUserPhoneContact.getPhone().equals(mPhone)) {
                    hasAddedUserPhoneContact.setIconUrl(icon);
                    hasAddedUserPhoneContact.setNemoAdd(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_CODE_ADD_NEW_MEMBR && resultCode == REQUEST_CODE_ADD_NEW_MEMBR_OK) {
            // Example: "+86-13800138000" becomes "13800138000", and every contact whose phone
            // contains it is flagged added and redrawn.
            String addMemberPhoneNumber = data.getStringExtra(NemoSearchActivity.ADD_NEW_MEMBR_PHONE).replace("+86-", "");
            for (UserPhoneContactModel hasAddedUserPhoneContact : mDatas) {
                if (hasAddedUserPhoneContact.getPhone().contains(addMemberPhoneNumber)) {
                    hasAddedUserPhoneContact.setNemoAdd(true);
                    mAdapter.notifyItemChanged(hasAddedUserPhoneContact);
                }
            }
        }

    }

    /**
     * Reads the login device's id and discards it; any exception, including one from a null
     * result, is only logged.
     */
    private void DuerOauthOper(Activity activity) {
        try {
            getAIDLService().getLoginDevice().getId();

        } catch (Exception e) {
            LOGGER.warning("DuerOauthOper:" + e);
        }
    }

    private void setItemClick() {

        mAdapter.setMyItemClickListener(new PhoneConnectorAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, UserPhoneContactModel userPhoneContactModel, int position) {
                // A tap at position 0 adds that contact straight to the address book; taps on
                // other rows search its phone instead, and the 4064 reply then opens a screen.
                // Call-transfer names are refused in both cases, each with its own toast.
                if (position == 0) {
                    StatisticsUtil.onEvent("c0200900002");
                    StatisticsUtil.onEvent("Add_Buddy_By_Phone");
                    if (isPstnNumber(userPhoneContactModel.getName())) {
                        AlertUtil.toastText(R.string.add_failed);
                    } else {
                        addModel = userPhoneContactModel;
                        addMember(userPhoneContactModel);
                    }
                } else {
                    if (isPstnNumber(userPhoneContactModel.getName())) {
                        AlertUtil.toastText(R.string.unknown_user);
                    } else {
                        searchPhoneNumber = userPhoneContactModel.getPhone();
                        search(searchPhoneNumber);
                    }
                }
            }
        });

    }

    /**
     * The array is wrapped into a list on each call; a null name matches nothing, since the array
     * holds no null.
     */
    private boolean isPstnNumber(String name) {
        List<String> pstnList = Arrays.asList(pstnNames);
        return pstnList.contains(name);
    }

    /**
     * The loading dialog opened here is closed by the 6050 reply; when the service is null, no
     * request is sent.
     */
    private void addMember(UserPhoneContactModel userPhoneContactModel) {
        popupDialog(R.string.loading);
        try {
            if (getAIDLService() != null) {
                getAIDLService().addAddressBook(userPhoneContactModel.getName(),
                        userPhoneContactModel.getPhone(), mNemoDevice.getId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    private void setData() {
        // Takes the contacts from the static PhoneContactUtil cache without reading them again.
        // The first task gives the list to the IndexBar and returns it; the uiFunction task
        // receives that list, copies it into mDatas, flags the added entries, refreshes the
        // adapter and decoration, and ends the loading.
        Captain.getInstance().submitFunction(new Task<Void, List<UserPhoneContactModel>>() {
            @Override
            public List<UserPhoneContactModel> apply(Void aVoid) {
                mIndexBar.setmSourceDatas(PhoneContactUtil.userPhoneContact);//设置数据源

                return PhoneContactUtil.userPhoneContact;
            }
        }).uiFunction(new Task<List<UserPhoneContactModel>, Void>() {
            @Override
            public Void apply(List<UserPhoneContactModel> runResult) {
                cloneData(runResult);
                checkHasAddNumber(mDatas);
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                mDecoration.setmDatas(mDatas);
                phoneContactHandleComplete();
                return null;
            }
        }).execute();

    }

    private void readContactAndSetData() {
        // The shared cache is refilled from the device's contacts, so the next 6051 reply can take
        // the cheaper setData path.
        Captain.getInstance().submitFunction(new Task<Void, List<UserPhoneContactModel>>() {
            @Override
            public List<UserPhoneContactModel> apply(Void aVoid) {
                PhoneContactUtil.userPhoneContact.clear();
                PhoneContactUtil.userPhoneContact = PhoneContactUtil.readAllContacts(getApplicationContext());
                mIndexBar.setmSourceDatas(PhoneContactUtil.userPhoneContact);//设置数据源
                return PhoneContactUtil.userPhoneContact;
            }
        }).uiFunction(new Task<List<UserPhoneContactModel>, Void>() {
            @Override
            public Void apply(List<UserPhoneContactModel> runResult) {
                cloneData(runResult);
                checkHasAddNumber(mDatas);
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                mDecoration.setmDatas(mDatas);
                phoneContactHandleComplete();
                return null;
            }
        }).execute();
    }

    /**
     * Every contact load path and a permission denial end here. An empty list shows the empty
     * view, with text that depends on READ_CONTACTS: after a denial it shows the permission
     * message.
     */
    private void phoneContactHandleComplete() {
        hideDialog();
        mIndexBar.requestLayout();
        mIndexBar.invalidate();
        if (mDatas.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            if (canReadConnacts(NemoSearchActivity.this)) {
                tvHasNoConnector.setText(R.string.has_no_connector);
            } else {
                tvHasNoConnector.setText(R.string.has_no_connector_permission);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A null source leaves mDatas as it is; otherwise mDatas is cleared and refilled from
     * c.clone() of each entry, in source order.
     */
    private void cloneData(List<UserPhoneContactModel> phoneContact) {
        if (phoneContact != null) {
            mDatas.clear();
            for (UserPhoneContactModel c : phoneContact) {
                mDatas.add(c.clone());
            }
        }
    }

    /**
     * A contact is flagged added, and takes the matching picture, when its phone equals the
     * "+86-"-stripped phone of the manager, of any circle user, or of any added address-book
     * entry. Example: a manager phone of "+86-13800138000" flags a contact stored as
     * "13800138000". Equality is exact.
     */
    private synchronized void checkHasAddNumber(List<UserPhoneContactModel> datas) {
        LOGGER.info("Has do check number start");
        for (UserPhoneContactModel phoneContactModel : datas) {
            // While nemoCircle is null, the first contact ends the pass, so nothing is flagged.
            if (nemoCircle == null) break;
            if (nemoCircle.getManager().getCellPhone().replace("+86-", "").equals(phoneContactModel.getPhone())) {
                phoneContactModel.setNemoAdd(true);
                phoneContactModel.setIconUrl(nemoCircle.getManager().getProfilePicture());

            } else {
                // A null entry, a null user or a null phone ends the scan of the remaining users
                // for this contact; the added list is still checked after it.
                for (UserNemoCircle userNemoCircle : nemoCircle.getUsers()) {
                    if (userNemoCircle == null || userNemoCircle.getUser() == null) {
                        break;
                    }
                    if (userNemoCircle.getUser().getCellPhone() == null) {
                        LOGGER.info("error : cellPhone is null!!!");
                        break;
                    }
                    String phone = userNemoCircle.getUser().getCellPhone().replace("+86-", "");
                    LOGGER.info("user:" + userNemoCircle.getUser().getDisplayName() + "---cellphone:" + userNemoCircle.getUser().getCellPhone());
                    if (phone.equals(phoneContactModel.getPhone())) {
                        phoneContactModel.setNemoAdd(true);
                        phoneContactModel.setIconUrl(userNemoCircle.getUser().getProfilePicture());
                    }
                }
                // mAddedList must be non-null here; the 6051 branch stores it before any load. A
                // null entry or phone ends the scan in the same way.
                for (AddAddressBookData.AddressBookData addData : mAddedList) {
                    if (addData == null || addData.getCellPhone() == null) {
                        break;
                    }
                    if (addData.getCellPhone().replace("+86-", "").equals(phoneContactModel.getPhone())) {
                        phoneContactModel.setNemoAdd(true);
                        phoneContactModel.setIconUrl(addData.getProfilePicture());
                    }
                }
            }
        }
        LOGGER.info("Has do check number end");
    }

    /**
     * Opens the loading dialog, which the 4064 handling closes; with no service bound, nothing
     * happens.
     */
    private void search(String searchPhoneNumber) {
        try {
            if (getAIDLService() != null) {
                popupDialog(R.string.loading);
                getAIDLService().queryUserPhone(searchPhoneNumber);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public boolean canReadConnacts(Context context) {
        LOGGER.info("canReadConnacts# start!!");
        // Below API 23 permissions are granted at install time, so the method returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            LOGGER.info("canReadConnacts# hasPermission:" + hasPermission + " PackageManager.PERMISSION_GRANTED:" + PackageManager.PERMISSION_GRANTED);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        LOGGER.info("onDestroy");
        super.onDestroy();
    }

}
