package com.baidu.duer.superapp.audio.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.audio.factory.bean.BaseData;
import com.baidu.duer.superapp.audio.factory.bean.FooterData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Media, the audio lists (the play list among them): the first page, appended below a set footer, announces its
 * rows and the footer row, as many as the list then counts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerListAdapterTest {

    @Test
    public void theFirstPageAnnouncesTheFooterToo() {
        RecyclerListAdapter adapter = new RecyclerListAdapter(RuntimeEnvironment.getApplication());
        adapter.setFooter(new FooterData());
        int[] inserted = new int[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        ArrayList<BaseData> page = new ArrayList<>();
        page.add(new BaseData());
        page.add(new BaseData());

        adapter.appendData(page);

        assertEquals(adapter.getItemCount(), inserted[0]);
    }
}
