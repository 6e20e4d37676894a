/*
 * Typed binding for the daily hearing-health fragment layout. It holds the bar chart with its
 * title and two tips, plus three icon/label/value rows for time period, listening time and volume
 * range, and the HearingHealthViewModel whose LiveData fills those values. The subclass supplies
 * setViewModel, which stores the model and schedules a rebind; getViewModel returns whatever was
 * last set, possibly null. The static inflate and bind overloads all resolve to
 * hearinghealth_fragment_daily, using the default DataBindingComponent when none is passed.
 */
package com.baidu.duer.superapp.hearinghealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.hearinghealth.R;
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthViewModel;
import com.baidu.duer.superapp.hearinghealth.view.HealthBarChartView;

public abstract class HearinghealthFragmentDailyBinding extends ViewDataBinding {
    @NonNull
    public final HealthBarChartView chart;

    @NonNull
    public final TextView chartTip1;

    @NonNull
    public final TextView chartTip2;

    @NonNull
    public final TextView chartTitle;

    @NonNull
    public final ImageView listeningTimeIcon;

    @NonNull
    public final TextView listeningTimeLabel;

    @NonNull
    public final TextView listeningTimeValue;

    @Bindable
    public HearingHealthViewModel mViewModel;

    @NonNull
    public final ImageView timePeriodIcon;

    @NonNull
    public final TextView timePeriodLabel;

    @NonNull
    public final TextView timePeriodValue;

    @NonNull
    public final ImageView volumeRangeIcon;

    @NonNull
    public final TextView volumeRangeLabel;

    @NonNull
    public final TextView volumeRangeValue;

    /**
     * Views arrive already cast by the subclass from its bindings array; this constructor only
     * stores them, and _localFieldCount gives the number of LiveData slots that may be observed.
     */
    public HearinghealthFragmentDailyBinding(Object _bindingComponent, View _root,
            int _localFieldCount, HealthBarChartView chart, TextView chartTip1, TextView chartTip2,
            TextView chartTitle, ImageView listeningTimeIcon, TextView listeningTimeLabel,
            TextView listeningTimeValue, ImageView timePeriodIcon, TextView timePeriodLabel,
            TextView timePeriodValue, ImageView volumeRangeIcon,
            TextView volumeRangeLabel, TextView volumeRangeValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chart = chart;
        this.chartTip1 = chartTip1;
        this.chartTip2 = chartTip2;
        this.chartTitle = chartTitle;
        this.listeningTimeIcon = listeningTimeIcon;
        this.listeningTimeLabel = listeningTimeLabel;
        this.listeningTimeValue = listeningTimeValue;
        this.timePeriodIcon = timePeriodIcon;
        this.timePeriodLabel = timePeriodLabel;
        this.timePeriodValue = timePeriodValue;
        this.volumeRangeIcon = volumeRangeIcon;
        this.volumeRangeLabel = volumeRangeLabel;
        this.volumeRangeValue = volumeRangeValue;
    }

    /**
     * Implementations store the model and mark bindings dirty so the next pass reads its LiveData.
     */
    public abstract void setViewModel(@Nullable HearingHealthViewModel viewModel);

    @Nullable
    public HearingHealthViewModel getViewModel() {
        // May be null, both before any model is set and after a null is passed in.
        return mViewModel;
    }

    @NonNull
    public static HearinghealthFragmentDailyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no component given, the default DataBindingComponent from DataBindingUtil is used.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HearinghealthFragmentDailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HearinghealthFragmentDailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or in the two-argument form, with the daily fragment layout
        // fixed.
        return ViewDataBinding.<HearinghealthFragmentDailyBinding>inflateInternal(inflater, R.layout.hearinghealth_fragment_daily, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static HearinghealthFragmentDailyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false leaves the caller to attach the returned root.
        return ViewDataBinding.<HearinghealthFragmentDailyBinding>inflateInternal(inflater, R.layout.hearinghealth_fragment_daily, null, false, component);
    }

    public static HearinghealthFragmentDailyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HearinghealthFragmentDailyBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast holds only for views inflated from hearinghealth_fragment_daily.
        return (HearinghealthFragmentDailyBinding)bind(component, view, R.layout.hearinghealth_fragment_daily);
    }
}
