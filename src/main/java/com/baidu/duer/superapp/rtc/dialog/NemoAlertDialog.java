/*
 * Shows a one-button prompt as a DialogFragment that the user can leave only by pressing its
 * button. showPrompt removes any fragment already added under the same tag, then adds a new one
 * whose arguments carry the message text and the button label's string resource id. setArguments
 * copies those arguments into fields, and onCreateDialog builds the dialog from them with
 * NemoDialogBuilder. Back, touches outside and cancel are all switched off.
 */
package com.baidu.duer.superapp.rtc.dialog;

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
    public static final String TAG = "dialog_prompt";

    /**
     * A string resource id passed to setPositiveButton, not literal text; 0 means unset.
     */
    public int okButtonText;
    public String content;

    public TextView contentView;


    public interface OkCallback {
        void onOk();
    }

    public static DialogFragment showPrompt(FragmentManager manager,
                                            String content,
                                            int okButtonText) {
        final FragmentTransaction ft = manager.beginTransaction();
        // Looking up by the fixed tag means at most one prompt from this method is attached at a
        // time; an earlier one is replaced.
        final Fragment prev = manager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        DialogFragment newFragment = new NemoAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("okButtonText", okButtonText);
        newFragment.setArguments(bundle);
        ft.add(newFragment, TAG);
        // Allows committing after the activity has saved its state, at the cost of the transaction
        // being lost if state is restored.
        ft.commitAllowingStateLoss();
        return newFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved-state values are used only as a fallback when the fields are still empty or
        // zero.
        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(content)) {
                content = savedInstanceState.getString("content");
            }

            if (okButtonText == 0) {
                okButtonText = savedInstanceState.getInt("okButtonText");
            }

        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_alert, null);
        contentView = (TextView) view.findViewById(R.id.input_dialog_prompt_content);
        contentView.setText(content);
        AlertDialog dialog = new NemoDialogBuilder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setPositiveButton(okButtonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .create();
        // This must come after create(), because NemoDialogBuilder.create() sets cancelable to
        // true.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface,
                                 int keyCode, KeyEvent keyEvent) {
                // Consuming the back key means the positive button is the only way to close the
                // prompt.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Disable back key.
                    return true;
                }
                return false;
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;

    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Runs whenever arguments are set, so the fields are filled before onCreateDialog; args
        // must not be null.
        content = args.getString("content");
        okButtonText = args.getInt("okButtonText");
    }
}
