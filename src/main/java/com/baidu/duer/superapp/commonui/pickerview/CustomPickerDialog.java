package com.baidu.duer.superapp.commonui.pickerview;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * The common options picker dialog: one wheel per option list (up to three), each starting at its selected
 * index; the confirm button hands the chosen indexes (0 for a missing wheel) and the dialog to the listener,
 * then closes the dialog.
 */
public class CustomPickerDialog<T> extends DialogFragment {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(DialogFragment dialog, int option1, int option2, int option3);
    }

    private final Object[] optionLists = new Object[3];
    private final int[] selectOptions = new int[3];
    private final NumberPicker[] wheels = new NumberPicker[3];
    private boolean cyclic;
    private OnOptionsSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            List<?> items = (List<?>) optionLists[i];
            if (items == null || items.isEmpty()) {
                continue;
            }
            String[] names = new String[items.size()];
            for (int j = 0; j < names.length; j++) {
                names[j] = String.valueOf(items.get(j));
            }
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setValue(Math.max(0, Math.min(selectOptions[i], names.length - 1)));
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            wheels[i] = wheel;
        }
        root.addView(row);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            int[] picked = new int[3];
            for (int i = 0; i < wheels.length; i++) {
                picked[i] = wheels[i] == null ? 0 : wheels[i].getValue();
            }
            if (listener != null) {
                listener.onOptionsSelect(this, picked[0], picked[1], picked[2]);
            }
            dismissAllowingStateLoss();
        });
        root.addView(confirm);
        return root;
    }

    public static class Builder<T> {
        private final CustomPickerDialog<T> dialog = new CustomPickerDialog<>();

        public Builder<T> setOnOptionsSelectListener(OnOptionsSelectListener listener) {
            dialog.listener = listener;
            return this;
        }

        public Builder<T> setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder<T> setPicker(List<T> options1, List<T> options2) {
            dialog.optionLists[0] = options1;
            dialog.optionLists[1] = options2;
            return this;
        }

        public Builder<T> setSelectOptions(int option1, int option2) {
            dialog.selectOptions[0] = option1;
            dialog.selectOptions[1] = option2;
            return this;
        }

        public CustomPickerDialog<T> build() {
            return dialog;
        }
    }
}
