/*
 * Response wrapper around a migration task's progress, with error code and message.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumMigrateInfoResult implements Serializable  {
    public int errno;
    public String msg;
    public FamilyAlbumMigrateInfo data;
}
