package com.baidu.duer.superapp.map.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.setting.AddressListContainer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;

import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map's place search (opened by the map screen for a result): typed text asks the maps service for suggestions;
 * those with a position are listed, and the one tapped goes back to the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {

    private static SuggestionResult.SuggestionInfo place(String name, LatLng pt) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = name;
        info.city = "北京市";
        info.district = "海淀区";
        info.address = "中关村大街1号";
        info.pt = pt;
        return info;
    }

    @Test
    public void tappedSuggestionGoesBackToTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        // as MapActivity opens it for a direct search
        PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class, new Intent(app, PoiSearchActivity.class)).setup().get();
        assertEquals("北京市", search.addressList.city);   // no location yet: the default city

        ((EditText) search.findViewById(R.id.addr_et)).setText("中关村");
        shadowOf(Looper.getMainLooper()).idle();   // the service answers: nothing found
        RecyclerView list = (RecyclerView) search.listView;
        assertEquals(0, list.getAdapter().getItemCount());

        SuggestionResult found = new SuggestionResult();
        found.getAllSuggestions().add(place("中关村广场", new LatLng(39.98, 116.31)));
        found.getAllSuggestions().add(place("中关村（无坐标）", null));
        search.addressList.onGetSuggestionResult(found);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("中关村广场", ((TextView) list.getChildAt(0).findViewById(R.id.addr_name)).getText().toString());
        assertEquals("北京市海淀区中关村大街1号", ((TextView) list.getChildAt(0).findViewById(R.id.addr)).getText().toString());

        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(AddressListContainer.RESULT_POI_SELECTED, shadowOf(search).getResultCode());
        SuggestionResult.SuggestionInfo picked = shadowOf(search).getResultIntent().getParcelableExtra(AddressListContainer.KEY_POI);
        assertEquals("中关村广场", picked.key);
    }
}
