package com.baidu.duer.superapp.watch.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.watch.R;
import com.baidu.duer.superapp.watch.contacts.bean.ContactInfo;
import com.baidu.duer.superapp.watch.contacts.bean.PhoneContactInfo;
import com.baidu.duer.superapp.watch.contacts.view.WatchContactSelectView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import contact.pinyin.PinyinMatcher;

/**
 * The kids watch's "add from the phone book" list: a phone contact counts as already on the watch when its number,
 * stripped of separators, is a watch contact's number; the search finds a name by its text, by the first letters of
 * its pinyin or by spelled-out pinyin, and a number by its digits; the add result's server codes get their own texts.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchContactMatchRulesTest {

    @Before
    public void setUp() {
        HostApplication.install();
    }

    @After
    public void tearDown() {
        ContactsHelper.INSTANCE.clearCache();
    }

    private static PhoneContactInfo phone(String name, String number) {
        PhoneContactInfo info = new PhoneContactInfo();
        info.setName(name);
        info.setNumber(number);
        return info;
    }

    private static ContactInfo cloud(String phone) {
        ContactInfo info = new ContactInfo();
        info.setPhone(phone);
        return info;
    }

    @Test
    public void phoneContactsOnTheWatchAreMatchedByTheirDigits() {
        List<WatchContactSelectView.Data> items = ContactsHelper.INSTANCE.buildPhoneSelectItems(
                List.of(phone("张三", "138-0013-8000"), phone("李四", "+86 139 0000 0000"), phone("王五", null)),
                List.of(cloud("13800138000"), cloud("13900000000")));
        assertEquals(3, items.size());
        assertEquals(true, items.get(0).isAdd());
        assertEquals(false, items.get(1).isAdd());   // "+8613900000000" is another number
        assertEquals(false, items.get(2).isAdd());
    }

    @Test
    public void searchByTextFirstLettersPinyinAndNumber() {
        WatchContactSelectView.Data data = ContactsHelper.INSTANCE.buildPhoneSelectItems(
                List.of(phone("张小明", "13800138000")), List.of()).get(0);
        assertArrayEquals(new Integer[]{1, 3}, PinyinMatcher.INSTANCE.matchPattern("小明", data));
        assertArrayEquals(new Integer[]{0, 2}, PinyinMatcher.INSTANCE.matchPattern("zx", data));
        assertArrayEquals(new Integer[]{0, 2}, PinyinMatcher.INSTANCE.matchPattern("zhangxiao", data));
        assertArrayEquals(new Integer[]{1, 3}, PinyinMatcher.INSTANCE.matchPattern("xiaoming", data));
        assertNull(PinyinMatcher.INSTANCE.matchPattern("lisi", data));
        assertArrayEquals(new Integer[]{3, 7}, PinyinMatcher.INSTANCE.matchNumber("0013", data.getNumber()));
        assertNull(PinyinMatcher.INSTANCE.matchNumber("999", data.getNumber()));
    }

    @Test
    public void addResultCodesGetTheirTexts() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.watch_contacts_add_status_number_exists),
                ContactsHelper.INSTANCE.getAddStatusMessage(300108, "x"));
        assertEquals(app.getString(R.string.watch_contacts_add_status_device_number_exist),
                ContactsHelper.INSTANCE.getAddStatusMessage(300109, null));
        assertEquals("busy", ContactsHelper.INSTANCE.getAddStatusMessage(500, "busy"));
        assertEquals(app.getString(R.string.watch_contacts_add_status_fail),
                ContactsHelper.INSTANCE.getAddStatusMessage(null, null));
    }
}
