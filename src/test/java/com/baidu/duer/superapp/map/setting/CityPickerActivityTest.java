package com.baidu.duer.superapp.map.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.location.BDLocation;

import app.util5.ResourceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The commute setting's address picker (opened by the set-address screen for the home or the company): with a
 * known location it starts in that city and searches addresses there only; tapping the city goes back to choosing one.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {

    @After
    public void tearDown() {
        MapManager.getInstance().currentLocation = null;
    }

    @Test
    public void startsInTheLocatedCity() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        BDLocation fix = new BDLocation();   // the location service's last fix
        fix.setLocType(BDLocation.TypeNetWorkLocation);
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setCityCode("179");
        fix.setAddrStr("浙江省杭州市西湖区");
        MapManager.getInstance().currentLocation = fix;

        // as SetAddressActivity's address row opens it for the company address
        Intent intent = new Intent(app, CityPickerActivity.class).putExtra("type", 1);
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.map_your_company_addr), picker.addrEt.getHint().toString());
        assertEquals("杭州市", picker.cityTv.getText().toString());
        assertEquals(View.GONE, picker.cityEt.getVisibility());
        assertEquals(View.VISIBLE, picker.addressView.getVisibility());
        assertEquals("杭州市", picker.addressContainer.city);
        assertTrue(picker.addressContainer.cityLimit);

        picker.cityTv.performClick();
        assertEquals(View.VISIBLE, picker.cityEt.getVisibility());
        assertEquals(View.VISIBLE, picker.cityView.getVisibility());
        assertEquals(View.INVISIBLE, picker.addressView.getVisibility());
    }
}
