package com.baidu.duer.superapp.audio.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.audio.bean.ControllerButtonBean;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio5.AudioManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the player screen: its control buttons follow the controls the player render directive carries (shown,
 * enabled, selected, the repeat mode, the selected speed), and a track without controls hides them all.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerBntViewModelTest {

    private static RenderPlayerInfoPayload.ControlsBean control(String name, boolean enabled, boolean selected, String value) {
        RenderPlayerInfoPayload.ControlsBean control = new RenderPlayerInfoPayload.ControlsBean();
        control.setName(name);
        control.setEnabled(enabled);
        control.setSelected(selected);
        control.setSelectedValue(value);
        return control;
    }

    private static AudioInfo track(String type, List<RenderPlayerInfoPayload.ControlsBean> controls) {
        RenderPlayerInfoPayload payload = new RenderPlayerInfoPayload();
        payload.setToken("t-1");
        RenderPlayerInfoPayload.ContentBean content = new RenderPlayerInfoPayload.ContentBean();
        content.setAudioItemType(type);
        payload.setContent(content);
        payload.setControls(controls);
        return new AudioInfo(payload);
    }

    @Test
    public void buttonsFollowTheTrackControls() {
        ControllerBntViewModel buttons = new ControllerBntViewModel(RuntimeEnvironment.getApplication());
        RenderPlayerInfoPayload.ControlsBean speed = control("SPEED", true, false, null);
        RenderPlayerInfoPayload.Option normal = new RenderPlayerInfoPayload.Option();
        normal.value = "1.0";
        RenderPlayerInfoPayload.Option faster = new RenderPlayerInfoPayload.Option();
        faster.value = "1.5";
        faster.selected = true;
        speed.setOptions(Arrays.asList(normal, faster));

        buttons.getAudioInfoObserver().onChanged(track("MUSIC", Arrays.asList(
                control("FAVORITE", true, true, null), control("REPEAT", false, false, "SHUFFLE"),
                control("NEXT", false, false, null), speed)));
        shadowOf(Looper.getMainLooper()).idle();

        ControllerButtonBean favorite = buttons.getFavoriteButton().getValue();
        assertTrue(favorite.isShow() && favorite.getEnable() && favorite.isSelected());
        ControllerButtonBean repeat = buttons.getRepeatButton().getValue();
        assertTrue(repeat.isShow() && repeat.getEnable());
        assertEquals(2, repeat.getRecycleType());
        ControllerButtonBean next = buttons.getNextButton().getValue();
        assertTrue(next.isShow());
        assertFalse(next.getEnable());
        assertFalse(buttons.getPreviousButton().getValue().isShow());
        assertEquals("1.5x", buttons.getSpeedButton().getValue().getSpeed());
        assertEquals(1.5f, AudioManager2.getInstance().getSpeed(), 0f);
        assertTrue(buttons.getMusicOnlyButton().getValue().isShow());

        buttons.getAudioInfoObserver().onChanged(track("NEWS", new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(buttons.getFavoriteButton().getValue().isShow());
        assertFalse(buttons.getRepeatButton().getValue().isShow());
        assertFalse(buttons.getMusicOnlyButton().getValue().isShow());
        assertEquals(1.0f, AudioManager2.getInstance().getSpeed(), 0f);
    }
}
