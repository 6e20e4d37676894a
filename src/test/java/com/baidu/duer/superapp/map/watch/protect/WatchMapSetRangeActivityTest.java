package com.baidu.duer.superapp.map.watch.protect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.core.HostApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.setting.AddressListContainer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;

import app.bootstrap.DeviceProviderRegistrar;
import app.util5.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Kids watch safe zones, the place-and-range screen the zone editor opens on a zone: it shows the zone's place and
 * range; a moved slider sets the range (300 m plus its position), a searched place replaces the zone's, and saving
 * hands the place, its position and the range back to the editor (the zone's own place when none was searched).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMapSetRangeActivityTest {

    /** The suggestion list the screen adds under its search bar. */
    private static AddressListContainer.AddressListAdapter suggestionList(WatchMapSetRangeActivity screen) {
        ViewGroup root = screen.findViewById(R.id.root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RecyclerView) {
                return (AddressListContainer.AddressListAdapter) ((RecyclerView) root.getChildAt(i)).getAdapter();
            }
        }
        throw new AssertionError("no suggestion list");
    }

    @Test
    public void savedPlaceAndRangeGoBackToTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();   // the device manager the map asks about the watch, as the start binds it
        MapManager.getInstance().init5(app);   // as MapModule.onDelayCreate sets the map manager up
        // as EditProtectActivity's place row opens it on a zone
        Intent intent = new Intent(app, WatchMapSetRangeActivity.class)
                .putExtra("KEY_PLACE", "School").putExtra("KEY_ADDRESS", "1 School Road")
                .putExtra("KEY_LOCATION", "116.31,39.98").putExtra("KEY_RADIUS", 350);
        WatchMapSetRangeActivity screen = Robolectric.buildActivity(WatchMapSetRangeActivity.class, intent).setup().get();
        EditText query = screen.findViewById(R.id.search_query_et);
        TextView save = screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn);
        assertEquals("School", query.getText().toString());
        assertEquals("350m", ((TextView) screen.findViewById(R.id.tv_range)).getText().toString());
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
        assertTrue(save.isEnabled());

        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(100);
        assertEquals("400m", ((TextView) screen.findViewById(R.id.tv_range)).getText().toString());

        // the user searches another place; the maps service suggests it, and the keyboard's search takes the first
        query.setText("Park");
        SuggestionResult found = new SuggestionResult();
        SuggestionResult.SuggestionInfo park = new SuggestionResult.SuggestionInfo();
        park.key = "City Park";
        park.address = "2 Park Lane";
        park.pt = new LatLng(39.9, 116.4);
        found.getAllSuggestions().add(park);
        suggestionList(screen).setData(found.getAllSuggestions());   // as the maps service answers
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("City Park", query.getText().toString());

        save.performClick();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(WatchMapSetRangeActivity.REQUEST_CODE, shadowOf(screen).getResultCode());
        assertEquals("City Park", result.getStringExtra("KEY_PLACE"));
        assertEquals("2 Park Lane", result.getStringExtra("KEY_ADDRESS"));
        assertEquals("116.4,39.9", result.getStringExtra("KEY_LOCATION"));
        assertEquals(400, result.getIntExtra("KEY_RADIUS", 0));
    }

    @Test
    public void savingWithoutANewPlaceKeepsTheZonesPlace() {
        Application app = RuntimeEnvironment.getApplication();
        HostApplication.install();
        ResourceUtils.init(app);
        new DeviceProviderRegistrar().initialize();
        MapManager.getInstance().init5(app);
        Intent intent = new Intent(app, WatchMapSetRangeActivity.class)   // as the zone editor opens it on a zone
                .putExtra("KEY_PLACE", "School").putExtra("KEY_ADDRESS", "1 School Road")
                .putExtra("KEY_LOCATION", "116.31,39.98").putExtra("KEY_RADIUS", 350);
        WatchMapSetRangeActivity screen = Robolectric.buildActivity(WatchMapSetRangeActivity.class, intent).setup().get();

        screen.findViewById(com.baidu.duer.superapp.core.R.id.tv_setting_common_right_btn).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("School", result.getStringExtra("KEY_PLACE"));
        assertEquals("1 School Road", result.getStringExtra("KEY_ADDRESS"));
        assertEquals("116.31,39.98", result.getStringExtra("KEY_LOCATION"));
        assertEquals(350, result.getIntExtra("KEY_RADIUS", 0));
    }
}
