/*
 * Shows a modal alert with one button as a DialogFragment registered under a fixed tag.
 * newInstance removes any fragment already holding that tag, puts the message and the button's
 * string resource id into the arguments, and commits the add. setArguments copies those values
 * into fields, and onCreateDialog builds the dialog from them with NemoDialogBuilder.
 */
package com.valvirex.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvovik.call.R;

public class NemoAlertDialog extends DialogFragment {

    /**
     * This tag is used both to find the previous prompt and to register the new one.
     */
    public static final String FLAG = "dialog_prompt";

    private String content;
    /**
     * String resource id for the button label; 0 means it has not been set yet.
     */
    private int okButtonText;
    private TextView contentText;

    public static DialogFragment newInstance(FragmentManager fragmentManager,
                                             String content, int okButtonTextId){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment oldFragment = fragmentManager.findFragmentByTag(FLAG);

        // Removal and add happen in one transaction, so an earlier prompt is replaced rather than
        // stacked under the new one.
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }

        NemoAlertDialog dialog = new NemoAlertDialog();
        Bundle bd = new Bundle();
        bd.putString("content", content);
        bd.putInt("okButtonText", okButtonTextId);
        dialog.setArguments(bd);

        fragmentTransaction.add(dialog, FLAG);
        // commitAllowingStateLoss lets the call succeed even after the activity has saved its
        // state, but then the change may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
        return dialog;
    }

    public interface DialogCallback {
        void onButtonClicked();
    }

    @Override
    public void setArguments(Bundle args) {
        // Overriding setArguments caches the values in fields as soon as newInstance supplies
        // them, so onCreateDialog reads fields rather than the bundle.
        super.setArguments(args);
        content = args.getString("content");
        okButtonText = args.getInt("okButtonText");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved bundle is consulted only for values that are still unset, so values already
        // taken from the arguments win.
        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(content)) {
                content = savedInstanceState.getString("content");
            }
            if (okButtonText == 0) {
                okButtonText = savedInstanceState.getInt("okButtonText");
            }
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_alert, null);
        contentText = (TextView) view.findViewById(R.id.input_dialog_prompt_content);
        contentText.setText(this.content);

        Dialog dialog = new NemoDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setPositiveButton(okButtonText, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // The builder's create() makes the dialog cancelable, so these calls must come after it to
        // undo that.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Consuming the back key by returning true, together with the two calls above, leaves the
        // positive button as the only way to close the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            public boolean onKey(DialogInterface dialog,int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }});


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }
}
