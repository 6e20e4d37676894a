package com.baidu.duer.superapp.device.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.recyclerview.LoadingTrigger;
import com.baidu.android.skeleton.card.base.recyclerview.Retryable;
import com.baidu.duer.superapp.device.R;

/**
 * Loading footer of the Bluetooth device lists: a spinner while searching, a hint when nothing was found, and
 * when Bluetooth is off a button that the list container wires to turning it on.
 */
public class BluetoothDeviceListLoadingWidget extends FrameLayout implements LoadingTrigger {

    private final ProgressBar progressBar;
    private final TextView hintView;
    private final Button openBtButton;
    private boolean bracketDevice;
    private int state = STATE_GONE;
    private Retryable retryable;

    public BluetoothDeviceListLoadingWidget(Context context) {
        this(context, null);
    }

    public BluetoothDeviceListLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BluetoothDeviceListLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        openBtButton = new Button(context);
        openBtButton.setText(R.string.device_bt_list_open_bt);
        column.addView(progressBar);
        column.addView(hintView);
        column.addView(openBtButton);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        notifyStateChanged(state);
    }

    /** The list searches for a phone holder rather than earphones or speakers (changes the searching text). */
    public void setBracketDevice(boolean bracketDevice) {
        this.bracketDevice = bracketDevice;
        notifyStateChanged(state);
    }

    public void setOpenBtClickListener(View.OnClickListener listener) {
        openBtButton.setOnClickListener(listener);
    }

    @Override
    public void setState(int state) {
        this.state = state;
        notifyStateChanged(state);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void loadMore() {
        if (retryable != null) {
            retryable.retry();
        }
    }

    @Override
    public void onSuccess() {
        setState(STATE_NORMAL);
    }

    @Override
    public void setRetryable(Retryable retryable) {
        this.retryable = retryable;
    }

    /**
     * Loading shows the spinner; the end or normal state with Bluetooth off shows the open button, else the
     * not-found hint; error shows the Bluetooth-off prompt; gone hides everything.
     */
    @Override
    public void notifyStateChanged(int state) {
        boolean btOn = isBluetoothOn();
        setVisibility(state == STATE_GONE ? GONE : VISIBLE);
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        boolean btOff = state == STATE_ERROR || (!btOn && state != STATE_LOADING);
        openBtButton.setVisibility(btOff ? VISIBLE : GONE);
        if (state == STATE_LOADING) {
            hintView.setText(bracketDevice ? R.string.device_bt_list_searching_bracket : R.string.device_bt_list_searching);
        } else if (btOff) {
            hintView.setText(R.string.device_bt_list_bt_off);
        } else {
            hintView.setText(R.string.device_bt_list_empty);
        }
    }

    @Override
    public void reset() {
        setState(STATE_GONE);
    }

    private static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
