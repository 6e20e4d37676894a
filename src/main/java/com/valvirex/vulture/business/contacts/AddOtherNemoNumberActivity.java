package com.valvirex.vulture.business.contacts;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.duer.superapp.rtc.bean.Notification;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.vulture.base.BaseMobileActivity;

import api.IServiceAIDL;

/**
 * Adds another device to a device's family by its number: the number typed is sent as a device request
 * (Notification.NemoRequestType.DEVICEID) for the device passed in "mnemo_device", and the screen closes.
 */
public class AddOtherNemoNumberActivity extends BaseMobileActivity {
    public static final String M_NEMO_DEVICE = "mnemo_device";

    private UserDevice mNemoDevice;
    private EditText mNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_add_other_nemo_number);
        setNavigationTitle(R.string.add_other_nemo_mumber_title);
        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);
        mNumberInput = findViewById(R.id.add_other_nemo_number_input);
        findViewById(R.id.add_other_nemo_number_ok).setOnClickListener(v -> requestAddNemo());
    }

    private void requestAddNemo() {
        String number = mNumberInput.getText().toString().trim();
        IServiceAIDL service = getAIDLService();
        if (TextUtils.isEmpty(number) || mNemoDevice == null || service == null) {
            return;
        }
        try {
            service.addNemoByNumber(mNemoDevice.getId(), "", number,
                    Notification.NemoRequestType.DEVICEID.getType(), null);
            AlertUtil.toastText(getString(R.string.request_sent));
            finish();
        } catch (RemoteException e) {
            AlertUtil.toastText(getString(R.string.request_sent_failure));
        }
    }
}
