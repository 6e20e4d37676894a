package com.baidu.duer.superapp.contacts.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.duer.superapp.core.HostApplication;

import java.util.Collections;

import app.util5.ResourceUtils;
import contacts.pinyin.ContactPinyinMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Contacts, the phone book list of the add-contact pages: contacts are grouped under the first letter of their
 * pinyin, and a name that starts with no letter is listed under '#'.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSelectViewTest {

    @Test
    public void aNameStartingWithADigitIsListedUnderHash() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        ContactSelectView view = new ContactSelectView(app);
        ContactSelectView.Data data = new ContactSelectView.Data("1号楼", "13900001111", false);
        ContactPinyinMatcher.INSTANCE.fillPinyin(data);   // as ContactsHelper fills it

        view.setData(Collections.singletonList(data));

        // the '#' title row and the contact
        assertEquals(2, view.mRecyclerView.getAdapter().getItemCount());
    }
}
