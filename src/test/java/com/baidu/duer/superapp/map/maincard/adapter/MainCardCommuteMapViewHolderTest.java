package com.baidu.duer.superapp.map.maincard.adapter;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.card.entity.MainCardInfo;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import app.task.Captain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The commute map card: its bottom button navigates to the card's destination, and does nothing while that address
 * is not set.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCardCommuteMapViewHolderTest {

    @Test
    public void theCompanyCardWithoutACompanyAddressStartsNoNavigation() {
        HostApplication.install();
        Captain.init(RuntimeEnvironment.getApplication());   // the task runner the commute points load on
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainCardInfo card = new MainCardInfo();
        card.setCardType(MainCardInfo.COMPANY);
        card.setHomeAddress(new PoiData());
        card.setCurrentLocation(new LatLng(39.9, 116.4));
        MainCardCommuteAdapter adapter = new MainCardCommuteAdapter(activity);
        adapter.setCardList(List.of(card));
        MainCardCommuteMapViewHolder holder =
                (MainCardCommuteMapViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), MainCardInfo.COMPANY);
        adapter.onBindViewHolder(holder, 0);

        holder.bottomButton.performClick();

        assertNull(ShadowToast.getLatestToast());
        holder.onDestroy();
    }
}
