package com.baidu.duer.share.share.instance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.baidu.duer.share.share.ShareImageObject;

import com.baidu.duer.share.ShareCallback;
import com.baidu.duer.share.share.ShareVideoObject;

public class SMSShareInstance implements ShareInstance {

    public Context context;

    public ShareCallback callback;

    /**
     * Set equal to sendTime once that launch has been reported. Both fields start at 0, so a
     * change before any launch fails the inequality check and reports nothing.
     */
    public long lastHandledTime;
    public long sendTime;

    public ContentObserver contentObserver;

    public SMSShareInstance(Context context) {
        this.context = context;
        // Registration happens at construction, so an instance with a context watches the provider
        // from creation until recycle.
        registerObserver();
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareCallback callback) {
        this.callback = callback;
        // An empty address yields a bare "smsto:" URI, which leaves the recipient unset.
        startSmsIntent(context, "", text);
    }

    /** The SMS composer opened to the phone number with the text. */
    public void shareTextToPhone(String phone, String text, ShareCallback callback) {
        this.callback = callback;
        startSmsIntent(context, phone, text);
    }

    @Override
    public void share(int platform, String title, String text, String pathOrUrl, ShareImageObject shareImageObject, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareImage(int platform, ShareImageObject image, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareMedia(int platform, String title, String text, ShareVideoObject shareVideoObject, Activity activity, ShareCallback callback) {

    }


    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    public void startSmsIntent(Context context, String address, String body) {
        try {
            // ACTION_SENDTO with an smsto: URI addresses SMS apps, and the sms_body extra prefills
            // the message.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + address));
            intent.putExtra("sms_body", body);
            context.startActivity(intent);
            // The timestamp is taken only after startActivity returns. A failed launch keeps the
            // old sendTime and reports shareFailure instead.
            sendTime = System.currentTimeMillis();
        } catch (Exception e) {
            if (callback != null) {
                callback.shareFailure(e);
            }
        }
    }

    public final void registerObserver() {
        if (context == null) {
            return;
        }
        try {
            Uri uri = Uri.parse("content://sms/");
            // new Handler() binds to the calling thread's Looper. On a thread without one it
            // throws; that exception is swallowed below and contentObserver stays null.
            contentObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);
                    // report success once for an SMS change within 20 seconds of sending
                    long gap = System.currentTimeMillis() - sendTime;
                    // Example: a launch at t=1000 ms and a change at t=5000 ms give gap 4000 ≤
                    // 20000, and lastHandledTime 0 ≠ 1000, so success fires. A second change at
                    // t=6000 finds lastHandledTime == sendTime and is ignored.
                    if (lastHandledTime != sendTime && gap <= 20 * 1000) {
                        lastHandledTime = sendTime;
                        if (callback != null) {
                            callback.shareSuccess();
                        }
                    }
                }
            };
            context.getContentResolver().registerContentObserver(uri, true, contentObserver);
        } catch (Exception e) {
        }
    }


    /**
     * Behaves exactly like shareTextToPhone.
     */
    public void sendSmsTo(String dest, String message, ShareCallback callback) {
        this.callback = callback;
        startSmsIntent(context, dest, message);
    }

    public final void unregisterObserver() {
        if (context == null) {
            return;
        }
        try {
            // Any exception from unregistering, such as when registration never succeeded, is
            // swallowed.
            context.getContentResolver().unregisterContentObserver(contentObserver);
        } catch (Exception e) {
        }
    }

    @Override
    public void handleActivityResult(Intent intent) {

    }

    @Override
    public void recycle() {
        unregisterObserver();
    }

}
