/*
 * Asks for a room password through a GridPasswordView inside a DialogFragment and reports the
 * outcome to an InputCallback. newInstance removes any earlier instance stored under the FLAG tag,
 * then shows a new one in a back-stacked transaction. Once the grid reaches its maximum length,
 * the text goes to sendResult, which closes the dialog and then calls onCallback. The cancel
 * button closes it and calls onClose instead. The soft keyboard is requested visible while the
 * dialog is open and hidden once it is dismissed.
 */
package com.valvirex.vulture.business.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.valvirex.android.utils.NemoAlertDialogBuilder;
import com.valvirex.vulture.view.gridpassword.GridPasswordView;
import com.obvovik.call.R;

public class EnterRoomPwdDialog extends DialogFragment implements GridPasswordView.OnPasswordChangedListener {

    /**
     * This tag lets newInstance find a previous instance and replace it.
     */
    public static final String FLAG = "EnterRoomPwdDialog";

    private GridPasswordView gpvNormal;

    private InputCallback callback;

    /**
     * When this flag is true, onResume closes the fragment as soon as it comes back to the
     * foreground.
     */
    private volatile boolean needDestroy = false;

    /**
     * Removing the old instance in the same transaction that shows the new one leaves at most one
     * dialog under FLAG. The callback lives only in this field, which is why every use of it
     * checks for null.
     */
    public static DialogFragment newInstance(FragmentManager fragmentManager,InputCallback callback){
        FragmentTransaction beginTransaction =
                fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(FLAG);
        if (prev != null) {
            beginTransaction.remove(prev);
        }
        // Because the transaction is added to the back stack, a back press pops it.
        beginTransaction.addToBackStack(null);
        EnterRoomPwdDialog enterRoomPwdDialog = new EnterRoomPwdDialog();
        enterRoomPwdDialog.callback = callback;
        enterRoomPwdDialog.show(beginTransaction, FLAG);
        return enterRoomPwdDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(getActivity() != null){
            // The keyboard is hidden on the host activity's window after dismissal, but only while
            // the fragment is still attached to an activity.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needDestroy){
            close();
        }
    }

    public void sendResult(String pwd){
        // Closing before the callback means the dialog is already gone when onCallback runs.
        close();
        if (callback != null) {
            callback.onCallback(pwd);
        }
    }


    private void close(){
        this.dismiss();
        // After dismiss, the fragment is also removed in its own committed transaction.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pwd, null);
        view.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (callback != null) {
                    callback.onClose();
                }
            }
        });
        gpvNormal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        gpvNormal.setOnPasswordChangedListener(this);
        Dialog builder = new NemoAlertDialogBuilder(getActivity(),R.style.NemoDialogStyle).setView(view).create();
        // The keyboard is requested visible so typing can start without first tapping the grid.
        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onChanged(String psw) {

    }

    @Override
    public void onMaxLength(String psw) {
        sendResult(psw);
    }

    public interface InputCallback{
        void onCallback(String pwd);
        void onClose();
    }
}
