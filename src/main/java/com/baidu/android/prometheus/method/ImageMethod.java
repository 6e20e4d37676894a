/*
 * Registers an "image" method; parseParam and invoke both have empty bodies, so calling it leaves
 * the ImageView as it was.
 */
package com.baidu.android.prometheus.method;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import org.json.JSONObject;

public class ImageMethod implements Method<ImageView> {

    @Override
    public String getName() {
        return "image";
    }

    @Override
    public void parseParam(JSONObject param) {

    }

    @Override
    public void invoke(Context context, ImageView view, Bundle extra) {

    }
}
