/*
 * Models a music resource reply: a VIP flag, a play-all action with a url and text, a title,
 * subtitle and hint, and a song list. Each song carries its own url, image, texts and playable
 * flag. No @JSONField names are used, so keys bind to field names as written.
 */
package com.baidu.duer.superapp.qplay.bean;

import java.io.Serializable;
import java.util.List;

public class QQMusicResourceInfo implements Serializable{

    public int status;
    public String message;
    public Data data;

    public static class Data implements Serializable{

        public boolean isGreenVip;
        public PlayData playAll;
        public String hint;
        public String title;
        public String subtitle;
        public List<Song> songList;

    }

    public static class PlayData implements Serializable{

        public String url;
        public String text;
    }

    public static class Song implements Serializable{

        public String image;
        public String subtitle;
        public String title;
        public String url;
        public boolean playable;
    }
}
