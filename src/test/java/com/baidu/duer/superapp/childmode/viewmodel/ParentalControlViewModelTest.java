package com.baidu.duer.superapp.childmode.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.childmode.repository.ParentalControlRepository;
import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.dlp.message.states.toclient.RenderParentControlPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Child mode: the parental-control card on the home feed. The usage report a display sends is shown in whole
 * minutes (rounded up) and in red once over the day's limit; a locked screen shows the lock's remaining time in
 * hours (45 minutes or more counting as an hour).
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlViewModelTest {
    private Application app;
    private ParentalControlViewModel card;

    @Before
    public void setUp() {
        HostApplication.install();
        app = RuntimeEnvironment.getApplication();
        card = new ParentalControlViewModel(new ParentalControlRepository("client-1", "device-1"));
    }

    private void report(String json) {
        card.publishPayload(JSON.parseObject(json, RenderParentControlPayload.class));   // as the card binds its item
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void usageOverTheLimitShowsRoundedMinutesInRed() {
        report("{\"limitUsageTimeInSeconds\":3600,\"isSetDailyTimeLimit\":true,"
                + "\"dailyUsage\":{\"totalUsageTimeInSeconds\":3601,\"updateTime\":\"18:30\","
                + "\"skillUsages\":[{\"title\":\"story\",\"timeInSeconds\":3601}]},"
                + "\"deviceUsageStatus\":{\"status\":\"USING\",\"applicationName\":\"story\"}}");

        assertEquals(Integer.valueOf(61), card.getUsageMinutes().getValue());
        assertEquals(Boolean.TRUE, card.getOverLimit().getValue());
        assertEquals(Integer.valueOf(Color.parseColor("#FD5B5D")), card.getAccentColor().getValue());
        assertEquals("更新时间 18:30", card.getUpdateTimeText().getValue());
        assertEquals(Boolean.TRUE, card.getHasSkillUsage().getValue());
        // Without the circle's parent-control right the card names no app and offers no action.
        assertEquals(app.getString(R.string.childmode_parental_control_current_use), card.getStatusText().getValue());
        assertEquals(Boolean.FALSE, card.getActionEnabled().getValue());
        assertNull(card.getApplicationName().getValue());

        report("{\"limitUsageTimeInSeconds\":3600,\"dailyUsage\":{\"totalUsageTimeInSeconds\":3600},"
                + "\"deviceUsageStatus\":{\"status\":\"NOUSE\"}}");
        assertEquals(Integer.valueOf(60), card.getUsageMinutes().getValue());
        assertEquals(Boolean.FALSE, card.getOverLimit().getValue());
        assertEquals(Integer.valueOf(Color.parseColor("#337EFF")), card.getAccentColor().getValue());
    }

    @Test
    public void lockedScreenShowsTheLockTimeInHours() {
        report("{\"deviceUsageStatus\":{\"status\":\"LOCK\",\"quickLockInfo\":{\"durationInSecond\":6300}}}");

        assertEquals(Boolean.TRUE, card.getQuickLockEnabled().getValue());
        assertEquals(app.getString(R.string.childmode_screen_locked), card.getUsageSubtitle().getValue());
        assertEquals("2", card.getQuickLockValue().getValue());        // 1 h 45 min
        assertEquals(app.getString(R.string.childmode_parental_control_card_hour), card.getUnitLabel().getValue());

        report("{\"deviceUsageStatus\":{\"status\":\"LOCK\",\"quickLockInfo\":{\"durationInSecond\":2640}}}");
        assertNull(card.getQuickLockValue().getValue());                // 44 min: no hour to show
    }

    @Test
    public void aReportHeldBeforeTheCardIsMadeKeepsItsCloudLock() {
        ParentalControlRepository repository = new ParentalControlRepository("client-1", "device-1");
        repository.publishPayload(JSON.parseObject("{\"deviceUsageStatus\":{\"status\":\"USING\","
                + "\"quickLockInfo\":{\"clickUrl\":\"https://lock.example/1\"}}}", RenderParentControlPayload.class));
        ShadowLooper.idleMainLooper();

        ParentalControlViewModel later = new ParentalControlViewModel(repository);   // the card bound again
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(later.getTypeCloud()), later.getDeviceUsageState().getValue());
    }
}
