/*
 * One device album: its path, display name and the media items it holds, with the list never
 * starting out null.
 */
package com.baidu.duer.superapp.album.vo;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PhoneAlbumInfo {
    public String path;
    public String name;
    public List<PhoneAlbumMediaItem> mediaItems = new ArrayList<>();
}
