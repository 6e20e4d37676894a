/*
 * Dialog shown after netdisk sync. It inflates the success layout on a transparent window
 * background and dismisses itself when the button with id ok is tapped.
 */
package com.baidu.duer.superapp.netdisk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 网盘登陆后同步页面
 */
public class NetdiskSyncSuccessDialogFragment extends DialogFragment {
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after
     * process or configuration changes.
     */
    public NetdiskSyncSuccessDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checks both the dialog and its window for null before clearing the background, so the
        // dialog frame does not paint behind the layout.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.netdisk_fragment_sync_success, container);
        view.findViewById(R.id.ok).setOnClickListener(v -> dismissOnOkClick());
        return view;
    }

    private void dismissOnOkClick() {
        dismiss();
    }
}
