/*
 * Shows year, month and day PickerView wheels in a dialog pinned to the bottom of the screen. init
 * inflates the layout, reads each wheel's starting value into mYear, mMonth and mDay, and then
 * registers this dialog as the listener for all three wheels. onPickerChange keeps those fields
 * current. When an earlier wheel moves, it pushes the current year, month and day into the wheels
 * that depend on it. The cancel button dismisses the dialog, and the confirm button logs the year
 * wheel's value before dismissing.
 */
package com.valvirex.vulture.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvirex.vulture.view.PickerView;
import com.obvovik.call.R;

import java.util.logging.Logger;

public class BirthdayPickerDialog extends Dialog implements PickerView.OnPickerChooseListener {

    private ViewGroup dialogView;

    private PickerView year_pickerView;

    private PickerView month_pickerView;

    private PickerView days_pickerView;

    private TextView cancelTv;

    private TextView confirmTv;

    /**
     * mYear, mMonth and mDay hold the last value read from each wheel, parsed as an int. init
     * seeds them, and they are passed together to setData whenever an earlier wheel changes.
     */
    private int mYear;

    private int mMonth;

    private int mDay;

    Logger LOGGER = Logger.getLogger("BirthdayPicker =>");

    public BirthdayPickerDialog(@NonNull Context context, int themeResId) {
        // The constructor runs init, so the views and listeners exist before any caller can show
        // the dialog.
        super(context, themeResId);
        init();
    }

    public BirthdayPickerDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog2);
    }

    private void init(){
        LOGGER.info("init");
        // The layout is inflated with no parent because setContentView attaches it to the dialog's
        // window.
        dialogView = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.child_pickview,null);
        setContentView(dialogView);
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        cancelTv = (TextView) dialogView.findViewById(R.id.picker_cancel_tv);
        confirmTv = (TextView) dialogView.findViewById(R.id.picker_confirm_tv);
        year_pickerView = (PickerView) dialogView.findViewById(R.id.year_pickerView);
        month_pickerView = (PickerView) dialogView.findViewById(R.id.month_pickerView);
        days_pickerView = (PickerView) dialogView.findViewById(R.id.days_pickerView);
        // Integer.valueOf throws NumberFormatException for a value that is not a decimal integer,
        // so each wheel must already hold numeric strings when init reads it.
        mYear = Integer.valueOf(year_pickerView.getCurrentPositionValue());
        mMonth = Integer.valueOf(month_pickerView.getCurrentPositionValue());
        mDay = Integer.valueOf(days_pickerView.getCurrentPositionValue());
        LOGGER.info("init mYear:"+mYear+" mMonth:"+mMonth+" mDay:"+mDay);
        // Listeners are attached only after the three fields are seeded, so the first callback
        // sees real starting values.
        year_pickerView.setOnPickerChooseListener(this);
        month_pickerView.setOnPickerChooseListener(this);
        days_pickerView.setOnPickerChooseListener(this);
        cancelTv.setOnClickListener((view)-> this.dismiss());
        confirmTv.setOnClickListener((view)->{
            String currentPositionValue = year_pickerView.getCurrentPositionValue();
            LOGGER.info("currentPositionValue ==> "+currentPositionValue);
            this.dismiss();
        });
    }

    private void showDialog(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is stretched to the full display width. The edited attributes must be written
        // back with setAttributes before show for the change to take effect.
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);
        show();
    }

    @Override
    public void onPickerChange(PickerView pickerView, String data) {

        // The three wheels share this one callback and are told apart by view id.
        int pickerViewId = pickerView.getId();
        LOGGER.info("pickerView ==> mYear:"+mYear+" mMonth:"+mMonth
                +" days:"+mDay+" data:"+data);
        if (pickerViewId == R.id.year_pickerView){
            LOGGER.info("年:"+data);
            mYear = Integer.valueOf(data);
            // A year change feeds the new year, along with the current month and day, to both the
            // month and day wheels, because both depend on the year.
            month_pickerView.setData(mYear,mMonth,mDay,data);
            days_pickerView.setData(mYear,mMonth,mDay,data);
        }else if (pickerViewId == R.id.month_pickerView){
            LOGGER.info("月:"+data);
            mMonth = Integer.valueOf(data);
            // A month change refreshes only the day wheel and leaves the year wheel alone.
            days_pickerView.setData(mYear,mMonth,mDay,data);
        }if (pickerViewId == R.id.days_pickerView){
            LOGGER.info("日:"+data);
            // A day change only records the value, since no other wheel depends on the day.
            mDay = Integer.valueOf(data);
        }
    }
}
