package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.voicenote.view.CustomSeekBar;

/**
 * Binding for the device_activity_call_trans_details layout (a call transcription's details:
 * the transcript's list and the recording's player).
 */
public abstract class DeviceActivityCallTransDetailsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnStart;
    @NonNull
    public final View detailsList;
    @NonNull
    public final CustomSeekBar seekBar;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final TextView tvTrumbTime;

    protected DeviceActivityCallTransDetailsBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, ImageView btnStart, View detailsList, CustomSeekBar seekBar, TextView tvTime,
            TextView tvTrumbTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnStart = btnStart;
        this.detailsList = detailsList;
        this.seekBar = seekBar;
        this.tvTime = tvTime;
        this.tvTrumbTime = tvTrumbTime;
    }
}
