/*
 * Shows a vertical scrolling wheel of year, month or day strings, chosen by the PickerViewType
 * attribute, and the row at the vertical center is the selected one. The constructor builds the
 * value list and then builds the child rows through setPosition and init. init stacks two blank
 * rows, one row per value with the unit suffix, and two more blank rows, so every value can reach
 * the center. Each row takes 2 * mTextHeight of scroll and the view is ten text heights tall, so
 * five rows show at once. Scrolling recomputes the centered index in onScrollChanged,
 * setTextViewColor restyles the rows around it and reports the value, and lifting the finger snaps
 * the scroll to a row boundary.
 */
package com.valvirex.vulture.view;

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

import com.valvirex.android.utils.UITools;
import com.obvovik.call.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * 自定义滚动选择器
 */

public class PickerView extends ScrollView {
    /**
     * Values of the PickerViewType attribute; each one selects the list, default value and unit
     * suffix used by getData, getDefaultValue and getUnit.
     */
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_NONE = 3;
    private static final Logger LOGGER = Logger.getLogger("PickerView");
    /**
     * Column holding one TextView per row; init replaces it on every rebuild, and setTextViewColor
     * casts each child to TextView.
     */
    private LinearLayout view;
    private final Context context;

    /**
     * Receives the bare value, without the unit suffix, each time setTextViewColor styles a center
     * row.
     */
    public interface OnPickerChooseListener {
        void onPickerChange(PickerView mPickerView, String value);
    }

    /**
     * Stored by onMeasure and read by the background drawable to place the two selection lines.
     */
    private int width;
    private int height;

    private float mDensity;
    /**
     * Attribute size divided by density, later passed to setTextSize as SP; a 32 px attribute at
     * density 2 gives 16.
     */
    private float mTextSize;

    private Paint linePaint;
    private int mPickerType;

    /**
     * Attributes are read first because getData, setPosition and createTextView depend on
     * mPickerType, mTextHeight and mTextSize.
     */
    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        setOverScrollMode(OVER_SCROLL_NEVER);    // 设置是否发光
        TypedArray pickerView = context.obtainStyledAttributes(attrs,
                R.styleable.PickerView, defStyle, 0);

        try {
            mDensity = getResources().getDisplayMetrics().density;

            mTextSize = pickerView.getDimension(
                    R.styleable.PickerView_PickerViewTextSize, 10) / mDensity;
            // At density 2 and mTextSize 16 this is 3 * 16 = 48 px, so each row with its margins
            // takes 96 px.
            mTextHeight = (int) ((mDensity + 1) * mTextSize);
            LOGGER.info("mTextSize=" + mTextSize + ", mDensity=" + mDensity);
            // Ten text heights are five rows of 2 * mTextHeight: the center row plus two above and
            // two below.
            mWrapContentHeight = mTextHeight * 10;
            // The default TYPE_NONE gets an empty list and no unit.
            mPickerType = pickerView.getInt(R.styleable.PickerView_PickerViewType, TYPE_NONE);
        } finally {
            pickerView.recycle();
        }

        mData = getData(mPickerType);
        setPosition(getDefaultValue(mPickerType));
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 默认显示值
     *
     * @return
     */
    private String getDefaultValue(int type) {
        // Today's year, 1-based month or day, so the picker opens on today; TYPE_NONE yields an
        // empty string, which the empty list lacks, so setPosition falls back to index 0.
        Calendar instance = Calendar.getInstance(); // 得到一个Calendar的实例
        int year = instance.get(Calendar.YEAR); // 获取年
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        switch (type) {
            case TYPE_YEAR:
                return String.valueOf(year);
            case TYPE_MONTH:
                // Calendar.MONTH 从 0 开始，月份数据从 1 开始
                return String.valueOf(month + 1);
            case TYPE_DAY:
                return String.valueOf(day);
        }

        return "";
    }

    /**
     * Rebuilds the list and re-centers on an index: for days and months, the index of the shown
     * value in the old list; for years, the index of unit in the new list. month is 1-based and
     * only TYPE_DAY reads it.
     */
    public void setData(int year, int month, int day, String unit) {
        Calendar instance = Calendar.getInstance();
        LOGGER.info("setData mPickerType:" + mPickerType);
        int tempPosition;
        switch (mPickerType) {
            case TYPE_DAY:
                tempPosition = mData.indexOf(getCurrentPositionValue());
                // Day 1 is set first so that a current day such as 31 cannot roll the date into
                // the next month when the month is changed, which would give the wrong day count.
                instance.set(Calendar.DAY_OF_MONTH, 1);
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month - 1);
                mData = getDaysData(instance);
                break;
            case TYPE_MONTH:
                tempPosition = mData.indexOf(getCurrentPositionValue());
                if (year == instance.get(Calendar.YEAR)) {

                    // In the current year only months up to the current one are offered.
                    mData = getMonthsData(instance.get(Calendar.MONTH) + 1);
                } else {
                    mData = getMonthsData(12);
                }
                break;
            case TYPE_YEAR:
                instance.set(Calendar.YEAR, year);
                mData = getYearsData(instance);
                tempPosition = mData.indexOf(unit);
                break;
            default:
                mData = new ArrayList<>();
                tempPosition = 0;
                break;
        }

        LOGGER.info("setData#position = " + tempPosition + " mData.size():" + mData.size());

        if (mData == null || (mData != null && mData.isEmpty())) {
            tempPosition = 0;
        }
        // On day 31, switching to February of a non-leap year leaves 28 entries, so index 30 is
        // clamped to 27, the value 28.
        if (mData != null && mData.size() <= tempPosition) {
            tempPosition = mData.size() - 1;
        }

        LOGGER.info("setData#position 22222 = " + tempPosition);

        final int position2 = tempPosition;
        init(tempPosition);
        // The new rows start grey and the scroll offset may not change, so onScrollChanged might
        // not restyle them; this delayed call styles them and notifies the listener.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setTextViewColor(position2);

            }
        }, 50);
    }

    /**
     * Initial list from today's date: the 101 years ending this year, months 1 to 12, or the days
     * of this month.
     */
    private List<String> getData(int type) {
        Calendar instance = Calendar.getInstance();
        switch (type) {
            case TYPE_YEAR:
                return getYearsData(instance);
            case TYPE_MONTH:
                return getMonthsData(12);
            case TYPE_DAY:
                return getDaysData(instance);
        }
        return new ArrayList<>();
    }

    /**
     * Needs mData and mTextHeight set; rebuilds all rows, installs the line background, then
     * scrolls to position.
     */
    private void init(int position) {
        if (view != null) {
            removeView(view);
        }
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        addView(view);

        String unit = getUnit(mPickerType);

        // Two blank rows at each end let the first and last values reach the center, the third of
        // five visible rows.
        view.addView(createTextView(""));
        view.addView(createTextView(""));
        for (int i = 0; i < mData.size(); i++) {
            view.addView(createTextView(mData.get(i) + unit));
        }
        view.addView(createTextView(""));
        view.addView(createTextView(""));

        setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // Lines sit mTextHeight above and below the middle, enclosing the center row's 2 *
                // mTextHeight band.
                canvas.drawLine(0, height / 2 - mTextHeight, width,
                        height / 2 - mTextHeight, linePaint);
                canvas.drawLine(0, height / 2 + mTextHeight, width,
                        height / 2 + mTextHeight, linePaint);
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

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(UITools.dp2px(getContext(), 0.5f));
        linePaint.setColor(getResources().getColor(R.color.color_eaeaea));
        setPosition(position);

    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(android.R.color.darker_gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        // Height mTextHeight plus half of it as top and bottom margin makes each row exactly 2 *
        // mTextHeight, the step all scroll math uses.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mTextHeight);
        textView.setGravity(Gravity.CENTER);
        layoutParams.bottomMargin = mTextHeight / 2;
        layoutParams.topMargin = mTextHeight /2;
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureWidth(widthMeasureSpec);
        // Height is always the ten-text-height window, whatever the parent asks.
        height = (int) mWrapContentHeight;
        setMeasuredDimension(width, (int) mWrapContentHeight);
    }

    /**
     * 测量Pickerview的宽度
     *
     * @param measureSpec
     * @return
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int widthSize = View.MeasureSpec.getSize(measureSpec);
        int widthMode = View.MeasureSpec.getMode(measureSpec);

        // Without an exact width the view takes its height as width and is square.
        if (widthMode == View.MeasureSpec.AT_MOST
                || widthMode == View.MeasureSpec.UNSPECIFIED) {
            result = (int) mWrapContentHeight;
        } else {
            result = widthSize;
        }
        return result;
    }

    /**
     * Last index styled from onScrollChanged; starts at -1 so the first scroll always restyles.
     */
    private int tempPosition = -1;
    private int position;


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row: with mTextHeight 48, t = 47 gives 95 / 96 = 0 and t = 50
        // gives 98 / 96 = 1.
        position = (t + mTextHeight) / (2 * mTextHeight);
        if (tempPosition != position) {
            setTextViewColor(position);
        }
        tempPosition = position;

    }

    private int mTextHeight;

    /**
     * Styles the five visible rows: the center black at full size, its neighbours dimmer and 3
     * smaller, the outer two dimmest and 6 smaller.
     */
    private void setTextViewColor(int position) {
        LOGGER.info("setTextViewColor => position:" + position + " tempPosition:" + tempPosition);
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) view.getChildAt(i);
            // The two leading blank rows shift children, so the value at index position sits at
            // child position + 2.
            if (position + 2 == i) {
                LOGGER.info(" onScrollChanged => i:" + i + " position:" + position + " black:" + textView.getText().toString());
                textView.setTextColor(getResources().getColor(android.R.color.black));

                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
                LOGGER.info(" onScrollChanged => i listener:" + listener);
                if (listener != null) {
                    listener.onPickerChange(this, getCurrentPositionValue());
                }
            } else if (position + 1 == i || position + 3 == i) {
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize - 3);
            } else if (position == i || position + 4 == i) {
                textView.setTextColor(getResources().getColor(R.color.color_999999));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize - 6);
            }
        }
    }

    /**
     * 设置选择监听
     */
    private OnPickerChooseListener listener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int scrollY;
    private float mWrapContentHeight;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // After the finger lifts, waits for scrolling to stop, then snaps to the nearest row
        // boundary.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollY = getScrollY();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Two equal reads mean the fling has ended; otherwise the offset is saved and
                    // the check re-posted.
                    if (scrollY == getScrollY()) {
                        // With a 96 px step, 250 leaves 58 > 48 and snaps up to 288, while 200
                        // leaves 8 and snaps down to 192.
                        int i = scrollY % (2 * mTextHeight);
                        if (i > mTextHeight) {
                            smoothScrollTo(0, scrollY - i + 2 * mTextHeight);
                        } else {
                            smoothScrollTo(0, scrollY - i);
                        }
                    } else {
                        scrollY = getScrollY();
                        post(this);
                    }
                }
            }, 30);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // A fifth of the velocity makes each swipe pass fewer rows.
        super.fling(velocityY / 5);
    }

    /**
     * A value missing from the list selects the last entry, or 0 when the list is empty.
     */
    public void setPosition(String position) {
        if (mData.contains(position))
            this.position = mData.indexOf(position);
        else
            this.position = mData.size() == 0 ? 0 : mData.size() - 1;
        init(this.position);
    }

    private List<String> mData;

    private void getData() {
        switch (mPickerType) {
            case TYPE_YEAR:
                break;
            case TYPE_MONTH:
                break;
            case TYPE_DAY:
                break;
            case TYPE_NONE:
                break;
        }
    }

    /**
     * Given year is the last entry.
     */
    private List<String> getYearsData(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR); // 获取年
        List<String> list = new ArrayList<String>();
        int startY = 100;
        for (int i = year - startY; i <= year; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private List<String> getMonthsData(int month) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= month; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * getActualMaximum follows the calendar's year and month, so a leap February gives 29.
     */
    private List<String> getDaysData(Calendar calendar) {
        LOGGER.info("getDaysData year:" + calendar.get(Calendar.YEAR) + " month:" + calendar.get(Calendar.MONTH) + "DAY:" + calendar.get(Calendar.DATE));
        List<String> list = new ArrayList<String>();
        int maxDateOfMonth = calendar.getActualMaximum(Calendar.DATE);
        LOGGER.info("getDaysData :" + maxDateOfMonth);
        for (int i = 1; i <= maxDateOfMonth; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 直接设置选择位置，位置不可大于pickerview.getData().size()
     */
    public void setPosition(final int position) {
        // Offset is position * 2 * mTextHeight; at 0 the view scrolls 1 px instead so
        // onScrollChanged fires.
        LOGGER.info("setPosition=" + position);
        this.position = position;
        if (position == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    // 位置为 0 时滚动 1 像素，使滚动回调被触发
                    scrollTo(0, 1);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(0, position * (2 * mTextHeight));
                }
            });
        }
    }

    /**
     * 获得选择的值
     *
     * @return
     */
    public String getCurrentPositionValue() {
        // Throws IndexOutOfBoundsException on an empty list, as for TYPE_NONE.
        return mData.get(position);
    }

    public void setOnPickerChooseListener(OnPickerChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Suffix is added only to displayed text in init; mData and reported values stay bare.
     */
    private String getUnit(int type){
        switch (type){
            case TYPE_YEAR:
                return "年";
            case TYPE_MONTH:
                return "月";
            case TYPE_DAY:
                return "日";
        }
        return "";
    }


}
