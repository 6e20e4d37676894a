/*
 * Shows a connection status bar made of an icon and one line of text, both driven by an integer
 * state taken from ConnectionState2. setState stores the state and calls updateState, which picks
 * the icon, text and text color for it. In the connected state with supportFm set, the text shows
 * fmValue divided by ten, or a pending message while fmValue is not positive. setSupportFm only
 * stores the flag, so it must be called before setState to affect the text. setFmValue writes the
 * formatted value into the text directly, without looking at state or the flag.
 */
package com.baidu.duer.superapp.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.core.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;

public class ConnectionBarView extends FrameLayout {

    public TextView textView;

    public ImageView imageView;

    public int state;

    public boolean supportFm;

    /**
     * -1 means no value yet; any value of zero or below makes the connected state show the pending
     * text.
     */
    public int fmValue = -1;

    public ConnectionBarView(Context context) {
        super(context);
        // Inflating into this attaches the layout's children, which initViews needs before its
        // findViewById calls.
        LayoutInflater.from(getContext()).inflate(R.layout.common_connection_bar_layout, this);
        initViews();
    }

    public final void initViews() {
        textView = findViewById(R.id.text);
        imageView = findViewById(R.id.image);
        setBackgroundColor(getResources().getColor(R.color.core_connection_bar_bg_color));
    }

    public final void updateState() {
        // There is no default case, so a state other than the three constants leaves the icon and
        // text unchanged.
        switch (state) {
            case ConnectionState2.FAILED:
                imageView.setImageResource(R.drawable.common_device_no_connection_bar_main_icon);
                textView.setText(getResources().getString(R.string.core_connection_bar_fail));
                textView.setTextColor(getResources().getColor(R.color.core_connection_bar_black_text_color));
                break;
            case ConnectionState2.CONNECTING:
                // Each call builds a new animated drawable from the raw resource.
                ResourceStreamLoader loader = new ResourceStreamLoader(getContext(), R.raw.common_loading);
                APNGDrawable drawable = new APNGDrawable(loader);
                imageView.setImageDrawable(drawable);
                textView.setText(getResources().getString(R.string.core_connection_bar_connecting));
                textView.setTextColor(getResources().getColor(R.color.core_connection_bar_black_text_color));
                break;
            case ConnectionState2.CONNECTED:
                imageView.setImageResource(R.drawable.common_connection_bar_success_icon);
                if (supportFm) {
                    if (fmValue > 0) {
                        // Multiplying by 1.0f makes the division a float one, so 1015 becomes
                        // 101.5 rather than 101.
                        textView.setText(
                                getResources().getString(R.string.core_connection_bar_fm_value, fmValue * 1.0f / 10));
                    } else {
                        textView.setText(getResources().getString(R.string.core_connection_bar_fm_pending));
                    }
                } else {
                    textView.setText(getResources().getString(R.string.core_connection_bar_connected));
                }
                textView.setTextColor(getResources().getColor(R.color.core_connection_bar_black_text_color));
                break;
        }
    }

    public void setFmValue(int fmValue) {
        this.fmValue = fmValue;
        // Uses the same divide-by-ten formatting as the connected state, so 985 is shown as 98.5.
        textView.setText(getResources().getString(R.string.core_connection_bar_fm_value, this.fmValue * 1.0f / 10));
    }

    public void setState(int state) {
        this.state = state;
        updateState();
    }

    public void setSupportFm(boolean supportFm) {
        this.supportFm = supportFm;
    }

    public static class ConnectionState2 {

        public static final int FAILED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }
}
