/*
 * Lets the user type a phone number or a device number, looks it up, and opens the matching detail
 * screen for the device's circle. search() trims and checks the input, then sends phone-format
 * numbers to the bound service's queryUserPhone and other numbers to an HTTP number check that
 * ends in DeviceHelper.bindDevice. Results arrive through onMessage (user replies and address book
 * data) and through the DeviceHelper callbacks onBoundResult and onResponse, which are registered
 * only between onResume and onPause. onViewAndServiceReady must have filled mLoginUser,
 * nemoCircle, mCircleId and nemosOfLoginUser before a result is routed, because the routing and
 * permission checks read them directly. Most go* methods pass the shared circle, device and
 * permission state to OperationDetailActivitySpeaker through intent extras.
 */
package com.valvirex.vulture.business.contacts;

import android.app.ActivityManager;
import android.os.Parcelable;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.setting.UserProfileActivity;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.net.model.resp.FriendResp;
import com.valvirex.vulture.service.DeviceHelper;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.CommonUtils;
import com.valvirex.vulture.utils.JsonUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as DeviceHelper's circle request callback while resumed, and as a message receiver through
 * onMessage.
 */
public class SearchActivitySpeaker extends BaseMobileActivity implements DeviceHelper.CircleRequestCallBack {

    public static final String ADD_NEW_MEMBR_PHONE = "add_new_member_phone";
    public static final String M_NEMO_DEVICE = "m_nemoDevice";
    public static final String M_ENABLE_PERMISSION = "m_permission";
    /**
     * Request code that the 2070 branch of onMessage and goContactOperation for type 21 pass to
     * startActivityForResult.
     */
    public static final int REQUEST_CODE_ADD_NEW_MEMBR = 10500;
    public static final int REQUEST_CODE_ADD_NEW_MEMBR_FAIL = 10502;
    public static final int REQUEST_CODE_ADD_NEW_MEMBR_OK = 10501;
    private static final Logger LOGGER = Logger.getLogger("SearchActivitySpeaker");

    private ImageView clearBtn;
    private AutoCompleteTextView textPhoneNumber;
    /**
     * Its tag holds a Boolean that mirrors whether the button is styled as enabled; onCreate
     * starts it at false and the text watcher flips it.
     */
    private TextView actionBtn;

    /**
     * Held as a string and parsed with Integer.valueOf when intents are built; onCreate sets it to
     * "0" when it is null.
     */
    private String mRequestType;
    /**
     * Comes from the intent with 0 as default; onViewAndServiceReady replaces 0 with the loaded
     * circle's id, and many lookups branch on whether it is above 0.
     */
    private long mCircleId;
    private UserDevice mNemoDevice;

    /**
     * Loaded by device id in onViewAndServiceReady, or by circle id in onResume if still null;
     * routing and canShowPermissionTip read it directly, so it must be loaded before any result is
     * handled.
     */
    private NemoCircle nemoCircle;
    /**
     * Main devices of every circle the login user manages; isCurrentUserNemo uses it only when
     * there is no circle id.
     */
    private List<UserDevice> nemosOfLoginUser;
    private UserProfile mLoginUser;
    private long recoverDevId;
    /**
     * Trimmed input from the latest search(); the message handlers and the circle comparisons read
     * this value rather than the live text field.
     */
    private String searchPhoneNumber;
    /**
     * isPstnNumber matches against these entries by exact string equality.
     */
    String[] pstnNames =new String[]{"設備呼叫轉移","设备呼叫转移","小鱼呼叫转接","小魚呼叫轉接","Xiaoyu Call Transfer", "小度在家转接", "小度在家轉接", "Duer Call transfer","小鱼呼叫转移","小魚呼叫轉移","小度在家转移","小度在家轉移"};
    /**
     * Normalised to "" in onCreate so the isEmpty checks are safe; any non-empty value makes
     * forwarded intents carry "from" = "nemoMember".
     */
    private String from = "";
    public static final String M_CIRCLE_ID = "m_circleId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_speaker);

        clearBtn = findViewById(R.id.clear_btn);
        textPhoneNumber = findViewById(R.id.text_search_phone);
        actionBtn = findViewById(R.id.action_btn);
        // Starts dimmed with tag false so the watcher's first non-empty edit enables it.
        actionBtn.setAlpha(0.3F);
        actionBtn.setTag(false);

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textPhoneNumber.setText("");
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setSearchUserStyle();

        // Only the ENTER key-down runs search and is consumed; key-up and other keys return false
        // and go on to default handling.
        textPhoneNumber.setOnKeyListener((v, keyCode, event) -> {
            if (KeyEvent.KEYCODE_ENTER == keyCode && KeyEvent.ACTION_DOWN == event.getAction()) {
                search();
                return true;
            }
            return false;
        });

        // 0 means no circle was given; onViewAndServiceReady then takes the id from the circle
        // found for the device.
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);
        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);

		from = getIntent().getStringExtra("from");
		if(from == null) {
			from = "";
		}

        textPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear.
                if(s.length() > 0){
                    clearBtn.setVisibility(View.VISIBLE);
                }else {
                    clearBtn.setVisibility(View.GONE);
                }

                // The tag check restyles the button only when the text goes from empty to
                // non-empty or back; typing "1" enables it, then "12" sees tag true and changes
                // nothing.
                if(s.length() != 0){
                    if(!(Boolean)actionBtn.getTag()){
                        actionBtn.setAlpha(1);
                        actionBtn.setTag(true);
                        actionBtn.setClickable(true);
                        actionBtn.setBackgroundResource(R.drawable.shape_speaker_btn_bg);

                    }
                }else {
                    if((Boolean)actionBtn.getTag()){
                        actionBtn.setTag(false);
                        actionBtn.setAlpha(0.3F);
                        actionBtn.setClickable(false);
                        actionBtn.setBackgroundResource(R.drawable.shape_speaker_btn_bg_unclick);

                    }


                }
            }
        });

        // Nothing earlier in onCreate assigns mRequestType, so it becomes "0", which the go*
        // methods parse back to 0.
        if (mRequestType == null) {
            mRequestType = Integer.toString(0);
        }


        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);

        showKeyboard(textPhoneNumber);
    }

    /**
     * Posts to the view's queue with a 500 ms delay, then requests focus and shows the soft
     * keyboard; nothing happens if there is no input method service, and any exception from
     * posting is swallowed.
     */
    public static void showKeyboard(final View v) {
        try {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        v.requestFocus();
                        imm.showSoftInput(v, 0);
                    }
                }
            }, 500L);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBoundResult(DeviceHelper.BindResult result) {
        if (!result.isSuccess) {
            popupAlert(result.errorMsg);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Messages are dropped while another activity is on top, so a reply cannot open screens
        // over an unrelated page.
        if (!isNemoSearchActivityTop()) {
            //如果当前页面不显示了，不处理消息。
            return;
        }

        // A 4064 reply carries a FriendResp, a RestMessage or an Exception in obj; each path ends
        // with hideDialog.
        if (4064 == msg.what) {
            if (msg.obj instanceof FriendResp) {
                FriendResp resp = (FriendResp) msg.obj;
                UserProfile userProfile = resp.userProfile;

                // The friend flag from the reply is replaced by the local check against the
                // currently loaded circle.
                resp.isFriend = exitsInCurrentCircle(userProfile);
                // Users outside the circle, and users in state 8, go to the contact screen: type
                // 16 if their phone matches an added address book entry, else type 21, which is
                // started for a result.
                if (!resp.isFriend || userProfile.getState() == 8) {
                    if (exitsInAddedList(userProfile)) {
                        goContactOperation(userProfile, 16);
                    } else {
                        goContactOperation(userProfile, 21);
                    }
                    hideDialog();
                    return;
                } else if (userProfile.getState() == 4 || resp.isFriend) {
                    hideDialog();
                    if (exitsInCurrentCircle(userProfile)) {
                        // Searching for yourself opens your own profile screen for the circle;
                        // others get type 13 when the login user manages the circle and 14
                        // otherwise.
                        if (userProfile.getId() == mLoginUser.getId()) {
                            goUserOperation(nemoCircle.getId());
                        } else {
                            if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
                                goUserOperation(userProfile, 13);
                            } else {
                                goUserOperation(userProfile, 14);
                            }
                        }
                    } else {
                        goContactOperation(userProfile, 16);
                    }
                    return;
                }
            } else if (msg.obj instanceof RestMessage) {
                RestMessage restMessage = (RestMessage) msg.obj;
                // Error 2070 opens the not-found screen for a result with the device and
                // permission flag; a 404 with 2039 opens it with m_in_diffent_world set and no
                // result; other codes only close the dialog.
                if (restMessage.getErrorCode() == 2070) {
                    Intent intent = new Intent(this, SearchNotFoundActivitySpeaker.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("from", "is_not_added");
                    startActivityForResult(intent, REQUEST_CODE_ADD_NEW_MEMBR);
                } else if (msg.arg1 == 404 && restMessage.getErrorCode() == 2039) {
                    Intent intent = new Intent(this, SearchNotFoundActivitySpeaker.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("from", "is_not_added");
                    intent.putExtra("m_in_diffent_world", true);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());
                    startActivity(intent);

                }
                hideDialog();
            } else if (msg.obj instanceof Exception) {
                // Exceptions are only logged; the user sees the dialog close with no message.
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }

            hideDialog();
        } else {
			// A 6051 reply with arg1 200 replaces mAddedList unless obj is null, which keeps the
			// previous list; any other status shows a load-failed toast.
			if (msg.what == 6051) {
				if (msg.arg1 == 200) {
					AddAddressBookData addressBookData = (AddAddressBookData) msg.obj;
					if (null != addressBookData) {
						mAddedList = addressBookData.getContacts();
					}
				} else {
					AlertUtil.toastText(R.string.voice_history_load_failed);
					hideDialog();
				}
			}
		}
    }

    /**
     * Matches when the profile's phone contains an entry's phone as a substring, so
     * "8613800000000" matches an entry "13800000000"; a null or empty list gives false.
     */
    private boolean exitsInAddedList(UserProfile profile) {
    	if (mAddedList == null || mAddedList.size() == 0) {
    		return false;
		}
    	for (AddAddressBookData.AddressBookData d : mAddedList) {
    		if (profile.getCellPhone().contains(d.getCellPhone())) {
    			return true;
			}
		}
    	return false;
	}

    private void setSearchUserStyle() {
        actionBtn.setText(R.string.search_user);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    @Override
    public void onResponse(SimpleNemoInfo info) {
        boolean existInMyNemoCircle = !canAddNemo(info);

        info.setExistInMyNemoCircle(existInMyNemoCircle);

        boolean isCurrentUserNemo = isCurrentUserNemo(info);
        boolean isInterconnection = isInterconnection(info);

        // Own devices open type 12 with admin rights; other known devices are found locally (by
        // device id inside the circle when one is set, else by number in the device list) and open
        // type 19 if mNemoDevice belongs to the login user, else 20.
        if (existInMyNemoCircle) {
            if (isCurrentUserNemo) {
                goNemoOperationa(mNemoDevice, 12);
            } else {
                UserDevice device;
                if(mCircleId > 0) {
                    device = queryNemoByDeviceIdFromLoacl(info);
                } else {
                    device = queryNemoByNemoNumberFromLoacl(info.getNemoNumber());
                }
                if (mLoginUser.getId() == mNemoDevice.getUserProfileID()) {
                    goNemoOperation(device, 19);
                }else  {
                    goNemoOperation(device, 20);
                }
            }
        }else if(isCurrentUserNemo) {
            goNemoOperationa(mNemoDevice, 12);
        }else {
            // New devices open type 18 when their number is among the current circle's devices,
            // otherwise the plain detail screen of type 17.
            if (isInterconnection) {
                goOperationDetailConnectNemo(info, 18);
            }else {
                goOperationDetail(info);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        try {
            nemoCircle = getAIDLService().queryNemoCircleByDeviceId(mNemoDevice.getId());
			// Asks for the device's added address book; onMessage stores an AddAddressBookData
			// reply in mAddedList.
			getAIDLService().getAddedaAddressBookData(mNemoDevice.getId());
            // A circle id from the intent takes precedence over the one found by device.
            if (mCircleId == 0) {
                mCircleId = nemoCircle.getId();
            }
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircleById error,mCircleId is " + mCircleId);
        }

        List<NemoCircle> nemoCircles = null;
        try {
            nemoCircles = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircle error");
        }

        // Rebuilt on every call and left empty when the user or the circle list is missing, so
        // isCurrentUserNemo never sees null after this runs.
        nemosOfLoginUser = new ArrayList<>();
        if (mLoginUser != null && nemoCircles != null && nemoCircles.size() > 0) {
            for (NemoCircle circle : nemoCircles) {
                if (circle.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(circle.getNemo());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and cleared in onPause, so DeviceHelper results reach this screen only
        // while it is in the foreground.
        DeviceHelper.setCircleRequestCallBack(this);
        try {
            if (getAIDLService() == null) {
                return;
            }
            // Loads the circle by id only if onViewAndServiceReady has not already filled it;
            // before the service is bound the early return skips this.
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
     * Compares the class name of the top activity in the most recent task with this class.
     */
    private boolean isNemoSearchActivityTop() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getClassName().equals(SearchActivitySpeaker.class.getName());
    }


    private void popupAlert(int rid) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setContent(getString(rid))
                .setLeftName(getString(R.string.button_text_reenter))
                .show();
    }
    private void popupAlert(String msg) {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setContent(msg)
                .setLeftName(getString(R.string.button_text_reenter))
                .show();
    }

    /**
     * Returns the first device in the service's device list with an equal number, or null when
     * none matches or the remote call fails.
     */
    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber) {
        UserDevice userDevice = null;
        try {
            List<UserDevice> nemos = getAIDLService().getDevicesForDeviceList();
            for (UserDevice device : nemos) {
                if (device.getNemoNumber().equals(nemoNumber)) {
                    userDevice = device;
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userDevice;
    }

    /**
     * Only hides the keyboard when showing; false does nothing.
     */
    private void showProgress(boolean show) {
        if (show) {
            hideSoftKeyboard();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Finds the circle member whose device id equals the info's device id and copies the searched
     * number onto that device object; null when none matches or the call fails.
     */
    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo nemoInfo) {
        UserDevice userDevice = null;
        try {
            List<DeviceNemoCircle> nemos = getAIDLService().queryNemoCircleById(mCircleId).getNemos();
            for (DeviceNemoCircle device : nemos) {
                if (nemoInfo.getDeviceId() == device.getDevice().getId()) {
                    userDevice = device.getDevice();
                    userDevice.setNemoNumber(nemoInfo.getNemoNumber());
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userDevice;
    }

    /**
     * With a circle id only the circle's main device counts; without one any device of a managed
     * circle counts; false when neither applies.
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo nemoInfo) {
        boolean result = false;
        if (mCircleId > 0) {
            if (nemoCircle.getNemo().getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                return true;
            } else {
                return false;
            }
        } else if (nemosOfLoginUser != null) {
            for (UserDevice device : nemosOfLoginUser) {
                if (device.getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Only a set circle id can give true: the number must equal one of the current circle's
     * devices.
     */
    private boolean isInterconnection(SimpleNemoInfo nemoInfo) {
        boolean result = false;
        if (mCircleId > 0) {
            for(DeviceNemoCircle device : nemoCircle.getNemos()) {
                if (device.getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                    return true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first local circle, in list order, whose main device number equals the searched
     * text or, with a circle id, that lists a device with the same device id; null if none matches
     * or the call fails.
     */
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo nemoInfo) {
        try {
            List<NemoCircle> circles = getAIDLService().queryNemoCircle();

            for (NemoCircle c : circles) {
                if (c.getNemo().getNemoNumber().equals(searchPhoneNumber)) {
                    return c;
                }

                if (mCircleId > 0) {
                    if(c.getNemos() != null) {
                        boolean exits = false;
                        NemoCircle nemoCircle = null;
                        // This local nemoCircle hides the field of the same name within the loop.
                        for (DeviceNemoCircle device : c.getNemos()) {
                            // A listing without a device is skipped.
                            if(device.getDevice() == null) {
                                continue;
                            }
                            if (nemoInfo.getDeviceId() == device.getDevice().getId()) {
                                exits = true;
                                nemoCircle = c;
                                break;
                            }
                        }
                        if(exits) {
                            return nemoCircle;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * true means the device can still be added; that is the result when it is in no local circle,
     * the current circle is not found, or a remote call fails.
     */
    private boolean canAddNemo(SimpleNemoInfo nemoInfo) {
        NemoCircle nemoCircle = isExistInLocalNemoCircle(nemoInfo);
        NemoCircle currentCircle;

        if (nemoCircle != null) {
            try {
                boolean isExistInCurrentCircle = false;
                currentCircle = getAIDLService().queryNemoCircleById(mCircleId);
                if (currentCircle == null) {
                    return true;
                }
                // Inside the current circle it matches by device id when a circle id is set, and
                // by number otherwise; any match means it cannot be added.
                for (DeviceNemoCircle c : currentCircle.getNemos()) {
                    if (mCircleId > 0) {
                        if (nemoInfo.getDeviceId() == c.getDevice().getId()) {
                            isExistInCurrentCircle = true;
                            break;
                        }
                    } else {
                        if (c.getDevice().getNemoNumber().equals(searchPhoneNumber)) {
                            isExistInCurrentCircle = true;
                            break;
                        }
                    }
                }
                if (isExistInCurrentCircle) {
                    return false;
                }
                // Otherwise it cannot be added only when the found circle's main number equals the
                // search and that circle is the current one: found id 7 and current id 7 give
                // false, current id 9 gives true.
                return !nemoCircle.getNemo().getNemoNumber().equals(searchPhoneNumber) || currentCircle.getId() != nemoCircle.getId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        LOGGER.info("onDestroy");
        super.onDestroy();
    }

    private void goOperationDetail(SimpleNemoInfo nemoInfo) {
        // Each go* method that starts with this check adds the activity to the shared static list
        // once, and not at all when the list is null.
        if (NemoMemberActivitySpeaker.listActvity != null && !NemoMemberActivitySpeaker.listActvity.contains(this)) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemoInfo);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra("type_show", 17);
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());
        if(!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Type 21 is started for a result with REQUEST_CODE_ADD_NEW_MEMBR, other types plainly;
     * finish() runs in both cases.
     */
    private void goContactOperation(UserProfile userProfile, int typeShow) {
        if (NemoMemberActivitySpeaker.listActvity != null && !NemoMemberActivitySpeaker.listActvity.contains(this)) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_user", (Parcelable) userProfile);
        intent.putExtra("m_requestType", mRequestType != null ? Integer.valueOf(mRequestType).intValue() : 0);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());

		if(from != null && !from.isEmpty()) {
			intent.putExtra("from", "nemoMember");
		}

        if (typeShow == 21) {
            startActivityForResult(intent, REQUEST_CODE_ADD_NEW_MEMBR);
        } else {
            startActivity(intent);
        }

        finish();
    }

    /**
     * Uses the loaded circle's main device and id instead of mNemoDevice and mCircleId, and passes
     * no permission flag or "from" extra.
     */
    private void goUserOperation(UserProfile userProfile, int typeShow) {
        if (NemoMemberActivitySpeaker.listActvity != null && !NemoMemberActivitySpeaker.listActvity.contains(this)) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }

        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_user", (Parcelable) userProfile);
        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", nemoCircle.getId());
        startActivity(intent);

        finish();
    }

    /**
     * Opens the profile screen without finishing this one or adding it to the shared list.
     */
    private void goUserOperation(long circleId) {
        Intent intent = new Intent(this, UserProfileActivity.class);
        intent.putExtra("m_circleId", circleId);
        startActivity(intent);
    }

    /**
     * The request device comes from the circle, while the circle id is mCircleId.
     */
    private void goNemoOperation(UserDevice nemo, int typeShow) {
        if (NemoMemberActivitySpeaker.listActvity != null && !NemoMemberActivitySpeaker.listActvity.contains(this)) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }

        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_requestType", mRequestType != null ? Integer.valueOf(mRequestType).intValue() : 0);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("type_show", typeShow);
        intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());
        if(!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }
        startActivity(intent);

        finish();
    }


    /**
     * Marks the viewer as admin and attaches the circle's DeviceNemoCircle entry for this device
     * when one with the same id exists; this screen stays open.
     */
    private void goNemoOperationa(UserDevice nemo, int typeShow) {
        if (NemoMemberActivitySpeaker.listActvity != null && !NemoMemberActivitySpeaker.listActvity.contains(this)) {
            NemoMemberActivitySpeaker.listActvity.add(this);
        }

        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_is_admin", true);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", nemoCircle.getId());
        intent.putExtra("type_show", typeShow);
        if(from != null && !from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }


        DeviceNemoCircle deviceNemoCircleExistCircle = null;
        for (DeviceNemoCircle c : nemoCircle.getNemos()) {
            if (c.getDevice() != null && nemo.getId() == c.getDevice().getId()) {
                deviceNemoCircleExistCircle = c;
                break;
            }
        }
        if (deviceNemoCircleExistCircle != null) {
            intent.putExtra("m_deviceNemoCircle", (Parcelable) deviceNemoCircleExistCircle);
        }
        startActivity(intent);

    }


    /**
     * The full device is fetched by id; if the remote call fails the intent is still sent, only
     * without m_nemo.
     */
    private void goOperationDetailConnectNemo(SimpleNemoInfo nemoInfo, int typeShow) {
        Intent intent = new Intent(this, OperationDetailActivitySpeaker.class);
        intent.putExtra("m_nemoInfo", (Parcelable) nemoInfo);

        intent.putExtra("type_show", typeShow);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", nemoCircle.getId());
        intent.putExtra(M_ENABLE_PERMISSION, canShowPermissionTip());

        if(!from.isEmpty()) {
            intent.putExtra("from", "nemoMember");
        }

        try {
            UserDevice device = getAIDLService().getDeviceById(nemoInfo.getDeviceId());
            intent.putExtra("m_nemo", (Parcelable) device);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        startActivity(intent);
    }

    /**
     * Only the circle manager gets the circle's privacy flag; everyone else gets false.
     */
    private boolean canShowPermissionTip() {
        if(nemoCircle.getManager().getId() == mLoginUser.getId()) {
            return nemoCircle.getPrivacy();
        }
        return false;
    }


    /**
     * Input is trimmed first, so " 13800000000 " becomes 11 characters and passes the length
     * check; empty or longer than 11 characters shows a prompt and stops.
     */
    private void search() {
        searchPhoneNumber = textPhoneNumber.getText().toString().trim();

        if (searchPhoneNumber.length() == 0) {
            popupAlert(R.string.prompt_input_phone_or_nemo);
            return;
        }
        if (searchPhoneNumber.length() > 11) {
            popupAlert(R.string.prompt_invalid_phone_or_nemo);
            return;
        }

        //判断 是否手机
        if (CommonUtils.isChinaPhoneLegal(searchPhoneNumber)) {
			HashMap<String, String> data = new HashMap<>();
			data.put("Type", "User");
			StatisticsUtil.onEvent("Search_Someone", data);
            try {
                getAIDLService().queryUserPhone(searchPhoneNumber);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //通过手机号码查询
        } else {
			HashMap<String, String> data = new HashMap<>();
			data.put("Type", "Device");
			StatisticsUtil.onEvent("Search_Someone", data);

            checkNumber(searchPhoneNumber);
        }

        // Posted after either branch, so rejected input never counts.
        EventBus.getDefault().post(new StatIncreaseEvent("family_search_add_edit_search"));
    }

    /**
     * The parameter hides the field of the same name; only numbers that the reply marks as video
     * numbers are bound, and every other outcome shows a toast.
     */
    private void checkNumber(String searchPhoneNumber) {
        LOGGER.info("checkNumber#number:" + searchPhoneNumber);
        URI uri = Uris.getCheckNumber(searchPhoneNumber);
        LOGGER.info("checkNumber#uri:" + uri.toString());
        Get get = new Get(uri);
        HttpConnector.postExecute(get, new HttpConnector.Callback() {
            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccess()) {
                    CheckNumberModel checkNumberModel = JsonUtil.toObject(response.getData(), CheckNumberModel.class);
                    if (checkNumberModel != null && checkNumberModel.isVideoNumber()) {
                        LOGGER.info("checkNumber#done checkNumberModel:" + checkNumberModel.toString());
                        // This binds the number that was checked, even if the user searched
                        // again before the reply.
                        DeviceHelper.bindDevice(searchPhoneNumber);
                    } else {
                        LOGGER.warning("checkNumber#error checkNumberModel is " + checkNumberModel);
                        AlertUtil.toastText(R.string.add_failed);
                    }

                } else {
                    // The error body is parsed as a RestMessage only for logging; the user sees
                    // the generic add-failed toast.
                    LOGGER.warning("checkNumber#error Code:" + response.getCode());
                    RestMessage restMessage = JsonUtil.toObject(response.getData(), RestMessage.class);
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
     * No loaded circle gives false; the manager always counts as a member; otherwise the first
     * circle user with the same id gives true, and entries with no user are skipped.
     */
    private boolean exitsInCurrentCircle(UserProfile userProfile) {
        if (nemoCircle == null) {
            return false;
        }
        if (nemoCircle.getManager().getId() == userProfile.getId()) {
            return true;
        } else {
            boolean exits = false;
            for (UserNemoCircle c : nemoCircle.getUsers()) {
                LOGGER.info("up user id :" + c.getId() + "my id :" + userProfile.getId());
                if (c.getUser()!= null && c.getUser().getId() == userProfile.getId()) {
                    LOGGER.info("cycle exist");
                    exits = true;
                    break;
                }
            }
            if (!exits) {
                LOGGER.info("cycle not exist");
            }
            return exits;
        }
    }

    /**
     * Exact, case-sensitive match against pstnNames; a number like "12345" gives false.
     */
    private boolean isPstnNumber(String phoneNumber) {
        return Arrays.asList(pstnNames).contains(phoneNumber);
    }

    /**
     * The loading dialog is shown first; the add request, with name, phone and the device id, is
     * sent only when the service is bound.
     */
    private void addMember(UserPhoneContactModel contactModel) {
        popupDialog(R.string.loading);
        try {
            if (getAIDLService() != null) {
                getAIDLService().addAddressBook(contactModel.getName(), contactModel.getPhone(), mNemoDevice.getId());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
	/**
	 * Null until the first successful address book reply reaches onMessage.
	 */
	private List<AddAddressBookData.AddressBookData> mAddedList;
}
