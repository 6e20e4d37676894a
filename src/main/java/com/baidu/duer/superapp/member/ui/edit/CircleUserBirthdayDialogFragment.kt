/*
 * Shows a date picker for a birthday and reports a newly chosen date to the host. newInstance
 * stores an optional "yyyy-MM-dd" string in the arguments, and onAttach keeps the host as the
 * callback when it implements the interface. onCreateDialog parses that string to preset the
 * picker, falling back to 1970-01-01. onDateSet formats the chosen date the same way and calls
 * back only when it differs from the string the dialog opened with.
 */
package com.baidu.duer.superapp.member.ui.edit

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.baidu.duer.superapp.member.ui.edit.interfaces.CircleUserBirthdayCallback
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * circle user birthday
 */
class CircleUserBirthdayDialogFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    companion object {
        const val DATA_FORMAT = "yyyy-MM-dd"
        const val DATA_DEFAULT_MONTH = 1
        const val DATA_DEFAULT_YEAR = 1970
        const val DATA_DEFAULT_DAY = 1
        fun newInstance(birthday: String?): CircleUserBirthdayDialogFragment {
            return CircleUserBirthdayDialogFragment().apply {
                arguments = Bundle().apply {
                    this.putString("birthday", birthday)
                }
            }
        }
    }

    private var originalBirthday: String? = null
    private var birthdayCallback: CircleUserBirthdayCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves the callback null, so onDateSet then reports nothing.
        if (context is CircleUserBirthdayCallback) {
            birthdayCallback = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var year = DATA_DEFAULT_YEAR
        // Calendar months are zero-based
        var month = DATA_DEFAULT_MONTH - 1
        var day = DATA_DEFAULT_DAY
        // Kept in a field so onDateSet can compare the chosen date against it.
        originalBirthday = arguments?.getString("birthday")
        if (originalBirthday != null) {
            val simpleDateFormat = SimpleDateFormat(DATA_FORMAT, Locale.getDefault())
            // A string that fails to parse yields null and leaves the 1970-01-01 defaults in
            // place.
            val d: Date? = try {
                simpleDateFormat.parse(originalBirthday)
            } catch (e: Exception) {
                null
            }
            if (d != null) {
                val calendar = Calendar.getInstance()
                calendar.time = d
                // For example, "1990-07-15" gives year 1990, month 6 and day 15.
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                day = calendar.get(Calendar.DAY_OF_MONTH)
            }
        }
        return DatePickerDialog(activity!!, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        val birthdayCalendar = Calendar.getInstance()
        // Only the date fields change, so the current time of day stays in timeInMillis.
        birthdayCalendar.set(year, month, day)
        val simpleDateFormat = SimpleDateFormat(DATA_FORMAT, Locale.getDefault())
        // Fallback value "1970-01-01", used only if formatting throws.
        var birthdayString = DATA_DEFAULT_YEAR.toString() + "-0" + DATA_DEFAULT_MONTH + "-0" + DATA_DEFAULT_DAY
        try {
            birthdayString = simpleDateFormat.format(birthdayCalendar.time)
        } catch (e: Exception) {
        }
        // Re-picking the original date, e.g. "1990-07-15" again, produces no callback.
        if (birthdayString.isNotEmpty() && originalBirthday != birthdayString) {
            birthdayCallback?.onBirthdaySet(birthdayCalendar.timeInMillis, birthdayString)
        }
    }
}
