package com.baidu.pass.gid.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The manifest's process-name provider, reached through the content URI the class hands out:
 * rows inserted and updated through the resolver are read back by query.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduGIDContentProviderTest {
    @Test
    public void insertUpdateAndQueryThroughTheResolver() {
        Context context = ApplicationProvider.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = BaiduGIDContentProvider.getContentUri(context);
        String column = BaiduGIDContentProvider.GidColumns.processNameColumn;

        ContentValues values = new ContentValues();
        values.put(column, "main");
        resolver.insert(uri, values);
        values.put(column, "remote");
        resolver.insert(uri, values);
        values.put(column, "push");
        assertEquals(1, resolver.update(uri, values, column + " = ?", new String[]{"remote"}));

        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, column)) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("main", cursor.getString(0));
            assertTrue(cursor.moveToNext());
            assertEquals("push", cursor.getString(0));
        }
    }
}
