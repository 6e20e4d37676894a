/*
 * Shows a custom alert with two buttons and the given message. The left button is labeled Cancel,
 * the right one with the download string, and a click delegate is registered on the dialog.
 */
package com.valvirex.android.utils;

import android.app.FragmentManager;
import android.content.Context;

import com.valvirex.vulture.business.dialog.CustomAlertDialog;
import com.obvovik.call.R;

public class RequestNemoUtils {

    public static void alertDialogForCrossWorld(Context context, FragmentManager ft, String msg) {
        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setContent(msg)
                .setLeftName(context.getString(R.string.action_cancel))
                .setRightName(context.getString(R.string.go_download))
                .setDelegate(new CustomAlertDialog.CustomAlertDialogDelegate() {
                    @Override
                    public void customAlertDialogOnClick(CustomAlertDialog alertDialog, boolean isRightClick) {

                    }
                }).show();

    }

}
