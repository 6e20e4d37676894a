/*
 * Card data for a titled list of music entries, where each entry has cover, video and type-icon
 * URLs plus a list of playable music URLs. The card always reports itself valid. Entries compare
 * equal by id, icon and title only, so two entries that differ only in their media URLs or
 * music_list count as equal and hash alike.
 */
package com.baidu.duer.superapp.audio.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ImmersionMusicCardInfo extends BaseItemData {

    public String title;

    public String hint;

    public List<ImmersionMusicInfo> list;

    public String templateId;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public static class ImmersionMusicInfo implements Serializable {

        public String id;
        public String icon;
        public String title;
        public String detail_cover_url;
        public String detail_mp4_url;
        public String detail_type_icon;
        public List<ImmersionMusicUrl> music_list;


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ImmersionMusicInfo that = (ImmersionMusicInfo) o;
            return Objects.equals(id, that.id)
                    && Objects.equals(icon, that.icon)
                    && Objects.equals(title, that.title);
        }


        /**
         * Hashes the same three fields that equals compares, so equal entries always give the same
         * hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, icon, title);
        }


        public static class ImmersionMusicUrl implements Serializable {
            public String music_url;
        }
    }
}
