package com.baidu.duer.superapp.device.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.device.calltranscription.viewmodel.CallTransListViewModel;
import com.baidu.duer.superapp.device.voicenote.view.RecordWaveView;

/**
 * Binding for the device_activity_call_trans_list layout (the device's call-transcription list
 * screen): the views the screen reads and its view model.
 */
public abstract class DeviceActivityCallTransListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final View bottomCall;
    @NonNull
    public final View bottomContent;
    @NonNull
    public final TextView bottomText;
    @NonNull
    public final ImageView callTransControlBtn;
    @NonNull
    public final ImageView callTransListEmptyImage;
    @NonNull
    public final View callTransRecordingTitle;
    @NonNull
    public final View callTransRecordingTitleDivider;
    @NonNull
    public final ImageView callTransRecordingTitleIcon;
    @NonNull
    public final TextView callTransTime;
    @NonNull
    public final TextView callTransTitle;
    @NonNull
    public final RecordWaveView callTransWave;
    @NonNull
    public final ImageView extraArrows;
    @NonNull
    public final FrameLayout fragmentCallTransRecording;
    @NonNull
    public final View middleContent;
    @NonNull
    public final RecyclerView recyclerList;
    @NonNull
    public final ImageView searchBtn;

    @Bindable
    protected CallTransListViewModel mViewModel;

    protected DeviceActivityCallTransListBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, ImageView backBtn, View bottomCall, View bottomContent, TextView bottomText,
            ImageView callTransControlBtn, ImageView callTransListEmptyImage, View callTransRecordingTitle,
            View callTransRecordingTitleDivider, ImageView callTransRecordingTitleIcon, TextView callTransTime,
            TextView callTransTitle, RecordWaveView callTransWave, ImageView extraArrows,
            FrameLayout fragmentCallTransRecording, View middleContent, RecyclerView recyclerList,
            ImageView searchBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.bottomCall = bottomCall;
        this.bottomContent = bottomContent;
        this.bottomText = bottomText;
        this.callTransControlBtn = callTransControlBtn;
        this.callTransListEmptyImage = callTransListEmptyImage;
        this.callTransRecordingTitle = callTransRecordingTitle;
        this.callTransRecordingTitleDivider = callTransRecordingTitleDivider;
        this.callTransRecordingTitleIcon = callTransRecordingTitleIcon;
        this.callTransTime = callTransTime;
        this.callTransTitle = callTransTitle;
        this.callTransWave = callTransWave;
        this.extraArrows = extraArrows;
        this.fragmentCallTransRecording = fragmentCallTransRecording;
        this.middleContent = middleContent;
        this.recyclerList = recyclerList;
        this.searchBtn = searchBtn;
    }

    public abstract void setViewModel(@Nullable CallTransListViewModel viewModel);

    @Nullable
    public CallTransListViewModel getViewModel() {
        return mViewModel;
    }
}
