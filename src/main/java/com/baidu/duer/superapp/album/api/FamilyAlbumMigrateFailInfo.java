/*
 * Reason text and suggested advice attached to a failed migration.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumMigrateFailInfo implements Serializable {
    public String text; //失败原因
    public String advice; //建议
}
