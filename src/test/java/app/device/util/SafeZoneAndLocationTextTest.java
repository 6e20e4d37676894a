package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.map2.MarkerState;

/**
 * The kids watch's map pages: a safe zone's repeat period line, the "how long ago" of the last location, the
 * location's kind, the battery line, and the "longitude,latitude" strings the server and the zone editor exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeZoneAndLocationTextTest {
    private final DeviceHelper helper = DeviceHelper.INSTANCE;

    @Test
    public void periodLinesFollowTheRepeatType() {
        assertEquals("周一、周三", helper.formatRepeatText("WEEKLY", "3,1,1,9"));
        assertEquals("每天", helper.formatRepeatText("WEEKLY", "7,6,5,4,3,2,1"));
        assertEquals("", helper.formatRepeatText("WEEKLY", "9"));
        assertEquals("点击设置", helper.formatRepeatText("WEEKLY", null));
        assertEquals("2021年05月26日", helper.formatRepeatText("ONCE", "20210526"));
        assertEquals("点击设置", helper.formatRepeatText("ONCE", "soon"));
        assertEquals("周末", helper.formatRepeatText("WEEKEND", null));
        assertNull(helper.formatRepeatText("MONTHLY", "1"));
    }

    @Test
    public void lastLocationAgeIsRoundedDown() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("刚刚", helper.formatRelativeTime(now - 30));
        assertEquals("刚刚", helper.formatRelativeTime(now + 600));   // a clock ahead of the phone's
        assertEquals("2分钟前", helper.formatRelativeTime(now - 150));
        assertEquals("1小时前", helper.formatRelativeTime(now - 7000));
        assertEquals("1天前", helper.formatRelativeTime(now - 90000));
    }

    @Test
    public void locationKindAndBatteryLines() {
        assertEquals("GPS定位", helper.formatLocationType(DeviceHelper.TYPE_GPS));
        assertEquals("LBS定位", helper.formatLocationType(DeviceHelper.TYPE_LBS));
        assertEquals("网络定位", helper.formatLocationType(7));
        assertEquals("电量：80%", helper.formatBatteryStatus(true, 80));
        assertEquals("在线", helper.formatBatteryStatus(true, 101));
        assertEquals("", helper.formatBatteryStatus(false, 80));
    }

    @Test
    public void coordinatesTravelLongitudeFirst() {
        LatLng school = helper.parseLatLng("116.40,39.90");
        assertEquals(39.90, school.latitude, 1e-9);
        assertEquals(116.40, school.longitude, 1e-9);
        assertEquals("116.4,39.9", helper.formatLatLng(school));
        assertNull(helper.parseLatLng("116.40"));
        assertNull(helper.parseLatLng("east,north"));

        List<MarkerState> trail = helper.parseLocationList("{\"locations\":[\"1622043534,121.47,31.23,50,1\","
                + "\"1622043535,121.48\",\"1622043536,121.49,31.25,50,2\",\"x,1,2,3,4\",\"1622043537,121.5,31.26,50,3\"]}");
        assertEquals(2, trail.size());           // the short entry is skipped; a bad number ends the list
        assertEquals(31.25, trail.get(1).getPosition().latitude, 1e-9);
        assertEquals(Integer.valueOf(2), trail.get(1).getIndex());
    }
}
