/*
 * Shows a date-time picker of up to five numeric wheels, whose values depend on the wheels above
 * them. Each wheel shows a range from CalendarHelper, worked out from the fields above it. A
 * wheel's value is its position plus that range's minimum. Change listeners registered top-down
 * rebuild the ranges of every lower wheel whenever a higher one moves. Construction binds the
 * wheels, hides those the picker type leaves out, then sets year, month, day, hour and minute in
 * that order to CalendarHelper's current date.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import com.baidu.duer.superapp.commonui.R;
import com.baidu.duer.superapp.commonui.pickerview.adapters.NumericWheelAdapter;
import com.baidu.duer.superapp.commonui.pickerview.wheel.WheelView;

import pickeroptions.DatePickerOptions;
import pickercalendar.CalendarHelper;
import wheelhelper.WheelHelper;
import wheellistener.OnWheelChangedListener;

import java.util.Calendar;

public class DatePickerView {
    public Context context;
    public WheelView yearWheel;
    public NumericWheelAdapter yearAdapter;
    /**
     * Rebuilds the month range; only the year wheel registers it.
     */
    public OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonthAdapter();
        }
    };

    public WheelView monthWheel;
    public NumericWheelAdapter monthAdapter;
    public WheelView dayWheel;
    public NumericWheelAdapter dayAdapter;
    /**
     * Rebuilds the day range when the year or month wheel moves.
     */
    public OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDayAdapter();
        }
    };

    public WheelView hourWheel;
    public NumericWheelAdapter hourAdapter;
    /**
     * Rebuilds the hour range when the year, month or day wheel moves.
     */
    public OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHourAdapter();
        }
    };

    public WheelView minuteWheel;
    public NumericWheelAdapter minuteAdapter;

    /**
     * Rebuilds the minute range when any wheel above the minute wheel moves.
     */
    public OnWheelChangedListener minuteListener = new OnWheelChangedListener() {
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinuteAdapter();
        }
    };

    public DatePickerOptions options;
    public CalendarHelper calendarHelper;

    public DatePickerView(View view, DatePickerOptions options) {
        this.options = options;
        calendarHelper = new CalendarHelper(options);
        context = view.getContext();
        init(view);
    }

    /**
     * The position is an offset from the first valid day for the selected year and month. For
     * example, with a first valid day of 5, position 2 means day 7.
     */
    public int getDay() {
        int year = getYear();
        int month = getMonth();
        return dayWheel.getCurrentItem() + calendarHelper.getMinDay(year, month);
    }

    /**
     * Each getter recomputes every field above it, since each range minimum depends on all higher
     * fields.
     */
    public int getHour() {
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        return hourWheel.getCurrentItem() + calendarHelper.getMinHour(year, month, day);
    }

    public int getMinute() {
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = getHour();
        return minuteWheel.getCurrentItem() + calendarHelper.getMinMinute(year, month, day, hour);
    }

    public int getMonth() {
        int year = getYear();
        return monthWheel.getCurrentItem() + calendarHelper.getMinMonth(year);
    }

    /**
     * Rebuilds the day range, then moves to the current date's day as an offset from the first
     * valid day. For example, day 15 with a first valid day of 10 gives position 5.
     */
    public void syncDay() {
        updateDayAdapter();

        int year = getYear();
        int month = getMonth();

        int firstValidDay = calendarHelper.getMinDay(year, month);
        int currentDay = calendarHelper.getCurrentDate().day;
        int targetPosition = currentDay - firstValidDay;
        dayWheel.setCurrentItem(targetPosition);
        // Cyclic mode is applied after the adapter and position are set.
        dayWheel.setCyclic(options.cyclic);
    }

    /**
     * Same pattern as syncDay, one level down: the range depends on year, month and day.
     */
    public void syncHour() {
        updateHourAdapter();

        int year = getYear();
        int month = getMonth();
        int day = getDay();

        int firstValidHour = calendarHelper.getMinHour(year, month, day);
        int currentHour = calendarHelper.getCurrentDate().hour;
        int targetPosition = currentHour - firstValidHour;
        hourWheel.setCurrentItem(targetPosition);
        hourWheel.setCyclic(options.cyclic);
    }

    /**
     * Same pattern for minutes, with the range bounded by year, month, day and hour.
     */
    public void syncMinute() {
        updateMinuteAdapter();

        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = getHour();

        int firstValidMinute = calendarHelper.getMinMinute(year, month, day, hour);
        int currentMinute = calendarHelper.getCurrentDate().minute;
        int targetPosition = currentMinute - firstValidMinute;
        minuteWheel.setCurrentItem(targetPosition);
        minuteWheel.setCyclic(options.cyclic);
    }

    /**
     * Must run before syncDay, because the day range is read from the month this sets.
     */
    public void syncMonth() {
        updateMonthAdapter();

        int year = getYear();
        int firstValidMonth = calendarHelper.getMinMonth(year);
        int currentMonth = calendarHelper.getCurrentDate().month;
        int targetPosition = currentMonth - firstValidMonth;
        monthWheel.setCurrentItem(targetPosition);
        monthWheel.setCyclic(options.cyclic);
    }

    /**
     * Wheels are looked up by fixed ids; the type hides wheels it does not show, and types without
     * a case keep all five visible.
     */
    public void bindWheels(View view) {
        yearWheel = (WheelView) view.findViewById(R.id.year);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.minute);

        switch (options.type) {
            case YEAR_MONTH_DAY:
                WheelHelper.hide(hourWheel, minuteWheel);
                break;
            case YEAR_MONTH:
                WheelHelper.hide(dayWheel, hourWheel, minuteWheel);
                break;
            case MONTH_DAY_HOUR_MIN:
                WheelHelper.hide(yearWheel);
                break;
            case HOURS_MINS:
                WheelHelper.hide(yearWheel, monthWheel, dayWheel);
                break;
            case YEAR:
                WheelHelper.hide(monthWheel, dayWheel, hourWheel, minuteWheel);
                break;
            default:
                break;
        }

        // Each wheel notifies the listeners of every wheel below it, so a year change rebuilds
        // month, day, hour and minute.
        yearWheel.addChangingListener(yearListener);
        yearWheel.addChangingListener(dayListener);
        yearWheel.addChangingListener(hourListener);
        yearWheel.addChangingListener(minuteListener);
        monthWheel.addChangingListener(dayListener);
        monthWheel.addChangingListener(hourListener);
        monthWheel.addChangingListener(minuteListener);
        dayWheel.addChangingListener(hourListener);
        dayWheel.addChangingListener(minuteListener);

        // The minute wheel registers nothing because no wheel depends on it.
        hourWheel.addChangingListener(minuteListener);
    }

    public void initYearAdapter() {
        int minimumYear = calendarHelper.getMinYear();
        int maximumYear = calendarHelper.getMaxYear();

        // "%02d" zero-pads to two digits, which leaves four-digit years unchanged.
        yearAdapter = new NumericWheelAdapter(context, minimumYear, maximumYear, "%02d", options.labelYear);
        yearAdapter.setOptions(options);

        yearWheel.setViewAdapter(yearAdapter);

        int currentYear = calendarHelper.getCurrentDate().year;
        // Position is the offset from the minimum year. For example, a current year three above
        // the minimum lands on position 3.
        int relativePosition = currentYear - minimumYear;
        int targetPosition = relativePosition;
        yearWheel.setCurrentItem(targetPosition);
    }

    /**
     * Order matters: the year adapter must exist before syncMonth reads getYear, and each later
     * sync reads the fields set before it.
     */
    public void init(View view) {
        bindWheels(view);
        initYearAdapter();
        syncMonth();
        syncDay();
        syncHour();
        syncMinute();
    }

    public void updateDayAdapter() {
        // A hidden wheel keeps its adapter unbuilt, so its getter still offsets from
        // CalendarHelper's minimum.
        if (dayWheel.getVisibility() == View.GONE) {
            return;
        }
        int year = getYear();
        int month = getMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, month);

        int daysMax = calendarHelper.getMaxDay(year, month);
        int minimumDay = calendarHelper.getMinDay(year, month);

        dayAdapter = new NumericWheelAdapter(context, minimumDay, daysMax, "%02d", options.labelDay);
        dayAdapter.setOptions(options);
        dayWheel.setViewAdapter(dayAdapter);

        // When CalendarHelper asks for a reset, the wheel animates back to the first valid day.
        if (calendarHelper.shouldResetDay(year, month)) {
            dayWheel.setCurrentItem(0, true);
        }

        // Clamps a stale position into the new range. For example, position 30 (the 31st) in a
        // month whose range is 1 to 28 has 28 items, so it moves to position 27.
        int maximumCurrentPosition = dayAdapter.getItemsCount() - 1;
        if (dayWheel.getCurrentItem() > maximumCurrentPosition) {
            dayWheel.setCurrentItem(maximumCurrentPosition, true);
        }
    }

    public void updateHourAdapter() {
        if (hourWheel.getVisibility() == View.GONE) {
            return;
        }

        int year = getYear();
        int month = getMonth();
        int day = getDay();

        int minimumHour = calendarHelper.getMinHour(year, month, day);
        int maximumHour = calendarHelper.getMaxHour(year, month, day);

        hourAdapter = new NumericWheelAdapter(context, minimumHour, maximumHour, "%02d", options.labelHour);
        hourAdapter.setOptions(options);
        hourWheel.setViewAdapter(hourAdapter);

        // The position is only reset when CalendarHelper asks; otherwise the old offset is kept
        // against the new range.
        if (calendarHelper.shouldResetHour(year, month, day)) {
            hourWheel.setCurrentItem(0, false);
        }
    }

    public void updateMinuteAdapter() {
        if (minuteWheel.getVisibility() == View.GONE) {
            return;
        }

        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = getHour();

        int minimumMinute = calendarHelper.getMinMinute(year, month, day, hour);
        int maximumMinute = calendarHelper.getMaxMinute(year, month, day, hour);

        minuteAdapter = new NumericWheelAdapter(context, minimumMinute, maximumMinute, "%02d", options.labelMinute);
        minuteAdapter.setOptions(options);
        minuteWheel.setViewAdapter(minuteAdapter);
        // Resets without animation to the first valid minute when CalendarHelper asks.
        if (calendarHelper.shouldResetMinute(year, month, day, hour)) {
            minuteWheel.setCurrentItem(0, false);
        }
    }

    public void updateMonthAdapter() {
        if (monthWheel.getVisibility() == View.GONE) {
            return;
        }
        int year = getYear();

        int minimumMonth = calendarHelper.getMinMonth(year);
        int maximumMonth = calendarHelper.getMaxMonth(year);

        monthAdapter = new NumericWheelAdapter(context, minimumMonth, maximumMonth, "%02d", options.labelMonth);
        monthAdapter.setOptions(options);
        monthWheel.setViewAdapter(monthAdapter);

        // Resets without animation to the first valid month when CalendarHelper asks.
        if (calendarHelper.shouldResetMonth(year)) {
            monthWheel.setCurrentItem(0, false);
        }
    }

    /**
     * The base of every other getter: position plus CalendarHelper's minimum year.
     */
    public int getYear() {
        return yearWheel.getCurrentItem() + calendarHelper.getMinYear();
    }
}
