package com.baidu.duer.superapp.hearinghealth.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel;

/**
 * Binding for hearinghealth_home_card: the two entries the card opens screens from, and the text
 * views that show the view model's card figures.
 */
public abstract class HearinghealthHomeCardBinding extends ViewDataBinding {
    @NonNull
    public final View weeklyEntry;

    @NonNull
    public final View introductionEntry;

    @NonNull
    public final TextView healthLevelValue;

    @NonNull
    public final TextView averageDbValue;

    @NonNull
    public final TextView timeRangeValue;

    @NonNull
    public final TextView durationValue;

    @NonNull
    public final TextView suggestionValue;

    @Bindable
    public HearingHealthGlobeViewModel mViewModel;

    public HearinghealthHomeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View weeklyEntry, View introductionEntry, TextView healthLevelValue, TextView averageDbValue,
            TextView timeRangeValue, TextView durationValue, TextView suggestionValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.weeklyEntry = weeklyEntry;
        this.introductionEntry = introductionEntry;
        this.healthLevelValue = healthLevelValue;
        this.averageDbValue = averageDbValue;
        this.timeRangeValue = timeRangeValue;
        this.durationValue = durationValue;
        this.suggestionValue = suggestionValue;
    }

    public abstract void setViewModel(@Nullable HearingHealthGlobeViewModel viewModel);
}
