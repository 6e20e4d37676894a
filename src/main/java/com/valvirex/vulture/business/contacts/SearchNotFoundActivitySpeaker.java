/*
 * Screen shown when a searched phone number matched no known user; it either adds the number to a
 * device's address book or invites its owner to register. The phone, optional name, origin tag and
 * device come from the launching intent, and the origin picks which of the two actions the main
 * button performs. Adding calls the AIDL service, and the outcome arrives later in onMessage,
 * which closes the screen on success. Inviting first opens an external share; choosing a share way
 * records a pending invite. When the activity becomes visible again, onStart shows a confirmation
 * that sends the server-side invite through the AIDL service.
 */
package com.valvirex.vulture.business.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.service.Uris;
import com.valvirex.vulture.utils.CommonUtils;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.valvirex.vulture.view.alphaview.AlphaTextView;
import com.baidu.duer.share.ShareHelper;
import com.baidu.duer.share.ShareCallback;
import com.baidu.duer.share.share.instance.SMSShareInstance;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class SearchNotFoundActivitySpeaker extends BaseMobileActivity {

    private Logger LOGGER = Logger.getLogger("SearchNot =>");
    private AlphaTextView actionButton;
    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    public static final String M_NAME = "m_name";
    public static final String M_PHONE = "m_phone";
    public static final String M_REQUEST_NEMO = "m_device";
    public static final String M_IN_DIFFENT_WORLD = "m_in_diffent_world";
    public static final String IS_ADDED = "is_added";
    public static final String IS_NOT_ADDED = "is_not_added";
    /**
     * Set when a share way is chosen and cleared once the confirmation dialog is answered; onStart
     * uses it to show that confirmation after returning from the share.
     */
    private boolean hadSendInvitation = false;
    /**
     * Privacy flag written into the invite rules; it stays false unless a result for request 10000
     * says otherwise.
     */
    private Boolean mPrivacy = false;
    /**
     * Holds at most the single id of the device passed in the intent, and is empty when no device
     * was given.
     */
    private List<Long> mPrivacyNemoId = new ArrayList<>();
    private TextView mPermissionView;
    public static final int RESULT_CODE = 200;
    public static final String M_ENABLE_PERMISSION = "m_permission";
    private  boolean mInDiffentWorld;
    /**
     * 发起邀请的contact
     */
    private String inviteContact;
    /**
     * 发起邀请的nemoID
     */
    private long[] inviteCheckNemo;
    private boolean isPhoneContact; // 传入了名字，说明来自手机通讯录
    private String name;
    private String phone;
    private String comeFromThere;
    private String userName;// 当前用户名
    private UserDevice device;
    public static final String FROM = "from";
    public static final String HAS_PRIVATE = "has_private";
    /**
     * Built by saveInviteFriend as a map from the device id (as a string) to a one-element list
     * holding a "PRIVACY" rule.
     */
    private NemoPrivacy mRules;//隐私变量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸式状态栏
        CommonUtils.stFullScreenStyle(this);
        setContentView(R.layout.activity_search_not_found_speaker);
        phone = getIntent().getStringExtra(M_PHONE);
        name = getIntent().getStringExtra(M_NAME);
        comeFromThere = getIntent().getStringExtra(FROM);
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A non-null name means the contact came with a known display name, so adding needs no
        // name prompt.
        isPhoneContact = name!=null;
        device = getIntent().getParcelableExtra(M_REQUEST_NEMO);
        mInDiffentWorld = getIntent().getBooleanExtra(M_IN_DIFFENT_WORLD,false);
        if (device != null) {
            mPrivacyNemoId.add(device.getId());
        }
        mNamePromptText = (TextView) findViewById(R.id.name_view);
        mPhonePromptText = (TextView) findViewById(R.id.phone_view);
        actionButton = (AlphaTextView) findViewById(R.id.add_button);
        actionButton.setVisibility(View.VISIBLE);
        // The origin tag selects the button mode: "is_added" turns it into a register invitation,
        // and any other value, including null, makes it an add button.
        if (IS_ADDED.equals(comeFromThere)) {
            actionButton.setText(R.string.nemo_invitation_register);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("Invitation_To_Register");
                    invitationPopwindow();

                }
            });
        } else {
            actionButton.setText(R.string.add_);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("Add_Buddy_By_Search");
                    // With no known name, the user must type one before the add request is sent;
                    // the dialog's delegate then calls addFriend.
                    if (name == null) {
                        showAddNemoInputDialog();
                    } else {
                        addFriend();
                    }
                }
            });
        }
        DeviceAvatarView nemoImage = (DeviceAvatarView) findViewById(R.id.nemo_capture);
        nemoImage.setVisibility(View.VISIBLE);
        // An empty URL is passed because the contact has no avatar.
        nemoImage.setAvatarUrl("");
        mPermissionView = (TextView) findViewById(R.id.permission_view);
        // A contact without a name shows a placeholder, and the placeholder text depends on the
        // M_IN_DIFFENT_WORLD flag.
        if(isPhoneContact){
            mNamePromptText.setText(name);
        }else{
            mNamePromptText.setText(mInDiffentWorld?R.string.search_user_not_open_family_account:R.string.search_not_found_name_unknown);
        }
        mPhonePromptText.setText(phone);
    }


    /**
     * The loading dialog stays up until onMessage receives code 6050, or until the call throws, in
     * which case it is hidden here with a failure toast.
     */
    private void addFriend() {
        popupDialog(R.string.loading);
        try {
            // Sends the current name, the phone and the device id to the service; the reply comes
            // back asynchronously through onMessage.
            getAIDLService().addAddressBook(name, phone, device.getId()); // name为传递过来的名字
            EventBus.getDefault().post(new StatIncreaseEvent("12212"));
        } catch (RemoteException e) {
            e.printStackTrace();
            hideDialog();
            AlertUtil.toastText(R.string.add_failed);
        }
    }

    private void showAddNemoInputDialog() {
        new CustomInputDialog(this)
                .setTitle(getString(R.string.add_display_name))
                .setHintText(getString(R.string.unbind_input_facename))
                .setInputType(InputType.TYPE_CLASS_TEXT).setMaxLength(20)
                .setDelegate(new CustomInputDialog.CustomInputDialogDelegate() {

                    @Override
                    public void customAlertDialogOnClick(CustomInputDialog dialog, boolean isCancel, String inputText) {
                        // Cancel and an empty name both leave the dialog without sending anything,
                        // and only the empty case shows a toast.
                        if (isCancel) {
                            return;
                        }
                        if (TextUtils.isEmpty(inputText)) {
                            AlertUtil.toastText(R.string.no_display_name);
                            return;
                        }
                        // A rejected name re-shows the input hint as a toast and keeps name
                        // unchanged, so the user can try again. Example: "Mom2" contains a digit
                        // and is rejected.
                        if (isSpecialChar(inputText)) {
                            AlertUtil.toastText(R.string.unbind_input_facename);
                        } else {
                            name = inputText;
                            addFriend();
                        }
                    }


                }).setDefaultButton().show();

    }

    /**
     * 判断字符串中是不是有特殊字符
     */
    private boolean isSpecialChar(String name) {
        // The character class covers ASCII and full-width punctuation, space, underscore, newline,
        // carriage return and tab; the second alternative matches any digit.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%…………&*（）——+|{}【】‘；：”“’。，、？\n" +
                "\r\t]|[0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        // find() succeeds on the first matching character anywhere in the string, so one forbidden
        // character is enough to reject the whole name.
        return m.find();
    }


    /**
     * 邀请朋友
     */
    private void invitationPopwindow() {
        // The same callback serves both share paths and only shows toasts; the pending invite
        // itself is handled by onStart and the confirmation dialog.
        final ShareCallback listener = new ShareCallback() {

            @Override
            public void shareSuccess() {
                SystemUtils.showToast(SearchNotFoundActivitySpeaker.this, getString(R.string.request_sent));
            }

            @Override
            public void shareFailure(Exception e) {
                // This exact message text selects the "not installed" toast; any other exception,
                // or a null one, shows the generic failure toast.
                if (e != null && TextUtils.equals(e.getMessage(), "The application is not install")) {
                    SystemUtils.showToast(SearchNotFoundActivitySpeaker.this, getString(R.string.wx_uninstall));
                } else {
                    SystemUtils.showToast(SearchNotFoundActivitySpeaker.this, getString(R.string.request_sent_failure));
                }

            }

            @Override
            public void shareCancel() {
                SystemUtils.showToast(SearchNotFoundActivitySpeaker.this, getString(R.string.request_sent_failure));

            }
        };

        // The callback receives the share way the user picked in the bottom dialog.
        InviteBottomDialog.newInstance().show(SearchNotFoundActivitySpeaker.this, (way) -> {
            EventBus.getDefault().post(new StatIncreaseEvent("family_member_join_invite_sms"));
            // The pending invite is recorded before sharing starts, so onStart shows the
            // confirmation when the user returns from the share.
            if(phone != null) {
                saveInviteFriend(phone, getNemosId());
            }
            // Way 4 sends the invite text with the link appended through SMS share to the given
            // phone. Every other way passes the text and link separately to ShareHelper, together
            // with the launcher icon.
            if (4 == way) {
                HashMap<String,String > map = new HashMap<>();
                map.put("Way","Wechat");
                StatisticsUtil.onEvent("Way_Of_Invitation",map);//邀请方式自定义事件
                String message = getResources().getString(R.string.family_invit_body_not_open_family_xiaoduspeaker, userName) + Uris.getJalvozoSpeaker();
                new SMSShareInstance(this).shareTextToPhone(phone, message, listener);
            } else {
                HashMap<String,String > map = new HashMap<>();
                map.put("Way","Message");
                StatisticsUtil.onEvent("Way_Of_Invitation",map);//邀请方式自定义事件
                // userName fills the message template and stays null until onViewAndServiceReady
                // has read the login profile.
                String shareContent = getResources().getString(R.string.family_invit_body_not_open_family_xiaoduspeaker, userName);
                ShareHelper.shareMedia(this, way, getString(R.string.app_name),
                        shareContent , Uris.getJalvozoSpeaker(),
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.ic_launcher), listener);
            }
        });
    }


    /**
     * Sets the window alpha and turns on dimming; passing 1f, as the dismiss listener does, brings
     * the alpha back to opaque.
     */
    public void BackgroundAlpha(Activity context, float alpha){
        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(layoutParams);
    }

    /**
     * 解除背景变暗处理
     * 
     */
    class popupwindowdismisslistener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            BackgroundAlpha(SearchNotFoundActivitySpeaker.this, 1f);
        }

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 10000 carrying RESULT_CODE (200) updates the privacy flag and
        // its label; any other result leaves them unchanged.
        if (requestCode == 10000 && resultCode == RESULT_CODE) {
            mPrivacy = data.getBooleanExtra(HAS_PRIVATE, false);
            if(mPrivacy){
                mPermissionView.setText(R.string.allowd);
            }else {
                mPermissionView.setText(R.string.closed);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL serviceAIDL) {
        // Without a service there is nothing to query, so userName stays null.
        if (serviceAIDL == null) {
            return;
        }
        // If the login response cannot be read, userName is simply left unset and the invite text
        // is built without it.
        LoginResponse res = null;
        try {
            res = getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
            // 获取失败时不设置用户名
        }
        if (res != null) {
            userName = res.getUserProfile().getDisplayName();
        }

    }

    /**
     * 邀请确认提示框
     */
    private void showInvitationAlert() {
        new CustomAlertDialog(this).setTitle(getString(R.string.prompt_invite_friend_title))
                .setContent(getString(R.string.prompt_invite_friend, phone))
                .setLeftName(getString(R.string.cancel)).setRightName(getString(R.string.sure))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {

                    @Override
                    public void customAlertDialogOnClick(CustomAlertDialog dialog, boolean isCancel) {
                        // Both buttons clear the pending state so that onStart will not show the
                        // dialog again; only confirm sends the invite and leaves for the main
                        // screen.
                        if (isCancel) {
                            hadSendInvitation = false;
                            inviteContact = "";
                        } else {
                            // inviteFriend runs before the flag is cleared, because it checks
                            // hadSendInvitation and inviteContact itself.
                            inviteFriend();
                            hadSendInvitation = false;
                            inviteContact = "";
                            goMainActivity();
                        }
                    }
                }).show();
    }


    @Override
    public void onMessage(Message msg) {
        // Code 4071 handles invite replies: only an arg1 of 400 with error 3100 shows a toast, and
        // any other invite reply is ignored.
        if (4071 == msg.what) {
            if (msg.arg1 == 400) {
                int errorCode = ((RestMessage) msg.obj).getErrorCode();
                if (errorCode == 3100) {
                    AlertUtil.toastText(R.string.invite_frend_error_3100);
                }
            }
        } else if (6050 == msg.what) {
            hideDialog();
            // On 200 the added phone is returned to the caller under "add_new_member_phone" with
            // result code 10501, and the screen closes.
            if (msg.arg1 == 200) {// 成功
                Intent intent = new Intent();
                intent.putExtra("add_new_member_phone", phone);
                setResult(10501, intent);
                finish();
            } else if (msg.arg1 == 400) {
                RestMessage msgResponse = (RestMessage) msg.obj;
                int errorCode = msgResponse.getErrorCode();
                if(errorCode == 7005){
                    new CustomAlertDialog(this).setTitle(getString(R.string.add_failed))
                            .setContent(getString(R.string.nemo_new_menber_add_fail)).show();
                }else if(errorCode == 7002){
                    new CustomAlertDialog(this).setTitle(getString(R.string.add_failed))
                            .setContent(getString(R.string.nemo_new_mcircle_enber_add_fail_speaker)).show();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs when the user comes back from the share screen, which is what brings up the
        // confirmation.
        if (hadSendInvitation) {
            showInvitationAlert();
        }
    }

    /**
     * Unboxes the list into the long[] form the request expects; the result has length 0 or 1.
     */
    public long[] getNemosId() {// 请求参数为long[]类型
        long[] nemoIds;
        nemoIds = new long[mPrivacyNemoId.size()];
        for (int i = 0; i < mPrivacyNemoId.size(); i++) {
            nemoIds[i] = mPrivacyNemoId.get(i);
        }
        return nemoIds;
    }

    /**
     * Stores the contact and device ids for the later inviteFriend call and builds the privacy
     * rules from the current mPrivacy value.
     */
    private void saveInviteFriend(String contact, long[] checkNemo) {
        inviteContact = contact;
        inviteCheckNemo = checkNemo;
        hadSendInvitation = true;
        CommunityRules rules = new CommunityRules();
        rules.setAuthName("PRIVACY");
        rules.setAuthValue(mPrivacy);
        List<CommunityRules> list = new ArrayList<>();
        list.add(rules);
        mRules = new NemoPrivacy();
        // The map key is the device id as a string, for example 12345 becomes "12345".
        mRules.put(String.valueOf(device.getId()),list);
    }

    private void inviteFriend() {
        // The invite is sent only while a pending invite exists, which ties it to the
        // saveInviteFriend call made before the confirmation.
        if (hadSendInvitation && inviteContact != null) {
            try {
                // A null service skips the request without any toast.
                if (getAIDLService() != null) {
                    getAIDLService().inviteFriend(inviteContact, inviteCheckNemo,mRules);
                }
            } catch (RemoteException e) {
                L.d("inviteFriend exception" + e);
                AlertUtil.toastText(R.string.request_sent_failure);
            }
        }
    }
}
