package com.valvirex.vulture.business.call.model;

/**
 * Remote uri privileges
 */
public class UriPrivilege {

    /**
     * means that privilege the user  not visible in the meeting
     */
    public static final int INVISIBLE = 1;
    /**
     * a user with this privilege can call others
     */
    public static final int CALL = 1 << 1;
    /**
     * a user with this privilege can watch others stream
     */
    public static final int WATCH = 1 << 2;
    /**
     * a user with this privilege is administrator, can add other to call , delete other from meeting
     */
    public static final int MANAGED = 1 << 3;

    /**
     * join privilege flags
     */
    public static int getPrivilege(int... privileges) {
        int newPrivilege = 0;
        // A null or empty argument list yields 0, meaning no privileges at all.
        if (privileges == null || privileges.length == 0) {
            return newPrivilege;
        }
        // Flags are OR-ed, so repeats do no harm: getPrivilege(CALL, WATCH, CALL) gives 2 | 4 = 6.
        for (int privilege : privileges) {
            newPrivilege |= privilege;
        }
        return newPrivilege;
    }

}
