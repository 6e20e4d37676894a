package com.valvirex.android.rest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user added to or removed from a circle, as a circle change notification names it, with the rights the
 * user has there.
 */
public class NemoCircleAuthUser implements java.io.Serializable {

    private long id;
    private String displayName;
    private String picture;
    private List<CommunityRules> authorityRules = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public void setAuthorityRules(List<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }
}
