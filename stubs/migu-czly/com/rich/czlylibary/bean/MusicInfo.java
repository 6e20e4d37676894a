/* Stand-in for the Migu music SDK's song bean com.rich.czlylibary.bean.MusicInfo: the song's id and its listen URL. */
package com.rich.czlylibary.bean;

public class MusicInfo {
    public String musicId;
    public String listenUrl;
}
