/* Stand-in for Baidu's prologue splash-ad SDK (com.baidu.prologue, com.baidu.sdk.container, its request type; not
 * served, ad SDKs are not rebuilt): without the ad network it never loads an ad, every load answers "no ad". */
package com.baidu.prologue.business.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.sdk.container.interfaces.LoadState;

import org.json.JSONException;
import org.json.JSONObject;

import ad.AdItem;
import event.AdEventListener;
import request.AdRequest;

/**
 * Loads one splash ad of a placement (pid). Without the ad network a load ends in onError("no ad") on the main
 * thread; the caller keeps the load state in {@link #o}.
 */
public class c_2 implements AdItem {
    public LoadState o = LoadState.INIT;

    private final String pid;
    private final AdEventListener listener;

    public c_2(Context context, String pid, AdRequest request, AdEventListener listener) {
        this.pid = pid;
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("no ad");
            }
        });
    }

    @Override
    public LoadState getState() {
        return o;
    }

    @Override
    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("pid", pid);
        } catch (JSONException ignored) {
            // a String value never fails
        }
        return data;
    }

    /** Nothing was loaded, so there is no creative to put into the container. */
    @Override
    public void show(ViewGroup container) {
    }

    @Override
    public String describe() {
        return "pid=" + pid + " state=" + o;
    }
}
