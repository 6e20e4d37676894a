/*
 * Holds one danmaku entry: a comment with its author's portrait URL, a liked flag and a like
 * count, keyed by replyId.
 */
package com.baidu.duer.superapp.service.danmaku;

import java.io.Serializable;

public class DanmakuInfo implements Serializable {
    public String replyId;
    public String portraitUrl;
    public String comment;
    public boolean liked;
    public long likeCount;

    public DanmakuInfo(String replyId, String portraitUrl, String comment, boolean liked, long likeCount) {
        this.replyId = replyId;
        this.portraitUrl = portraitUrl;
        this.comment = comment;
        this.liked = liked;
        this.likeCount = likeCount;
    }

    @Override
    public String toString() {
        // Starts from Object's default class-and-hash text and leaves out replyId.
        return super.toString() + "{" +
                "portraitUrl='" + portraitUrl + '\'' +
                ", comment='" + comment + '\'' +
                ", liked=" + liked +
                ", likeCount=" + likeCount +
                '}';
    }
}
