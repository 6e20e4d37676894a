package com.baidu.duer.superapp.clock.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.clock.holder.BaseClockItemViewHolder;
import com.baidu.duer.superapp.clock.model.ClockItemModel;
import com.baidu.duer.superapp.core.HostApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home feed's clock card: each alarm the device reports is a row with its time, its event name and its
 * switch, on when the alarm is on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonClockItemAdapterTest {

    @Test
    public void alarmRowShowsTimeEventAndSwitch() {
        HostApplication.install();
        Application app = RuntimeEnvironment.getApplication();
        ClockItemModel alarm = new ClockItemModel();
        alarm.setFormattedTime("07:30");
        alarm.setEventName("起床");
        alarm.setCategory(CommonClockItemAdapter.CATEGORY_NORMAL);
        alarm.setSwitchStatus(true);

        CommonClockItemAdapter adapter = new CommonClockItemAdapter();
        adapter.setData(Collections.<Object>singletonList(alarm));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);

        BaseClockItemViewHolder row = (BaseClockItemViewHolder) holder;
        assertEquals("07:30", row.getTimeView().getText().toString());
        assertEquals("起床", row.getEventView().getText().toString());
        assertTrue(row.getStatusSwitch().isChecked());
    }
}
