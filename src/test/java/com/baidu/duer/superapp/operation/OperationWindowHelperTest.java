package com.baidu.duer.superapp.operation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.baidu.duer.superapp.core.BaseApplication;

import java.time.Duration;

import app.dialog.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Services, operation pop-ups: a pop-up the server offers for the home page waits its turn in the main page's
 * dialog queue, then shows and marks the queue busy; closing it frees the queue. A pop-up whose screen is gone is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationWindowHelperTest {
    private Activity activity;
    private final DialogManager dialogs = DialogManager.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseApplication.Companion.setAppContext(activity.getApplication());
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        dialogs.reset();
        dialogs.resetMainDialogActive();
        dialogs.setShowingDialog(false);
        dialogs.setBlockedByMustShown(false);
    }

    private static PopWindowInfo.PopItem popUp(String type) {
        PopWindowInfo.PopItem item = new PopWindowInfo.PopItem();
        item.type = type;
        item.splashId = "op-1";
        item.url = "https://example.com/offer";
        item.image = new PopWindowInfo.Image();
        item.image.url = "file:///nonexistent/offer.png";
        return item;
    }

    @Test
    public void popUpShowsInTurnAndClosingItFreesTheQueue() {
        new OperationWindowHelper(activity).showOperationWindow(popUp("POPUP"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof OperationDialog);
        assertTrue(shown.isShowing());
        assertTrue(dialogs.isShowingDialog());

        ((OperationDialog) shown).closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertFalse(dialogs.isShowingDialog());
    }

    @Test
    public void popUpForAGoneScreenIsDroppedWithoutBlockingTheQueue() {
        OperationWindowHelper helper = new OperationWindowHelper(activity);
        activity.finish();
        helper.showOperationWindow(popUp("POPUP"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(dialogs.isShowingDialog());
    }
}
