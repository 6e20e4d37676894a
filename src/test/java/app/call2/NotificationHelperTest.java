package app.call2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notification with sound after a silent one plays its sound (the channel it is posted on carries it). */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void laterSoundReachesItsChannel() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper.notifyWithBuilder(app, "t", "silent", 1L, -1, 1, android.R.drawable.sym_call_missed, 7, null, false);
        NotificationHelper.notifyWithBuilder(app, "t", "sound", 1L, 0, 2, android.R.drawable.sym_call_missed, 7, null, false);
        Notification posted = shadowOf(manager).getNotification(2);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/7"),
                manager.getNotificationChannel(posted.getChannelId()).getSound());
    }
}
