package com.baidu.duer.superapp.commonui.pickerview;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.pickerview.adapters.WheelArrayAdapter;
import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView;

import java.util.List;

/**
 * A centred picker dialog of up to three wheels side by side, each with an optional title above
 * it, a dialog title, and cancel / confirm buttons. Confirm hands the listener the index picked
 * on each wheel (-1 for a wheel that has no items) and closes the dialog.
 */
public class CustomCenterPickerDialog<T> extends DialogFragment {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(DialogFragment fragment, int option1, int option2, int option3);
    }

    private OnOptionsSelectListener listener;
    private String title;
    private String[] wheelTitles;
    private boolean cyclic;
    private List<T> items1;
    private List<T> items2;
    private List<T> items3;
    private final int[] selection = new int[3];
    private final WheelView[] wheels = new WheelView[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timepicker_custom_center_layout, container, false);
        TextView titleView = view.findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

        int[] wheelIds = {R.id.wheel1, R.id.wheel2, R.id.wheel3};
        int[] titleIds = {R.id.wheel_title_1, R.id.wheel_title_2, R.id.wheel_title_3};
        List<?>[] items = {items1, items2, items3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = view.findViewById(wheelIds[i]);
            TextView wheelTitle = view.findViewById(titleIds[i]);
            String text = wheelTitles != null && i < wheelTitles.length ? wheelTitles[i] : null;
            if (items[i] == null) {
                wheels[i].setVisibility(View.GONE);
                wheelTitle.setVisibility(View.GONE);
                continue;
            }
            wheelTitle.setText(text);
            wheelTitle.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            wheels[i].setCyclic(cyclic);
            wheels[i].setViewAdapter(new WheelArrayAdapter<>(getActivity(), items[i].toArray()));
            wheels[i].setCurrentItem(selection[i]);
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(this, selectedIndex(0), selectedIndex(1), selectedIndex(2));
            }
            dismiss();
        });
        return view;
    }

    private int selectedIndex(int wheel) {
        List<T> items = wheel == 0 ? items1 : wheel == 1 ? items2 : items3;
        if (items == null) {
            return -1;
        }
        return wheels[wheel] == null ? selection[wheel] : wheels[wheel].getCurrentItem();
    }

    public static class Builder<T> {
        private final CustomCenterPickerDialog<T> dialog = new CustomCenterPickerDialog<>();

        public Builder<T> setOnOptionsSelectListener(OnOptionsSelectListener listener) {
            dialog.listener = listener;
            return this;
        }

        public Builder<T> setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder<T> setWheelTitles(String... titles) {
            dialog.wheelTitles = titles;
            return this;
        }

        public Builder<T> setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder<T> setPicker(List<T> items1, List<T> items2) {
            dialog.items1 = items1;
            dialog.items2 = items2;
            dialog.items3 = null;
            return this;
        }

        public Builder<T> setSelectOptions(int option1, int option2) {
            dialog.selection[0] = option1;
            dialog.selection[1] = option2;
            return this;
        }

        public CustomCenterPickerDialog<T> build() {
            return dialog;
        }
    }
}
