/*
 * Token data with its validity time and remaining ad time, both held as whole ints.
 */
package com.baidu.duer.superapp.album.api;

import java.io.Serializable;

public class HomeAlbumVideoTokenInfo implements Serializable {

    /**
     * 有效时间
     */
    public int ltime;

    /**
     * token
     */
    public String adToken;

    /**
     * 广告剩余时间
     */
    public int adTime;
}
