/*
 * Hosts the common device-card header and lets callers set the device name, device image, online
 * badge and Bluetooth connection text on its child views. Every constructor funnels into the
 * three-argument one, which runs init, so the four view fields are looked up before any setter can
 * be called. Each setter writes only to its own child view, so setters can be called in any order.
 */
package com.baidu.duer.superapp.device.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.card.entity.BluetoothDeviceCardInfo;

public class DeviceInfoView extends ConstraintLayout {

    public TextView nameView;
    public TextView stateTextView;
    public ImageView deviceImageView;
    public TextView onlineStateView;

    public DeviceInfoView(Context context) {
        this(context, null, 0);
    }

    public DeviceInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Inflating with this as the parent attaches the layout's views as children of this
        // ConstraintLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.device_card_common_header_layout, this);
        nameView = findViewById(R.id.name_view);
        stateTextView = findViewById(R.id.state_txt_view);
        deviceImageView = findViewById(R.id.image_view);
        onlineStateView = findViewById(R.id.tvOnlineState);
    }

    public ImageView getDeviceImageView() {
        return deviceImageView;
    }

    /**
     * 设置默认的设备图片
     */
    public void setDefaultDeviceImage(int resId) {
        deviceImageView.setImageResource(resId);
    }

    /**
     * 设置设备名称
     */
    public void setDeviceName(String deviceName) {
        nameView.setText(deviceName);
    }

    /**
     * 设置在线状态
     */
    public void setOnlineState(boolean isOnline) {
        // The badge is made visible on every call, whichever branch runs, so the first call is
        // what reveals it; only the background shape and the text differ between online and
        // offline.
        onlineStateView.setVisibility(View.VISIBLE);
        if (isOnline) {
            onlineStateView.setBackgroundResource(R.drawable.device_state_online_shape_bg);
            onlineStateView.setText(R.string.device_state_online_text);
        } else {
            onlineStateView.setBackgroundResource(R.drawable.device_state_offline_shape_bg);
            onlineStateView.setText(R.string.device_state_offline_text);
        }
    }

    /**
     * 更新状态，用于蓝牙
     */
    public void setStateView(BluetoothDeviceCardInfo.State state) {
        // A null state only clears the text, so any icon and text colour left by an earlier state
        // stay as they were, unlike NONE, which resets all three.
        if (state == null) {
            stateTextView.setText("");
            return;
        }
        switch (state) {
            case CONNECTING:
                stateTextView.setText(R.string.device_connecting_refer);
                // Passing nulls removes any icon that an earlier CONNECTED or DISCONNECT state
                // left on the right side.
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateTextView.setTextColor(getResources().getColor(R.color.device_item_layout_txt_color));
                break;
            case CONNECTED:
                stateTextView.setText(R.string.device_connected_refer);
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.device_connected_icon, 0);
                stateTextView.setTextColor(getResources().getColor(R.color.device_item_layout_txt_color));
                break;
            case DISCONNECT:
                stateTextView.setText(R.string.device_connect_error_refer);
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.device_connect_error_icon, 0);
                // DISCONNECT is the only state that uses a fixed red instead of the colour
                // resource; the other three states set the resource colour again, so switching
                // away from DISCONNECT undoes the red.
                stateTextView.setTextColor(Color.RED);
                break;
            case NONE:
                stateTextView.setText("");
                stateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                stateTextView.setTextColor(getResources().getColor(R.color.device_item_layout_txt_color));
                break;
            default:
                break;
        }
    }
}
