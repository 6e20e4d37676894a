/*
 * Assembles spoken Chinese route summaries from map search results and the parsed voice request
 * (Nlu): a car, bike or walk description, a transit description built from each step's
 * instructions, and a plan summary for navigation. Durations and distances come from
 * DistanceFormatter. In the route and plan descriptions, an empty routeChoice is filled from the
 * stored route preference through RouteMapHelper and written back into the Nlu, so the caller's
 * object is changed. Every result has all hyphens removed before it is returned.
 */
package app.map;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.map.devicemodule.map.message.Nlu;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import java.util.List;

import app.util5.PrefsUtils;

public class RouteDescriber {

    public static String buildRouteDescription(String origin, String destination,
                                               RouteLine routeLine, Nlu nlu) {
        String route = "从" + origin + "出发";
        // Any travel mode other than BIKE or WALK, including unknown ones, is described as
        // driving.
        switch (nlu.travelMode) {
            case "BIKE":
                route = route + "骑车";
                break;
            case "WALK":
                route = route + "步行";
                break;
            case "DRIVE":
                route = route + "驾车";
                break;
            default:
                route = route + "驾车";
        }
        route = route + "前往" + destination + ",";
        // Congestion is only reported for a traffic-condition query on a driving route. Pattern
        // "0" rounds kilometres to whole numbers, so 2300 m reads as "2km" while 800 m reads as
        // "800m".
        if ("SEARCH_TRAFFIC_CONDITION".equals(nlu.action)
                && routeLine instanceof DrivingRouteLine) {
            DrivingRouteLine drivingRouteLine = (DrivingRouteLine) routeLine;
            if (drivingRouteLine.getCongestionDistance() <= 0) {
                route = route + "全程畅通";
            } else {
                route = route + "全程拥堵距离:"
                        + DistanceFormatter.formatDistanceWithPattern(drivingRouteLine.getCongestionDistance(),"0");
            }
        }
        // Avoiding highways wins over the cheap-fee choice, which wins over the route choice. A
        // choice no case matches, such as PATH_DEFAULT, adds no phrase.
        if (!nlu.preferHighway) {
            route = route + "不走高速";
        } else if ("CHEAP".equals(nlu.highwayFee)) {
            route = route + "少收费";
        } else {
            if (TextUtils.isEmpty(nlu.routeChoice)) {
                Context context = BaseApplication.Companion.getContext();
                nlu.routeChoice = RouteMapHelper.getRoutePreference(context);
            }
            switch (nlu.routeChoice) {
                case "PATH_SPEED":
                case "PATH_LESS_TRAFFIC_LIGHTS":
                    route = route + "最快路线";
                    break;
                case "PATH_CONDITION":
                    route = route + "最不堵路线";
                    break;
                case "PATH_DISTANCE":
                    route = route + "最短路线";
                    break;
                default:
                    break;
            }
        }
        // A distance query omits the duration and a duration query omits the distance; any other
        // action includes both.
        if (!"SEARCH_DISTANCE".equals(nlu.action)) {
            route = route + ",大约需要" + DistanceFormatter.formatDuration(routeLine.getDuration());
        }
        if (!"SEARCH_DURATION".equals(nlu.action)) {
            route = route + ",全程" + DistanceFormatter.formatDistanceCn(routeLine.getDistance());
        }
        // Strips hyphens from the whole sentence, place names included.
        route = route.replaceAll("-", "");
        return route;
    }

    public static String buildTransitDescription(String origin, String destination,
                                                 TransitRouteLine transitRouteLine, Nlu nlu) {
        String route = "";
        // When the origin is the literal "当前位置", the sentence has no starting point and begins at
        // the transit phrase.
        if (!"当前位置".equals(origin)) {
            route = "从" + origin + "出发";
        }
        route = route + "公交前往" + destination + ",大约需要"
                + DistanceFormatter.formatDuration(transitRouteLine.getDuration()) + ",";
        for (int i = 0; i < transitRouteLine.getAllStep().size(); i++) {
            route = route + transitRouteLine.getAllStep().get(i).getInstructions() + ",";
        }
        // A standalone digit '2' is spoken as '两'
        StringBuilder stringBuilder = new StringBuilder();
        char[] chars = route.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A 2 at the first or last position is never replaced, since both neighbours must
            // exist. "乘坐2路" becomes "乘坐两路", while "12站" and "25路" keep their digits.
            if (chars[i] == '2' && i > 0
                    && !Character.isDigit(chars[i - 1])
                    && i < chars.length - 1
                    && !Character.isDigit(chars[i + 1])) {
                stringBuilder.append('两');
                continue;
            }
            stringBuilder.append(chars[i]);
        }
        route = stringBuilder.toString();
        route = route.replaceAll("-", "");
        return route;
    }

    public static String buildPlanSummary(String destination, List<BNRoutePlanNode> passNodes, Nlu nlu) {
        String route = "为您规划前往" + destination + "的";
        if (!nlu.preferHighway) {
            route += "不走高速";
        } else if ("CHEAP".equals(nlu.highwayFee)) {
            route += "少收费";
        } else {
            if (TextUtils.isEmpty(nlu.routeChoice)) {
                Context context = BaseApplication.Companion.getContext();
                nlu.routeChoice = RouteMapHelper.getRoutePreference(context);
            }
            switch (nlu.routeChoice) {
                case "PATH_SPEED":
                case "PATH_LESS_TRAFFIC_LIGHTS":
                    route = route + "最快";
                    break;
                case "PATH_CONDITION":
                    route = route + "最不堵";
                    break;
                case "PATH_DISTANCE":
                    route = route + "最短";
                    break;
                default:
                    break;
            }
        }
        route = route + "路线";
        int carPlateWarningTimes = RouteMapHelper.getCarPlateWarningTimes();
        // Adds the car plate hint while no plate is enabled and the counter is 0 or 1, then stores
        // the counter plus one under the key getCarPlateWarningTimes reads. Starting from 0, the
        // hint is added on two calls and stops once the counter reaches 2.
        if (!RouteMapHelper.isCarPlateEnabled() && carPlateWarningTimes <= 1) {
            route = route + ",您可以在地图设置中输入车牌信息";
            PrefsUtils.putDefaultPref(BaseApplication.Companion.getContext(),
                    "key_setting_car_plate_warning_times", carPlateWarningTimes + 1);
        }
        // Each pass-through node name is followed by a comma, so the text ends with a trailing
        // comma; a null or empty list adds nothing.
        if (passNodes != null && !passNodes.isEmpty()) {
            route = route + ",途径";
            for (BNRoutePlanNode node : passNodes) {
                route = route + node.getName() + ",";
            }
        }
        route = route.replaceAll("-", "");
        return route;
    }
}
