package com.baidu.duer.superapp.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util5.CacheStore;

/**
 * The home-screen widget, pinned from inside the app: the launcher fires the receiver's PendingIntent with the new
 * widget's id once it has placed it; the user is told, and the widget settings page then reads the widget as added
 * (until the launcher reports the last one deleted).
 */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetPinnedReceiverTest {
    private Context context;

    @Before
    public void setUp() {
        HostApplication.install();
        context = RuntimeEnvironment.getApplication();
        CacheStore.remove(context, "jalvozo_superapp_widget", "jalvozo_superapp_widget_added");
    }

    private Object widgetAdded() {
        return CacheStore.readObject(context, "jalvozo_superapp_widget", "jalvozo_superapp_widget_added", 0L);
    }

    @Test
    public void placedWidgetIsAnnouncedAndRecordedUntilDeleted() throws Exception {
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(AppWidget.class, R.layout.app_widget);
        Intent placed = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        AppWidgetPinnedReceiver.Companion.getPendingIntent(context).send(context, 0, placed);
        ShadowLooper.idleMainLooper();

        assertEquals("小组件添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.TRUE, widgetAdded());

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, AppWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        ShadowLooper.idleMainLooper();
        assertNull(widgetAdded());
    }

    @Test
    public void deletingOneOfTwoWidgetsKeepsTheRecord() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int first = shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        shadowOf(manager).createWidget(AppWidget.class, R.layout.app_widget);
        AppWidgetPinnedReceiver.Companion.getPendingIntent(context).send(context, 0,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        ShadowLooper.idleMainLooper();

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, AppWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.TRUE, widgetAdded());
    }

    @Test
    public void callbackWithoutWidgetIdChangesNothing() throws Exception {
        AppWidgetPinnedReceiver.Companion.getPendingIntent(context).send(context, 0, new Intent());
        ShadowLooper.idleMainLooper();

        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(widgetAdded());
    }
}
