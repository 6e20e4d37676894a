package com.baidu.duer.superapp.watch.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.ShowDevice;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.dlp.scan.DlpDevice;

import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kids watch set-up, the last step (opened by the more-info step when the user owns a display): it lists the
 * user's own displays, with their number, for adding the watch to their contacts; skipping ends the set-up.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchOOBEAddShowContactsActivityTest {

    @After
    public void tearDown() {
        DeviceConnectionManager.getInstance().clearDevices();
    }

    private static ShowDevice display(String name, int owner, String number) {
        DlpDevice link = new DlpDevice();
        link.setName(name);
        link.setIsOwner(owner);
        link.setDuerNumber(number);
        ShowDevice device = new ShowDevice();
        device.setDlpDevice(link);
        return device;
    }

    @Test
    public void listsTheUsersOwnDisplays() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new UserServiceRegistrar().register();
        DeviceConnectionManager.getInstance().addDevice(display("Kitchen display", 1, "8001"));
        DeviceConnectionManager.getInstance().addDevice(display("Friend's display", 0, "8002"));

        WatchOOBEAddShowContactsActivity step = Robolectric.buildActivity(WatchOOBEAddShowContactsActivity.class,
                new Intent(app, WatchOOBEAddShowContactsActivity.class)).setup().get();
        RecyclerView list = step.findViewById(R.id.show_list_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Kitchen display", ((TextView) row.findViewById(R.id.device_name_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.duer_number_tv)).getText().toString().endsWith(" 8001"));

        step.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn).performClick();   // skip
        assertTrue(step.isFinishing());
    }
}
