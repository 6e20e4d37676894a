package com.baidu.duer.superapp.core.webview.helper;

import android.app.Activity;

import com.baidu.duer.superapp.core.webview.CommonWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The open web screens, oldest first. A page can read their addresses (getWebviewStack) and close several at once
 * (closeWebView with {"count": n}: the calling screen and the n - 1 web screens under it).
 */
public class WebActivityStack {

    private static volatile WebActivityStack instance;

    private final List<CommonWebActivity> stack = new ArrayList<>();

    public static WebActivityStack getInstance() {
        if (instance == null) {
            synchronized (WebActivityStack.class) {
                if (instance == null) {
                    instance = new WebActivityStack();
                }
            }
        }
        return instance;
    }

    public synchronized void push(CommonWebActivity activity) {
        stack.remove(activity);
        stack.add(activity);
    }

    public synchronized void remove(CommonWebActivity activity) {
        stack.remove(activity);
    }

    /** The open web screens' current page addresses, oldest first. */
    public synchronized JSONArray getStack() {
        JSONArray array = new JSONArray();
        for (CommonWebActivity activity : stack) {
            String url = activity.webFragment != null ? activity.webFragment.getCurrentUrl() : null;
            array.put(url == null ? "" : url);
        }
        return array;
    }

    public synchronized void close(Activity from, JSONObject params) {
        int count = Math.max(1, params.optInt("count", 1));
        int index = stack.indexOf(from);
        if (index < 0) {
            if (from != null) {
                from.finish();
            }
            return;
        }
        List<CommonWebActivity> toClose = new ArrayList<>();
        for (int i = index; i >= 0 && toClose.size() < count; i--) {
            toClose.add(stack.get(i));
        }
        for (CommonWebActivity activity : toClose) {
            activity.finish();
        }
    }
}
