/*
 * Plain holder pairing a circle id with a list of member entries; the setter keeps the caller's
 * list reference, so later changes to that list show through the getter.
 */
package com.valvirex.android.model;

import com.valvirex.android.rest.model.NemoCircleCollModel;

import java.util.ArrayList;

public class NemoCircleMemberModel {

    private long circleId; //圈子id

    private ArrayList<NemoCircleCollModel> collMode; //成员列表

    public long getCircleId() {
        return circleId;
    }

    public void setCircleId(long circleId) {
        this.circleId = circleId;
    }

    public ArrayList<NemoCircleCollModel> getCollMode() {
        return collMode;
    }

    public void setCollMode(ArrayList<NemoCircleCollModel> collMode) {
        this.collMode = collMode;
    }
}
