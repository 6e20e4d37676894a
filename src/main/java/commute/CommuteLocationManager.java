/*
 * Keeps one shared instance that tracks the device location and the saved home and company points.
 * It tells registered listeners when the commute data changes. LocationReceiver gets position
 * updates, and a changed position calls loadPoints. loadPoints rereads both addresses on a Captain
 * task, and a follow-up task notifies listeners. The isLoading flag allows only one load at a
 * time, and firstLocation forces a notification after a new position even when the points did not
 * move.
 */
package commute;

import app.task.Captain;
import app.task.Task;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.MapManager;
import com.baidu.duer.superapp.map.devicemodule.map.message.PoiData;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.concurrent.CopyOnWriteArrayList;

import app.map.RouteMapHelper;

public class CommuteLocationManager {

    /**
     * Created lazily by getInstance; volatile so the double-checked lock publishes a fully built
     * object.
     */
    private volatile static CommuteLocationManager INSTANCE;

    private PoiData homePoi;
    private PoiData companyPoi;

    /**
     * Set when a load is queued and cleared at the end of its second stage; while it is set,
     * further loadPoints calls return at once.
     */
    volatile boolean isLoading;

    /**
     * Copy-on-write so notifyListeners can iterate while listeners are added or removed on other
     * threads.
     */
    private CopyOnWriteArrayList<CommuteChangeListener> listeners;

    private BDAbstractLocationListener locationListener = new LocationReceiver();

    /**
     * True after a new position is seen; it makes the next load notify even if neither point
     * changed.
     */
    private boolean firstLocation;
    private LatLng lastLatLng;

    public CommuteLocationManager() {
        listeners = new CopyOnWriteArrayList<>();
    }

    public static CommuteLocationManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CommuteSettings.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommuteLocationManager();
                }
            }
        }
        return INSTANCE;
    }

    public void registerLocation() {
        MapManager.getInstance().requestLocationWithListener(locationListener);
    }

    public void unregisterLocation() {
        MapManager.getInstance().removeLocationListener(locationListener);
    }

    public void start() {
        // Takes the location MapManager already has; a null result leaves lastLatLng as it was.
        BDLocation loc = MapManager.getInstance().requestLocationWithListener(null);
        if (loc != null) {
            // Only the very first known position sets firstLocation here, so the initial load
            // notifies.
            if (lastLatLng == null) {
                firstLocation = true;
            }
            lastLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
        }
        loadPoints();
        // The listener is attached after the load is queued, so while that load is pending the
        // receiver's own loadPoints calls return early.
        MapManager.getInstance().addLocationListenerOnly(locationListener);
    }

    public void setPoints(PoiData companyPoi, PoiData homePoi, LatLng currentLoc) {
        this.companyPoi = companyPoi;
        this.homePoi = homePoi;
        this.lastLatLng = currentLoc;
    }

    /**
     * With both points null, the next load treats any non-null stored address as a change.
     */
    public void clearPoints() {
        homePoi = null;
        companyPoi = null;
    }

    public interface CommuteChangeListener {
        void onCommuteChanged(PoiData companyPoi, PoiData homePoi, LatLng currentLoc);
    }

    public void addListener(CommuteChangeListener listener) {
        // Duplicate registrations are ignored.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CommuteChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void loadPoints() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Captain.getInstance().submitFunction(new Task<Void, Boolean>() {
            @Override
            public Boolean apply(Void p) {
                // update becomes true when a fetched address is non-null and differs in latitude
                // or longitude from the point it replaces; a null fetch keeps the old point.
                boolean update = false;
                PoiData home = RouteMapHelper.getHomeAddress(BaseApplication.Companion.getAppContext());
                PoiData company = RouteMapHelper.getCompanyAddress(BaseApplication.Companion.getAppContext());
                if (home != null) {
                    if (companyPoi == null || companyPoi.latitude != home.latitude
                            || companyPoi.longitude != home.longitude) {
                        update = true;
                    }
                    companyPoi = home;
                }
                if (company != null) {
                    if (homePoi == null || homePoi.latitude != company.latitude
                            || homePoi.longitude != company.longitude) {
                        update = true;
                    }
                    homePoi = company;
                }
                if (update || firstLocation) {
                    return true;
                }
                return false;
            }
        }).then(new Task<Boolean, Void>() {
            @Override
            public Void apply(final Boolean update) {
                // If either point is still missing, listeners are told anyway, with null for that
                // point, and the update flag is not consulted.
                if (companyPoi == null || homePoi == null) {
                    notifyListeners(companyPoi, homePoi, lastLatLng);
                    isLoading = false;
                    firstLocation = false;
                    return null;
                }

                if (update) {
                    notifyListeners(companyPoi, homePoi, lastLatLng);
                }

                isLoading = false;
                firstLocation = false;
                return null;
            }
        }).executeDelayed(1000);
    }

    private void notifyListeners(PoiData company, PoiData home, LatLng currentLoc) {
        for (CommuteChangeListener listener : listeners) {
            listener.onCommuteChanged(company, home, currentLoc);
        }
    }

    private class LocationReceiver extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // Uses exact coordinate comparison: the first fix or any change sets firstLocation and
            // starts a reload; an identical fix clears firstLocation.
            if (lastLatLng == null
                    || lastLatLng.latitude != location.getLatitude()
                    || lastLatLng.longitude != location.getLongitude()) {
                firstLocation = true;
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                loadPoints();
            } else {
                firstLocation = false;
            }
        }
    }
}
