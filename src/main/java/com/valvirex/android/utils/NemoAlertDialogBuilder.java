/*
 * An AlertDialog.Builder whose create() restyles both the negative and the positive button when
 * the dialog is first shown, giving each the dialog_button_background drawable and nemo_black_70
 * text color. The dialog it returns can be closed with the back key and by touching outside.
 */
package com.valvirex.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.obvovik.call.R;

public class NemoAlertDialogBuilder extends AlertDialog.Builder {
    /**
     * This is the context passed to the constructor; the show listener uses it to load drawables
     * and colors.
     */
    private final Context mContext;

    public NemoAlertDialogBuilder(Context context) {
        super(context);
        mContext = context;
    }

    public NemoAlertDialogBuilder(Context context, int themResId) {
        super(context, themResId);
        mContext = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // Styling waits for onShow because the dialog's button views only exist once it is shown.
        // A button that was never configured on the builder comes back null and is skipped.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInt) {
                AlertDialog alert = (AlertDialog) dialogInt;
                Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                if (btnNegative != null) {
                    Drawable btnBg = mContext.getResources().getDrawable(R.drawable.dialog_button_background);
                    btnNegative.setBackgroundDrawable(btnBg);
                    btnNegative.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                    btnNegative.invalidate();
                }
                if (btnPositive != null) {
                    Drawable btnBg1 = mContext.getResources().getDrawable(R.drawable.dialog_button_background);
                    btnPositive.setBackgroundDrawable(btnBg1);
                    btnPositive.setTextColor(mContext.getResources().getColor(R.color.nemo_black_70));
                    btnPositive.invalidate();
                }
            }
        });
        // These settings override any setCancelable value given to the builder, since
        // super.create() has already applied it. Callers wanting a modal dialog must change them
        // on the returned dialog.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
