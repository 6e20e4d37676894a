/*
 * Edits a device's nickname. onCreate puts a "save" label in the right navigation slot, sets up
 * the clear button and a watcher that dims save when the field is empty, then initData fills the
 * field from the intent and opens the keyboard. Tapping save runs validation and a network check,
 * opens a loading dialog and calls updateNemoName. The result comes back through onMessage as
 * 4105; on success it updates the device object, posts change events and closes.
 */
package com.valvirex.vulture.business.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.Formatter;
import com.valvirex.vulture.base.BaseMobileActivity;
import com.valvirex.vulture.event.BusinessEvent;
import com.valvirex.vulture.event.NemoNickNameChangeEvent;
import com.valvirex.vulture.event.StatEvent;
import com.valvirex.vulture.event.StatIncreaseEvent;
import com.valvirex.vulture.manager.ServiceGetter;
import com.baidu.duer.superapp.utils.SystemUtils;
import com.obvovik.call.R;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ChangeDeviceNameActivity extends BaseMobileActivity {

    /**
     * Keys for the parcelable device being renamed and its current name.
     */
    public static final String INTENT_USER_DEVICE = "intent-user-device";
    public static final String INTENT_NEMO_NAME = "intent-nemo-name";

    private EditText editText;

    private UserDevice mUserDevice;

    private View clearBtn;

    private Logger LOGGER = Logger.getLogger("ChangeDeviceNameActivity=>");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_change_device_name);
        setNavigationTitle(R.string.nemo_change_name);
        // The save label is added only when the base class provides a right view.
        if (mRightView != null) {
            TextView view = new TextView(this);
            view.setTextSize(15);
            view.setText(getString(R.string.save));
            view.setTextColor(Color.parseColor("#3080ff"));
            mRightView.addView(view);
        }

        editText = (EditText) findViewById(R.id.input_text);

        clearBtn = findViewById(R.id.clear_btn);
        // Emptying the field also triggers the watcher, which then hides this button.
        clearBtn.setOnClickListener(view -> editText.setText(""));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only on changes of state: the first character shows the clear button and
                // restores full opacity, and clearing the text hides the button and dims save to
                // 0.3.
                if(s.length()>0){
                    if(clearBtn.getVisibility()!=View.VISIBLE) {
                        clearBtn.setVisibility(View.VISIBLE);
                        mRightView.setAlpha(1);
                    }
                } else {
                    if(clearBtn.getVisibility()==View.VISIBLE) {
                        clearBtn.setVisibility(View.GONE);
                        mRightView.setAlpha(0.3f);
                    }
                }
            }
        });
        initData();
    }

    private void initData() {
        mUserDevice = getIntent().getParcelableExtra(INTENT_USER_DEVICE);
        String originalNickName = getIntent().getStringExtra(INTENT_NEMO_NAME);
        // Pre-fills the current name and moves the cursor to its end, but only when the name is no
        // longer than the field's max ems.
        if (editText != null) {
            editText.setText(originalNickName);
            if (originalNickName != null
                    && originalNickName.length() <= editText.getMaxEms()) {
                editText.setSelection(originalNickName.length());
            }
        }
        showKeyboard(editText);
    }

    public static void showKeyboard(final View v) {
        try {
            // Focus and the soft keyboard are requested 500 ms later; exceptions from posting are
            // discarded.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final InputMethodManager e = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (e != null) {
                        v.requestFocus();
                        e.showSoftInput(v, 0);
                    }
                }
            }, 500L);
        } catch (Exception ex) {
        }

    }

    @Override
    protected void onMessage(Message msg) {
        // 4105 is the rename result; on 200 the message object is the new display name.
        if (msg.what == 4105) {
            if (msg.arg1 == 200) {
                String displayName = (String) msg.obj;
                editText.setText(displayName);
                // Updates the intent's device copy so the events below carry the new name.
                mUserDevice.setDisplayName(displayName);
                SystemUtils.showToast(this, R.string.prompt_nemo_name_changed);

                //notify that the nemo name has changed.
                EventBus.getDefault().post(new NemoNickNameChangeEvent(displayName, mUserDevice.getClientId(), mUserDevice.getDeviceSN()));
                // Other screens are told through a circle-update event that carries the whole
                // device and a statistics event.
                EventBus.getDefault().post(new BusinessEvent("CIRCLE_UPDATA", mUserDevice));
                EventBus.getDefault().post(new StatEvent("nemo_name", new String[]{displayName}));

                finish();
            } else {
                SystemUtils.showToast(this, R.string.prompt_nemo_name_changed_failed);
                // Failure shows a toast and increments statistics counter 10327.
                EventBus.getDefault().post(new StatIncreaseEvent("10327"));

            }

        }

    }

    @Override
    protected void onCilckRightButton() {
        // Checks run in order: illegal characters, empty, over 20 characters, then network. A
        // 20-character name passes; a 21-character name is rejected.
        String newName = editText.getText().toString();

        if (Formatter.checkExistIllegalChar(newName)) {
            SystemUtils.showToast(this, R.string.check_exist_illegal_char_toast);
            return;
        }
        if (TextUtils.isEmpty(newName)) {
            SystemUtils.showToast(this, R.string.prompt_apply_for_new_nemo_name);
            return;
        }
        if (newName.length() > 20) {
            SystemUtils.showToast(this, R.string.prompt_apply_for_nemo_name_length_limit);
            return;
        }

        // Returns before the loading dialog opens if the network is reported inactive.
        if (!alertNoNetworkToast()) return;
        popupDialog(R.string.loading);
        try {
            // The outcome arrives later in onMessage as 4105.
            getAIDLService().updateNemoName(newName, mUserDevice.getId());
        } catch (RemoteException e) {
        }

    }

    /**
     * Returns false only when the service reports an inactive network; a null service, a null
     * state or a RemoteException all count as online.
     */
    private boolean alertNoNetworkToast() {

        try {
            if (ServiceGetter.get() != null && ServiceGetter.get().getNetworkState() != null && !ServiceGetter.get().getNetworkState().isActive()) {
                AlertUtil.alertNoNetwork();
                return false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Both back paths end in finish().
     */
    @Override
    protected void back() {
        onClickBackButton();
    }

    @Override
    protected void onClickBackButton() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
