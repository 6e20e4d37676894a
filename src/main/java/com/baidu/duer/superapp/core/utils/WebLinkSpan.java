/*
 * Clickable text span that, when tapped, routes to the common web activity with its url as web_url
 * and webview_type 0, and draws without the default underline.
 */
package com.baidu.duer.superapp.core.utils;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import router.Router2;

import org.jetbrains.annotations.NotNull;

public class WebLinkSpan extends ClickableSpan {

    public String url;

    public WebLinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(@NotNull View widget) {
        // An empty or null url makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", url);
            bundle.putInt("webview_type", 0);
            Router2
                    .getInstance()
                    .build("/core/CommonWebActivity")
                    .with(bundle)
                    .navigation();
        }
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        // The superclass applies link colour and underline; only the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
