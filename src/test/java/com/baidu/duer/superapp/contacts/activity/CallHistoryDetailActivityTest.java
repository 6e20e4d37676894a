package com.baidu.duer.superapp.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.contacts.R;
import com.baidu.duer.superapp.contacts.bean.CallHistoryBean;
import com.baidu.duer.superapp.contacts.bean.CallHistoryGroupBean;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.ArrayList;
import java.util.Arrays;

import app.util5.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Contacts, a caller's call history (opened from the call list's info icon with the caller's group of calls): the
 * header names the caller, then one row a call with its type and its status (a missed call's status, an answered
 * call's length); an unsaved number is offered to the contacts, which opens the contact editor on that number.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
    }

    private static CallHistoryBean call(String name, String type, int statusType, String status, Long seconds) {
        CallHistoryBean call = new CallHistoryBean();
        call.setName(name);
        call.setDuSn("13900001111@TEL");
        call.setCallType(type);
        call.setCallStatusType(statusType);
        call.setCallStatus(status);
        call.setDuration(seconds);
        call.setCallStartedTime(1_700_000_000_000L);
        return call;
    }

    /** As CallHistoryFragment opens it for a caller's group. */
    private CallHistoryDetailActivity open(CallHistoryBean... calls) {
        CallHistoryGroupBean group = new CallHistoryGroupBean();
        group.setCallHistoryGroup(new ArrayList<>(Arrays.asList(calls)));
        group.setLatestCallHistoryBean(calls[0]);
        CallHistoryDetailActivity page = Robolectric.buildActivity(CallHistoryDetailActivity.class,
                new Intent(app, CallHistoryDetailActivity.class).putExtra("intent_call_record_group", group)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The list's row at a position, as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(CallHistoryDetailActivity page, int position) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void headerNamesTheCallerAndEachCallHasARow() {
        CallHistoryDetailActivity page = open(call("Mum", "普通通话", 1, "未接", null), call("Mum", "视频通话", 2, null, 65L));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Mum", text(row(page, 0), R.id.call_name));
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.call_add_contact).getVisibility());
        assertEquals("普通通话", text(row(page, 1), R.id.call_type));
        assertEquals("未接", text(row(page, 1), R.id.call_status));
        assertEquals("视频通话", text(row(page, 2), R.id.call_type));
        assertEquals(app.getResources().getColor(com.obvovik.call.R.color._999999),
                ((TextView) row(page, 2).findViewById(R.id.call_status)).getCurrentTextColor());
    }

    @Test
    public void anUnsavedNumberIsOfferedToTheContacts() {
        CallHistoryDetailActivity page = open(call("", "普通通话", 2, null, 30L));
        View header = row(page, 0);
        assertEquals("13900001111", text(header, R.id.call_name));
        View add = header.findViewById(R.id.call_add_contact);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("13900001111", editor.getStringExtra("number"));
        assertEquals(1, editor.getIntExtra("type", 0));
    }

    @Test
    public void aCallerWithNoNameIsShownByNumber() {
        CallHistoryDetailActivity page = open(call(null, "普通通话", 2, null, 30L));
        assertEquals("13900001111", text(row(page, 0), R.id.call_name));
    }
}
