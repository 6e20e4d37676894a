package com.valvirex.vulture.business.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.duer.superapp.qrscan.decoding.QrCodeEncoder;
import com.obvovik.call.R;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.vulture.service.Uris;

import java.net.URI;

/**
 * Shows the QR code with which another user joins a device's family: the add-contact link (Uris.
 * getAddContactQrCodeUri) of the family manager's phone number and the device's number.
 */
public class ScanCodeDialog extends DialogFragment {
    private UserDevice device;
    private String managerName;
    private String managerPhone;
    private String qrContent;

    public void setScanNemoNum(UserDevice device, String managerName, String managerPhone) {
        this.device = device;
        this.managerName = managerName;
        this.managerPhone = managerPhone;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scancode, null);
        ImageView image = view.findViewById(R.id.img_scan);
        if (savedInstanceState != null) {
            managerName = savedInstanceState.getString("managerName");
            qrContent = savedInstanceState.getString("qrContent");
        }
        URI uri = device == null ? null : Uris.getAddContactQrCodeUri(managerPhone, device.getNemoNumber());
        if (uri != null) {
            qrContent = uri.toString();
        }
        if (qrContent != null) {
            int size = getResources().getDisplayMetrics().widthPixels * 2 / 3;
            Bitmap code = QrCodeEncoder.encodeBitmap(size, size, qrContent);
            image.setImageBitmap(code);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        if (managerName != null) {
            builder.setTitle(managerName);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("managerName", managerName);
        outState.putString("qrContent", qrContent);
    }
}
