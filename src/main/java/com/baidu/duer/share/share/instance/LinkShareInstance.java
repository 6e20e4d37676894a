/*
 * Implements ShareInstance by copying the title and text to the system clipboard, showing a short
 * toast and closing the calling activity. Only share does anything; the other share entry points
 * are empty and isAvailable always returns true. recycle drops the context, so share must not be
 * called after it.
 */
package com.baidu.duer.share.share.instance;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.duer.share.share.ShareImageObject;

import app.util5.SystemUtils;

import com.baidu.duer.share.ShareCallback;
import com.baidu.duer.share.share.ShareVideoObject;

public class LinkShareInstance implements ShareInstance {

    public Context context;

    public LinkShareInstance(Context context) {
        this.context = context;
    }

    @Override
    public void share(int platform, String title, String text, String pathOrUrl, ShareImageObject imageObject, Activity activity, ShareCallback callback) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Title and text are joined with no separator. pathOrUrl and the image are ignored, and
        // the callback is not invoked on this path.
        ClipData clipData = ClipData.newPlainText("linkShare", title + text);
        cmb.setPrimaryClip(clipData);
        SystemUtils.showShortToast(context, "链接已复制，快去粘贴吧！");
        // The clip is already set before this line, so a null activity would throw only after the
        // copy succeeded.
        activity.finish();
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareImage(int platform, ShareImageObject imageObject, Activity activity, ShareCallback callback) {

    }

    @Override
    public void shareMedia(int platform, String title, String text, ShareVideoObject shareVideoObject, Activity activity, ShareCallback callback) {

    }


    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public void handleActivityResult(Intent intent) {

    }

    @Override
    public void recycle() {
        this.context = null;
    }
}
