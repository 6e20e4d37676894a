/*
 * Extends the base result with a list of DebugHelper2 entries exposed through a getter and setter.
 */
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.base.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

import debug.DebugHelper2;

public class BLQueryResoureVersionResult extends BLBaseResult {

    /**
     * Starts as an empty list, so the getter returns non-null until setVersions is given null; the
     * getter returns this same list, not a copy.
     */
    private List<DebugHelper2> versions = new ArrayList<>();

    public List<DebugHelper2> getVersions() {
        return versions;
    }

    public void setVersions(List<DebugHelper2> versions) {
        this.versions = versions;
    }

}
