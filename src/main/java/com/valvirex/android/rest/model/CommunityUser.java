package com.valvirex.android.rest.model;

import java.util.List;

/**
 * A user's membership in a circle as the server sends it (NemoCircleRestData.users): the user and the rights
 * the user has there.
 */
public class CommunityUser {

    private UserProfile user;
    private List<CommunityRules> rules;

    public UserProfile getUser() {
        return user;
    }

    public List<CommunityRules> getRules() {
        return rules;
    }
}
