/*
 * Draws a car-plate entry widget whose typing goes into two hidden EditTexts while visible slots
 * display the result. Province input passes through a watcher that copies its first character to
 * provinceTextView and empties the field again. Number input is observed from outside via
 * addNumberTextWatcher, and the outside code calls setCarNumerPlate to spread the text over the
 * slots in plateContainer; filling the last slot switches on the new-energy style. Touches on the
 * hidden fields go to one outside touch listener, tagged to tell them apart. selectedView holds
 * the highlighted slot, which the click handlers, setCarNumerPlate, selectSlot and clearFocus all
 * update.
 */
package com.baidu.duer.superapp.business.settings.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.duer.superapp.business.settings.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;

/**
 * The custom setOnTouchListener and clearFocus overrides change the usual View meaning of those
 * calls, as described at each.
 */
public class CarPlateInputView extends FrameLayout {
    private View rootView;
    private LinearLayout plateContainer;
    private TextView newEnergyBadge;
    private EditText numberEditText;
    private EditText provinceEditText;
    private TextView provinceTextView;
    private TextView newEnergyTextView;
    /**
     * Receives true when number input is targeted and false when province input is.
     */
    private InputChangeListener changeListener;
    /**
     * The plate slot currently highlighted; null until the first container click, render or
     * selectSlot call.
     */
    private View selectedView;

    public CarPlateInputView(Context context) {
        super(context);
        initViews();
    }

    public CarPlateInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CarPlateInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public CarPlateInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.settings_car_plate_input_view, this);
        plateContainer = (LinearLayout) rootView.findViewById(R.id.settings_car_plate_container);
        newEnergyBadge = (TextView) findViewById(R.id.settings_car_plate_new_energy_badge_tv);
        numberEditText = (EditText) rootView.findViewById(R.id.settings_car_plate_hide_et);
        provinceTextView = (TextView) rootView.findViewById(R.id.settings_car_plate_province_tv);
        newEnergyTextView = (TextView) rootView.findViewById(R.id.settings_car_plate_new_energy_tv);
        provinceEditText = (EditText) rootView.findViewById(R.id.settings_car_plate_hide_province_et);
        // A tag of true marks the number field and false the province field, so a shared touch
        // listener can read getTag to tell them apart. Without a listener, false is returned and
        // normal EditText touch handling proceeds.
        numberEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    v.setTag(true);
                    return touchListener.onTouch(v, event);
                }
                return false;
            }
        });
        provinceEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    v.setTag(false);
                    return touchListener.onTouch(v, event);
                }
                return false;
            }
        });
        provinceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the first typed character is kept and shown. Clearing the field re-enters
                // this watcher with length 0, which stops the cycle. For example, typing "X"
                // leaves provinceTextView "X" and the hidden field empty.
                if (editable != null && editable.length() > 0) {
                    if (editable.length() > 0) {
                        provinceTextView.setText(new String(new char[]{editable.charAt(0)}));
                    }
                    provinceEditText.setText("");
                }
            }
        });
        // Re-highlights the remembered slot, or the container's first child if none is remembered
        // yet, then moves focus to the hidden number field.
        plateContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedView != null) {
                    selectedView.setSelected(true);
                } else {
                    final View beganSelect = plateContainer.getChildAt(0);
                    beganSelect.setSelected(true);
                    selectedView = beganSelect;
                }
                numberEditText.requestFocus();
                if (changeListener != null) {
                    changeListener.onFocusChange(true);
                }
            }
        });
        // Un-highlights the plate slot and moves focus to the hidden province field.
        provinceTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                provinceEditText.requestFocus();
                if (changeListener != null) {
                    changeListener.onFocusChange(false);
                }
            }
        });
    }

    /**
     * true shows the badge, the focus background and 18dip black text, leaving the text to the
     * caller. false hides the badge with INVISIBLE so it keeps its space, and restores the grey
     * 9dip hint.
     */
    private void setNewEnergyStyle(boolean newEnergy) {

        if (newEnergy) {
            newEnergyBadge.setVisibility(VISIBLE);
            newEnergyTextView.setBackgroundResource(R.drawable.settings_car_plate_new_energy_focus_bg);
            newEnergyTextView.setTextColor(getResources().getColor(android.R.color.black));
            newEnergyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            newEnergyBadge.setVisibility(INVISIBLE);
            newEnergyTextView.setBackgroundResource(R.drawable.settings_car_plate_new_energy_bg);
            newEnergyTextView.setTextColor(Color.parseColor("#999999"));
            newEnergyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            newEnergyTextView.setText(R.string.settings_map_setting_car_plate_new_energy_hint);
        }
    }

    public void focusInput(boolean isProvince) {
        if (isProvince) {
            provinceEditText.requestFocus();
        } else {
            numberEditText.requestFocus();
        }
    }


    /**
     * text must be non-null, and text longer than the slot count is ignored entirely. With 7 slots
     * and "A12345", slots 0–5 get one character each, slot 6 becomes selected and the caret goes
     * to 6. With 7 characters the last one is also shown in newEnergyTextView, and no slot stays
     * selected. Slots beyond the text are not cleared here; selectSlot does that.
     */
    public void setCarNumerPlate(String text) {
        final int childCount = plateContainer.getChildCount();
        final int length = text.length();
        if (length > childCount) {
            return;
        }
        for (int i = 0; i < length; i++) {
            View v = plateContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(new String(new char[]{text.charAt(i)}));
            }
            if (i == childCount - 1) {
                setNewEnergyStyle(true);
                newEnergyTextView.setText(new String(new char[]{text.charAt(length - 1)}));
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
            }
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        if (length < childCount) {
            final View beganSelect = plateContainer.getChildAt(length);
            beganSelect.setSelected(true);
            selectedView = beganSelect;
        }
        // Puts the caret of the hidden number field at the rendered length, which presumes that
        // field holds at least that many characters.
        numberEditText.setSelection(length);
    }

    /**
     * Plates shorter than 7 characters are ignored. The first character goes through the province
     * watcher into provinceTextView, and the rest go into the number field, firing its outside
     * watchers. For example, "X123456" gives province "X" and number "123456".
     */
    public void setCarPlate(String plateText) {
        int length = plateText.length();
        if(length>=7){
            String province=plateText.substring(0,1);
            provinceEditText.setText(province);
            String number=plateText.substring(1,length);
            numberEditText.setText(number);
        }
    }

    /**
     * The province watcher first shows only the first character and clears the field; the second
     * setText then overwrites the label with the full string.
     */
    public void setProvinceText(String province) {
        provinceEditText.setText(province);
        provinceTextView.setText(province);
    }

    /**
     * Combines the visible province label with the raw content of the hidden number field.
     */
    public String getInputText() {
        return new StringBuilder(provinceTextView.getText().toString()).append(numberEditText.getText().toString()).toString();
    }

    public Editable getNumerEditable() {
        return numberEditText.getText();
    }
    public  Editable getProvinceEditable(){
        return  provinceEditText.getText();
    }
    public void addNumberTextWatcher(TextWatcher textWatch) {
        numberEditText.addTextChangedListener(textWatch);
    }

    public int getSelectionStart() {
        return numberEditText.getSelectionStart();
    }

    /**
     * Only un-highlights the current slot; super is not called, so view focus itself stays where
     * it is.
     */
    @Override
    public void clearFocus() {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
    }

    /**
     * The last index clears the new-energy text and restores its hint style. Any lower index
     * empties that slot and makes it the highlighted selectedView. With 8 slots, index 7 resets
     * new-energy, while index 3 clears and selects slot 3. Indexes at or above the slot count find
     * no child and change nothing.
     */
    public void selectSlot(int index) {
        final int childCount = plateContainer.getChildCount();
        if (index == childCount - 1) {
            newEnergyTextView.setText("");
            setNewEnergyStyle(false);
        } else {
            final View childAt = plateContainer.getChildAt(index);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                childAt.setSelected(false);
                textView.setText("");
            }
            if (index < childCount) {
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                childAt.setSelected(true);
                selectedView = childAt;
            }

        }

    }

    /**
     * Calls setShowSoftInputOnFocus(false) by reflection so that focusing the number field does
     * not raise the system keyboard. If that method is missing, input type NULL is used instead;
     * other reflection failures are only logged.
     */
    public void disableSoftInput() {
        try {
            final Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(numberEditText, false);
        } catch (final NoSuchMethodException e) {
            numberEditText.setInputType(InputType.TYPE_NULL);
            Logger2.error(e, "get exception here");
        } catch (IllegalAccessException e) {
            Logger2.error(e, "get exception here");
        } catch (IllegalArgumentException e) {
            Logger2.error(e, "get exception here");
        } catch (InvocationTargetException e) {
            Logger2.error(e, "get exception here");
        }
    }

    /**
     * Kept here instead of being attached to the frame; only the two hidden fields' touch handlers
     * use it.
     */
    private OnTouchListener touchListener;

    /**
     * Overridden so that the caller's touch listener serves the hidden fields rather than this
     * frame.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }

    public void setOnChangeInputListener(InputChangeListener listener) {
        this.changeListener = listener;
    }

    public interface InputChangeListener {
        void onFocusChange(boolean isNumber);
    }
}
