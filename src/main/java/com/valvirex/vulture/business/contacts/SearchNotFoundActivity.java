/*
 * Shows a searched phone number that has no registered match and offers one of two flows. By
 * default the user adds the number, with a display name, under the device passed in the intent.
 * When FROM equals IS_ADDED, the user can instead call the number or invite its owner by SMS.
 * Adding and inviting go through the AIDL service from the base activity, and the replies arrive
 * later in onMessage. The invite flow spans the lifecycle: saveInviteFriend stores the contact,
 * device ids and privacy rule before the SMS app opens, then onStart asks for confirmation on
 * return before inviteFriend sends them.
 */
package com.valvirex.vulture.business.contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import api.IServiceAIDL;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.service.Uris;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.valvirex.vulture.view.alphaview.AlphaTextView;
import com.baidu.duer.superapp.core.permission.PermissionCallback;
import com.baidu.duer.superapp.core.permission.PermissionUtil;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchNotFoundActivity extends BaseMobileActivity {

    public static final String FROM = "from";
    public static final String M_PHONE = "m_phone";
    public static final String M_NAME = "m_name";
    private AlphaTextView addButton;
    private AlphaTextView invitationRegisterText;
    private FrameLayout call_Button;
    /**
     * comeFromThere holds the FROM extra; only IS_ADDED selects the call and invite layout, and
     * any other value, including null, selects add mode.
     */
    private String phone, name, comeFromThere;
    /**
     * True when an M_NAME extra was given; it decides whether that name or a fallback prompt is
     * shown.
     */
    private boolean isPhoneContact;
    private Logger LOGGER = Logger.getLogger("SearchNot =>");

    private UserDevice device;
    public static final String M_REQUEST_NEMO = "m_device";
    /**
     * Set by saveInviteFriend just before the SMS app opens; onStart checks it to show the
     * confirmation, and both buttons of that dialog clear it.
     */
    private boolean hadSendInvitation = false;

    private String inviteContact;
    private long[] inviteCheckNemo;
    private TextView mPermissionView;

    public static final String M_ENABLE_PERMISSION = "m_permission";
    /**
     * Privacy flag sent with an invite; only a result for request code 10000 changes it.
     */
    private Boolean mPrivacy = false;
    /**
     * Holds at most one id, the intent's device; getNemosId turns it into the array sent with an
     * invite.
     */
    private List<Long> mPrivacyNemoId = new ArrayList<>();
    private NemoPrivacy mRules;

    private TextView mNamePromptText;
    private TextView mPhonePromptText;

    public static final String M_IN_DIFFENT_WORLD = "m_in_diffent_world";
    private boolean mInDiffentWorld;
    
    /**
     * IS_ADDED and IS_NOT_ADDED are values for the FROM extra; only IS_ADDED is compared here.
     */
    public static final String IS_ADDED = "is_added";
    public static final String IS_NOT_ADDED = "is_not_added";
    private String userName;
    public static final String HAS_PRIVATE = "has_private";
    /**
     * Result code expected together with request code 10000 in onActivityResult.
     */
    public static final int RESULT_CODE = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_not_found);
        phone = getIntent().getStringExtra(M_PHONE);
        name = getIntent().getStringExtra(M_NAME);
        comeFromThere = getIntent().getStringExtra(FROM);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Used below to pick between showing the given name and a fallback prompt.
        if (name != null) {
            isPhoneContact = true;
        } else {
            isPhoneContact = false;
        }

        // May be null; addFriend and saveInviteFriend call device.getId(), so both flows need this
        // extra.
        device = getIntent().getParcelableExtra(M_REQUEST_NEMO);
        mInDiffentWorld = getIntent().getBooleanExtra(M_IN_DIFFENT_WORLD, false);

        if (device != null) {
            // A missing device leaves the id list empty, and getNemosId then returns an empty
            // array.
            mPrivacyNemoId.add(device.getId());
        }

        mNamePromptText = (TextView) findViewById(R.id.name_view);
        mPhonePromptText = (TextView) findViewById(R.id.phone_view);
        addButton = (AlphaTextView) findViewById(R.id.add_button);
        call_Button = (FrameLayout) findViewById(R.id.call_lyt);
        invitationRegisterText = (AlphaTextView) findViewById(R.id.nemo_invitation_register);
        // Call-and-invite layout: the add button is hidden and the call area and invite link are
        // shown.
        if (IS_ADDED.equals(comeFromThere)) {
            addButton.setVisibility(View.GONE);
            call_Button.setVisibility(View.VISIBLE);
            invitationRegisterText.setVisibility(View.VISIBLE);
            invitationRegisterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invitationPopwindow();
                }
            });

            call_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A call starts only for a non-empty number and only after CALL_PHONE is
                    // granted. A denial or a rationale request just logs, and no call is placed.
                    if (phone != null && !phone.isEmpty()) {
                        PermissionUtil.checkAndRequestPermissions(getBaseContext(),
                                new String[]{Manifest.permission.CALL_PHONE},
                                new PermissionCallback() {
                                    @SuppressLint("MissingPermission")
                                    @Override
                                    public void onGranted(String[] permissions) {
                                        LOGGER.info("onGranted ==>");
                                        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        startActivity(phoneIntent);
                                        StatisticsUtil.onEvent("c0200900004");
                                    }

                                    @Override
                                    public void onDenied(String[] permissions, boolean alwaysDeniedAfterRequest, boolean cancelled) {
                                        LOGGER.info("onDenied ==>");
                                    }

                                    @Override
                                    public void showRationale(String[] permissions) {
                                        LOGGER.info("showRationale ==>");
                                    }
                                });
                    }
                }
            });
        } else {
            addButton.setVisibility(View.VISIBLE);
            call_Button.setVisibility(View.GONE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a name the user must first type one in the input dialog; with one,
                    // the add request is sent directly.
                    if (name == null) {
                        showAddNemoInputDialog();
                    } else {
                        addFriend();
                    }
                }
            });
        }

        TextView headerText = (TextView) findViewById(R.id.head_text);
        DeviceAvatarView deviceAvatar = (DeviceAvatarView) findViewById(R.id.nemo_capture);
        headerText.setVisibility(View.GONE);
        deviceAvatar.setVisibility(View.VISIBLE);
        deviceAvatar.setAvatarUrl("");

        mPermissionView = (TextView) findViewById(R.id.permission_view);

        if (isPhoneContact) {
            mNamePromptText.setText(name);
        } else {
            // With no name, the prompt is chosen by the M_IN_DIFFENT_WORLD extra, which defaults
            // to false.
            mNamePromptText.setText(mInDiffentWorld ? R.string.search_user_not_open_family_account : R.string.search_not_found_name_unknown);
        }
        mPhonePromptText.setText(phone);
    }

    private void addFriend() {
        // Shows a loading dialog and asks the service to add name and phone under the intent's
        // device. The reply arrives as message 6050 in onMessage, which hides the dialog. A
        // RemoteException hides it at once and shows a failure toast.
        popupDialog(R.string.loading);
        try {
            getAIDLService().addAddressBook(name, phone, device.getId());
            StatisticsUtil.onEvent("c0200900002");
        } catch (RemoteException e) {
            e.printStackTrace();
            hideDialog();
            AlertUtil.toastText(R.string.add_failed);
        }
    }

    private void showAddNemoInputDialog() {
        // Accepts up to 20 characters; cancel does nothing. Empty or special-character input only
        // shows a toast, and only valid input is stored in name before addFriend runs.
        new CustomInputDialog(this)
                .setTitle(getString(R.string.add_display_name))
                .setHintText(getString(R.string.unbind_input_facename))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setMaxLength(20)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean isCancel, String are) {
                        if (!isCancel) {
                            if (TextUtils.isEmpty(are)) {
                                AlertUtil.toastText(R.string.no_display_name);
                            } else if (isSpecialChar(are)) {
                                AlertUtil.toastText(R.string.unbind_input_facename);
                            } else {
                                name = are;
                                addFriend();
                            }
                        }
                    }
                }).setDefaultButton().show();
    }

    /**
     * 判断是否存在特殊字符
     */
    private boolean isSpecialChar(String str) {
        // find() succeeds on any single match, so one forbidden character anywhere rejects the
        // name. Forbidden are ASCII and full-width punctuation, space, underscore, tab, CR, LF and
        // any digit; for example "Mom2" is rejected and "Mom" passes.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t|[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        boolean result = m.find();
        return result;
    }

    //邀请注册弹窗
    private void invitationPopwindow(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popwindow_invitation_layout,null);

        // The sheet spans the display width and sits at the bottom; the activity is dimmed to
        // alpha 0.5 while it is open, and the dismiss listener restores 1.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        final PopupWindow popuCallString = new PopupWindow(view, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popuCallString.setFocusable(true);
        popuCallString.setOutsideTouchable(true);
        popuCallString.setAnimationStyle(R.style.popwin_anim_style);
        popuCallString.setBackgroundDrawable(new BitmapDrawable());
        BackgroundAlpha(this,0.5f);
        popuCallString.setFocusable(true);
        popuCallString.setTouchable(true);
        // This later call overrides the earlier setOutsideTouchable(true), so the setting in
        // effect is false.
        popuCallString.setOutsideTouchable(false);
        popuCallString.setOnDismissListener(new popupwindowdismisslistener());
        popuCallString.showAtLocation(mPhonePromptText, Gravity.BOTTOM,0,0);

        LinearLayout SMS_invite = (LinearLayout) view.findViewById(R.id.SMS_invite);
        AlphaTextView cancel = (AlphaTextView) view.findViewById(R.id.context_menu_cancel);
        SMS_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userName is filled in onViewAndServiceReady; until then it is null, and the
                // formatted text then contains the word "null".
                String sms_body = getResources().getString(R.string.family_invit_body_not_open_family_superapp, userName, userName);
                sms_body += Uris.getSuperAppWeb();
                StatisticsUtil.onEvent("c0200900006");
                if (phone != null && sms_body != null) {
                    // The invite is recorded before the SMS screen opens so that onStart can ask
                    // to confirm it when the user returns.
                    saveInviteFriend(phone, getNemosId());
                    sendSMS(SearchNotFoundActivity.this, phone, sms_body);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuCallString.dismiss();
            }
        });
    }

    class popupwindowdismisslistener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            // Restores full window opacity after the sheet closes, whether through cancel or any
            // other dismissal.
            BackgroundAlpha(SearchNotFoundActivity.this,1f);
        }
    }

    private void sendSMS(Context context, String number, String sms_body) {
        if (number != null && sms_body != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
            // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context; the "sms_body" extra
            // pre-fills the message text.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sms_body", sms_body);
            context.startActivity(intent);
        }
    }

    /**
     * Dims the whole activity window by setting its alpha; FLAG_DIM_BEHIND is added on every call
     * and never cleared, and passing 1f restores full opacity.
     */
    public void BackgroundAlpha(Activity activity, float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha=bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10000 with RESULT_CODE is handled; data must then be non-null, and its
        // HAS_PRIVATE flag sets both the stored privacy value and the label.
        if(requestCode == 10000 && resultCode == RESULT_CODE) {
            boolean isCheck = data.getBooleanExtra(HAS_PRIVATE, false);
            mPrivacy = isCheck;
            if(isCheck) {
                mPermissionView.setText(R.string.allowd);
            } else {
                mPermissionView.setText(R.string.closed);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL serviceAIDL) {
        // Called by the base activity once the service is ready. It caches the current user's
        // display name for the SMS text; a RemoteException or a missing profile leaves userName
        // null.
        if (serviceAIDL == null) {
            return;
        }
        LoginResponse response = null;
        try {
            response = getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
        }
        if (response != null
                && response.getUserProfile() != null) {
            userName = response.getUserProfile().getDisplayName();
        }
    }

    private void showInvitationAlert() {
        new CustomAlertDialog(this)
                .setTitle(getString(R.string.prompt_invite_friend_title))
                .setContent(getString(R.string.prompt_invite_friend, phone))
                .setLeftName(getString(R.string.cancel))
                .setRightName(getString(R.string.sure))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomAlertDialog dialog, boolean isLeft) {
                        // Left cancels and discards the pending invite. Right sends it before
                        // clearing the flag, because inviteFriend only sends while
                        // hadSendInvitation is true, and then leaves for the main screen.
                        if (isLeft) {
                            hadSendInvitation = false;
                            inviteContact = "";
                        } else {
                            inviteFriend();
                            hadSendInvitation = false;
                            inviteContact = "";
                            goMainActivity();
                        }
                    }
                }).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reached when the user comes back from the SMS app after choosing the invite.
        if (hadSendInvitation) {
            showInvitationAlert();
        }
    }

    public long[] getNemosId() {
        // Unboxes the id list into a primitive array; an empty list gives a zero-length array.
        long[] result = new long[mPrivacyNemoId.size()];
        for (int i = 0; i < mPrivacyNemoId.size(); ++i) {
            result[i] = mPrivacyNemoId.get(i);
        }
        return result;
    }

    private void saveInviteFriend(String contact, long[] nemos) {
        // Records the pending invite and builds a privacy map keyed by the device id as a string.
        // For example, device 42 with mPrivacy true becomes "42" mapped to a single PRIVACY=true
        // rule.
        inviteContact = contact;
        inviteCheckNemo = nemos;
        hadSendInvitation = true;

        CommunityRules rules = new CommunityRules();
        rules.setAuthName("PRIVACY");
        rules.setAuthValue(mPrivacy);

        List<CommunityRules> rulesList = new ArrayList<>();
        rulesList.add(rules);
        mRules = new NemoPrivacy();
        mRules.put(String.valueOf(device.getId()), rulesList);
    }

    private void inviteFriend() {
        // Sends only a recorded invite. A null service skips it silently, and a RemoteException is
        // logged and shown as a toast.
        if (hadSendInvitation && inviteContact != null) {
            try {
                if (getAIDLService() != null) {
                    getAIDLService().inviteFriend(inviteContact, inviteCheckNemo, mRules);
                }
            } catch (RemoteException e) {
                L.d("inviteFriend exception" + e);
                AlertUtil.toastText(R.string.request_sent_failure);
            }
        }
    }

    @Override
    public void onMessage(Message message) {
        // Message 4071 with arg1 400 carries a RestMessage in obj; only error code 3100 shows a
        // toast, and any other case is ignored.
        if (4071 == message.what) {
            if (message.arg1 == 400) {
                RestMessage restMessage = (RestMessage) message.obj;
                if (restMessage.getErrorCode() == 3100) {
                    AlertUtil.toastText(R.string.invite_frend_error_3100);
                }
            }
        } else if (6050 == message.what) {
            // Message 6050 answers addFriend, so the loading dialog is hidden first. On arg1 200
            // the phone is returned under "add_new_member_phone" with result 10501 and the page
            // closes. On arg1 400, error codes 7005 and 7002 each show their own failure dialog,
            // and other codes show nothing.
            hideDialog();
            if (message.arg1 == 200) {
                Intent intent = new Intent();
                intent.putExtra("add_new_member_phone", phone);
                setResult(10501, intent);
                finish();
            } else if (message.arg1 == 400) {
                RestMessage restMessage = (RestMessage) message.obj;
                if (restMessage.getErrorCode() == 7005) {
                    new CustomAlertDialog(SearchNotFoundActivity.this)
                            .setTitle(getString(R.string.add_failed))
                            .setContent(getString(R.string.nemo_new_menber_add_fail))
                            .show();
                }else if (restMessage.getErrorCode() == 7002) {
                    new CustomAlertDialog(SearchNotFoundActivity.this)
                            .setTitle(getString(R.string.add_failed))
                            .setContent(getString(R.string.nemo_new_mcircle_enber_add_fail))
                            .show();
                }
            }
        }
    }
}
