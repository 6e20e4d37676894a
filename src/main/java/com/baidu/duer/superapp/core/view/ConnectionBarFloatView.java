/*
 * A floating bar showing a connection status: fail, connecting with an animated APNG icon, or
 * connected. When connected with FM support it shows the tuned frequency or a pending message.
 * setState stores the state and redraws at once. setSupportFm only stores its flag, so the new
 * flag takes effect on the next setState.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class ConnectionBarFloatView extends FrameLayout {

    public static class ConnectionState2 {
        public static final int FAIL = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    public ImageView iconView;

    public TextView textView;

    public int state;

    /**
     * The frequency is held in tenths and shown as fmValue / 10, so 1015 displays as 101.5. The
     * default -1 is not positive, so a connected FM bar shows the pending text until a value
     * arrives.
     */
    public int fmValue = -1;

    public boolean supportFm;

    public ConnectionBarFloatView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.common_connection_bar_float_layout, this);
        initViews();
    }

    public final void initViews() {
        textView = findViewById(R.id.text);
        iconView = findViewById(R.id.image);
    }

    public void setSupportFm(boolean supportFm) {
        this.supportFm = supportFm;
    }

    public void setState(int state) {
        this.state = state;
        updateViewForState();
    }

    public final void updateViewForState() {
        switch (state) {
            case ConnectionState2.FAIL:
                iconView.setVisibility(GONE);
                textView.setText(getResources().getString(R.string.core_connection_bar_fail));
                textView.setTextSize(15);
                break;

            case ConnectionState2.CONNECTING:
                // A new drawable is built on each switch to connecting, so the animation starts
                // fresh each time.
                ResourceStreamLoader
                        streamLoader =
                        new ResourceStreamLoader(getContext(), R.raw.common_duloading);
                APNGDrawable apngDrawable = new APNGDrawable(streamLoader);
                iconView.setImageDrawable(apngDrawable);
                iconView.setVisibility(View.VISIBLE);
                textView.setText(
                        getResources().getString(R.string.core_connection_bar_connecting));
                // setTextSize(float) takes sp: 13 while connecting, 15 in the other states.
                textView.setTextSize(13f);
                break;

            case ConnectionState2.CONNECTED:
                iconView.setVisibility(GONE);
                if (supportFm) {
                    if (fmValue > 0) {
                        textView.setText(getResources()
                                .getString(R.string.core_connection_bar_fm_value,
                                        fmValue * 1.0f / 10));
                    } else {
                        textView.setText(getResources()
                                .getString(R.string.core_connection_bar_fm_pending));
                    }
                } else {
                    textView.setText(
                            getResources().getString(R.string.core_connection_bar_connected));
                }
                textView.setTextSize(15f);
                break;

            // Any other state value leaves the icon and text as they were.
            default:
                break;
        }
    }

    public void setFmValue(int fmValue) {
        this.fmValue = fmValue;
        // Writes the frequency text directly, whatever the current state or supportFm; the stored
        // value is also reused by later redraws of the connected state.
        textView.setText(getResources()
                .getString(R.string.core_connection_bar_fm_value, fmValue * 1.0f / 10));
    }
}
