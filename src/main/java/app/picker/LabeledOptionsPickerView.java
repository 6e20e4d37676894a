/*
 * Shows up to three independent list wheels, each with a title above it. The lists and initial
 * positions come from PickerOptions. The second and third wheels, and their titles, are hidden
 * when their lists are null. The change listeners do nothing, so moving one wheel never reloads
 * another. Selections come back as positions, with -1 standing for an absent wheel.
 */
package app.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView;

import pickeroptions.PickerOptions;
import wheeladapter.WheelArrayAdapter;
import wheellistener.OnWheelChangedListener;

import java.util.List;

public class LabeledOptionsPickerView<T> {
    public Context context;
    public PickerOptions<T> options;

    public List<T> firstItems;
    public WheelView firstWheel;
    public TextView firstTitle;
    public WheelArrayAdapter<T> firstAdapter;
    /**
     * Empty on purpose in behavior: no wheel's list depends on another's position.
     */
    public OnWheelChangedListener firstListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public List<T> secondItems;
    public WheelView secondWheel;
    public TextView secondTitle;
    public WheelArrayAdapter<T> secondAdapter;
    public OnWheelChangedListener secondListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public List<T> thirdItems;
    public WheelView thirdWheel;
    public TextView thirdTitle;
    public WheelArrayAdapter<T> thirdAdapter;
    public OnWheelChangedListener thirdListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
        }
    };

    public LabeledOptionsPickerView(View view, PickerOptions<T> options) {
        this.options = options;
        this.context = view.getContext();
        initView(view);
    }

    /**
     * Returns positions, not items. For example, two lists with positions 2 and 0 give {2, 0, -1}.
     * The first wheel is read even when its list is null.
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

        firstTitle = (TextView) view.findViewById(R.id.wheel_title_1);
        secondTitle = (TextView) view.findViewById(R.id.wheel_title_2);
        thirdTitle = (TextView) view.findViewById(R.id.wheel_title_3);

        // A wheel and its title are hidden together, so a title never shows without its wheel.
        if (options.optionsItems2 == null) {
            secondWheel.setVisibility(View.GONE);
            secondTitle.setVisibility(View.GONE);
        }

        if (options.optionsItems3 == null) {
            thirdWheel.setVisibility(View.GONE);
            thirdTitle.setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden wheels.
        firstWheel.addChangingListener(firstListener);
        secondWheel.addChangingListener(secondListener);
        thirdWheel.addChangingListener(thirdListener);
    }

    public final void setupAdapters() {
        // These fields hold the option lists themselves, not copies.
        firstItems = options.optionsItems1;
        secondItems = options.optionsItems2;
        thirdItems = options.optionsItems3;

        if (firstItems != null) {
            // toArray snapshots the list into the adapter, so later changes to the list are not
            // shown.
            firstAdapter = new WheelArrayAdapter<>(context, firstItems.toArray());
            firstWheel.setViewAdapter(firstAdapter);
            // initialSelection needs an entry at each index whose list is present: 0, 1 and 2 for
            // the first, second and third wheel.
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
        // Cyclic mode is applied to all three wheels, hidden ones included.
        firstWheel.setCyclic(options.cyclic);
        secondWheel.setCyclic(options.cyclic);
        thirdWheel.setCyclic(options.cyclic);
    }

    /**
     * The wheels must be bound before setupAdapters assigns adapters to them.
     */
    public void initView(View view) {
        bindWheels(view);
        setupAdapters();
    }
}
