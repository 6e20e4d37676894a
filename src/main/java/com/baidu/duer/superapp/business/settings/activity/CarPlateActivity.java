/*
 * Lets the user type a vehicle licence plate on an in-app keyboard and sends it to the account
 * service, either as a new plate or as a change to an existing one. onCreate reads the launch
 * extras and wires up the input view, both keyboards and the cancel and confirm buttons. It then
 * chooses the starting keyboard: the province-abbreviation keyboard when no plate was passed, or
 * the number/letter keyboard when one was. The numberMode field is switched by touches and by
 * focus changes, and it decides which editable of the input view receives key presses. A
 * successful service reply hands the entered text back to the caller through setResult and then
 * finishes the activity.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.ui.CarPlateInputView;
import com.baidu.duer.superapp.core.BaseActivity;

import app.util5.PrefsUtils;
import app.util5.SystemUtils;

import account.AccountService;

/**
 * Registered with ARouter under this path, so callers can open it by route rather than by class.
 */
@Route(path = "/settings/CarPlateActivity")
public class CarPlateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same two keys are read from the launch intent in onCreate and written into the result
     * intent in returnResult.
     */
    private static final String KEY_IS_MODIFY = "is_modify";
    private static final String KEY_CAR_PLATE = "car_plate";

    public CarPlateInputView inputView;
    public KeyboardView keyboardView;
    public Keyboard provinceKeyboard;
    public Keyboard numberKeyboard;
    public TextView cancelView;
    public TextView confirmView;
    /**
     * Starts as the plate from the launch intent. It is the old plate passed to modifyCarPlate,
     * and a success callback overwrites it with the plate the service returns.
     */
    public String carPlate;
    public boolean isModify;
    /**
     * Shared between applyKeyboardMode, which sets it, and onKey, which reads it to choose the
     * number editable or the province editable.
     */
    public boolean numberMode;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_car_plate_layout);
        inputView = findViewById(R.id.setting_car_plate_input_view);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        keyboardView = findViewById(R.id.settings_car_plate_keyboard_view);

        inputView.setOnTouchListener(createTouchListener());

        inputView.addNumberTextWatcher(createTextWatcher());

        // Must run before applyKeyboardMode below, which installs provinceKeyboard or
        // numberKeyboard; before this point both fields are still null.
        initKeyboards();

        // Hides the system soft keyboard for this window and in the input view, so only the custom
        // KeyboardView takes input.
        setupWindow(getWindow());

        carPlate = getIntent().getStringExtra(KEY_CAR_PLATE);
        isModify = getIntent().getBooleanExtra(KEY_IS_MODIFY, false);

        // True when the plate extra is null or empty, which means a new plate is being entered
        // from scratch rather than an existing one edited.
        boolean isEdit = TextUtils.isEmpty(carPlate);
        inputView.focusInput(isEdit);

        if (isEdit) {
            // Confirm stays disabled until the text watcher sees at least six characters.
            confirmView.setEnabled(false);
            String province = getProvinceShortName();
            inputView.setProvinceText(province);
            applyKeyboardMode(false);
            SystemUtils.showShortToast(getApplicationContext(), R.string.settings_map_setting_car_plate_tip);
        } else {
            inputView.setCarPlate(carPlate);
            applyKeyboardMode(true);
        }
        showKeyboard();

        inputView.setOnChangeInputListener(new CarPlateInputView.InputChangeListener() {
            @Override
            public void onFocusChange(boolean numberMode) {
                CarPlateActivity.this.applyKeyboardMode(numberMode);
            }
        });

    }

    public final View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showKeyboard();
                // The touched view's tag holds whether it is the number field. It is unboxed by
                // applyKeyboardMode to choose the keyboard.
                Boolean isNumberInput = (Boolean) v.getTag();
                applyKeyboardMode(isNumberInput);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the keyboard is shown and switched.
                return false;
            }
        };
    }


    public final KeyboardView.OnKeyboardActionListener createKeyboardListener() {
        return new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {

            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable editable = numberMode ? inputView.getNumerEditable() : inputView
                        .getProvinceEditable();
                // The cursor position in the input view is the deletion point. For example, with
                // index 3 the character at position 2 is removed and slot 2 is selected; at index
                // 0 nothing is deleted.
                int index = inputView.getSelectionStart();

                switch (primaryCode) {
                    case Keyboard.KEYCODE_CANCEL:
                        if (editable != null && editable.length() > 0) {
                            if (index > 0) {
                                editable.delete(index - 1, index);
                                inputView.selectSlot(index - 1);
                            }
                        }
                        break;
                    case Keyboard.KEYCODE_SHIFT:
                        break;
                    default:
                        // Every other key code is used as a character code point and appended to
                        // the end of the editable, not inserted at the cursor.
                        editable.append(Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {

            }
        };
    }

    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each change to the number text. With 5 characters confirm is disabled;
                // at 6 or more it is enabled.
                confirmView.setEnabled(s.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pushes the finished text back into the input view after each edit, so its
                // display stays in step with what was typed.
                inputView.setCarNumerPlate(s.toString());
            }
        };
    }

    /**
     * Safe to call repeatedly; it always resets the keyboard even when the mode is unchanged.
     */
    public final void applyKeyboardMode(boolean isNumberMode) {
        numberMode = isNumberMode;
        if (isNumberMode) {
            keyboardView.setKeyboard(numberKeyboard);
        } else {
            keyboardView.setKeyboard(provinceKeyboard);
        }
    }

    public final void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        // Shows the keyboard whether it was hidden as GONE or as INVISIBLE.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {
            // Uses INVISIBLE rather than GONE, so the keyboard keeps its layout space while
            // hidden.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }


    public final void initKeyboards() {
        provinceKeyboard = new Keyboard(this, R.xml.settings_car_plate_keyboard_province_abbreviation);
        numberKeyboard = new Keyboard(this, R.xml.settings_car_plate_keyboard_number_or_letters);
        keyboardView.setEnabled(true);
        // Turns off the enlarged key preview popup that appears on each key press.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(createKeyboardListener());
    }

    public final void setupWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputView.disableSoftInput();
    }

    public final String getProvinceShortName() {
        // Reads the user's saved province setting, with a fixed province name as the fallback when
        // none is stored.
        String carPlateProvince = PrefsUtils.getDefaultPref(getApplicationContext(), "key_setting_province", "北京市");
        String[] allProvinces = getResources().getStringArray(R.array.setting_car_plate_province);
        String[] allProvinceShortNames = getResources().getStringArray(R.array.setting_car_plate_province_short);
        int provincesSize = allProvinces.length;
        int shortNameSize = allProvinceShortNames.length;
        // The two resource arrays are treated as parallel: the short name is the entry at the same
        // index as the matching full name. The index check skips a match that falls past the end
        // of a shorter short-name array.
        for (int index = 0; index < provincesSize; index++) {
            if (TextUtils.equals(allProvinces[index], carPlateProvince) && index < shortNameSize) {
                String shortProvince = allProvinceShortNames[index];
                // 将港、澳、台都设置为粤
                if (TextUtils.equals(shortProvince, "港") || TextUtils.equals(shortProvince, "澳") || TextUtils
                        .equals(shortProvince,
                                "台")) {
                    shortProvince = "粤";
                }
                return shortProvince;
            }
        }
        // Reached when the saved province matches no entry, or when the match has no short name;
        // the default string resource is used instead.
        return getResources().getString(R.string.settings_map_setting_car_plate_default);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            finish();
        } else if (v == confirmView) {
            if (isModify) {
                // Sends the plate that was passed in at launch as the old value and the current
                // input text as the new value.
                modifyCarPlate(carPlate, inputView.getInputText());
            } else {
                addCarPlate(inputView.getInputText());
            }
        }
    }

    public final void returnResult() {
        Intent intent = new Intent();
        // The result carries the input view's current text, not the carPlate field, along with the
        // same modify flag the activity was started with.
        intent.putExtra(CarPlateActivity.KEY_CAR_PLATE, inputView.getInputText());
        intent.putExtra(CarPlateActivity.KEY_IS_MODIFY, isModify);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void addCarPlate(String carPlateNumber) {
        // Without a network the request is never sent; a toast is shown and the activity stays
        // open.
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            SystemUtils.showShortToast(getApplicationContext(), "网络有点问题，请稍候重试");
            return;
        }
        Skeleton.getInstance().generateServiceInstance(AccountService.class).addCarPlate
                (carPlateNumber, new AccountService.CarPlateCallback() {
                    @Override
                    public void onSuccess(final String plate) {
                        // An empty plate in the reply leaves the activity open with no feedback;
                        // only a non-empty plate completes the flow.
                        if (!TextUtils.isEmpty(plate)) {
                            carPlate = plate;
                            returnResult();
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        // The toast is posted to the UI thread. Only this one error code produces
                        // a message; any other failure is ignored without feedback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errCode == 71120002) {
                                    SystemUtils.showShortToast(getApplicationContext(), "车牌不正确，请重新输入");
                                }
                            }
                        });
                    }
                });
    }

    public final void modifyCarPlate(String oldPlate, String newPlate) {
        if (!SystemUtils.isNetworkConnected(getApplicationContext())) {
            SystemUtils.showShortToast(getApplicationContext(), "网络有点问题，请稍候重试");
            return;
        }
        Skeleton.getInstance().generateServiceInstance(AccountService.class).modifyCarPlate(oldPlate, newPlate, new
                AccountService.CarPlateCallback() {
                    @Override
                    public void onSuccess(String plate) {
                        if (!TextUtils.isEmpty(plate)) {
                            // Unlike the add path, the returned plate is Base64-decoded, and the
                            // bytes are turned into a string with the platform default charset
                            // before being stored.
                            String s = new String(Base64.decode(plate, Base64.DEFAULT));
                            carPlate = s;
                            returnResult();
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (errCode == 71120002) {
                                    SystemUtils.showShortToast(getApplicationContext(), "车牌不正确，请重新输入");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public boolean isShowFloatingButton() {
        // Answers false to the base activity's floating-button query for this screen.
        return false;
    }
}
