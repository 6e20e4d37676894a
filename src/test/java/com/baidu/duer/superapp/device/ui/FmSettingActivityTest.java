package com.baidu.duer.superapp.device.ui;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.BaseRuntimeDevice;
import com.baidu.duer.superapp.device.runtime.BracketRuntimeDeviceImp;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.bootstrap.UserServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The FM transmitter's frequency screen (a phone holder with FM): a step up from 89.7 MHz shows 89.8, and half a
 * second later the holder is told that frequency, in tenths of a MHz (898).
 */
@RunWith(RobolectricTestRunner.class)
public class FmSettingActivityTest {

    /** The connected holder's runtime, as DeviceManager keeps it once the holder connects. */
    private static void runtimeDevice(BaseRuntimeDevice device) throws Exception {
        Field field = DeviceManager.class.getDeclaredField("runtimeDevice");
        field.setAccessible(true);
        field.set(DeviceManager.getInstance(), device);
    }

    @After
    public void tearDown() throws Exception {
        runtimeDevice(null);
    }

    @Test
    public void stepUpSendsTheShownFrequency() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        BracketRuntimeDeviceImp holder = new BracketRuntimeDeviceImp(null);
        holder.getProvider().setFmInfo(897);            // the holder's frequency, 89.7 MHz
        runtimeDevice(holder);

        FmSettingActivity screen = Robolectric.buildActivity(FmSettingActivity.class).create().get();
        assertEquals("89.7", screen.freqText.getText().toString());

        screen.freqUpButton.performClick();
        assertEquals("89.8", screen.freqText.getText().toString());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(898, holder.getProvider().getFmInfo());
    }
}
