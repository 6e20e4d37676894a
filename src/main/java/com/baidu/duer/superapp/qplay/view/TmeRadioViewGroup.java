/*
 * Groups TmeRadioView children so that at most one is selected at a time. Each child added gets
 * this group as its listener. When a child becomes selected, selectItem unselects the previous
 * child, records the new one and notifies the external listener. setLoginSpInfoListData fills the
 * first MAX_ITEMS children from data and hides the unused ones, so it expects the layout to hold
 * at least that many children.
 */
package com.baidu.duer.superapp.qplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo;

import java.util.List;

public class TmeRadioViewGroup extends LinearLayout
        implements TmeRadioView.OnSelectChangeListener {

    public interface OnItemSelectedListener {

        void onItemSelected(TmeRadioView view);
    }

    public static final int MAX_ITEMS = 3;
    /**
     * The currently selected child, or null before any selection.
     */
    public TmeRadioView selectedView;

    public OnItemSelectedListener selectChangeListener;

    public void setSelectChangeListener(OnItemSelectedListener listener) {
        this.selectChangeListener = listener;
    }

    public TmeRadioViewGroup(Context context) {
        super(context);
    }

    public TmeRadioViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TmeRadioViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TmeRadioViewGroup(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onSelectChanged(TmeRadioView view, boolean isSelected) {
        if (isSelected) {
            selectItem(view);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup routes its other addView overloads into this one, so every child passes
        // through this check. The child is already attached when the exception is thrown.
        super.addView(child, index, params);
        if (!(child instanceof TmeRadioView)) {
            throw new RuntimeException("child must be TmeRadioView");
        }
        TmeRadioView radioView = (TmeRadioView) child;
        radioView.setOnCheckedChangeListener(this);
        // A child that arrives already selected becomes the group's selection and unselects any
        // earlier one.
        if (radioView.isSelected()) {
            selectItem(radioView);
        }
    }

    /**
     * 拿到被选中项位置
     */
    public int getSelectIndex() {
        // Returns -1 when nothing is selected, because indexOfChild does not find a null view.
        return indexOfChild(selectedView);
    }

    /**
     * 备注：这里赋值没有更改之前的select状态
     */
    public TmeRadioViewGroup useGoldenStyle() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on addView having admitted only TmeRadioView children.
            TmeRadioView v = (TmeRadioView) getChildAt(i);
            v.setBorderRes(R.drawable.qplay_tme_item_golden_select_bg);
            v.setCheckRes(R.drawable.qplay_tme_radio_golden_indicator);
        }
        return this;
    }

    public final void selectItem(TmeRadioView view) {
        // The old item is unselected before the field is replaced. Its own setSelected(false)
        // reaches onSelectChanged with false and so stops there.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = view;
        if (selectChangeListener != null) {
            selectChangeListener.onItemSelected(selectedView);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Preselects the first child. Its setSelected(true) calls back through onSelectChanged,
        // which records it as selectedView.
        View firstView = getChildAt(0);
        if (firstView != null) {
            firstView.setSelected(true);
        }
    }

    public void setLoginSpInfoListData(List<TmePlatformSpUiInfo> datas) {
        if (datas == null || datas.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // For example, with 2 items children 0 and 1 get data and child 2 is hidden. With 5
            // items only the first 3 are used.
            int size = Math.min(datas.size(), MAX_ITEMS);
            int i;
            for (i = 0; i < size; i++) {
                TmeRadioView view = (TmeRadioView) getChildAt(i);
                view.setLoginData(datas.get(i));
            }
            for (; i < MAX_ITEMS; i++) {
                View view = getChildAt(i);
                view.setVisibility(View.GONE);
            }
        }
    }
}
