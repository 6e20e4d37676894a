/*
 * An AlertDialog.Builder whose create() restyles only the positive button when the dialog is
 * shown, using the alertdialog_button_background drawable and nemo_main_color text. The dialog it
 * returns can be closed with the back key and by touching outside.
 */
package com.valvirex.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.obvovik.call.R;

public class NemoDialogBuilder extends AlertDialog.Builder {
    private final Context mContext;

    public NemoDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public NemoDialogBuilder(Context context, int themResId) {
        super(context, themResId);
        mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInt) {
                AlertDialog alert = (AlertDialog) dialogInt;
                Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                // A dialog built without a positive button gets null here and keeps its default
                // look.
                if (btnPositive != null) {
                  Drawable btnBg = mContext.getResources().getDrawable(R.drawable.alertdialog_button_background);
                  btnPositive.setBackgroundDrawable(btnBg);
                  btnPositive.setTextColor(mContext.getResources().getColor(R.color.nemo_main_color));
                  btnPositive.invalidate();
                }
            }
        });
        // This overrides the builder's setCancelable. NemoAlertDialog, for one, calls
        // setCancelable(false) on the result afterwards to make it modal.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
