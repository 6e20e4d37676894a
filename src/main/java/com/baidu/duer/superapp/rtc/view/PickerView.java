/*
 * Scrollable year, month or day picker: the constructor reads a text size and picker type from XML
 * attributes, builds the list of number strings for that type and selects the current date's
 * field. rebuildItems turns the data into a vertical column of TextViews padded with two blank
 * rows at each end. Each row takes a slot of twice itemHeight, so dividing the scroll offset by
 * the slot gives the selected index. Scrolling updates selectedIndex in onScrollChanged, restyles
 * the middle row and its neighbours through setTextViewColor and reports the value to the
 * listener. On touch release the view waits for scrolling to stop and snaps to the nearest slot,
 * and setData rebuilds the list when the surrounding year or month changes.
 */
package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

import display.DensityUtil;

public class PickerView extends ScrollView {
    public static final Logger LOGGER = Logger.getLogger("PickerView");

    public Context context;
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_ALL = 3;
    public List<String> data;

    /**
     * One of the TYPE_ constants, read from the PickerViewType attribute with TYPE_ALL when
     * absent; it picks both the data list and the unit suffix, and TYPE_ALL yields an empty list.
     */
    public int pickerType;

    /**
     * Fixed view height of ten itemHeights, which holds five row slots, so the selected row sits
     * in the middle slot.
     */
    public float visibleHeight;
    /**
     * Height of one TextView; with the half-height top and bottom margins set in createTextView,
     * each row takes 2 * itemHeight pixels of scroll.
     */
    public int itemHeight;
    public LinearLayout container;

    public int viewWidth;
    public int viewHeight;
    /**
     * Scroll offset sampled on touch release; the settle runnable compares it with the live offset
     * to detect when scrolling has stopped.
     */
    public int tempScrollY;
    public Paint paint;

    /**
     * Index into data of the selected value; it must be a valid index whenever
     * getCurrentPositionValue is called.
     */
    public int selectedIndex;
    public float textSize;
    public float density; // 获得手机的像素比例

    /**
     * Last index styled by onScrollChanged; it starts at -1 so the first scroll always restyles.
     */
    public int tempPosition = -1;
    public OnPickerChooseListener chooseListener;

    public PickerView(Context context) {
        this(context, null);
    }


    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PickerView, defStyle, 0);
        try {
            density = getResources().getDisplayMetrics().density;
            // The dimension in pixels (10 px when absent) is divided by density and later applied
            // as SP, and itemHeight scales it by density + 1. For example, 30 px at density 3
            // gives textSize 10, itemHeight 40 and a 400 px high view.
            textSize = typedArray.getDimension(R.styleable.PickerView_PickerViewTextSize, 10);
            textSize = textSize / density;
            itemHeight = (int) ((density + 1) * textSize);

            LOGGER.info("mTextSize=" + textSize + ", mDensity=" + density);
            visibleHeight = itemHeight * 10;

            pickerType = typedArray.getInt(R.styleable.PickerView_PickerViewType, PickerView.TYPE_ALL);


        } finally {
            typedArray.recycle();
        }

        data = buildDataForType(pickerType);

        // setPosition(String) calls rebuildItems, so the rows exist once construction ends; for
        // TYPE_ALL the empty field is not found in the empty list and index 0 is used.
        setPosition(getCurrentDateField(pickerType));

    }

    private void getData() {}

    /**
     * Months are always 1 to 12 here, and setData later trims them for the current year; any other
     * type gives an empty list.
     */
    public final List<String> buildDataForType(int type) {
        final Calendar calendar = Calendar.getInstance();
        List<String> calendarData;
        switch (type) {
            case TYPE_YEAR:
                calendarData = getYearsData(calendar);
                break;
            case TYPE_MONTH:
                calendarData = getNumbersUpTo(12);
                break;
            case TYPE_DAY:
                calendarData = getDaysData(calendar);
                break;
            default:
                calendarData = new ArrayList<>();
                break;
        }
        return calendarData;
    }

    /**
     * Produces "1" up to the number of days in the calendar's current month, for example 29
     * entries for a leap-year February.
     */
    public final List<String> getDaysData(Calendar calendar) {
        LOGGER.info(
                "getDaysData year:" + calendar.get(Calendar.YEAR) + " month:" + calendar.get(Calendar.MONTH) + "DAY:"
                        + calendar.get(Calendar.DAY_OF_MONTH));
        List<String> numbers = new ArrayList<>();
        // 获取这个月对应的天数
        int days = calendar.getActualMaximum(Calendar.DATE);
        LOGGER.info("getDaysData :" + days);
        String day = null;
        for (int i = 1; i <= days; i++) {
            day = String.valueOf(i);
            numbers.add(day);
        }
        return numbers;
    }

    /**
     * Returns the current year, month or day as a bare number string that matches the data list
     * entries; Calendar.MONTH is zero-based, hence the + 1. TYPE_ALL gives an empty string, which
     * no list contains.
     */
    public final String getCurrentDateField(int type) {
        String dateString;
        final Calendar calendar = Calendar.getInstance();
        switch (type) {
            case TYPE_YEAR:
                dateString = String.valueOf(calendar.get(Calendar.YEAR));
                break;
            case TYPE_MONTH:
                dateString = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                break;
            case TYPE_DAY:
                dateString = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                break;
            default:
                dateString = "";
                break;
        }
        return dateString;
    }

    /**
     * Builds "1" through count; a count of zero or less gives an empty list.
     */
    public final List<String> getNumbersUpTo(int count) {
        List<String> numbers = new ArrayList<>();
        String countString = null;
        for (int i = 1; i <= count; i++) {
            countString = String.valueOf(i);
            numbers.add(countString);
        }
        return numbers;
    }

    /**
     * Lists 101 years, oldest first, from 100 years before the calendar's year up to that year, so
     * the calendar's year is the last entry.
     */
    public final List<String> getYearsData(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);

        List<String> numbers = new ArrayList<>();

        int start = year - 100;
        int end = year;
        String value;
        for (int i = start; i <= end; i++) {
            value = String.valueOf(i);
            numbers.add(value);
        }
        return numbers;
    }

    /**
     * Height is always visibleHeight whatever the parent's spec; the width comes from
     * resolveMeasureSize.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = resolveMeasureSize(widthMeasureSpec);

        // 手动控制自己的高度吧
        viewHeight = (int) visibleHeight;

        setMeasuredDimension(viewWidth, (int) visibleHeight);
    }

    /**
     * An EXACTLY spec keeps its size, while UNSPECIFIED or AT_MOST falls back to visibleHeight, so
     * a wrap_content width makes the view square.
     */
    public final int resolveMeasureSize(int size) {
        if (View.MeasureSpec.getMode(size) == View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getMode(size) == View.MeasureSpec.AT_MOST) {
            int parentSize = (int) visibleHeight;

            return parentSize;
        }
        return View.MeasureSpec.getSize(size);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds the offset to the nearest slot. With itemHeight 40 (slot 80), t = 39 gives 79 /
        // 80 = 0 and t = 40 gives 80 / 80 = 1.
        selectedIndex = (t + itemHeight) / (itemHeight * 2);
        // Restyles only when the index changes, so scrolling within one slot does not repeat the
        // listener call.
        if (tempPosition != selectedIndex) {
            setTextViewColor(selectedIndex);
        }
        tempPosition = selectedIndex;


    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // On release the offset is sampled and checked 30 ms later. While it still
                // changes, as during a fling, the runnable re-samples and re-posts itself; once
                // two samples match, it snaps to a slot boundary.
                tempScrollY = getScrollY();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tempScrollY == getScrollY()) {
                            // h is the offset into the current slot; past half a slot the view
                            // moves on to the next slot, otherwise back. With itemHeight 40, an
                            // offset of 130 gives h 50 and a target of 160, while 100 gives h 20
                            // and a target of 80.
                            int h = tempScrollY % (itemHeight * 2);
                            if (h > itemHeight) {
                                smoothScrollTo(0, tempScrollY - h + itemHeight * 2);
                            } else {
                                smoothScrollTo(0, tempScrollY - h);
                            }
                        } else {
                            tempScrollY = getScrollY();
                            post(this);
                        }
                    }
                }, 30);
                break;
        }
        // The superclass still receives every event, so normal dragging and flinging keep working.
        return super.onTouchEvent(ev);
    }


    /**
     * 绑定数据
     *
     * @param position 默认选中的位置
     */
    public final void rebuildItems(int position) {

        // Each call discards the previous column, so the rows always mirror the current data and
        // type.
        if (container != null) {
            removeView(container);
        }


        container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        addView(container);

        String unit = getUnitLabel(pickerType);

        // 上下各补两个空项，让首尾数据也能滚动到中间
        container.addView(createTextView(""));
        container.addView(createTextView(""));

        for (int i = 0; i < data.size(); i++) {
            // Rows show the value plus the type's unit suffix, while data keeps the bare number
            // that getCurrentPositionValue returns.
            container.addView(createTextView(data.get(i) + unit));
        }

        container.addView(createTextView(""));
        container.addView(createTextView(""));

        // The two lines sit at viewHeight/2 ± itemHeight and frame the middle of the five visible
        // slots, where the selected row sits. paint is assigned below, before the drawable is
        // drawn on a later frame.
        setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(0, viewHeight / 2 - itemHeight, viewWidth, viewHeight / 2 - itemHeight, paint);
                canvas.drawLine(0, viewHeight / 2 + itemHeight, viewWidth, viewHeight / 2 + itemHeight, paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 0.5f));
        paint.setColor(getResources().getColor(R.color.color_eaeaea));
        setPosition(position);
    }

    /**
     * Rebuilds the list for a new year, and for days also a new month, keeping the selection where
     * it can and clamping it to the new list's end before highlighting it; month is one-based.
     */
    public void setData(int year, int month, int day, String itemString) {
        final Calendar calendar = Calendar.getInstance();

        int position = 0;

        LOGGER.info("setData mPickerType:" + this.pickerType);
        switch (this.pickerType) {
            case TYPE_YEAR:
                calendar.set(Calendar.YEAR, year);

                List<String> yearData = getYearsData(calendar);
                data = yearData;
                // Years keep the requested item if it is present, otherwise they select the last,
                // newest year.
                position = data.indexOf(itemString);
                if (position < 0) {
                    position = data.size() - 1;
                }
                break;
            case TYPE_MONTH:
                // The old index is captured before data is replaced; in the current year only
                // months up to the present one are listed.
                int currentPosition = data.indexOf(getCurrentPositionValue());
                if (year == calendar.get(Calendar.YEAR)) {
                    List<String> dataList = getNumbersUpTo(calendar.get(Calendar.MONTH) + 1);
                    data = dataList;
                } else {
                    List<String> dataList = getNumbersUpTo(12);
                    data = dataList;
                }
                position = currentPosition;

                break;
            case TYPE_DAY:
                int currentDayPosition = data.indexOf(getCurrentPositionValue());
                // Day is set to 1 before year and month so that a current day such as 31 cannot
                // roll a shorter target month into the next one, which would make getDaysData
                // count the wrong month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                List<String> dataList = getDaysData(calendar);
                data = dataList;
                position = currentDayPosition;
                break;
            default:
                data = new ArrayList<>();
                position = 0;
                break;
        }

        LOGGER.info("setData#position = " + position + " mData.size():" + data.size());

        if (data == null || (data != null && data.isEmpty())) {
            position = 0;
        }

        if (data != null) {
            // Clamps an index beyond the new list; for example, day 31 (index 30) becomes index
            // 27, day 28, when switching to a 28-day February.
            if (data.size() <= position) {
                position = data.size() - 1;
            }
        }
        LOGGER.info("setData#position 22222 = " + position);
        rebuildItems(position);

        final int initialPosition = position;
        // Styling is applied explicitly after 50 ms because onScrollChanged restyles only when the
        // index changes, and a rebuild at the same index would not trigger it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setTextViewColor(initialPosition);
            }
        }, 50);

    }

    /**
     * Child position + 2 is the selected row because of the two leading blank rows; it turns black
     * at full size and calls the listener with the value at selectedIndex. Rows one and two slots
     * away are greyed and shrunk by 3 and 6 SP, and children outside this window keep their
     * earlier styling.
     */
    private void setTextViewColor(int position) {
        LOGGER.info("setTextViewColor => position:" + position + " tempPosition:" + tempPosition);
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView itemTextView = (TextView) container.getChildAt(i);
            if (position + 2 == i) {
                LOGGER.info(" onScrollChanged => i:" + i + " position:" + position + " black:" + itemTextView.getText().toString());
                itemTextView.setTextColor(getResources().getColor(android.R.color.black));
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                LOGGER.info(" onScrollChanged => i listener:" + chooseListener);
                if (chooseListener != null) {
                    chooseListener.onPickerChoose(this, this.getCurrentPositionValue());
                }

            } else if (position + 1 == i || position + 3 == i) {
                itemTextView.setTextColor(getResources().getColor(R.color.color_666666));
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 3);
            } else if (position == i || position + 4 == i) {
                itemTextView.setTextColor(getResources().getColor(R.color.color_999999));
                itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 6);
            }
        }
    }

    /**
     * Selects the matching entry, or the last one when the item is absent, then rebuilds the rows.
     */
    public void setPosition(String itemString) {
        if (data.contains(itemString)) {
            selectedIndex = data.indexOf(itemString);
        } else {
            selectedIndex = data.size() == 0 ? 0 : data.size() - 1;
        }
        rebuildItems(selectedIndex);
    }

    /**
     * 设置默认选中第几项
     *
     * @param position
     */
    public void setPosition(final int position) {
        LOGGER.info("setPosition=" + position);
        selectedIndex = position;

        // For index 0 the view scrolls to 1 pixel, which still maps to index 0 in onScrollChanged
        // but differs from offset 0, so a view already at the top still gets an onScrollChanged
        // call.
        if (position == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, position + 1);
                }
            });
        } else {
            // Both scrolls are posted so they run after the new rows can be laid out, since
            // ScrollView limits scrollTo to its child's height; this one reads the selectedIndex
            // field at the time it runs.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, selectedIndex * (itemHeight * 2));
                }
            });
        }

    }

    /**
     * 当前被选中的是第几项
     */
    public int getPosition() {
        return selectedIndex;
    }

    /**
     * Throws IndexOutOfBoundsException if data is empty or selectedIndex lies outside it.
     */
    public String getCurrentPositionValue() {
        return data.get(selectedIndex);
    }

    @Override
    public void fling(int velocityY) {
        // Flings run at one fifth of the requested velocity, so a swipe travels fewer rows.
        super.fling(velocityY / 5);
    }

    /**
     * Each row is itemHeight tall with itemHeight/2 margins above and below, which gives the 2 *
     * itemHeight slot that the scroll and snap arithmetic divide by.
     */
    public final TextView createTextView(String str) {
        TextView text = new TextView(context);
        text.setText(str);
        text.setTextColor(getResources().getColor(android.R.color.darker_gray));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        text.setGravity(Gravity.CENTER);
        layoutParams.bottomMargin = itemHeight / 2;
        layoutParams.topMargin = itemHeight / 2;
        text.setLayoutParams(layoutParams);
        return text;
    }

    /**
     * Returns the year, month or day suffix character appended to each row, or an empty string for
     * any other type.
     */
    public final String getUnitLabel(int type) {
        String unit;
        switch (type) {
            case PickerView.TYPE_YEAR:
                unit = "年";
                break;
            case PickerView.TYPE_MONTH:
                unit = "月";
                break;
            case PickerView.TYPE_DAY:
                unit = "日";
                break;
            default:
                unit = "";
        }
        return unit;
    }

    public interface OnPickerChooseListener {
        public void onPickerChoose(PickerView pickerView, String currentSelectedValue);
    }

    /**
     * The listener fires each time a new row is highlighted, including after setData.
     */
    public void setOnPickerChooseListener(OnPickerChooseListener listener) {
        this.chooseListener = listener;
    }
}
