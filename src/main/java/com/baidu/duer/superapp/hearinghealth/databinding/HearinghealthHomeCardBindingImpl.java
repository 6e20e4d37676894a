package com.baidu.duer.superapp.hearinghealth.databinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.baidu.duer.superapp.hearinghealth.BR2;
import com.baidu.duer.superapp.hearinghealth.R;
import com.baidu.duer.superapp.hearinghealth.ui.HearingHealthBindingAdapters;
import com.baidu.duer.superapp.hearinghealth.ui.viewmodel.HearingHealthGlobeViewModel;

/**
 * Slots 1 to 5 are the figure text views (tagged binding_1..5), 6 and 7 the two entries (by id).
 * LiveData slots 0 to 4 are the view model's level, average dB, time range, duration and
 * suggestion; dirty bit 0x20 marks a new view model and 0x40 a full rebind.
 */
public class HearinghealthHomeCardBindingImpl extends HearinghealthHomeCardBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.weekly_entry, 6);
        sViewsWithIds.put(R.id.introduction_entry, 7);
    }

    public long dirtyFlags = -1L;

    public HearinghealthHomeCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public HearinghealthHomeCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5, (View) bindings[6], (View) bindings[7], (TextView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.healthLevelValue.setTag(null);
        this.averageDbValue.setTag(null);
        this.timeRangeValue.setTag(null);
        this.durationValue.setTag(null);
        this.suggestionValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId >= 0 && localFieldId < 5 && fieldId == BR2.__all) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HearingHealthGlobeViewModel viewModel = mViewModel;
        if ((flags & 0x61L) != 0) {
            MutableLiveData<Double> level = viewModel != null ? viewModel.getHealthLevelLive() : null;
            updateLiveDataRegistration(0, level);
            HearingHealthBindingAdapters.setHealthLevel(healthLevelValue, level != null ? level.getValue() : null);
        }
        if ((flags & 0x62L) != 0) {
            MutableLiveData<Integer> averageDb = viewModel != null ? viewModel.getAverageDbLive() : null;
            updateLiveDataRegistration(1, averageDb);
            HearingHealthBindingAdapters.setAverageDb(averageDbValue, averageDb != null ? averageDb.getValue() : null);
        }
        if ((flags & 0x64L) != 0) {
            MutableLiveData<String> timeRange = viewModel != null ? viewModel.getTimeRangeLive() : null;
            updateLiveDataRegistration(2, timeRange);
            TextViewBindingAdapter.setText(timeRangeValue, timeRange != null ? timeRange.getValue() : null);
        }
        if ((flags & 0x68L) != 0) {
            MutableLiveData<Integer> duration = viewModel != null ? viewModel.getDurationLive() : null;
            updateLiveDataRegistration(3, duration);
            HearingHealthBindingAdapters.setDuration(durationValue, duration != null ? duration.getValue() : null);
        }
        if ((flags & 0x70L) != 0) {
            MutableLiveData<SpannableStringBuilder> suggestion = viewModel != null ? viewModel.getSuggestionLive() : null;
            updateLiveDataRegistration(4, suggestion);
            HearingHealthBindingAdapters.setSuggestionData(suggestionValue, suggestion != null ? suggestion.getValue() : null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR2.viewModel == variableId) {
            setViewModel((HearingHealthGlobeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HearingHealthGlobeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }
}
