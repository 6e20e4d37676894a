package app.route;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.annotation.Immutable;
import cz.msebera.android.httpclient.conn.routing.RouteInfo;

import cz.msebera.android.httpclient.util.Asserts;

@Immutable
public class DefaultRouteComparator implements RouteComparator {

  @Override
  public int compare(final RouteInfo routeInfo1, final RouteInfo routeInfo2) {
    Asserts.notNull(routeInfo1, "Planned route");
    // Nothing established yet: only the planned route decides the result
    if (routeInfo2 == null || routeInfo2.getHopCount() < 1) {
      return classifyRoute(routeInfo1);
    }
    return routeInfo1.getHopCount() > 1 ? compareMultiHop(routeInfo1, routeInfo2) : compareDirect(routeInfo1, routeInfo2);
  }

  public int compareDirect(final RouteInfo route, final RouteInfo ref) {
    if (ref.getHopCount() > 1) {
      return -1;
    }
    if (!route.getTargetHost().equals(ref.getTargetHost())) {
      return -1;
    }
    if (route.isSecure() != ref.isSecure()) {
      return -1;
    }
    if (route.getLocalAddress() != null && !route.getLocalAddress().equals(ref.getLocalAddress())) {
      return -1;
    }
    return 0;
  }

  public int compareMultiHop(final RouteInfo route, final RouteInfo ref) {
    if (ref.getHopCount() <= 1) {
      return -1;
    }
    if (!route.getTargetHost().equals(ref.getTargetHost())) {
      return -1;
    }
    final int l1 = route.getHopCount();
    final int l2 = ref.getHopCount();
    if (l1 < l2) {
      return -1;
    }
    // All hops before the last one of the reference route must match
    for (int i = 0; i < l2 - 1; i++) {
      final HttpHost h1 = route.getHopTarget(i);
      final HttpHost h2 = ref.getHopTarget(i);
      if (!h1.equals(h2)) {
        return -1;
      }
    }
    if (l1 > l2) {
      return 4;
    }
    if (ref.isTunnelled() && !route.isTunnelled()) {
      return -1;
    }
    if (ref.isLayered() && !route.isLayered()) {
      return -1;
    }
    if (route.isTunnelled() && !ref.isTunnelled()) {
      return 3;
    }
    if (route.isLayered() && !ref.isLayered()) {
      return 5;
    }
    final boolean s1 = route.isSecure();
    final boolean s2 = ref.isSecure();
    if (s1 != s2) {
      return -1;
    }
    return 0;
  }

  public int classifyRoute(final RouteInfo route) {
    return (route.getHopCount() > 1) ? 2 : 1;
  }

}
