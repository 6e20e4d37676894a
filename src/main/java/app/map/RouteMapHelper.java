/*
 * Map helpers that read device and settings state and turn the parsed voice request (Nlu) into
 * routing inputs. Route preferences come from the Nlu fields or, when routeChoice is empty, from
 * the stored preference index via getRoutePreference. They are then mapped to an integer flag or a
 * driving policy. Saved home and company addresses are kept as JSON strings in default preferences
 * and parsed into PoiData. computeBounds combines marker positions and route way points into
 * padded map bounds using the map's current projection.
 */
package app.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceManager;
import com.baidu.duer.superapp.map.devicemodule.map.message.Address;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;

import java.util.ArrayList;
import java.util.List;

import app.util5.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger2;

public class RouteMapHelper {

    /**
     * Reports false when no DeviceManager service instance can be created, otherwise the manager's
     * enabled flag.
     */
    public static boolean isDeviceOnline() {
        DeviceManager deviceManager =
                Skeleton.getInstance().generateServiceInstance(DeviceManager.class);
        return deviceManager != null && deviceManager.isEnabled();
    }

    /**
     * Returns an unbuilt builder for the caller to build. The padding is applied in screen pixels
     * through baseMap's current projection, so the resulting degree span depends on the current
     * zoom level.
     */
    public static LatLngBounds.Builder computeBounds(BaiduMap baseMap,List<Overlay> overlays, List<DrivingRouteLine> lines) {
        double northBoundary = 0.0;
        double southBoundary = 0.0;
        double eastBoundary = 0.0;
        double westBoundary = 0.0;

        for (Overlay overlay : overlays) {
            // Only Marker overlays count; other overlay types are skipped.
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                // A southBoundary of 0.0 means no point has been seen yet, so the first marker
                // seeds all four values. From then on, southBoundary and westBoundary keep the
                // largest latitude and longitude, and northBoundary and eastBoundary keep the
                // smallest.
                if (southBoundary == 0.0) {
                    southBoundary = marker.getPosition().latitude;
                    westBoundary = marker.getPosition().longitude;
                    northBoundary = southBoundary;
                    eastBoundary = westBoundary;
                }
                if (southBoundary < marker.getPosition().latitude) {
                    southBoundary = marker.getPosition().latitude;
                }
                if (northBoundary > marker.getPosition().latitude) {
                    northBoundary = marker.getPosition().latitude;
                }
                if (westBoundary < marker.getPosition().longitude) {
                    westBoundary = marker.getPosition().longitude;
                }
                if (eastBoundary > marker.getPosition().longitude) {
                    eastBoundary = marker.getPosition().longitude;
                }
            }
        }

        // Collect the way points of at most the first three routes
        List<LatLng> coordinates = new ArrayList<>();
        if (lines != null) {
            int maxLines = lines.size() > 3 ? 3 : lines.size();
            for (int i = 0; i < maxLines; i++) {
                List<DrivingRouteLine.DrivingStep> steps = lines.get(i).getAllStep();
                int stepCount = steps.size();
                for (int j = 0; j < stepCount; j++) {
                    // Every step but the last contributes all of its way points except its final
                    // one, and the last step contributes all of them.
                    if (j == stepCount - 1) {
                        coordinates.addAll(steps.get(j).getWayPoints());
                    } else {
                        coordinates.addAll(steps.get(j).getWayPoints().subList(0, steps.get(j).getWayPoints().size() - 1));
                    }
                }
            }
        }

        // Way points extend the same extremes. With no markers the first way point seeds them;
        // with neither, all four stay 0.0 and both corners project from latitude and longitude 0.
        for (LatLng latLng : coordinates) {
            double latitude = latLng.latitude;
            if (southBoundary == 0.0) {
                southBoundary = latitude;
                northBoundary = latitude;
                westBoundary = latLng.longitude;
                eastBoundary = latLng.longitude;
            }
            if (southBoundary < latitude) {
                southBoundary = latitude;
            }
            if (northBoundary > latitude) {
                northBoundary = latitude;
            }
            double longitude = latLng.longitude;
            if (westBoundary < longitude) {
                westBoundary = longitude;
            }
            if (eastBoundary > longitude) {
                eastBoundary = longitude;
            }
        }

        // Widen the bounds by a screen padding around the corner points
        Point northEastPoint = baseMap.getProjection()
                .toScreenLocation(new LatLng(southBoundary, westBoundary));
        Point southWestPoint = baseMap.getProjection()
                .toScreenLocation(new LatLng(northBoundary, eastBoundary));
        // Screen y grows downward, so the north-east corner moves 50 px right and 215 px up and
        // the south-west corner 50 px left and 50 px down. This leaves more room above the content
        // than below.
        Point adjustedSouthWest = new Point(southWestPoint.x - 50,
                southWestPoint.y + 50);
        Point adjustedNorthEast = new Point(northEastPoint.x + 50,
                northEastPoint.y - 215);

        // Including both converted corners yields the smallest box that contains them.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(baseMap.getProjection().fromScreenLocation(adjustedNorthEast))
                .include(baseMap.getProjection().fromScreenLocation(adjustedSouthWest));
        return boundsBuilder;
    }

    public static PoiData getCompanyAddress(Context context) {
        // The stored value is a JSON object with longitude, latitude, name and addr keys. An empty
        // or absent preference returns null, as does malformed JSON after logging.
        String savedAddr = PrefsUtils.getDefaultPref(context, "key_map_company_addr", "");
        if (!TextUtils.isEmpty(savedAddr)) {
            try {
                JSONObject json = new JSONObject(savedAddr);
                PoiData poiData = new PoiData();
                // optDouble yields NaN and optString an empty string for a missing key, so a
                // partial object still produces a PoiData; name fills both name and title.
                poiData.longitude = json.optDouble("longitude");
                poiData.latitude = json.optDouble("latitude");
                String addressName = json.optString("name");
                poiData.name = addressName;
                poiData.title = addressName;
                Address address = new Address();
                address.text = json.optString("addr");
                poiData.address = address;
                return poiData;
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
                return null;
            }
        }
        return null;
    }

    public static PoiData getHomeAddress(Context context) {
        // Same JSON layout and null cases as getCompanyAddress, read from the home address key.
        String savedAddr = PrefsUtils.getDefaultPref(context, "key_map_home_addr", "");
        if (!TextUtils.isEmpty(savedAddr)) {
            try {
                JSONObject json = new JSONObject(savedAddr);
                PoiData poiData = new PoiData();
                poiData.longitude = json.optDouble("longitude");
                poiData.latitude = json.optDouble("latitude");
                String addressName = json.optString("name");
                poiData.name = addressName;
                poiData.title = addressName;
                Address address = new Address();
                address.text = json.optString("addr");
                poiData.address = address;
                return poiData;
            } catch (JSONException e) {
                Logger2.error(e, "get exception here");
                return null;
            }
        }
        return null;
    }

    public static int getRouteFlags(Context context, Nlu nlu) {
        // Checks run in order, so a request that avoids highways returns 4 even when highwayFee is
        // CHEAP. The stored preference is used only when routeChoice is empty and is not written
        // back into the Nlu. Example: an empty routeChoice with stored index 2 resolves to
        // PATH_DISTANCE and returns 128.
        if (!nlu.preferHighway) {
            return 4;
        }
        if ("CHEAP".equals(nlu.highwayFee)) {
            return 8;
        }
        String routeChoice = nlu.routeChoice;
        if (TextUtils.isEmpty(routeChoice)) {
            routeChoice = getRoutePreference(context);
        }
        switch (routeChoice) {
            case "PATH_DISTANCE":
                return 128;
            case "PATH_SPEED":
                return 256;
            case "PATH_HIGHWAY":
                return 512;
            case "PATH_CHEAP":
            // PATH_CHEAP and PATH_LESS_TRAFFIC_LIGHTS share the flag returned for the CHEAP fee,
            // and an unrecognised choice returns 0.
            case "PATH_LESS_TRAFFIC_LIGHTS":
                return 8;
            case "PATH_DEFAULT":
                return 1;
            case "PATH_CONDITION":
                return 16;
            case "PATH_NO_HIGHWAY":
                return 4;
            default:
                return 0;
        }
    }

    public static DrivingRoutePlanOption.DrivingPolicy getDrivingPolicy(Context context, Nlu nlu) {
        DrivingRoutePlanOption.DrivingPolicy drivingPolicy = null;
        // Avoiding highways and preferring cheap fees both map to ECAR_FEE_FIRST before the route
        // choice is looked at.
        if (!nlu.preferHighway || "CHEAP".equals(nlu.highwayFee)) {
            return DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
        }
        String routeChoice = nlu.routeChoice;
        if (TextUtils.isEmpty(routeChoice)) {
            routeChoice = getRoutePreference(context);
        }
        switch (routeChoice) {
            case "PATH_DISTANCE":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST;
                break;
            case "PATH_SPEED":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
            case "PATH_HIGHWAY":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
            case "PATH_CHEAP":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
                break;
            case "PATH_LESS_TRAFFIC_LIGHTS":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
            case "PATH_DEFAULT":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
                break;
            case "PATH_CONDITION":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_AVOID_JAM;
                break;
            case "PATH_NO_HIGHWAY":
                drivingPolicy = DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST;
                break;
            // An unrecognised choice leaves drivingPolicy unset, so null is returned.
            default:
                break;
        }
        return drivingPolicy;
    }

    public static boolean isLocationEnabled(Context context) {
        try {
            // Reads the raw location_mode secure setting, where 0 means location is off; a missing
            // setting is logged and treated as disabled.
            int mode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
            return mode != 0;
        } catch (Settings.SettingNotFoundException e) {
            Logger2.error(e, "get exception here");
            return false;
        }
    }

    public static boolean hasLocationPermission(Context context) {
        // Both fine and coarse location must be granted; either one alone gives false.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") ==
                        PackageManager.PERMISSION_GRANTED;
    }

    public static String getRoutePreference(Context context) {
        // Maps the stored index 0 to 5 onto route choice names. Any other stored value gives null,
        // and an unset preference defaults to 0, PATH_DEFAULT.
        int preference = PrefsUtils.getDefaultPref(context, "key_settings_route_preference", 0);
        String value = null;
        switch (preference) {
            case 0:
                value = "PATH_DEFAULT";
                break;
            case 1:
                value = "PATH_SPEED";
                break;
            case 2:
                value = "PATH_DISTANCE";
                break;
            case 3:
                value = "PATH_CONDITION";
                break;
            case 4:
                value = "PATH_NO_HIGHWAY";
                break;
            case 5:
                value = "PATH_HIGHWAY";
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Counts how many times the car plate hint has been added. RouteDescriber.buildPlanSummary
     * increments the same key, and an unset value reads as 0.
     */
    public static int getCarPlateWarningTimes() {
        Context context = BaseApplication.Companion.getContext();
        return PrefsUtils.getDefaultPref(context, "key_setting_car_plate_warning_times", 0);
    }

    /**
     * Reads whether a car plate is enabled through the application context, defaulting to false
     * when unset.
     */
    public static boolean isCarPlateEnabled() {
        Context context = BaseApplication.Companion.getContext();
        return PrefsUtils.getDefaultPref(context, "key_settings_enable_car_plate", Boolean.FALSE);
    }
}
