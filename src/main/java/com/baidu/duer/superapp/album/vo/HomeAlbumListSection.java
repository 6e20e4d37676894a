/*
 * Header entry of the album list that carries only its title text. isSection always returns true.
 */
package com.baidu.duer.superapp.album.vo;

public class HomeAlbumListSection implements HomeAlbumListItem {
    public final String title;

    public HomeAlbumListSection(String title) {
        this.title = title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
