package com.baidu.duer.superapp.netdisk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 网盘同步开启成功的提示，NetdiskSyncSuccessDialogFragment 的对话框形式：同一布局，点击确定关闭。
 */
public class NetdiskSyncSuccessDialog extends Dialog {

    public NetdiskSyncSuccessDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.netdisk_fragment_sync_success, null);
        setContentView(view);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
    }
}
