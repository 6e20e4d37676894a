/*
 * Typed binding for the weekly hearing-health layout, exposing its tab strip and ViewPager2 pager
 * as non-null fields. Each static inflate or bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with the single layout resource
 * hearinghealth_activity_weekly. Overloads without a component argument fill in DataBindingUtil's
 * default component before delegating.
 */
package com.baidu.duer.superapp.hearinghealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.baidu.duer.superapp.hearinghealth.R;
import com.google.android.material.tabs.TabLayout;

public abstract class HearinghealthActivityWeeklyBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Receives views already looked up and cast by the subclass; _localFieldCount is the number of
     * observed slots, passed straight to ViewDataBinding.
     */
    public HearinghealthActivityWeeklyBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TabLayout tabLayout, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static HearinghealthActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no component given, the default DataBindingComponent held by DataBindingUtil is
        // used.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HearinghealthActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HearinghealthActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or in the two-argument form, with the weekly layout fixed.
        return ViewDataBinding.<HearinghealthActivityWeeklyBinding>inflateInternal(inflater, R.layout.hearinghealth_activity_weekly, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static HearinghealthActivityWeeklyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with attachToRoot false leaves the caller to add the returned root to a
        // view tree.
        return ViewDataBinding.<HearinghealthActivityWeeklyBinding>inflateInternal(inflater, R.layout.hearinghealth_activity_weekly, null, false, component);
    }

    public static HearinghealthActivityWeeklyBinding bind(@NonNull View view) {
        // Same defaulting as inflate: the default component is supplied when none is passed.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HearinghealthActivityWeeklyBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Binds an already inflated view; the cast holds only for views inflated from
        // hearinghealth_activity_weekly.
        return (HearinghealthActivityWeeklyBinding)bind(component, view, R.layout.hearinghealth_activity_weekly);
    }
}
