/*
 * A course list with a config version tag, where each mCourse describes one video with its
 * priority, cover and url. Both classes are Serializable, so the whole list can be serialized at
 * once.
 */
package com.valvirex.android.rest.model;

import java.io.Serializable;
import java.util.List;

public class Classroom implements Serializable {
    public String config_tag;//配置文档版本
    public List<mCourse> course_list;

    public static class mCourse implements Serializable {

        public String desc;//视频内容描述
        public int priority;//优先级，值越大显示优先级高
        public String thumbnail;//封面缩略图url
        public String url;//视频url
        public long video_duration;//时长

        @Override
        public String toString() {
            return "mCourse{" +
                    "desc='" + desc + '\'' +
                    ", priority=" + priority +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", url='" + url + '\'' +
                    ", video_duration='" + video_duration + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // course_list is printed through List.toString, which calls each mCourse toString; a null
        // list prints as null.
        return "Classroom{" +
                "config_tag='" + config_tag + '\'' +
                ", course_list=" + course_list +
                '}';
    }
}
