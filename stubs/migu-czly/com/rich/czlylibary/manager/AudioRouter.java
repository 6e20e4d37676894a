/* Stand-in for the Migu music SDK's local music index (com.rich.czlylibary.manager, minified here as AudioRouter): the
 * SDK scans the phone's songs into its own index; that index is not part of this build, so every query answers an
 * empty library. */
package com.rich.czlylibary.manager;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;

import java.util.ArrayList;
import java.util.List;

public final class AudioRouter {
    private AudioRouter() {
    }

    public static List<MusicInfo> queryAllMusic() {
        return new ArrayList<>();
    }

    public static List<MusicInfo> queryMusicFrom(String id, int from) {
        return new ArrayList<>();
    }

    public static List<AlbumNew> queryAlbums() {
        return new ArrayList<>();
    }

    public static List<SingerNew> querySingers() {
        return new ArrayList<>();
    }

    public static List<FolderNew> queryFolders() {
        return new ArrayList<>();
    }

    public static MusicFolder queryMusicFolder() {
        return new MusicFolder();
    }

    public static AllInfoFromLocalMusicData queryAllInfo() {
        return new AllInfoFromLocalMusicData();
    }
}
