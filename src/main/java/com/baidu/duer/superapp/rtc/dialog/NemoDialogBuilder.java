/*
 * An AlertDialog builder whose create() restyles the positive button each time the dialog is
 * shown, giving it a custom background and colour. It also makes every dialog it creates
 * cancelable, including by a touch outside. Callers that want other behaviour must change it after
 * create().
 */
package com.baidu.duer.superapp.rtc.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.obvovik.call.R;

public class NemoDialogBuilder extends AlertDialog.Builder {
    public final Context context;

    public NemoDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public NemoDialogBuilder(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The button exists only after the dialog is shown, so it is styled in the show
                // callback; the null check covers dialogs with no positive button.
                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.alertdialog_button_background));
                    button.setTextColor(context.getResources()
                            .getColor(R.color.nemo_main_color));
                    button.invalidate();
                }
            }
        });

        // Set after super.create(), so these override any cancelable value given to the builder.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static Context getBuilderContext(NemoDialogBuilder builder) {
        return builder.context;
    }

}
