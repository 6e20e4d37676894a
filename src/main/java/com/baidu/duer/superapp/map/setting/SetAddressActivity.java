/*
 * Lets the user choose a home or work address on a map and submits it. The "type" intent extra
 * selects which: 0 is home and any other value is work. On start the saved address is shown;
 * without one, the current location is requested and reverse geocoded. The shared fields latLng,
 * placeName and placeDesc are filled from the saved address, from the city picker's result and
 * from reverse geocode answers when the map camera settles, and updateAddressViews redraws the
 * screen from them. Confirm posts them through MapProvider, and only its success callback saves
 * them to preferences and sends the address change notice.
 */
package com.baidu.duer.superapp.map.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.R;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.duer.superapp.service.map.MapPostCallback;
import com.baidu.duer.superapp.service.map.MapProvider;
import com.baidu.duer.superapp.service.map.bean.LocAddress;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;

import app.map.RouteMapHelper;
import app.util5.PrefsUtils;
import util.ToastUtil;

import route.CommuteSettingsChangeEvent;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import org.greenrobot.eventbus.EventBus;

@Route(path = "/map/SetAddressActivity")
public class SetAddressActivity extends CommonTitleActivity implements OnGetGeoCoderResultListener {

    /**
     * Request code for CityPickerActivity; onActivityResult reacts to no other code.
     */
    private static final int REQ_SHOW_CITY = 1;

    /**
     * 0 means home and any other value means work. It is read from the "type" extra and picks the
     * title, the saved address to load, the tip text, the preferences key and the posted type.
     */
    private int addressType;
    private View addrLayout;

    private TextView addrNameView;

    private TextView addrView;
    private TextView confirmButton;
    private TextView noGpsTipView;
    private ImageView locateButton;
    private ImageView locationMarker;
    private BaiduMap baiduMap;

    /**
     * True while a locate started by onCreate or the locate button is pending, so that further
     * taps on the button are ignored.
     */
    private boolean locating;
    /**
     * One-shot flag: the next updateAddressViews moves the camera to latLng at zoom 18 and then
     * clears it.
     */
    private boolean needZoom;

    private String placeName;

    private String placeDesc;

    /**
     * Null means no address is chosen yet. While it is null, or placeName is empty, the confirm
     * button stays disabled, so postAddress never sees a null position.
     */
    private LatLng latLng;

    private GeoCoder geoCoder;

    /**
     * One-shot listener. It uses the fix only if no position was set in the meantime, for example
     * by the picker or a geocode, and then unregisters itself. onDestroy also removes it in case
     * no fix arrived.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (latLng == null) {
                onLocationReceived(location);
            }
            MapManager.getInstance().removeLocationListener(this);
        }
    };

    private MapProvider mapProvider;

    @Override
    public String getTitleName() {
        if (addressType == 0) {
            return getResources().getString(R.string.map_set_home_address_title);
        } else {
            return getResources().getString(R.string.map_set_company_address_title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_POI_SELECTED carries a chosen poi, read from the "key_poi" extra.
        if (requestCode == REQ_SHOW_CITY && resultCode == AddressListContainer.RESULT_POI_SELECTED) {
            SuggestionResult.SuggestionInfo poi = data.getParcelableExtra("key_poi");
            placeName = poi.key;
            // The parts are joined with no separator: city "A", district "B" and key "C" give
            // "ABC".
            placeDesc = poi.city + poi.district + poi.key;
            latLng = poi.pt;
            // Makes the map jump to the picked point. Name and description stay as picked until a
            // later reverse geocode answers.
            needZoom = true;
            updateAddressViews();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, which inflates the layout holding the map fragment.
        MapManager.getInstance().initSdk(this);
        setContentView(R.layout.map_set_address_activity);
        addressType = getIntent().getIntExtra("type", 0);
        mapProvider = Skeleton.getInstance().generateServiceInstance(MapProvider.class);
        addrLayout = findViewById(R.id.addr_layout);
        addrNameView = findViewById(R.id.addr_name);
        addrView = findViewById(R.id.addr);
        confirmButton = findViewById(R.id.confirm);
        noGpsTipView = findViewById(R.id.no_gps_tip);
        locateButton = findViewById(R.id.locate);
        locationMarker = findViewById(R.id.location_marker);

        // Results come back to this activity's onGetReverseGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps. locating is cleared when the reverse geocode answers or
                // when the fix is null or has no address.
                if (locating) {
                    return;
                }
                locating = true;
                // The current location may be null or lack an address. In that case
                // onLocationReceived clears locating and leaves latLng as it is.
                BDLocation loc = MapManager.getInstance().getCurrentLocation();
                onLocationReceived(loc);
            }
        });

        addrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker receives the address type, and its choice returns through
                // onActivityResult with REQ_SHOW_CITY.
                Intent intent = new Intent(SetAddressActivity.this, CityPickerActivity.class);
                intent.putExtra("type", addressType);
                startActivityForResult(intent, REQ_SHOW_CITY);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postAddress is asynchronous. The change event and finish run at once, without
                // waiting for its callback.
                postAddress();
                EventBus.getDefault().post(new CommuteSettingsChangeEvent());
                finish();
            }
        });

        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The camera listener below is what makes dragging the map change the chosen address.
        baiduMap = fragment.getBaiduMap();
        baiduMap.showMapPoi(true);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each settled camera move geocodes the new center. The position, name and
                // description change only when the geocode answers.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            }
        });

        PoiData poiData;

        // Loads the saved address for this type; null means none was saved.
        if (addressType == 0) {
            poiData = RouteMapHelper.getHomeAddress(this);
        } else {
            poiData = RouteMapHelper.getCompanyAddress(this);
        }

        if (poiData != null) {
            latLng = new LatLng(poiData.latitude, poiData.longitude);
            placeName = poiData.name;
            placeDesc = poiData.address.text;
        }

        // A saved address is shown at once. Without one, a location is requested: the returned fix
        // is used now, and the listener handles a later fix only if latLng is still null by then.
        if (latLng != null) {
            needZoom = true;
            updateAddressViews();
        } else {
            locating = true;
            BDLocation loc = MapManager.getInstance().requestLocationWithListener(locationListener);
            onLocationReceived(loc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MapManager.getInstance().removeLocationListener(locationListener);
        geoCoder.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a failed or missing result the fields keep their old values; only locating is
        // cleared.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            locating = false;
            return;
        }

        // The position is taken from the result too, so the chosen point becomes the geocoder's
        // location rather than the raw camera target.
        placeName = reverseGeoCodeResult.getSematicDescription();
        placeDesc = reverseGeoCodeResult.getAddress();
        latLng = reverseGeoCodeResult.getLocation();

        updateAddressViews();

        if (locating) {
            locating = false;
        }
    }

    private void postAddress() {
        // Maps any non-zero address type to 1, matching the work branch in uploadAddress.
        int type = (addressType == 0 ? 0 : 1);
        mapProvider.postAddress(type, latLng.latitude, latLng.longitude, placeName, placeDesc,
                new MapPostCallback() {
                    @Override
                    public void onSuccess() {
                        // Preferences and the change notice are updated only after the server
                        // accepts the address.
                        saveAddressPrefs();
                        uploadAddress(type);
                    }

                    @Override
                    public void onFail(int errorCode, Throwable e) {
                        // The toast is posted through mHandler instead of being shown directly in
                        // the callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShortToast(getApplicationContext(),
                                        R.string.map_post_address_failed);
                            }
                        });
                    }
                });
    }

    /**
     * Fills only the home or the work entry, chosen by type; the other entry stays unset.
     */
    private void uploadAddress(int type) {
        LocAddress addr = new LocAddress();

        addr.data = new LocAddress.AddressData();
        if (type == 0) {
            addr.data.home = new LocAddress.LocDetail();
            addr.data.home.location = new LocAddress.Location();
            addr.data.home.location.bdLa = latLng.latitude;
            addr.data.home.location.bdLo = latLng.longitude;
            addr.data.home.address = placeName;
            addr.data.home.desc = placeDesc;
        } else {
            addr.data.work = new LocAddress.LocDetail();
            addr.data.work.location = new LocAddress.Location();
            addr.data.work.location.bdLa = latLng.latitude;
            addr.data.work.location.bdLo = latLng.longitude;
            addr.data.work.address = placeName;
            addr.data.work.desc = placeDesc;
        }

        mapProvider.notifyAddressChanged(addr);
    }

    private void saveAddressPrefs() {
        // Stored shape: name, addr, latitude and longitude, written as one JSON string under a key
        // per address type.
        JSONObject object = new JSONObject();
        try {
            object.put("name", placeName);
            object.put("addr", placeDesc);
            object.put("latitude", latLng.latitude);
            object.put("longitude", latLng.longitude);

            if (addressType == 0) {
                PrefsUtils.putDefaultPref(this, "key_map_home_addr", object.toString());
            } else {
                PrefsUtils.putDefaultPref(this, "key_map_company_addr", object.toString());
            }
        } catch (JSONException e) {
            Logger2.error(e, "get exception here");
        }
    }

    private void updateAddressViews() {
        locationMarker.setVisibility(View.VISIBLE);
        // An unset position or an empty name shows the tip instead of the address and greys out
        // and disables confirm.
        if (latLng == null || TextUtils.isEmpty(placeName)) {

            if (addressType == 0) {
                noGpsTipView.setText("请添加您的家庭住址");
            } else {
                noGpsTipView.setText("请添加您的公司住址");
            }
            addrNameView.setVisibility(View.INVISIBLE);
            addrView.setVisibility(View.INVISIBLE);
            noGpsTipView.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(Color.parseColor("#CCCCCC"));
            confirmButton.setClickable(false);
        } else {
            noGpsTipView.setVisibility(View.INVISIBLE);
            addrNameView.setText(placeName);
            addrView.setText(placeDesc);
            addrNameView.setVisibility(View.VISIBLE);
            addrView.setVisibility(View.VISIBLE);
            confirmButton.setTextColor(Color.parseColor("#000000"));
            confirmButton.setClickable(true);
        }

        // Runs after the texts are set, so a zoom request moves the camera even when only the tip
        // is shown.
        if (needZoom) {
            needZoom = false;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(18.0f);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Only a fix with an address counts. Its position is set at once, while name and description
     * wait for the reverse geocode. On a first start with no saved address, placeName is still
     * empty, so the tip shows and the camera zooms; when the geocode answers, the name appears and
     * confirm becomes enabled.
     */
    private void onLocationReceived(BDLocation location) {
        if (location != null && location.hasAddr()) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
            needZoom = true;
        } else {
            // A fix that is null or has no address ends the locate and leaves the previous
            // position unchanged.
            locating = false;
        }
        updateAddressViews();
    }
}
