package com.baidu.duer.superapp.member.ui.invite.user;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.duer.superapp.member.R;
import com.baidu.duer.superapp.member.ui.invite.user.interfaces.CircleInviteUserListCallback;
import com.baidu.duer.superapp.service.contact.ContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** A phone contact row of the invite list shows no initial for a contact without a name. */
@RunWith(RobolectricTestRunner.class)
public class InviteContactViewHolderTest {

    @Test
    public void aContactWithoutANameShowsNoInitial() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.member_invite_list_contact_view, null);
        CircleInviteUserListCallback callback = (CircleInviteUserListCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CircleInviteUserListCallback.class}, (p, m, a) -> null);
        InviteContactViewHolder holder = new InviteContactViewHolder(row, callback);
        TextView portrait = row.findViewById(R.id.portrait);
        ContactInfo contact = new ContactInfo();

        contact.setName("");
        holder.bind(contact, false);
        assertEquals("", portrait.getText().toString());
        contact.setName(null);
        holder.bind(contact, false);
        assertEquals("", portrait.getText().toString());
    }
}
