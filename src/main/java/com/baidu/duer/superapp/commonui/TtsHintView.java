package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The voice hint bar (the voice icon and a line of what can be said) shown under a voice card or list.
 */
public class TtsHintView extends LinearLayout {
    private TextView hintTextView;

    public TtsHintView(Context context) {
        this(context, null);
    }

    public TtsHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.card_tts_hint, this, true);
        hintTextView = findViewById(R.id.text_tts_hint);
    }

    public void setHintText(String text) {
        hintTextView.setText(text);
    }
}
