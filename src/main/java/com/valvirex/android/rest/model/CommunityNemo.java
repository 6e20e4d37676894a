package com.valvirex.android.rest.model;

import java.util.List;

/**
 * A device's membership in a circle as the server sends it (NemoCircleRestData.nemos): the device, its number
 * and the name its admin gave it there, and the rights set for it.
 */
public class CommunityNemo {

    private UserDevice nemo;
    private String nemoNumber;
    private String adminDisplayName;
    private List<CommunityRules> rules;

    public UserDevice getNemo() {
        return nemo;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public List<CommunityRules> getRules() {
        return rules;
    }
}
