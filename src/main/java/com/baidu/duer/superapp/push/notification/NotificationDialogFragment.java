/*
 * Shows a full-screen dialog that guides the user toward enabling notifications. The description
 * image and its aspect ratio are chosen by whether VendorUtil reports the device as an OPPO. OK
 * dismisses the dialog and asks PushManager2 to enable push for the host activity, while cancel
 * only dismisses. The style is set in onCreate and the window is stretched in onStart.
 */
package com.baidu.duer.superapp.push.notification;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.baidu.duer.superapp.push.R;
import com.baidu.duer.superapp.push.PushManager2;
import com.baidu.duer.superapp.utils.vendors.VendorUtil;

public class NotificationDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs here in onCreate.
        setStyle(STYLE_NORMAL, R.style.push_notification_dialog_theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.push_notification_guide_dialog_fragment, container);
        ImageView image = root.findViewById(R.id.desc_image);
        // The image's current params are copied into ConstraintLayout params so that a dimension
        // ratio can be set on them.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(image.getLayoutParams());
        if (VendorUtil.INSTANCE.isOppo()) {
            // Here the height is constrained and derived from the width at 645:450. For example, a
            // width of 645 px gives a height of 450 px.
            params.dimensionRatio = "h,645:450";
            image.setLayoutParams(params);
            image.setImageResource(R.drawable.notification_desc_oppo_image);
        } else {
            // An empty ratio clears any ratio, so the image is sized only by its width and height
            // params.
            params.dimensionRatio = "";
            image.setLayoutParams(params);
            image.setImageResource(R.drawable.notification_desc_image);
        }
        root.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure from dismiss is swallowed, so enablePush below still runs.
                try {
                    dismiss();
                } catch (Throwable e) {

                }
                PushManager2.getInstance().enablePush(getActivity());
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Throwable e) {

                }
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Stretches the dialog window to fill the screen in both directions. This is done in
            // onStart because the dialog's window exists by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public static NotificationDialogFragment newInstance() {
        return new NotificationDialogFragment();
    }
}
