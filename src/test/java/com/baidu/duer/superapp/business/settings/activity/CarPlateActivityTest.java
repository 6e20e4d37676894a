package com.baidu.duer.superapp.business.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.service.ServiceRegistry;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.user.UserServiceImpl;

import account.AccountService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings, the car plate (for the map's route planning): a plate is typed on the screen's own keyboard; confirm
 * is offered once the number has six characters, backspace takes the last one back, and a plate already saved
 * opens split into its province and number.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPlateActivityTest {
    static volatile String oldPlate;
    static volatile String newPlate;
    private String accountService;

    /** The account service, noting the plates a change asks for. */
    public static class RecordingAccount extends UserServiceImpl {
        @Override
        public void modifyCarPlate(String oldPlate, String newPlate, CarPlateCallback callback) {
            CarPlateActivityTest.oldPlate = oldPlate;
            CarPlateActivityTest.newPlate = newPlate;
        }
    }

    @Before
    public void setUp() {
        HostApplication.install();
        accountService = ServiceRegistry.getInstance().getServiceClassName(AccountService.class);
    }

    @After
    public void tearDown() {
        Skeleton.getInstance().registerService(AccountService.class, accountService == null ? "" : accountService);
    }

    private static void type(KeyboardView.OnKeyboardActionListener keys, String text) {
        for (char c : text.toCharArray()) {
            keys.onKey(c, new int[]{c});
        }
    }

    @Test
    public void confirmIsOfferedForASixCharacterNumber() {
        CarPlateActivity screen = Robolectric.buildActivity(CarPlateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarPlateActivity.class)).setup().get();
        assertFalse(screen.confirmView.isEnabled());
        assertFalse(screen.numberMode);                    // a new plate starts with its province

        screen.applyKeyboardMode(true);                    // the number field is touched
        KeyboardView.OnKeyboardActionListener keys = screen.createKeyboardListener();
        type(keys, "A1234");
        assertFalse(screen.confirmView.isEnabled());
        type(keys, "5");
        assertTrue(screen.confirmView.isEnabled());
        assertTrue(screen.inputView.getInputText().endsWith("A12345"));

        keys.onKey(Keyboard.KEYCODE_CANCEL, null);
        assertFalse(screen.confirmView.isEnabled());
        assertTrue(screen.inputView.getInputText().endsWith("A1234"));
    }

    @Test
    public void savedPlateOpensSplitIntoProvinceAndNumber() {
        CarPlateActivity screen = Robolectric.buildActivity(CarPlateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarPlateActivity.class)
                        .putExtra("car_plate", "沪B7C890").putExtra("is_modify", true)).setup().get();

        assertTrue(screen.numberMode);
        assertEquals("沪B7C890", screen.inputView.getInputText());
        assertTrue(screen.confirmView.isEnabled());
    }

    @Test
    public void confirmingAnEditedPlateChangesTheSavedOneIntoTheNewOne() {
        Skeleton.getInstance().registerService(AccountService.class, RecordingAccount.class.getName());
        CarPlateActivity screen = Robolectric.buildActivity(CarPlateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarPlateActivity.class)
                        .putExtra("car_plate", "沪B7C890").putExtra("is_modify", true)).setup().get();
        screen.inputView.setCarPlate("沪B7C891");    // the user edits the number

        screen.confirmView.performClick();

        assertEquals("沪B7C890", oldPlate);
        assertEquals("沪B7C891", newPlate);
    }
}
