/* Stand-in for the Baidu Map SDK (search service, not available): a plain stand-in that lets the project code run. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    private int congestionDistance;
    private int lightNum;
    private int toll;
    private List<RouteNode> wayPoints;

    public int getCongestionDistance() {
        return congestionDistance;
    }

    public void setCongestionDistance(int congestionDistance) {
        this.congestionDistance = congestionDistance;
    }

    public int getLightNum() {
        return lightNum;
    }

    public int getToll() {
        return toll;
    }

    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public static class DrivingStep extends RouteStep {
        private String instructions;
        private RouteNode entrance;
        private RouteNode exit;
        private int direction;
        private int numTurns;
        private int[] trafficList;

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public void setExit(RouteNode exit) {
            this.exit = exit;
        }

        public int getDirection() {
            return direction;
        }

        public int getNumTurns() {
            return numTurns;
        }

        public int[] getTrafficList() {
            return trafficList;
        }

        public void setTrafficList(int[] trafficList) {
            this.trafficList = trafficList;
        }
    }
}
