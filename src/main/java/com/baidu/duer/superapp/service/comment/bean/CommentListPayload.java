/*
 * Maps one page of a comment listing: paging info, totals, a detail comment, a hot list, and a
 * list of comments each with its replies. plus folds a later page into this object in place, so
 * pages can be gathered one after another. JSONField binds snake_case keys such as comment_count
 * and reply_list to the camelCase fields.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CommentListPayload implements Serializable {

    /**
     * Returns this object after changing it, never a new one; a null argument or a page that is
     * not newer leaves it untouched.
     */
    public CommentListPayload plus(CommentListPayload another) {
        if (another == null) {return this;}
        // Only a strictly higher page merges: when this.page is 2, a payload of page 2 or 1 is
        // ignored and page 3 is taken.
        if (another.page <= page) {return this;}
        // Scalar fields, detail and hotList are replaced by the newer page's values rather than
        // combined.
        page = another.page;
        pageSize = another.pageSize;
        sourceType = another.sourceType;
        sourceToken = another.sourceToken;
        isShow = another.isShow;
        commentCount = another.commentCount;
        isOver = another.isOver;
        detail = another.detail;
        hotList = another.hotList;
        // Items are appended only when both lists are non-null, and this.list must accept addAll.
        if (list != null && another.list != null) {
            list.addAll(another.list);
        }
        return this;
    }

    public int page;
    public int pageSize;
    public String sourceType;
    public String sourceToken;
    @JSONField(name = "is_show")
    public int isShow;
    @JSONField(name = "comment_count")
    public long commentCount;
    @JSONField(name = "is_over")
    public boolean isOver;

    public Comment detail;
    @JSONField(name = "hot_list")
    public List<Comment> hotList;
    public List<ListItem> list;

    public static class ListItem implements Serializable {
        public Comment detail;
        @JSONField(name = "reply_list")
        public List<Comment> replyList;
    }

    public static class Comment implements Serializable {
        @JSONField(name = "reply_id")
        public String replyId;
        public String avatar;
        public String uname;
        @JSONField(name = "is_author")
        public boolean isAuthor;
        @JSONField(name = "create_time")
        public String createTime;
        @JSONField(name = "hot_level")
        public boolean hotLevel;
        public String content;
        @JSONField(name = "like_count")
        public long likeCount;
        @JSONField(name = "is_uped")
        public boolean isUped;
        @JSONField(name = "dislike_count")
        public long dislikeCount;
        @JSONField(name = "reply_count")
        public long replyCount;
        @JSONField(name = "reply_to_uname")
        public String replyToUname;
        @JSONField(name = "reply_to_comment")
        public ReplyToComment replyToComment;
    }

    public static class ReplyToComment implements Serializable {
        @JSONField(name = "reply_id")
        public String replyId;
        public String uname;
        public String content;

    }
}
