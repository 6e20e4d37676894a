package com.baidu.duer.superapp.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.duer.superapp.contacts.bean.PhoneContactInfo;
import com.baidu.duer.superapp.contacts.view.ContactSelectView;
import com.baidu.duer.superapp.service.contact.ContactInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import contacts.pinyin.ContactPinyinMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts, adding from the phone book (AddContactActivity): the phone's contacts are listed with those already
 * among the user's contacts marked, and the search box finds a contact by name, pinyin initials, a spelled-out
 * syllable or its number, highlighting the matched part of the name.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsHelperTest {

    private static List<ContactSelectView.Data> phoneBook() {
        ContactInfo saved = new ContactInfo();
        saved.setPhone("13800001234");
        return ContactsHelper.INSTANCE.mergeContacts(Arrays.asList(
                new PhoneContactInfo("张小明", "138 0000 1234"),
                new PhoneContactInfo("Tom王", "+86 139-1111-2222")), Collections.singletonList(saved));
    }

    @Test
    public void contactsAlreadyAddedAreMarkedByTheirNumber() {
        List<ContactSelectView.Data> list = phoneBook();

        assertTrue(list.get(0).isAdd());
        assertEquals("138 0000 1234", list.get(0).getNumber());     // shown as the phone book has it
        assertFalse(list.get(1).isAdd());
        assertEquals("zxm", list.get(0).getFirstLetters());
    }

    @Test
    public void searchHighlightsTheMatchedPartOfTheName() {
        List<ContactSelectView.Data> list = phoneBook();
        ContactSelectView.Data zhang = list.get(0);
        ContactSelectView.Data tom = list.get(1);

        assertArrayEquals(new Integer[]{1, 3}, ContactPinyinMatcher.INSTANCE.matchHighlight("小明", zhang));
        assertArrayEquals(new Integer[]{1, 3}, ContactPinyinMatcher.INSTANCE.matchHighlight("xm", zhang));
        assertArrayEquals(new Integer[]{0, 2}, ContactPinyinMatcher.INSTANCE.matchHighlight("zhangxi", zhang));
        assertArrayEquals(new Integer[]{3, 4}, ContactPinyinMatcher.INSTANCE.matchHighlight("wang", tom));
        assertNull(ContactPinyinMatcher.INSTANCE.matchHighlight("li", zhang));

        ContactSelectView.Data wang = ContactsHelper.INSTANCE.mergeContacts(Collections.singletonList(
                new PhoneContactInfo("王Tom", "139 2222 3333")), Collections.<ContactInfo>emptyList()).get(0);
        assertEquals("wT", wang.getFirstLetters());
        assertArrayEquals(new Integer[]{0, 4}, ContactPinyinMatcher.INSTANCE.matchHighlight("wangT", wang));

        assertArrayEquals(new Integer[]{4, 8}, ContactPinyinMatcher.INSTANCE.matchNumber("0000", zhang.getNumber()));
        assertNull(ContactPinyinMatcher.INSTANCE.matchNumber("9999", zhang.getNumber()));
    }
}
