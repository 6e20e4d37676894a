package com.valvirex.android.rest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A device added to or removed from a circle, as a circle change notification names it: its name, avatar,
 * number, its admin's name and the rights it has there.
 */
public class NemoCircleAuthDevice implements java.io.Serializable {

    private long id;
    private String displayName;
    private String avatar;
    private String adminDisplayName;
    private String nemoNumber;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdminDisplayName() {
        return adminDisplayName;
    }

    public void setAdminDisplayName(String adminDisplayName) {
        this.adminDisplayName = adminDisplayName;
    }

    public String getNemoNumber() {
        return nemoNumber;
    }

    public void setNemoNumber(String nemoNumber) {
        this.nemoNumber = nemoNumber;
    }

    public List<CommunityRules> getAuthorityRules() {
        return authorityRules;
    }

    public void setAuthorityRules(List<CommunityRules> authorityRules) {
        this.authorityRules = authorityRules;
    }
}
