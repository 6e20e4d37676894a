/*
 * Abstract data-binding holder for the custom-audio recording screen. It exposes that layout's
 * views as final fields and offers static factories that either inflate the layout or bind a view
 * that is already inflated. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and hand off to the deprecated overloads. Those pass
 * R.layout.ttschange_activity_custom_audio to ViewDataBinding.inflateInternal, or to bind for
 * existing views. The fields are assigned once in the constructor, so a binding always refers to
 * the same view objects.
 */
package com.baidu.duer.ttschange.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.ui.RecordWaveView;
import com.baidu.duer.ttschange.R;

public abstract class TtschangeActivityCustomAudioBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout bottomContent;
    @NonNull
    public final ImageView customAudioCompleteButton;
    @NonNull
    public final TextView customAudioCompleteText;
    @NonNull
    public final ImageView customAudioPlayButton;
    @NonNull
    public final TextView customAudioPlayText;
    @NonNull
    public final ImageView customAudioStartButton;
    @NonNull
    public final TextView customAudioStartText;
    @NonNull
    public final TextView customAudioTime;
    @NonNull
    public final RecordWaveView customAudioWave;

    /**
     * Receives views already found in the inflated hierarchy;
     * TtschangeActivityCustomAudioBindingImpl passes them from its mapped bindings array, with
     * _localFieldCount 0 because it observes no fields.
     */
    public TtschangeActivityCustomAudioBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout bottomContent,
            ImageView customAudioCompleteButton, TextView customAudioCompleteText,
            ImageView customAudioPlayButton, TextView customAudioPlayText,
            ImageView customAudioStartButton, TextView customAudioStartText,
            TextView customAudioTime, RecordWaveView customAudioWave) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContent = bottomContent;
        this.customAudioCompleteButton = customAudioCompleteButton;
        this.customAudioCompleteText = customAudioCompleteText;
        this.customAudioPlayButton = customAudioPlayButton;
        this.customAudioPlayText = customAudioPlayText;
        this.customAudioStartButton = customAudioStartButton;
        this.customAudioStartText = customAudioStartText;
        this.customAudioTime = customAudioTime;
        this.customAudioWave = customAudioWave;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container; the default
     * component is used.
     */
    @NonNull
    public static TtschangeActivityCustomAudioBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root and attachToRoot follow LayoutInflater: root supplies layout params, and when
     * attachToRoot is true the inflated tree is also added to root.
     */
    @NonNull
    public static TtschangeActivityCustomAudioBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TtschangeActivityCustomAudioBinding inflateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on this layout id producing a binding of this type.
        return (TtschangeActivityCustomAudioBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ttschange_activity_custom_audio, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TtschangeActivityCustomAudioBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TtschangeActivityCustomAudioBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ttschange_activity_custom_audio, null, false, component);
    }

    /**
     * For a view hierarchy inflated elsewhere from this layout; it reuses the default component
     * just as the single-argument inflateView does.
     */
    public static TtschangeActivityCustomAudioBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TtschangeActivityCustomAudioBinding bindView(@NonNull View view, @Nullable Object component) {
        // The layout id tells bind which binding to create for the given view.
        return (TtschangeActivityCustomAudioBinding)bind(component, view, R.layout.ttschange_activity_custom_audio);
    }
}
