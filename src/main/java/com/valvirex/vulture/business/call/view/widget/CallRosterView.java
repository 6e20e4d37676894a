package com.valvirex.vulture.business.call.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * The call's debug roster panel: what the engine's statistics tell of the participants (name and value a line),
 * over the video, with a close button.
 */
public class CallRosterView extends FrameLayout {
    private final TextView textView;
    private final TextView closeButton;

    public CallRosterView(Context context) {
        this(context, null);
    }

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xB0000000);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeButton = new TextView(context);
        closeButton.setText("\u2715");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(24, 24, 24, 24);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void updateRoster(Map<String, ?> statistics) {
        textView.setText(CallStatisticsView.format(statistics));
    }
}
