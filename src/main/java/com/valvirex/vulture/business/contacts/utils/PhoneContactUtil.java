/*
 * Reads every contact from the device contacts provider and, for each one, runs a second query for
 * its phone numbers. It returns a list of name and number pairs, with spaces and hyphens stripped
 * from the numbers and repeated name and number pairs dropped. The method is synchronized, so
 * concurrent callers run one at a time. Errors are caught rather than thrown, so the caller gets
 * whatever was collected before the failure, which may be an empty list but is never null.
 */
package com.valvirex.vulture.business.contacts.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.valvirex.vulture.business.contacts.model.UserPhoneContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneContactUtil {

    /**
     * Copy-on-write list, so threads can iterate a snapshot while other threads add or remove
     * entries.
     */
    public static List<UserPhoneContactModel> userPhoneContact = new CopyOnWriteArrayList<>();

    /**
     * 获取手机通讯录联系人
     */
    public synchronized static List<UserPhoneContactModel> readAllContacts(Context context) {
        List<UserPhoneContactModel> listPhone = new ArrayList<UserPhoneContactModel>();
        Cursor cursor = null;
        try {

            // 1.获取内容解析者
            ContentResolver resolver = context.getContentResolver();
            // 2.联系人表的地址
            Uri raw_uri = ContactsContract.Contacts.CONTENT_URI;
            // 3.查询所有联系人
            cursor = resolver.query(raw_uri, null, null, null, null);
            // 4.解析cursor
            int idColumn;
            int diplayNameColumn;

            // Column indices are looked up only when rows exist; with zero rows the loop below
            // never runs, so the 0 defaults are never read.
            if (cursor.getCount() > 0) {
                idColumn = cursor.getColumnIndex("_id");
                diplayNameColumn = cursor.getColumnIndex("display_name");
            } else {
                idColumn = 0;
                diplayNameColumn = 0;
            }
            // Each contact row triggers its own phone query, so n contacts cost n + 1 provider
            // queries.
            while (cursor.moveToNext()) {
                // 5.获取查询的数据
                String contactId = cursor.getString(idColumn);
                String name = cursor.getString(diplayNameColumn);

                Cursor phoneCursor = null;
                try {
                    // 6.查询该联系人ID对应的电话号码
                    phoneCursor = context.getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + "=" + contactId, null, null);

                    // 7.解析电话号码
                    if (phoneCursor == null)
                        continue;
                    int phoneIndex = 0;
                    // As with the outer cursor, the default index 0 is only used if there are no
                    // rows, and then the loop does not run.
                    if (phoneCursor.getCount() > 0) {
                        // 获取电话号码的列
                        phoneIndex = phoneCursor.getColumnIndex("data1");
                    }

                    while (phoneCursor.moveToNext()) {
                        String phone = phoneCursor.getString(phoneIndex);

                        if (null != phone) {
                            // Normalises the number, so "555 123-4567" becomes "5551234567",
                            // before it is compared for duplicates.
                            phone = phone.replaceAll(" ", "");
                            phone = phone.replaceAll("-", "");
                            UserPhoneContactModel model = new UserPhoneContactModel(name, phone);

                            // 去除重复数据
                            boolean isExists = false;
                            // Linear scan over the results collected so far. A pair counts as a
                            // duplicate only if both the name and the number match, so one number
                            // stored under two names is kept twice.
                            for (UserPhoneContactModel u : listPhone) {
                                if (model.getPhone().equals(u.getPhone())
                                        && model.getName().equals(u.getName())) {
                                    isExists = true;
                                    break;
                                }
                            }
                            if (!isExists)
                                listPhone.add(model);
                        }
                    }
                } catch (Exception e) {
                    // 单个联系人读取失败时跳过，继续处理下一个
                } finally {
                    // This runs even when the null check above hits continue, so every contact's
                    // cursor is released before the next iteration.
                    if (phoneCursor != null)
                        phoneCursor.close();
                }
            }
        } catch (Exception e) {
            // A failure in the outer query ends the whole scan, and the entries gathered up to
            // that point are still returned.
            e.printStackTrace();
        } finally {
            // 关闭游标
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return listPhone;

    }
}
