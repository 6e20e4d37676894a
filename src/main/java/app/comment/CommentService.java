package app.comment;

import com.baidu.duer.superapp.service.comment.bean.CommentCountListPayload;
import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;
import com.baidu.duer.superapp.service.comment.bean.StatusPayload;
import com.baidu.duer.superapp.service.danmaku.DanmakuInfo;

import java.util.List;

/**
 * Comment service, implemented by comment.CommentProviderImpl and bound by CommentServiceRegistrar: comment counts and
 * pages of a played item, likes, the comment web page, the item types that take comments, and the click statistics.
 */
public interface CommentService {
    CommentInfo<CommentCountListPayload> getCommentCount(String sourceType, String sourceToken, String sourceLevel);

    CommentInfo<StatusPayload> upComment(String sourceType, String sourceToken, String sourceLevel, String replyId,
                                         boolean cancelUp);

    List<DanmakuInfo> toDanmakuList(CommentInfo<CommentListPayload> commentInfo);

    CommentInfo<CommentListPayload> getCommentList(String sourceType, String sourceToken, String sourceLevel, int page,
                                                   int pageSize);

    CommentInfo<CommentListPayload> getDefaultSizeCommentList(String sourceType, String sourceToken,
                                                              String sourceLevel, int page);

    void openCommentPage(String sourceType, String sourceLevel, String sourceToken);

    boolean isSupportedSourceType(String sourceType);

    void reportCommentClicked(String sourceType, String sourceLevel, String sourceToken);
}
