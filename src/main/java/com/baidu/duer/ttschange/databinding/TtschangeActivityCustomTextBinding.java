/*
 * Abstract data-binding holder for the custom-text screen, exposing its edit field, mode selector
 * and create text view as final fields. The static factories either inflate
 * R.layout.ttschange_activity_custom_text or bind an existing view. The overloads without a
 * component fill in the default component and hand off to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind.
 */
package com.baidu.duer.ttschange.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.ttschange.R;
import com.baidu.duer.ttschange.widget.TTSCustomEditText;
import com.baidu.duer.ttschange.widget.TTSCustomSelectModeView;

public abstract class TtschangeActivityCustomTextBinding extends ViewDataBinding {
    @NonNull
    public final TTSCustomEditText customEditText;
    @NonNull
    public final TTSCustomSelectModeView customSelectModeView;
    @NonNull
    public final TextView createText;

    /**
     * Views arrive from TtschangeActivityCustomTextBindingImpl in this order: edit text, mode
     * view, create text; _localFieldCount is 0 there.
     */
    public TtschangeActivityCustomTextBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TTSCustomEditText customEditText,
            TTSCustomSelectModeView customSelectModeView, TextView createText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customEditText = customEditText;
        this.customSelectModeView = customSelectModeView;
        this.createText = createText;
    }

    /**
     * Inflates with no parent using the default component; the root gets no layout params from a
     * container.
     */
    @NonNull
    public static TtschangeActivityCustomTextBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateView(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated tree is added to root; otherwise root only supplies
     * layout params.
     */
    @NonNull
    public static TtschangeActivityCustomTextBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TtschangeActivityCustomTextBinding inflateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast depends on this layout id producing a binding of this type.
        return (TtschangeActivityCustomTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ttschange_activity_custom_text, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static TtschangeActivityCustomTextBinding inflateView(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (TtschangeActivityCustomTextBinding) ViewDataBinding.inflateInternal(inflater, R.layout.ttschange_activity_custom_text, null, false, component);
    }

    /**
     * For a view inflated elsewhere from this layout; uses the default component.
     */
    public static TtschangeActivityCustomTextBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TtschangeActivityCustomTextBinding bindView(@NonNull View view, @Nullable Object component) {
        // Passing the layout id lets bind choose the binding for this view.
        return (TtschangeActivityCustomTextBinding)bind(component, view, R.layout.ttschange_activity_custom_text);
    }
}
