/*
 * Bottom dialog with seven checkable day rows, numbered 1 for Monday through 7 for Sunday. The
 * constructor checks each row whose number appears in the comma-separated initSelectedDays. The
 * save and cancel buttons both close the dialog through dismiss. dismiss builds the result string
 * from the checked rows and passes it to callback unless cancel has set the cancelled flag, then
 * resets the flag.
 */
package com.baidu.duer.superapp.map.watch.protect

import android.app.Activity
import android.view.View

import com.baidu.duer.superapp.commonui.dialog.BottomDialog
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView
import com.baidu.duer.superapp.map.R

class WeekdaySelectDialog(val activity: Activity, val callback: ((weekDays: String) -> Unit)?, val initSelectedDays: String?)
    : BottomDialog(activity), View.OnClickListener {

    private var mondayItem: SettingSecondaryItemView
    private var tuesdayItem: SettingSecondaryItemView
    private var wednesdayItem: SettingSecondaryItemView
    private var thursdayItem: SettingSecondaryItemView
    private var fridayItem: SettingSecondaryItemView
    private var saturdayItem: SettingSecondaryItemView
    private var sundayItem: SettingSecondaryItemView
    private var cancelButton: View
    private var saveButton: View
    /**
     * Set only by the cancel button and read in dismiss, so it must be set before dismiss runs.
     */
    private var cancelled = false

    init {
        setContentView(R.layout.map_dialog_select_weekday)
        mondayItem = findViewById(R.id.tv_mon)
        tuesdayItem = findViewById(R.id.tv_tue)
        wednesdayItem = findViewById(R.id.tv_wed)
        thursdayItem = findViewById(R.id.tv_thu)
        fridayItem = findViewById(R.id.tv_fri)
        saturdayItem = findViewById(R.id.tv_sat)
        sundayItem = findViewById(R.id.tv_sun)
        // When null, every row keeps the check state its layout gives it.
        if (initSelectedDays != null) {
            // Matches whole tokens: "1,3,7" checks Monday, Wednesday and Sunday, but "1, 3" splits
            // into "1" and " 3", so Wednesday stays unchecked.
            initSelectedDays.split(",").run {
                mondayItem.setChecked(contains("1"))
                tuesdayItem.setChecked(contains("2"))
                wednesdayItem.setChecked(contains("3"))
                thursdayItem.setChecked(contains("4"))
                fridayItem.setChecked(contains("5"))
                saturdayItem.setChecked(contains("6"))
                sundayItem.setChecked(contains("7"))
            }
        }
        cancelButton = findViewById(R.id.tv_cancel)
        saveButton = findViewById(R.id.tv_save)
        cancelButton.setOnClickListener(this)
        saveButton.setOnClickListener(this)
    }

    /**
     * Any call to dismiss that does not come from cancel reports the days, not only the save
     * button.
     */
    override fun dismiss() {
        // Report the checked days as a comma separated list unless cancelled
        if (!cancelled) {
            var weekdays = ""
            if (mondayItem.isChecked()) {
                weekdays += "1,"
            }
            if (tuesdayItem.isChecked()) {
                weekdays += "2,"
            }
            if (wednesdayItem.isChecked()) {
                weekdays += "3,"
            }
            if (thursdayItem.isChecked()) {
                weekdays += "4,"
            }
            if (fridayItem.isChecked()) {
                weekdays += "5,"
            }
            if (saturdayItem.isChecked()) {
                weekdays += "6,"
            }
            if (sundayItem.isChecked()) {
                weekdays += "7,"
            }
            // Drops the trailing comma: Monday and Friday checked gives "1,5," and then "1,5";
            // with no day checked the callback gets an empty string.
            if (weekdays.isNotEmpty()) {
                weekdays = weekdays.substring(0, weekdays.length - 1)
            }
            callback?.invoke(weekdays)
        }
        // Reset so that if the dialog is shown again, the next dismiss reports the days again.
        cancelled = false
        super.dismiss()
    }

    override fun onClick(v: View?) {
        // Compares against the stored button views; clicks from any other view do nothing.
        if (v == cancelButton) {
            cancelled = true
            dismiss()
        } else if (v == saveButton) {
            dismiss()
        }
    }
}
