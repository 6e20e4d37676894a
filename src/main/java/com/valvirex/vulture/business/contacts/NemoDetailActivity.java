/*
 * Screen that shows one nemo passed in the intent and lets the user ask to join its circle.
 * onCreate fills in the name, number, admin and avatar, and hides the request button when the nemo
 * is already in the user's circles. Tapping the button opens an input dialog, and the text entered
 * is sent over the AIDL service together with the requester id and the request type. The result
 * comes back in onMessage: a matching nemo number means success, a RestMessage carries an error
 * code, and anything else leads to a message that depends on the network state.
 */
package com.valvirex.vulture.business.contacts;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.IServiceAIDL;

import com.baidu.duer.superapp.rtc.bean.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.business.dialog.CustomInputDialog;
import com.valvirex.vulture.manager.ServiceGetter;
import com.valvirex.vulture.utils.glide.GlideHelper;
import com.baidu.duer.superapp.rtc.view.DeviceAvatarView;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class NemoDetailActivity extends BaseMobileActivity {
    /**
     * Result code given back to the caller when the screen was opened from the guide and the
     * request has been sent.
     */
    public static final int SEND_ADD_NEMO_REQUEST = 2;
    /**
     * Of these extra keys, this class reads only M_NEMO, M_REQUESTER_ID, M_REQUEST_TYPE and
     * M_FROM_GUIDE.
     */
    public static final String M_FROM_GUIDE = "m_from_guide";
    public static final String M_NEMO = "m_nemo";
    public static final String M_REQUESTER_ID = "m_requester_id";
    public static final String M_REQUEST_TYPE = "m_request_type";
    public static final String M_USERDEVICE = "m_user_devcie";
    public static final String M_CIRCLE_ID = "m_circle_id";
    public static final String M_CODE_TYPE = "m_code_type";
    public static final String M_NEMO_DEVICE = "m_nemo_device";

    private String mRequestType;

    /**
     * 是否是从新手引导页面过来的
     */
    private boolean mIsFromGuide;
    private TextView mAddNemoButton;

    private SimpleNemoInfo mNemo;

    private long mRequesterId;

    private TextView mNemoAdminDisplayName;

    private TextView mNemoName;
    private TextView mNemoNumber;
    private DeviceAvatarView nemoAvatarView;
    private ImageView nemoAvatarBgImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_detail);

        this.mNemo = getIntent().getParcelableExtra(M_NEMO);
        // finish() does not end onCreate, so the code below still runs; the later mNemo null
        // checks keep it from dereferencing a missing nemo.
        if (mNemo == null) {
            finish();
        }
        // When the extra is missing, the requester id defaults to 0.
        mRequesterId = getIntent().getLongExtra(M_REQUESTER_ID, 0);
        mRequestType = getIntent().getStringExtra(M_REQUEST_TYPE);
        mIsFromGuide = getIntent().getBooleanExtra(M_FROM_GUIDE, false);

        mNemoName = (TextView) findViewById(R.id.nemo_circle_name);
        mNemoNumber = (TextView) findViewById(R.id.nemo_circle_number);
        mNemoAdminDisplayName = (TextView) findViewById(R.id.nemo_circle_manager);
        mAddNemoButton = (TextView) findViewById(R.id.optButton);
        if (mNemo != null) {
            mNemoName.setText(mNemo.getCircleName());
            mNemoNumber.setText(getText(R.string.prompt_nemo_number_old) + "：" + mNemo.getNemoNumber());
            mNemoAdminDisplayName.setText(getText(R.string.prompt_nemo_manager) + "：" + mNemo.getAdmin());
        }



        nemoAvatarView = (DeviceAvatarView)
                findViewById(R.id.nemo_avatar);
        nemoAvatarBgImageView = (ImageView) findViewById(R.id.bg_Operation_background_black);
        if (mNemo != null) {
            nemoAvatarView.setAvatarUrl(mNemo.getNemoAvatar(),UserDevice.getDeviceType(mNemo.getDeviceModel()));
            // A nemo with an avatar gets that image blurred as the background. Without one, only
            // device type 2 gets a built-in blurred default at radius 20, and other types keep the
            // layout's background.
            if (!TextUtils.isEmpty(mNemo.getNemoAvatar())) {
                GlideHelper.setBlurImageResource(nemoAvatarBgImageView, mNemo
                                .getNemoAvatar(),
                        R.drawable.bg_nemo_member, false, 50, 0, null);
            }else if(UserDevice.getDeviceType(mNemo.getDeviceModel()) == 2){
                GlideHelper.setBlurImageResource(nemoAvatarBgImageView, R.drawable.def_puffer_image,20);
            }
            // If the nemo is already in the user's circles the request button is hidden, so there
            // is no way to start a duplicate request here.
            if (mNemo.isExistInMyNemoCircle()) {
                mAddNemoButton.setVisibility(View.GONE);
            } else {
                mAddNemoButton.setVisibility(View.VISIBLE);
            }

        }
        findViewById(R.id.back_view).setOnClickListener(v -> finish());
        mAddNemoButton.setOnClickListener(v -> {
            showInputDialog();
        });
    }

    private void showInputDialog() {

        new CustomInputDialog(this)
                .setTitle(getString(R.string.prompt_apply_for_verification_title))
                .setContent(getString(R.string.prompt_apply_nemo_for_verification_content))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setDelegate((dialog, cancel, inputText) -> {
                    // On cancel nothing is sent; otherwise the text entered becomes the appended
                    // message.
                    if (!cancel) {
                        requestAddNemo(mRequesterId, inputText, mNemo.getNemoNumber(),mRequestType);
                    }
                }).setDefaultButton()
                .show();
    }

    private void requestAddNemo(long requesterId, String appendMsg,String nemoNumber,String requestType) {
        try {
            // The loading dialog is shown only after the service call returns normally. The
            // outcome arrives later in onMessage, which hides it again. On RemoteException no
            // dialog is shown and only an error toast appears.
            getAIDLService().addNemoByNumber(requesterId,appendMsg,nemoNumber, requestType,null);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            e.printStackTrace();
            AlertUtil.toastText(R.string.error_op);
        }
    }

    private void addNemoSent() {
        AlertUtil.toastText(R.string.prompt_add_nemo_request_sent);
        Logger.getLogger("nemo_detail").info("addNemoSent");
        // From the guide, the screen returns SEND_ADD_NEMO_REQUEST to its caller; otherwise it
        // goes to the main activity.
        if (mIsFromGuide) {
            setResult(SEND_ADD_NEMO_REQUEST);
            finish();
        } else {
            goMainActivity();
        }
    }

    // 发送相关信息通知给ChatBot显示
    private String showChatBot(String msg) {
        String mcid = "";
        try {
            Notification notice = new Notification();
            // Builds a local id from the "a_" prefix and a random int from 0 to 99999. Example:
            // Math.random() = 0.123456 gives 12345, so the id is "a_12345". The id is returned
            // even when sending the notice fails.
            mcid = "a_" + (int) (Math.random() * 100000);
            notice.setId(mcid);
            notice.setTitle(msg);
            notice.setDeviceId(-1);
            notice.setReadStatus(0);
            notice.setType("TEXT_MESSAGE");
            getAIDLService().sendChatBoxNotice(notice);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mcid;
    }


    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);

    }


    @Override
    public void onMessage(Message paramMessage) {
        // Only messages whose what is 4109 are handled, and each of them closes the loading dialog
        // before its result is examined.
        if (4109 == paramMessage.what) {
            hideDialog();
            // This branch runs when obj is a String equal in value to the stored nemo number.
            // It also assumes mNemo is non-null.
            if (paramMessage.obj instanceof String
                    && TextUtils.equals((String) paramMessage.obj, this.mNemo.getNemoNumber())) {
                addNemoSent();
            } else if (paramMessage.obj instanceof RestMessage) {
                RestMessage restMessage = (RestMessage) paramMessage.obj;
                if(restMessage != null){
                    // Code 4108 opens a dialog with the cross-world scan text, 8003 and 8004 show
                    // fixed English toasts, and every other code falls back to the generic
                    // error_4108 text.
                    switch (restMessage.getErrorCode()) {

                        case 4108:
                            RequestNemoUtils.alertDialogForCrossWorld(this,getFragmentManager(),getString(R.string.scan_error_4108));
                            break;

                        case 8003:
                            AlertUtil.toastText("Already be friends");
                            break;

                        case 8004:
                            AlertUtil.toastText("Invalid request type");
                            break;

                        default:
                            AlertUtil.toastText(R.string.error_4108);
                            break;
                    }
                }
            } else {

                try {
                    // The no-network alert is shown only when a network state is available and
                    // reports inactive. A missing service or missing state is treated like an
                    // active network and shows the generic error.
                    if(ServiceGetter.get() == null || ServiceGetter.get().getNetworkState() ==  null ||ServiceGetter.get().getNetworkState().isActive()){
                        AlertUtil.toastText(R.string.error_op);
                    }else {
                        AlertUtil.alertNoNetwork();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public enum CodeType {
        NEMO_ID_ONLY, NEMO_ID_AND_ACTIVE_CODE
    }

}
