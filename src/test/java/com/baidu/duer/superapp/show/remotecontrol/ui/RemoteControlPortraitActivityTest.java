package com.baidu.duer.superapp.show.remotecontrol.ui;

import static org.junit.Assert.assertEquals;

import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.dlp.control.DlpController;

/**
 * Remote control of a show device: the volumes the device reports (its system volume and its alarm volume) land
 * on the screen's system-volume and alarm-volume sliders.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlPortraitActivityTest {

    @Test
    public void slidersShowTheReportedVolumes() {
        HostApplication.install();
        RemoteControlPortraitActivity screen = Robolectric.buildActivity(RemoteControlPortraitActivity.class).setup().get();

        DlpController.Companion.getInstance().updateVolume(60);        // as the device's speaker status reply is read
        DlpController.Companion.getInstance().updateAlarmVolume(20);   // and its system information reply
        ShadowLooper.idleMainLooper();

        assertEquals(60, screen.getMSeekbarSysVol().getValue());
        assertEquals(20, screen.getMSeekbarAlarmVol().getValue());
    }
}
