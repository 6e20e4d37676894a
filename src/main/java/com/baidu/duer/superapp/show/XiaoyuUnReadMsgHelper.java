package com.baidu.duer.superapp.show;

import android.app.NotificationManager;
import android.content.Context;

import app.call2.NotificationHelper;
import app.notify.NemoCallTypeUnReadDataEvent;

/**
 * Tells the user of unread video-call messages: a notification with their number while there are
 * any, removed when none is left.
 */
public class XiaoyuUnReadMsgHelper {
    public static final int NOTIFICATION_ID = 0x5a1;

    private final Context context;

    public XiaoyuUnReadMsgHelper(Context context) {
        this.context = context;
    }

    public void onUnReadData(NemoCallTypeUnReadDataEvent event) {
        if (context == null || event == null) {
            return;
        }
        if (event.unReadCount <= 0) {
            NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
            }
            return;
        }
        NotificationHelper.show(context, context.getString(R.string.show_unread_call_message_title),
                context.getString(R.string.show_unread_call_message_count, event.unReadCount),
                System.currentTimeMillis(), false, NOTIFICATION_ID,
                android.R.drawable.sym_call_missed, 0, null);
    }
}
