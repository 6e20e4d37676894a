/*
 * Shows a six-box code input, one character per box, with an underline under each box that changes
 * color once the box is filled. A shared position, index, marks the box taking input. One watcher,
 * one focus listener and one key listener, all this class, serve every box: they move index
 * forward on each character and back on delete, turning touch focus off for the box left and on
 * for the box entered. When the last box gets its character, OnFocusListener.onFinishInput
 * receives the joined text. Colors come from the theme and can be overridden through
 * ValidateInputConfig.
 */
package com.iqiyi.loginui.customwidgets.edittexts;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.iqiyi.loginui.R;
import com.iqiyi.loginui.R2;
import com.iqiyi.loginui.api.PassportUI;
import com.iqiyi.loginui.configs.ThemeConfig;
import com.iqiyi.passportsdk.utils.L;

import java.lang.reflect.Field;
import java.util.List;

public class PValidateInputView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    @BindViews({R2.id.ed_pwd_1, R2.id.ed_pwd_2, R2.id.ed_pwd_3, R2.id.ed_pwd_4, R2.id.ed_pwd_5, R2.id.ed_pwd_6})
    public List<BaseEditText> editTextArray;
    @BindViews({R2.id.underline_1, R2.id.underline_2, R2.id.underline_3, R2.id.underline_4, R2.id.underline_5, R2.id.underline_6})
    public List<View> underLineArray;

    private ThemeConfig config;

    /**
     * Position of the box taking input, from 0 to the last box. afterTextChanged and onKey act on
     * this box, not on the view that fired.
     */
    private int index = 0;
    private int textColor;
    private int cursorColor;
    private int underlineChangedColor;
    private boolean isFocused = false;
    /**
     * Tag of the box that last gained focus, compared with index in onFocusChange.
     */
    private int current = 0;
    /**
     * Set when delete moves input back. While it is true, a focused box that already holds a
     * character does not pass focus on.
     */
    public boolean isDelete = false;

    /**
     * Debounce flag for the delete key, cleared by thread() 200 ms after each handled press.
     */
    public boolean isBeingDelete = false;


    private InputMethodManager inputManager;

    private OnFocusListener onFocusListener;

    private Context mContext;
    private int underlineColor;

    public PValidateInputView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PValidateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public PValidateInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Applies only the entries set in the config and keeps the theme values for the rest; a null
     * config is logged and ignored. It walks both lists by the edit text count, so they must be
     * the same length, six each from the layout. Underlines that are already filled are not
     * repainted.
     */
    private void build(ValidateInputConfig config) {
        if (config == null) {
            L.e("ValidateInputConfig is null.");
            return;
        }
        if (config.textColor != null) {
            textColor = config.textColor;
        }
        if (config.cursorDrawableRes != null) {
            cursorColor = config.cursorDrawableRes;
        }
        if (config.underLineColor != null) {
            underlineColor = config.underLineColor;
        }
        if (config.underlineChangedColor != null) {
            underlineChangedColor = config.underlineChangedColor;
        }

        for (int i = 0; i < editTextArray.size(); i++) {
            if (config.textColor != null) {
                editTextArray.get(i).setTextColor(config.textColor);
            }
            if (config.underLineColor != null) {
                underLineArray.get(i).setBackgroundColor(config.underLineColor);
            }

            if (config.cursorDrawableRes != null) {
                setCursorColor(editTextArray.get(i), config.cursorDrawableRes);
            }
        }
    }

    // lets the delete key be handled again after a short delay
    private void thread() {
        // Clears the flag on the context's main looper, the thread on which onKey reads it.
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isBeingDelete = false;
            }
        }, 200);
    }

    /**
     * The watcher is shared, so it trusts index to name the box being edited. Example: a digit
     * typed into box 2 colors underline 2, moves index to 3 and focuses box 3, while a digit in
     * box 5, the last, reports getText() instead. Any length other than one, as when a box is
     * cleared, restores the empty underline color.
     */
    @Override
    public void afterTextChanged(Editable s) {
        editTextArray.get(index).setFocusableInTouchMode(false);
        if (s.length() == 1) {
            underLineArray.get(index).setBackgroundColor(underlineChangedColor);
            if (index < editTextArray.size() - 1) {
                editTextArray.get(++index).setFocusableInTouchMode(true);
                editTextArray.get(index).requestFocus();
            } else {
                if (onFocusListener != null) {
                    onFocusListener.onFinishInput(getText());
                }
            }
        } else {
            underLineArray.get(index).setBackgroundColor(underlineColor);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each setText fires the shared watcher, which only touches the box at the old index, so every
     * underline is reset here explicitly before input restarts at box 0.
     */
    public void cleanInput() {
        for (BaseEditText edt : editTextArray) {
            edt.setText("");
            underLineArray.get(editTextArray.indexOf(edt)).setBackgroundColor(underlineColor);
        }
        index = 0;
        editTextArray.get(index).setFocusableInTouchMode(true);
        editTextArray.get(index).requestFocus();
    }

    /**
     * Joins the boxes in order, and empty boxes add nothing: boxes holding 1 and 2 followed by
     * four empty ones give "12".
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (EditText et : editTextArray) {
            sb.append(et.getText());
        }
        return sb.toString();
    }

    /**
     * Reads colors from the theme, which must be present, then inflates into this view. inflate
     * returns this view, so the click listener covers the whole widget. Binding must precede the
     * loop, which needs both lists.
     */
    public void initView() {
        config = PassportUI.INSTANCE.getThemeConfig();
        textColor = config.firstLevelTextColor();
        underlineColor = config.underLineColor();
        cursorColor = config.primaryColor();
        underlineChangedColor = config.primaryColor();
        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View thisView = inflate(mContext, R.layout.p_layout_input_validate, this);
        thisView.setOnClickListener(this);
        ButterKnife.bind(this, thisView);
        for (int i = 0; i < editTextArray.size(); i++) {
            editTextArray.get(i).addTextChangedListener(this);
            // The tag is the box's position, which onFocusChange reads back as current.
            editTextArray.get(i).setTag(i);
            editTextArray.get(i).setOnFocusChangeListener(this);
            editTextArray.get(i).setBackground(null);
            editTextArray.get(i).setCursorVisible(true);
            editTextArray.get(i).setOnKeyListener(this);
            editTextArray.get(i).setTextColor(textColor);
            editTextArray.get(i).setCursorColor(cursorColor);
            underLineArray.get(i).setBackgroundColor(underlineColor);

        }

        editTextArray.get(0).requestFocus();
        inputManager.showSoftInput(editTextArray.get(0), 0, null);
    }

    /**
     * A tap anywhere on the widget reopens the keyboard and puts the cursor at the end of the
     * active box.
     */
    @Override
    public void onClick(View v) {
        if (inputManager != null) {
            inputManager.showSoftInput(editTextArray.get(index), 0, null);
        }
        editTextArray.get(index).requestFocus();
        editTextArray.get(index).setSelection(editTextArray.get(index).length());
    }

    /**
     * Focus arriving at a box other than the active one is sent back. Example: with index 2, box 4
     * gaining focus makes box 2 request focus. The requestFocus calls here re-enter this method
     * for the new box.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            current = (Integer) v.getTag();
        }

        if (hasFocus && current != index) {
            editTextArray.get(index).setFocusableInTouchMode(true);
            editTextArray.get(index).requestFocus();
            if (inputManager != null) {
                inputManager.showSoftInput(editTextArray.get(index), 0, null);
            }
        } else {
            // a filled box that gains focus hands it on to the next box
            if (!isDelete && hasFocus && ((EditText) v).length() == 1) {
                editTextArray.get(index).setFocusableInTouchMode(false);
                if (index < editTextArray.size() - 1) {
                    editTextArray.get(++index).setFocusableInTouchMode(true);
                    editTextArray.get(index).requestFocus();
                }
            }
        }
    }

    /**
     * Handles only delete going down, and a press within 200 ms of the last handled one returns
     * false without moving. If the active box is empty, index steps back and that box is cleared,
     * which its watcher turns into a reset underline. Example: with index 3 and box 3 empty,
     * delete moves to box 2 and clears it. If the active box holds a character, false lets the
     * edit text delete it. At an empty box 0 the press is consumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (isBeingDelete) {
                return false;
            }
            isBeingDelete = true;
            thread();
            if (editTextArray.get(index).length() == 0) {
                editTextArray.get(index).setFocusableInTouchMode(false);
                if (index == 0) {
                    return true;
                }
                isDelete = true;
                // The previous box becomes focusable before requestFocus, and index already points
                // at it when setText fires the watcher.
                editTextArray.get(--index).setFocusableInTouchMode(true);
                editTextArray.get(index).requestFocus();
                editTextArray.get(index).setText("");
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Writes the given resource id into TextView's private cursor drawable field by reflection. A
     * failure is printed and logged, and the field keeps its old value.
     */
    public void setCursorColor(EditText editText, @DrawableRes int drawable) {
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, drawable);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(e.toString());
        }
    }

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    public void setValidateInputConfig(ValidateInputConfig config) {
        build(config);
    }

    /**
     * Called when the last box receives a character, with all boxes' text joined.
     */
    public interface OnFocusListener {
        void onFinishInput(String text);
    }


    /**
     * Builder of optional overrides: a field left null keeps the theme value in build. Each setter
     * returns this for chaining.
     */
    public static class ValidateInputConfig {
        private Integer textColor;
        private Integer cursorDrawableRes;
        private Integer underLineColor;
        private Integer underlineChangedColor;

        public ValidateInputConfig setCursorDrawableRes(@DrawableRes int cursorDrawableRes) {
            this.cursorDrawableRes = cursorDrawableRes;
            return this;
        }

        public ValidateInputConfig setTextColor(int textColorRes) {
            this.textColor = textColorRes;
            return this;
        }

        public ValidateInputConfig setUnderLineColor(int underLineColor) {
            this.underLineColor = underLineColor;
            return this;
        }

        public ValidateInputConfig setUnderlineChangedColor(int underLineColor) {
            this.underlineChangedColor = underLineColor;
            return this;
        }
    }
}
