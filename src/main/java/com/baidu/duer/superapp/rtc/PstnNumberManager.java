/*
 * Adds each number from a comma-separated list to the device address book under one shared display
 * name. importNumbers stores the list and, only if contact read and write permissions are both
 * already granted, starts a thread that runs addAllContacts. Each number then goes through
 * saveContact, which skips numbers flagged through PrefsUtils or already in the contacts data
 * table, and otherwise inserts a raw contact with a name, a mobile number and a default photo.
 * While its flag stays set, a number is not inserted again, even if the contact is later deleted.
 */
package com.baidu.duer.superapp.rtc;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import com.baidu.duer.superapp.core.permission.PermissionUtils;
import app.util5.PrefsUtils;
import log.Logger2;

/**
 * 往通讯录里面添加 SDK 服务电话
 */
public class PstnNumberManager {

    public static final String LOG_TAG = "PstnNumberManager#";

    public static final String PSTN_SERVICE_NUMBER = "01055501234";

    public Context context;
    public ContentResolver contentResolver;
    /**
     * Set by importNumbers and read by addAllContacts on the worker thread; null or empty means
     * there is nothing to add.
     */
    public String numbers;

    public PstnNumberManager(Context context) {
        this.context = context;
        contentResolver = context.getContentResolver();

    }

    public void addAllContacts() {
        try {
            if (TextUtils.isEmpty(numbers)) {
                return;
            }
            // Entries are split on commas and trimmed, so " 123, ,456" saves "123" and "456" and
            // skips the blank middle entry.
            String[] ms = numbers.split(",");
            for (String m : ms) {
                if (!TextUtils.isEmpty(m)) {
                    String number = m.trim();
                    if (!TextUtils.isEmpty(number)) {
                        String name = context.getResources().getString(com.obvovik.call.R.string.contact_pstn_nemo_name);
                        saveContact(name, number);
                    }
                }
            }
        } catch (Exception e) {
            // saveContact catches its own exceptions, so only failures such as the resource lookup
            // land here, and they stop the remaining entries.
            Logger2.logThrowable(e, "get exception here");
        }
    }

    /**
     * @param mobile_number 写入的电话号码
     * @return 如果该号码已经存在通讯录中，则返回该电话号码对应的联系人id，否则返回null
     */
    public final String findRawContactId(String mobile_number) {
        try {
            String rawId = null;
            // This is plain string equality on the stored number, so the same number saved in
            // another format, for example with spaces, is not found.
            String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
            String[] selectionArgs = new String[]{mobile_number};
            Cursor mCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    null, selection, selectionArgs, "");
            if (mCursor != null) {
                try {
                    // Only the first matching row is used; no match, a null cursor or any
                    // exception gives null, which saveContact treats as not yet present.
                    if (mCursor.getCount() > 0 && mCursor.moveToNext()) {
                        rawId = mCursor.getString(mCursor
                                .getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                        Logger2.logWithTag(LOG_TAG, "rawContactId:" + rawId);
                        return rawId; // 这个联系人已经在手机里面存着了
                    }
                } finally {
                    mCursor.close();
                }
            }
            return null;
        } catch (Exception e) {
            Logger2.logException(e, "get exception here");
        }
        return null;
    }

    /**
     * @return true:有联系人, false:不存在通讯录联系人
     */
    public final boolean hasContacts() {
        // Stays false when the cursor is null or the query throws, the same result as an empty
        // address book.
        boolean hasPersons = false;
        // rawContacts 通讯录联系人
        try {
            Cursor rawContacts = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            if (rawContacts == null) {
                return hasPersons;
            }
            try {
                int rawCount = rawContacts.getCount();
                hasPersons = rawCount > 0;
            } finally {
                rawContacts.close();
            }
        } catch (Exception e) {
            Logger2.logException(e, "get exception here");
        }
        return hasPersons;
    }

    /**
     * 添加电话号码
     */
    public final void saveContact(String name, String number) {
        try {
            // The preference flag is checked first, so numbers added earlier are skipped without
            // querying the contacts provider.
            if (isNumberSaved(number)) {
                Logger2.log("hasSavePSTNNumber  mobile_number:" + number);
                return;
            }
            String rawId = findRawContactId(number);
            // A number already stored under some contact is left alone and is not flagged, so it
            // is looked up again on the next import.
            if (!TextUtils.isEmpty(rawId)) {
                Logger2.log("insert #" + "hasNumber" + " =>" + "  mobile_number:" + number);
                onNumberExists(rawId);
                onRawContactExists(rawId);
                return;
            }
            // The flag is set before the inserts, so if an insert below throws, the number stays
            // flagged and later calls return at the isNumberSaved check.
            markNumberSaved(number);

            ContentValues values = new ContentValues();
            // An empty values set creates a bare raw contact; its id, parsed from the returned
            // URI, links the name, phone and photo rows inserted next.
            Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            //往data表入姓名数据
            if (!TextUtils.isEmpty(name)) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //往data表入电话数据
            if (!TextUtils.isEmpty(number)) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            //设置默认头像
            InputStream inputStream = context.getAssets().open("nemo_default_avatar.png");
            // The asset is re-encoded as PNG bytes because the photo row stores a byte blob; a
            // missing asset or failed decode throws and is caught below, after the name and number
            // rows are already in.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] bytes = outputStream.toByteArray();
            values.clear();
            values.put(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        } catch (Exception e) {
            Logger2.log("insert #" + "hasNumber" + " =>" + "  Exception:" + e.toString());
        }

    }

    /**
     * 添加电话号码
     */
    public void importNumbers(String numbers) {
        this.numbers = numbers;
        // Unless both permissions are already granted, the list is stored but nothing is imported,
        // and no permission is requested here.
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        String[] deniedPermission = PermissionUtils.getDeniedPermissions(context, permissions);
        if (deniedPermission.length == 0) {
            new Thread() {
                @Override
                public void run() {
                    addAllContacts();
                }
            }.start();
        }
    }

    public final void onNumberExists(String rawId) {
    }

    public final void onRawContactExists(String rawId) {
    }

    public final boolean isNumberSaved(String number) {
        Boolean def = false;
        // The key is "savePSTNNumber-" plus the raw number, such as "savePSTNNumber-123"; an unset
        // key reads as false.
        return PrefsUtils.getDefaultPref(context, "savePSTNNumber-" + number, def);
    }

    public final void markNumberSaved(String number) {
        Boolean value = true;
        PrefsUtils.putDefaultPref(context, "savePSTNNumber-" + number, value);
    }

}
