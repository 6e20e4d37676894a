/*
 * List entry wrapping one HomeAlbumInfo. isSection always returns false, so the list treats it as
 * media rather than as a header.
 */
package com.baidu.duer.superapp.album.vo;

import com.baidu.duer.superapp.album.api.HomeAlbumInfo;

public class HomeAlbumListMedia implements HomeAlbumListItem {
    public final HomeAlbumInfo homeAlbumInfo;

    public HomeAlbumListMedia(HomeAlbumInfo homeAlbumInfo) {
        this.homeAlbumInfo = homeAlbumInfo;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
