package com.baidu.duer.superapp.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.duer.superapp.core.dialog.DialogOpenPageEnum;

import java.time.Duration;

import app.dialog.DialogManager;
import app.util5.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app update check: a new version queues the update dialog on the "me" page; the same version is offered
 * again at most twice, and not within a day of the last time.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private FragmentActivity activity;
    private final DialogManager dialogs = DialogManager.getInstance();
    private final UpdateManager manager = new UpdateManager();

    @Before
    public void setUp() throws InterruptedException {
        // A main screen that an earlier test started checks for updates on a coroutine 800 ms later, through the
        // shared UpdateManager; let that check pass, and check through a manager of this test's own.
        Thread.sleep(1500);
        ClientUpdateInfo offered = new ClientUpdateInfo();
        offered.mStatus = "1";
        offered.mIsForceUpdate = "0";
        offered.mVername = "9.1.0";
        offered.mSize = "42";
        offered.mChangelog = "fixes";
        ClientUpdater.setCheckResult(offered, null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrefsUtils.getDefaultPrefs(activity).edit().clear().commit();
    }

    @After
    public void tearDown() {
        ClientUpdater.setCheckResult(null, null);
        dialogs.reset();
        dialogs.setBlockedByMustShown(false);
        dialogs.setShowingDialog(false);
    }

    /** Runs the check; answers whether the update dialog was queued, and if so shows it as the page would. */
    private boolean checkAndShow() {
        manager.checkUpdate(activity);
        boolean queued = dialogs.containsIdentifier("id_upgrade");
        if (queued) {
            dialogs.showDialogs(DialogOpenPageEnum.Setting);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialogs.setBlockedByMustShown(false);   // what either dialog button does
            dialogs.setShowingDialog(false);
        }
        return queued;
    }

    private void lastShownDaysAgo(int days) {
        PrefsUtils.putDefaultPref(activity, UpdateManager.KEY_LAST_SHOWN_TIME, System.currentTimeMillis() - days * UpdateManager.ONE_DAY_MILLIS);
    }

    @Test
    public void newVersionIsOfferedTwiceAtMostAndNotTwiceADay() {
        Context context = activity;
        assertTrue(checkAndShow());
        assertTrue(manager.hasNewVersion());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
        assertEquals("9.1.0", PrefsUtils.getDefaultPref(context, UpdateManager.KEY_UPDATE_VERSION, ""));
        assertEquals(1, (int) PrefsUtils.getDefaultPref(context, UpdateManager.KEY_SHOW_TIMES, 0));

        assertFalse(checkAndShow());          // shown less than a day ago

        lastShownDaysAgo(2);
        assertTrue(checkAndShow());
        assertEquals(2, (int) PrefsUtils.getDefaultPref(context, UpdateManager.KEY_SHOW_TIMES, 0));

        lastShownDaysAgo(2);
        assertFalse(checkAndShow());          // offered twice already
    }

    @Test
    public void noNewVersionClearsTheOfferAndQueuesNothing() {
        assertTrue(checkAndShow());
        ClientUpdater.setCheckResult(null, null);

        assertFalse(checkAndShow());
        assertFalse(manager.hasNewVersion());
    }
}
