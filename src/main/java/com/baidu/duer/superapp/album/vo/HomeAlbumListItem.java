/*
 * Lets one home album list mix section headers and media entries.
 */
package com.baidu.duer.superapp.album.vo;

public interface HomeAlbumListItem {
    boolean isSection();
}
