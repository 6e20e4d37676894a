/*
 * Status response: errno, message and status info, plus named errno codes to compare errno
 * against.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumStatusResult implements Serializable {
    /**
     * Other errno values have no named constant here.
     */
    public static final int ERROR_GET_FAMILY_INFO_FAILED = 1013;

    public static final int ERROR_FAMILY_OUTSIDE = 1017;

    public static final int ERROR_DIRECTORY_NOT_CREATE = 2005;

    public static final int ERROR_DIRECTORY_NOT_FIND = 2006;

    public static final int ERROR_DIRECTORY_LIMIT_ERROR = 2017;

    public int errno;
    public String msg;
    public FamilyAlbumStatusInfo data;
}
