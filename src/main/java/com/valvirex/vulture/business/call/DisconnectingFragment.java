/*
 * Fragment that shows one message, taken from the TOAST_MSG argument, in its disconnecting layout.
 */
package com.valvirex.vulture.business.call;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.vulture.base.XYBaseFragment;
import com.obvovik.call.R;

public class DisconnectingFragment extends XYBaseFragment {

    public static final String TOAST_MSG = "toast_msg";

    private TextView mTextViewAddress;

    private String toastMsg;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.disconnecting_fragment, container, false);
        mTextViewAddress = (TextView) view.findViewById(R.id.disconnting_mt_text);
        // With no message, the layout's own text is kept.
        if(toastMsg != null){
            mTextViewAddress.setText(toastMsg);
        }
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Stores the message for onCreateView, which runs after this; args must be non-null, and
        // the TOAST_MSG value must be a String.
        toastMsg = (String) args.get(TOAST_MSG);
    }
}
