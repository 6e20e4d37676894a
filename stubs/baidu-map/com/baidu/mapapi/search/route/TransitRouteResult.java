/* Stand-in for the Baidu Map SDK (search service, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private List<TransitRouteLine> routeLines = new ArrayList<>();

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }

    public void setRouteLines(List<TransitRouteLine> routeLines) {
        this.routeLines = routeLines;
    }
}
