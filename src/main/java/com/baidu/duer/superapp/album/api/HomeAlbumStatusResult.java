/*
 * Response wrapper for an album status request, pairing errno and msg with the status data and
 * naming the error numbers that a caller can compare against errno.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumStatusResult implements Serializable {

    public static final int ERROR_FAMILY_OUTSIDE = 1017;
    /**
     * 获取用户组信息失败
     */
    public static final int ERROR_GET_FAMILY_INFO_FAILED = 1013;

    public static final int ERROR_DIRECTORY_LIMIT_ERROR = 2017;
    /**
     * u盘未创建
     */
    public static final int ERROR_DIRECTORY_NOT_CREATE = 2005;
    /**
     * 智能相册目录不存在，需要先创建
     */
    public static final int ERROR_DIRECTORY_NOT_FIND = 2006;


    public int errno;

    public String msg;

    public HomeAlbumStatusInfo data;
}
