/* Stand-in for the Baidu Map SDK (walk/bike navigation engine, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    NET_ERR,
    PARSE_FAIL,
    DISTANCE_MORE_THAN_50KM,
    SERVER_UNUSUAL,
    FORWARD_AK_ERROR
}
