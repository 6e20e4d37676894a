/*
 * Maps between cursor rows and AppPackage entries, adding max_age, token, domains, app_key and
 * app_name to the base columns. readFirst and readAll walk the cursor, and readRecord converts the
 * current row.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.AppPackage;

public class TokenDao extends CursorMapper<AppPackage> {
    @Override
    public AppPackage readFirst(Cursor c) {
        // Returns null for a null or empty cursor, otherwise the first row.
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            return readRecord(c);
        }
        return null;
    }

    @Override
    public List<AppPackage> readAll(Cursor c) {
        List<AppPackage> items = new ArrayList<>();
        if (c == null || c.getCount() <= 0 || !c.moveToFirst()) {
            return items;
        }

        // The cursor is already on the first row, so the body runs before moveToNext. A rejected
        // row adds null to the list.
        do {
            AppPackage item = readRecord(c);
            items.add(item);
        } while (c.moveToNext());
        return items;
    }

    @Override
    public ContentValues toContentValues(AppPackage application) {
        ContentValues cv = super.toBaseContentValues(application);
        cv.put("max_age", application.maxAge);
        cv.put("token", application.token);
        cv.put("domains", application.domains);
        cv.put("app_key", application.appKey);
        cv.put("app_name", application.appName);
        return cv;
    }

    public final AppPackage readRecord(Cursor c) {
        if (c != null) {
            // Indexes are looked up once per call, before readBase; a missing column gives -1.
            int maxAge = c.getColumnIndex("max_age");
            int token = c.getColumnIndex("token");
            int domains = c.getColumnIndex("domains");
            int appKey = c.getColumnIndex("app_key");
            int appName = c.getColumnIndex("app_name");
            AppPackage app = new AppPackage();
            // If readBase rejects the row, the partly built object is discarded and null is
            // returned.
            if (readBase(c, app)) {
                app.maxAge = c.getLong(maxAge);
                app.token = c.getString(token);
                app.domains = c.getString(domains);
                app.appKey = c.getString(appKey);
                app.appName = c.getString(appName);
                return app;
            }
        }
        return null;
    }
}
