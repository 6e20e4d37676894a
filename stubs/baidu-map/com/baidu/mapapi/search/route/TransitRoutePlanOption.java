/* Stand-in for the Baidu Map SDK (search service, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    public enum TransitPolicy {
        EBUS_TIME_FIRST,
        EBUS_TRANSFER_FIRST,
        EBUS_WALK_FIRST,
        EBUS_NO_SUBWAY
    }

    public PlanNode mFrom;
    public PlanNode mTo;
    public String mCityName;
    public TransitPolicy mPolicy = TransitPolicy.EBUS_TIME_FIRST;

    public TransitRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        mCityName = city;
        return this;
    }

    public TransitRoutePlanOption policy(TransitPolicy policy) {
        mPolicy = policy;
        return this;
    }
}
