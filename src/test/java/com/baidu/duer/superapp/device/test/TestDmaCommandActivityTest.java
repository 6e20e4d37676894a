package com.baidu.duer.superapp.device.test;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.device.R;

import app.bootstrap.DeviceProviderRegistrar;
import app.bootstrap.UserServiceRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The DMA command test screen: an integer command whose content is not a decimal number is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class TestDmaCommandActivityTest {

    @Test
    public void nonNumericIntegerContentShowsAToast() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        new UserServiceRegistrar().register();
        TestDmaCommandActivity page = Robolectric.buildActivity(TestDmaCommandActivity.class).setup().get();

        ((EditText) page.findViewById(R.id.funtion2_cmd_id)).setText("61443");      // FM
        ((EditText) page.findViewById(R.id.funtion2_cmd_content)).setText("abc");
        page.findViewById(R.id.function2_execute).performClick();

        assertEquals("输入十进制整数指令内容", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
