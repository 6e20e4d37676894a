package com.baidu.duer.superapp.device.tws.setting.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.dma.DmaDevice;
import com.baidu.duer.dma.DmaModule;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.R;

import java.lang.reflect.Field;

import app.bootstrap.UserServiceRegistrar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earphones' tap setting page, opened as the settings row opens it while an earphone is linked: each ear's list
 * offers the tap actions (the voice assistant first, then previous and next track).
 */
@RunWith(RobolectricTestRunner.class)
public class TapSettingActivityTest {

    /** The linked earphone, as DmaModule keeps it once a link to it is set up. */
    private static void linkedEarphone(DmaDevice device) throws Exception {
        Field field = DmaModule.class.getDeclaredField("mDmaDevice");
        field.setAccessible(true);
        field.set(DeviceManager.getInstance().getDmaModule(), device);
    }

    @After
    public void tearDown() throws Exception {
        linkedEarphone(null);
    }

    private static String row(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.knock_mode)).getText().toString();
    }

    @Test
    public void eachEarListsTheTapActions() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();          // the account the device module signs in with, as the start binds it
        linkedEarphone(new DmaDevice.Builder().setContext(RuntimeEnvironment.getApplication()).setName("earphone").build());

        TapSettingActivity screen = Robolectric.buildActivity(TapSettingActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        RecyclerView left = screen.findViewById(R.id.knock_left_setting);
        RecyclerView right = screen.findViewById(R.id.knock_right_setting);
        assertEquals(left.getAdapter().getItemCount(), right.getAdapter().getItemCount());
        assertEquals("小度助手", row(left, 0));
        assertEquals("上一首", row(right, 1));
        assertEquals("下一首", row(right, 2));
    }

    @Test
    public void opensWhileNoEarphoneIsLinked() throws Exception {
        HostApplication.install();
        new UserServiceRegistrar().register();
        linkedEarphone(null);

        TapSettingActivity screen = Robolectric.buildActivity(TapSettingActivity.class).setup().get();
        assertFalse(screen.isFinishing());
    }
}
