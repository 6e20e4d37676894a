/*
 * Shows up to three independent list wheels without titles. Each wheel is filled from a
 * PickerOptions list and starts at that list's initialSelection entry. The second and third wheels
 * are hidden when their lists are null. The no-op change listeners keep the wheels independent.
 * Selected positions come back as an array, with -1 for each absent wheel.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView;

import pickeroptions.PickerOptions;
import wheeladapter.WheelArrayAdapter;
import wheellistener.OnWheelChangedListener;

import java.util.List;

public class OptionsPickerView<T> {
    public Context context;
    public PickerOptions<T> options;

    public List<T> firstItems;
    public WheelView firstWheel;
    public WheelArrayAdapter<T> firstAdapter;
    /**
     * Moving this wheel changes nothing else; the body is empty.
     */
    public OnWheelChangedListener firstListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public List<T> secondItems;
    public WheelView secondWheel;
    public WheelArrayAdapter<T> secondAdapter;
    public OnWheelChangedListener secondListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public List<T> thirdItems;
    public WheelView thirdWheel;
    public WheelArrayAdapter<T> thirdAdapter;
    public OnWheelChangedListener thirdListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public OptionsPickerView(View view, PickerOptions<T> options) {
        this.options = options;
        this.context = view.getContext();
        initView(view);
    }

    /**
     * For example, with only the first list present at position 4, the result is {4, -1, -1}.
     */
    public int[] getSelectedIndexes() {
        return new int[]{
                firstWheel.getCurrentItem(),
                options.optionsItems2 == null ? -1 : secondWheel.getCurrentItem(),
                options.optionsItems3 == null ? -1 : thirdWheel.getCurrentItem()
        };
    }

    public final void bindWheels(View view) {
        firstWheel = (WheelView) view.findViewById(R.id.wheel1);
        secondWheel = (WheelView) view.findViewById(R.id.wheel2);
        thirdWheel = (WheelView) view.findViewById(R.id.wheel3);

        // Only the wheel is hidden; this layout has no title views.
        if (options.optionsItems2 == null) {
            secondWheel.setVisibility(View.GONE);
        }

        if (options.optionsItems3 == null) {
            thirdWheel.setVisibility(View.GONE);
        }

        firstWheel.addChangingListener(firstListener);
        secondWheel.addChangingListener(secondListener);
        thirdWheel.addChangingListener(thirdListener);
    }

    public final void setupAdapters() {
        firstItems = options.optionsItems1;
        secondItems = options.optionsItems2;
        thirdItems = options.optionsItems3;

        // A null first list leaves the first wheel without an adapter, yet getSelectedIndexes
        // still reads its position.
        if (firstItems != null) {
            // The adapter holds an array snapshot of the list taken at this point.
            firstAdapter = new WheelArrayAdapter<>(context, firstItems.toArray());
            firstWheel.setViewAdapter(firstAdapter);
            // Reads initialSelection at 0, 1 or 2 only for the lists that are present, so shorter
            // arrays suffice when later lists are null.
            firstWheel.setCurrentItem(options.initialSelection[0]);
        }
        if (options.optionsItems2 != null) {
            secondAdapter = new WheelArrayAdapter<>(context, secondItems.toArray());
            secondWheel.setViewAdapter(secondAdapter);
            secondWheel.setCurrentItem(options.initialSelection[1]);
        }
        if (options.optionsItems3 != null) {
            thirdAdapter = new WheelArrayAdapter<>(context, thirdItems.toArray());
            thirdWheel.setViewAdapter(thirdAdapter);
            thirdWheel.setCurrentItem(options.initialSelection[2]);
        }
        // Cyclic mode applies to all three wheels, whether they are visible or hidden.
        firstWheel.setCyclic(options.cyclic);
        secondWheel.setCyclic(options.cyclic);
        thirdWheel.setCyclic(options.cyclic);
    }

    /**
     * Binding comes first because setupAdapters writes into the bound wheels.
     */
    public void initView(View view) {
        bindWheels(view);
        setupAdapters();
    }
}
