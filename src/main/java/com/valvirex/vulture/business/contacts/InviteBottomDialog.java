/*
 * Bottom sheet that offers WeChat and SMS as ways to send an invite. The caller opens it through
 * show(activity, listener), which stores the listener before adding the fragment under the tag
 * "invite". A tap on an option passes a platform code to that listener and then closes the sheet.
 * onStart adjusts the dialog window each time the sheet starts.
 */
package com.valvirex.vulture.business.contacts;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.duer.share.share.OnItemSelectedListener;
import com.obvovik.call.R;

/**
 * 邀请的方式
 */

public class InviteBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {


    private OnItemSelectedListener mSelectedListener;
    public static InviteBottomDialog newInstance(){
        return new InviteBottomDialog();
    }

    /**
     * Use this instead of the inherited show(). Otherwise no listener is set and every tap only
     * closes the sheet.
     */
    public void show(FragmentActivity activity, OnItemSelectedListener mSelectedListener){
        this.mSelectedListener=mSelectedListener;
        show(activity.getSupportFragmentManager(), "invite");
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with the container but not attached to it; the three rows (WeChat,
        // SMS, cancel) all share the single onClick handler.
        View inflate = inflater.inflate(R.layout.layout_bottom_invite, container);

        inflate.findViewById(R.id.mRlWechat).setOnClickListener(this);
        inflate.findViewById(R.id.mRlSMS).setOnClickListener(this);
        inflate.findViewById(R.id.share_dialog_cancel_btn).setOnClickListener(this);

        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is used in onStart, after the fragment has created its dialog.
        Window window = getDialog().getWindow();
        window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);



        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_DIM_BEHIND is kept, but with a dim amount of 0 the content behind the sheet is not
        // darkened.
        params.dimAmount = 0.0f;
        params.flags |=  WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        window.getAttributes().windowAnimations = R.style.share_dialog_animation;

    }

    @Override
    public void onClick(View v) {
        // Without a listener, no platform is reported and the sheet is only closed.
        if(mSelectedListener==null){
            dismiss();
            return;
        }
        // Platform codes: 4 = SMS, 1 = WeChat friend
        if(v.getId()==R.id.mRlSMS){
            mSelectedListener.onPlatformSelected(4);
        }else if(v.getId()==R.id.mRlWechat){
            mSelectedListener.onPlatformSelected(1);
        }
        // The cancel button matches neither id, so it reaches this line without reporting any
        // platform.
        dismiss();
    }
}
