/*
 * Bottom-anchored dialog with year, month and day pickers. It records the chosen values in the
 * year, month and day fields and closes on confirm or cancel. Construction inflates the layout,
 * seeds the three fields from the pickers' initial values, and registers the dialog as the
 * pickers' choice listener. Choosing a year or month pushes the current date parts to the later
 * pickers. showFullWidth stretches the window to the display width before showing.
 */
package com.baidu.duer.superapp.rtc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.duer.superapp.rtc.view.PickerView;
import com.obvovik.call.R;

import java.util.logging.Logger;

/**
 * 生日选择dialog
 */
public class BirthdayPickerDialog extends Dialog implements PickerView.OnPickerChooseListener {

  public ViewGroup contentView;

  public PickerView yearPicker;
  public PickerView monthPicker;
  public PickerView dayPicker;

  public TextView confirmTv;
  public TextView cancelTv;


  public int year;
  public int month;
  public int day;
  public Logger logger=Logger.getLogger("BirthdayPicker =>");


  public BirthdayPickerDialog(@NonNull Context context) {
    this(context, R.style.custom_dialog2);
  }

  public BirthdayPickerDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    initView();
  }

  /**
   * Reads and logs the year picker's current value, then closes the dialog.
   */
  private void onConfirmClick(View view) {
    String currentPositionValue = yearPicker.getCurrentPositionValue();
    logger.info("currentPositionValue ==> "+currentPositionValue);
    dismiss();
  }
  private void onCancelClick(View view){
    dismiss();
  }

  /**
   * Dispatches on the sending picker's view id. Example: choosing "1990" on the year picker sets
   * year to 1990, then calls setData(1990, month, day, "1990") on the month and day pickers. A
   * month choice refreshes only the day picker, and a day choice only updates the day field.
   * Integer.valueOf throws NumberFormatException if the data is not a plain integer.
   */
  @Override
  public void onPickerChoose(PickerView pickerView, String data) {
    int id = pickerView.getId();
    logger.info("pickerView ==> mYear:"+year+" mMonth:"+month+" days:"+day+" data:"+data);
    if (id == R.id.year_pickerView) {
      logger.info("年:" + data);
      year = Integer.valueOf(data);
      monthPicker.setData(year, month, day, data);
      dayPicker.setData(year, month, day, data);
    } else if (id == R.id.month_pickerView) {
      logger.info("月:" + data);
      month = Integer.valueOf(data);
      dayPicker.setData(year, month, day, data);
    } else if (id == R.id.days_pickerView) {
      logger.info("日:" + data);
      day = Integer.valueOf(data);
    }

  }

  /**
   * Called from the constructor, so the views and seed values exist as soon as the dialog is
   * built.
   */
  public final void initView() {
    logger.info("init");
    contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.child_pickview, null);
    setContentView(contentView);
    Window window = getWindow();
    if (window != null) {
      window.setGravity(Gravity.BOTTOM);
    }
    // Taps outside the dialog do not close it, so the cancel and confirm buttons are the only ways
    // out besides the back key.
    setCanceledOnTouchOutside(false);

    cancelTv = contentView.findViewById(R.id.picker_cancel_tv);
    confirmTv = contentView.findViewById(R.id.picker_confirm_tv);


    yearPicker = contentView.findViewById(R.id.year_pickerView);
    monthPicker = contentView.findViewById(R.id.month_pickerView);
    dayPicker = contentView.findViewById(R.id.days_pickerView);


    // Seeds the fields from what each picker shows right after inflation. This happens before the
    // listeners are attached, so these reads fire no choice callbacks through this dialog.
    year = Integer.valueOf(yearPicker.getCurrentPositionValue());
    month = Integer.valueOf(monthPicker.getCurrentPositionValue());
    day = Integer.valueOf(dayPicker.getCurrentPositionValue());


    logger.info("init mYear:"+year+" mMonth:"+month+" mDay:"+day);

    yearPicker.setOnPickerChooseListener(this);
    monthPicker.setOnPickerChooseListener(this);
    dayPicker.setOnPickerChooseListener(this);


    cancelTv.setOnClickListener(this::onCancelClick);
    confirmTv.setOnClickListener(this::onConfirmClick);
  }

  /**
   * Use this instead of show() for a full-width dialog, because the window width must be set to
   * the display width before show().
   */
  public final void showFullWidth(Activity activity) {
    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    attributes.width = defaultDisplay.getWidth();
    getWindow().setAttributes(attributes);
    show();
  }
}
