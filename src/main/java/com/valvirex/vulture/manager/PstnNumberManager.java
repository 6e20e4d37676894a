/*
 * Adds server-supplied outbound numbers to the device's contacts, each as a raw contact with a
 * name, a mobile phone entry and a default avatar. savePSTN starts a background thread that runs
 * execute. execute checks contacts read access, splits the comma-separated list and calls insert
 * for each entry. insert looks the number up with hasNumber, which records the matching raw
 * contact id in a field. For an existing entry, checkUpdate uses that id to replace the photo when
 * a preference flags a new icon. Exceptions are caught and ignored or printed, so callers get no
 * result.
 */
package com.valvirex.vulture.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.valvirex.android.preferences.AppVersionPreference;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.obvovik.call.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PstnNumberManager {

    private Context mContext;
    private ContentResolver contentResolver;
    private AppVersionPreference preference;
    /**
     * Set by hasNumber and read by checkUpdate, so hasNumber must run first for the id to belong
     * to the number being updated; the local rawContactId in insert shadows it.
     */
    private String rawContactId; //保存呼出号码本身的rawContactId
    private static final String TAG = "PstnNumberManager";
    private static final String DEFAULT_NUMBER = "01000000000";

    public PstnNumberManager(Context context) {
        mContext = context;
        contentResolver = mContext.getContentResolver();
        preference = new AppVersionPreference(context);
    }

    public void savePSTN(final ServerConfigResponse response) {
        // Returns at once; each call starts its own thread, and because execute is synchronized,
        // overlapping calls run one after another.
        new Thread(() -> execute(response)).start();
    }

    private synchronized void execute(ServerConfigResponse response) {
        if (!hasReadContactPermission()) {
            return;
        }
        try {
            String pstnOutNumbers = response.getPstnOutNumbers();
            if (TextUtils.isEmpty(pstnOutNumbers)) {
                return;
            }
            // Example: "4000, 4001 ,," splits to "4000" and " 4001 " because String.split drops
            // trailing empty entries, and trimming gives "4000" and "4001"; a blank inner entry
            // such as " " becomes empty after trim and is skipped.
            String[] split = pstnOutNumbers.split(",");
            for (String number : split) {
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.trim();
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // Every number gets the same name, read from this resource.
                String nemoStr = mContext.getResources().getString(R.string.contact_pstn_nemo_name);
                insert(nemoStr, number);
            }
        } catch (Exception ignored) {
        }
    }

    private boolean hasReadContactPermission() {
        boolean hasPermission = false;
        try {
            /*
                在某些手机上，当关闭读取联系人权限时，
                使用contentResolver.query特定的uri可能不会抛出异常，
                结果是返回null，可据此判断是否有权限.
            */
            try (Cursor c = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
                // Access is inferred from the query: a null cursor and an empty result both give
                // false, so with zero contacts execute adds nothing.
                if (c != null && c.getCount() > 0) {
                    hasPermission = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }



    private boolean hasNumber(String newNumber) {
        boolean hasNum = false;
        // Matches any Data row whose data1 column equals the number, not only phone rows.
        try (Cursor cur = contentResolver.query(Data.CONTENT_URI, null, "data1=?", new String[]{newNumber}, "")) {
            if (cur != null && cur.getCount() > 0) {
                if (cur.moveToNext()) {
                    // Only the first matching row's raw_contact_id is kept, for checkUpdate to
                    // use.
                    rawContactId = cur.getString(cur.getColumnIndex("raw_contact_id"));
                    L.i(TAG, "rawContactId:" + rawContactId);
                }
                hasNum = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNum;
    }

    private boolean insert(String name, String phoneNumber) {
        try {
            // A number already present is never added again; true is returned after the optional
            // photo refresh.
            if (hasNumber(phoneNumber)) {
                //存在，看一下是否要更新头像
                checkUpdate(phoneNumber);
                return true;
            }
            // An empty ContentValues creates a bare raw contact, and its id, parsed from the
            // returned uri, links the name, phone and photo rows inserted next; the same values
            // object is cleared before each reuse.
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            //获得uri
            Uri rawContactUri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
//获得和联系人关联的id:rawContactId
            long rawContactId = ContentUris.parseId(rawContactUri);
//向Data表中插入联系人的姓名：
            if (!TextUtils.isEmpty(name)) {
                //主要是把RawContact的ID和记录的mimetype插入到Data表中
                values.clear();
                //在向data表中插入数据前，先要获得联系人的rawContactId
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                //设置插入联系人的姓名：
                // ContactsContract.Data.MIMETYPE:
                // 用来定义数据类型的列的名字。
                // 获得我们插入的数据的类型：
                values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
                values.put(StructuredName.GIVEN_NAME, name);
//调用内容提供者的getContentResolver().insert方法向data表中插入联系人的姓名信息：
                resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                //主要是把RawContact的ID和记录的mimetype插入到Data表中
                values.clear();
                //在向data表中插入数据前，先要获得联系人的rawContactId
                values.put(Data.RAW_CONTACT_ID, rawContactId);
                //设置插入联系人的号码：
                // ContactsContract.Data.MIMETYPE:  用来定义数据类型的列的名字。
                // 获得我们插入的数据的类型：
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                //上面的Phone.CONTENT_ITEM_TYPE  是mimetype 可以表示数据类型。
                values.put(Phone.NUMBER, phoneNumber);
                values.put(Phone.TYPE, Phone.TYPE_MOBILE); //设置为手机 2

//调用内容提供者的getContentResolver().insert方法向data表中插入联系人的电话号码：
                resolver.insert(ContactsContract.Data.CONTENT_URI, values);
            }

            //添加照片
            InputStream iconStream = mContext.getAssets().open("nemo_default_avatar.png");
            // The avatar asset is decoded and re-encoded as PNG at quality 100, the same steps
            // checkUpdate uses, and the bytes fill the Photo row.
            Bitmap decodeStream = BitmapFactory.decodeStream(iconStream);
            iconStream.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            decodeStream.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] iconData = baos.toByteArray();


            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, iconData);
            resolver.insert(ContactsContract.Data.CONTENT_URI, values);

            // Clearing the flag after a fresh insert means checkUpdate will not rewrite this photo
            // until the preference is set again.
            preference.setHasNewPstnIcon(false);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    private void checkUpdate(String number) {
        boolean hasNew = preference.hasNewPstnIcon();
        L.i(TAG, "hasNewPstnIcon:" + hasNew);
        // Without the flag, an existing contact keeps its current photo.
        if (hasNew) {
            //需要更新
            try {
                // Only IOException is caught here; any other exception reaches the catch in
                // insert, which then returns false.
                ContentValues values = new ContentValues();
                //添加照片
                InputStream iconStream = mContext.getAssets().open("nemo_default_avatar.png");
                Bitmap decodeStream = BitmapFactory.decodeStream(iconStream);
                iconStream.close();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                decodeStream.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] iconData = baos.toByteArray();
                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, iconData);

                // Updates only the Photo row of the raw contact id recorded by hasNumber; change
                // is the number of rows updated, 0 if that contact has no photo row, and the flag
                // is cleared either way.
                int change = mContext.getContentResolver().update(ContactsContract.Data.CONTENT_URI,
                        values
                        , ContactsContract.Data.MIMETYPE + "=? and " + ContactsContract.Data.RAW_CONTACT_ID + "=?",
                        new String[] {ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, rawContactId});
                L.i(TAG, "change" + change);
                preference.setHasNewPstnIcon(false);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

}
