package app.player.panel;

import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;

/**
 * Told the page of comments that CommentLoader fetched for the playing item (null when the request failed).
 */
public interface CommentCallback {
    void onCommentLoaded(CommentInfo<CommentListPayload> commentInfo);
}
