/*
 * Loads comment pages for an audio item on a background task and hands each result to a callback.
 * load picks page 0 or the page after the stored result. It skips a request whose item/token/page
 * key is already pending. deliverResult drops any result whose key is no longer pending. The last
 * delivered result stays in commentInfo and drives paging for the next append.
 */
package app.audio4;

import android.text.TextUtils;

import app.task.Captain;
import app.task.Task;

import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.audio.bean.AudioInfo;
import com.baidu.duer.superapp.core.dcs.devicemodule.screen.message.RenderPlayerInfoPayload;
import com.baidu.duer.superapp.service.comment.bean.CommentInfo;
import com.baidu.duer.superapp.service.comment.bean.CommentListPayload;

import java.util.HashSet;
import java.util.Set;

import app.player.panel.CommentCallback;
import app.audio5.AudioManager2;
import app.comment.CommentService;

/**
 * 评论加载器：按页加载当前音频的评论，并把结果回调给调用方。
 */
public class CommentLoader {

    /**
     * Holds at most one key, because load empties the set before adding its own, so only the
     * latest request can deliver.
     */
    public final Set<String> pendingKeys = new HashSet<>();
    public CommentInfo<CommentListPayload> commentInfo;

    /**
     * Emptying the keys makes any in-flight result be discarded, and dropping commentInfo makes
     * the next append start again at page 0.
     */
    public void clear() {
        pendingKeys.clear();
        commentInfo = null;
    }

    public void load(String itemId, String sourceToken, boolean append, CommentCallback callback) {
        int page = 0;
        // Appending continues only when the stored result belongs to the audio now playing;
        // otherwise page 0 is loaded. A -1 from nextPage means there is nothing more to fetch.
        if (append && isCurrentAudio()) {
            page = nextPage();
            if (page <= -1) {
                return;
            }
        }

        // For item "a", token "t" and page 2 the key is "a_t_2".
        String key = itemId + "_" + sourceToken + "_" + page;
        if (pendingKeys.contains(key)) {
            return;
        }
        // Replacing rather than adding keys means an older request still running loses its key,
        // and its result will be ignored.
        pendingKeys.clear();
        pendingKeys.add(key);

        int loadPage = page;
        Captain.getInstance()
                .submitFunction((Task<Void, CommentInfo<CommentListPayload>>) v ->
                        fetchComments(itemId, sourceToken, loadPage, v))
                .then((Task<CommentInfo<CommentListPayload>, Void>) commentInfo_ ->
                        deliverResult(key, callback, commentInfo_))
                .start();
    }

    public static CommentInfo<CommentListPayload> fetchComments(String itemId, String sourceToken, int loadPage, Void v) {
        CommentService service = Skeleton.getInstance().generateServiceInstance(CommentService.class);
        return service.getDefaultSizeCommentList(itemId, sourceToken, "track", loadPage);
    }

    private Void deliverResult(String key, CommentCallback callback, CommentInfo<CommentListPayload> commentInfo_) {
        // 只处理仍在等待的请求，过期的结果直接丢弃
        if (pendingKeys.contains(key)) {
            pendingKeys.remove(key);
            this.commentInfo = commentInfo_;
            if (callback != null) {
                callback.onCommentLoaded(commentInfo_);
            }
        }
        return null;
    }

    /**
     * Compares the stored result's sourceToken with the current audio's item id; any missing piece
     * counts as not current.
     */
    public boolean isCurrentAudio() {
        AudioInfo info = AudioManager2.getInstance().getCurrentAudioInfo();
        return commentInfo != null && commentInfo.payload != null && info != null
                && info.payload != null
                && TextUtils.equals(commentInfo.payload.sourceToken, info.payload.getAudioItemId());
    }

    public int nextPage() {
        int page;
        if (commentInfo != null && commentInfo.payload != null
                && !commentInfo.payload.isOver) {
            page = commentInfo.payload.page + 1;
        } else {
            page = -1;
        }
        return page;
    }


    public CommentInfo<CommentListPayload> getCommentInfo() {
        return commentInfo;
    }
}
