/*
 * Groups the serializable parts of a comment message: who sent it, its title and text, a reply,
 * and the original comment with its source. The types are static nested classes, so each one
 * stands alone and holds no reference to an outer instance.
 */
package com.baidu.duer.superapp.message.bean.comment;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public static class Sender implements Serializable {
        /**
         * The baiduUid may be null, as the annotation marks.
         */
        @Nullable
        public String baiduUid;
        public String icon;
        public String name;
    }

    public static class Content implements Serializable {
        public String title;
        public String text;
    }

    public static class Reply implements Serializable {
        @JSONField(name = "reply_id")
        public String replyId;
        public String content;

    }

    public static class OriginComment implements Serializable {
        /**
         * The source holds the type, token, level, author, title and icon linked to the original
         * comment.
         */
        public Source source;
        public String content;

    }

    public static class Source implements Serializable {
        /**
         * The type, token and level are read as strings, so numeric values are not converted.
         */
        @JSONField(name = "source_type")
        public String sourceType;
        @JSONField(name = "source_token")
        public String sourceToken;
        @JSONField(name = "source_level")
        public String sourceLevel;
        public String author;
        public String title;
        public String icon;

    }
}
