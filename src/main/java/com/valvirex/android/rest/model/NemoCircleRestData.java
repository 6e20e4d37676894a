/*
 * A mutable holder for a circle as the REST layer describes it: the device, the manager, community
 * user and device lists, and rules. It has no persistence or parcel support and only stores what
 * its setters receive.
 */
package com.valvirex.android.rest.model;

import java.util.ArrayList;
import java.util.List;

public class NemoCircleRestData {


    private long id;

    private UserDevice nemo;
    private UserProfile manager;
    private List<CommunityUser> users;
    private List<CommunityNemo> nemos;
    /**
     * Declared as ArrayList rather than List, so callers must pass an ArrayList. toString leaves
     * it out.
     */
    private ArrayList<CommunityRules> rules;

    public ArrayList<CommunityRules> getRules() {
        return rules;
    }

    public void setRules(ArrayList<CommunityRules> rules) {
        this.rules = rules;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public UserDevice getNemo() {
        return nemo;
    }

    public void setNemo(final UserDevice nemo) {
        this.nemo = nemo;
    }

    public UserProfile getManager() {
        return manager;
    }

    public void setManager(UserProfile manager) {
        this.manager = manager;
    }

    public List<CommunityUser> getUsers() {
        return users;
    }

    public void setUsers(final List<CommunityUser> users) {
        this.users = users;
    }

    public List<CommunityNemo> getNemos() {
        return nemos;
    }

    public void setNemos(final List<CommunityNemo> nemos) {
        this.nemos = nemos;
    }


    @Override
    public String toString() {
        // rules is not included in this string.
        return "NemoCircleRestData [id=" + id + ", nemo=" + nemo + ", manager=" + manager
                + ", users=" + users + ", nemos=" + nemos + "]";
    }
}
