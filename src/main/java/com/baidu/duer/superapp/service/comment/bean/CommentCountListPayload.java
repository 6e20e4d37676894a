/*
 * Maps a JSON count_list array in which each entry gives a resource, its comment count and an
 * is_success flag. JSONField binds the snake_case keys to the camelCase fields.
 */
package com.baidu.duer.superapp.service.comment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CommentCountListPayload implements Serializable {
    @JSONField(name = "count_list")
    public List<CountInfo> countList;

    public static class CountInfo implements Serializable {
        public String resource;
        public long count;
        @JSONField(name = "is_success")
        public boolean isSuccess;
    }
}
