/*
 * A clickable frame that shows one line of echo text from an inflated layout. Clicks on either the
 * inflated child or the frame itself are forwarded to the listener set from outside, with this
 * view as the source.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.business.settings.R;

public class CarPlateEchoView extends FrameLayout implements View.OnClickListener {

    private View.OnClickListener clickListener;
    private TextView echoTextView;

    public CarPlateEchoView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without attaching so that the child can be added explicitly and given its own
        // click handler.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.settings_car_plate_echo_view, this, false);
        echoTextView = (TextView) rootView.findViewById(R.id.tv_car_plate_echo);
        addView(rootView);
        rootView.setOnClickListener(this);
        // super is required because this class's setOnClickListener override only stores the
        // outside listener and would not install the internal handler.
        super.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public void setEchoText(String text) {
        // Null or empty text is ignored, so the previous text stays on screen.
        if (!TextUtils.isEmpty(text)) {
            echoTextView.setText(text);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }
}
