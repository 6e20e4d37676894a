package com.baidu.duer.superapp.qa.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.test.core.app.ApplicationProvider;

import com.baidu.duer.superapp.device.event.TwsRssiEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The RSSI data service, started as the manifest declares it: each RSSI report the earbuds post
 * (TwsRssiEvent, JSON) becomes one row of its database while the service runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RssiDataServiceTest {

    @Test
    public void earbudReportIsStoredWhileTheServiceRuns() throws Exception {
        ServiceController<RssiDataService> service = Robolectric.buildService(RssiDataService.class).create();
        EventBus.getDefault().post(new TwsRssiEvent(
                "{\"rightBtRssi\":-40,\"rightTwsRssi\":-55,\"leftBtRssi\":-65,\"leftTwsRssi\":-50}"));

        Context context = ApplicationProvider.getApplicationContext();
        File file = context.getDatabasePath("RssiData10.db");
        String[] row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            Thread.sleep(50);
            if (!file.exists()) {
                continue;
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor c = db.rawQuery("SELECT rightBtRssi, leftBtRssi, rss_str FROM RssiEntity", null)) {
                if (c.moveToFirst()) {
                    row = new String[] {c.getString(0), c.getString(1), c.getString(2)};
                }
            } catch (RuntimeException tableNotYetMade) {
                // Room creates the table on its first write.
            } finally {
                db.close();
            }
        }
        service.destroy();

        assertTrue("no row stored", row != null);
        assertEquals("-40", row[0]);
        assertEquals("-65", row[1]);
        assertTrue(row[2], row[2].endsWith("-40\t\t\t\t-55\t\t\t\t-65\t\t\t\t-50"));
    }
}
