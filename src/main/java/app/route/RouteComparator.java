package app.route;

import cz.msebera.android.httpclient.conn.routing.RouteInfo;

/**
 * Compares a planned route with the route established so far and tells the next step: -1 unreachable, 0 complete,
 * 1 connect to the target, 2 connect to the proxy, 3 tunnel to the target, 4 tunnel to the next proxy, 5 layer a
 * protocol over the tunnel.
 */
public interface RouteComparator {
    int compare(RouteInfo planned, RouteInfo current);
}
