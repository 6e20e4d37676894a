/*
 * Holds one audio item's token, album and item ids, and its favorite and playing flags.
 */
package com.baidu.duer.superapp.service.audio;

import androidx.annotation.Keep;

@Keep
public class AudioBean {
    public String token;
    public String audioAlbumId;
    public String audioItemId;
    public boolean isFavorite;
    public boolean isPlaying;
}
