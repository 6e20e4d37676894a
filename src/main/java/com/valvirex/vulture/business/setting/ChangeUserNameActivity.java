/*
 * Edits the signed-in user's display name. The field is prefilled from the login user, and a Save
 * label is placed in the title bar's right slot. onCilckRightButton checks the length and
 * characters, then sends updateDisplayName through the AIDL service and shows a loading dialog.
 * The reply arrives as message 4067: onMessage hides the dialog, closes the screen on HTTP 200,
 * and shows a toast when a 400 reply carries error code 3063.
 */
package com.valvirex.vulture.business.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.Formatter;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.manager.ServiceGetter;
import com.obvovik.call.R;

import java.net.HttpURLConnection;
import java.util.logging.Logger;

/***
 * 修改用户昵称
 */
public class ChangeUserNameActivity extends BaseMobileActivity {

    private EditText editText;

    private Logger LOGGER = Logger.getLogger("ChangeUserName=>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_change_name);
        setNavigationTitle(R.string.nemo_change_name);
        setTitleRightView();
        editText = (EditText) findViewById(R.id.input_text);
        initData();
    }

    private void initData() {
        try {
            // A RemoteException is swallowed, leaving the field empty.
            UserProfile userProfile = ServiceGetter.get().getLoginUser();
            LOGGER.info("initData => userProfile is " + userProfile);
            if (userProfile != null) {
                String userName = userProfile.getDisplayName();
                LOGGER.info("initData => userName is " + userName);
                if (userName != null) {
                    editText.setText(userName);
                    // The cursor moves to the end only when the name is no longer than the field's
                    // max-ems value; otherwise the default cursor position stays.
                    if (userName != null && userName.length() <= editText.getMaxEms()) {
                        editText.setSelection(userName.length());
                    }
                }
            }
        } catch (RemoteException e) {
        }
    }

    private void setTitleRightView() {
        // The Save label is added only when the base activity provides a right-side container.
        if (mRightView != null) {
            TextView right = new TextView(this);
            right.setTextSize(15);
            right.setText(getString(R.string.save));
            right.setTextColor(Color.parseColor("#5578fd"));
            mRightView.addView(right);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 4067:
                hideDialog();
                // arg1 carries the HTTP status of the rename request.
                if (msg.arg1 == HttpURLConnection.HTTP_OK) {
                    finish();
                } else if (msg.arg1 == HttpURLConnection.HTTP_BAD_REQUEST && msg.obj instanceof RestMessage) {
                    RestMessage restMessage = (RestMessage) msg.obj;
                    if (restMessage != null && restMessage.getErrorCode() == 3063) {
                        AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                    }
                }
                break;
        }

    }

    @Override
    protected void onCilckRightButton() {
        String name = editText.getText().toString();
        // Accepts 1 to 20 characters: "Alice" (5) is sent, while an empty or 21-character name
        // shows change_name_tip. A name made only of spaces still counts as non-empty.
        if (name.isEmpty() == false && name.length() >= 1 && name.length() <= 20) {
            if (Formatter.checkExistIllegalChar(name)) {
                AlertUtil.toastText(R.string.check_exist_illegal_char_toast);
            } else {
                try {
                    // The dialog opens only after the call returns; if the call throws, a failure
                    // toast appears instead and no dialog is shown.
                    getAIDLService().updateDisplayName(name);
                    popupDialog(R.string.loading);
                } catch (RemoteException e) {
                    LOGGER.warning("updateDisplayName => " + e);
                    AlertUtil.toastText(R.string.prompt_for_change_d_name_failed);
                }
            }
        } else {
            AlertUtil.toastText(R.string.change_name_tip);
        }
    }
}
