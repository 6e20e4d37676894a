/*
 * Video token data: ltime, adTime and adToken as received.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class FamilyAlbumVideoTokenInfo implements Serializable {
    public int ltime;
    public int adTime;
    public String adToken;
}
