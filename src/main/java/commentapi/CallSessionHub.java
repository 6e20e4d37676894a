package commentapi;

import android.util.Log;

import com.baidu.duer.superapp.service.comment.bean.CommentCountListPayload;
import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;
import com.baidu.duer.superapp.service.comment.bean.StatusPayload;

/**
 * Comment API client: the comment counts, pages and likes of a played item, each answered as a CommentInfo (a DCS-style
 * header and its payload). No transport or endpoint for these requests is known, so none is sent: each answers no
 * result (null), as an unreachable comment server would, and is logged.
 */
public final class CallSessionHub {
    private static final String TAG = "CommentApi";

    private CallSessionHub() {
    }

    public static CommentInfo<CommentCountListPayload> getCommentCount(String sourceType, String sourceToken,
                                                                       String sourceLevel) {
        return unanswered("count", sourceType, sourceToken);
    }

    public static CommentInfo<StatusPayload> upComment(String sourceType, String sourceToken, String sourceLevel,
                                                       String replyId, boolean cancelUp) {
        return unanswered(cancelUp ? "cancel like" : "like", sourceType, sourceToken);
    }

    public static CommentInfo<CommentListPayload> getCommentList(String sourceType, String sourceToken,
                                                                 String sourceLevel, int page, int pageSize) {
        return unanswered("list page " + page, sourceType, sourceToken);
    }

    public static CommentInfo<CommentListPayload> getCommentList(String sourceType, String sourceToken,
                                                                 String sourceLevel, int page) {
        return unanswered("list page " + page, sourceType, sourceToken);
    }

    private static <T> CommentInfo<T> unanswered(String request, String sourceType, String sourceToken) {
        Log.i(TAG, "no comment server for " + request + " of " + sourceType + "/" + sourceToken);
        return null;
    }
}
