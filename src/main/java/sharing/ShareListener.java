package sharing;

import com.baidu.duer.share.ShareCallback;

/**
 * The listener a share service hands the share targets, told of success, failure or cancel (the share module's
 * ShareCallback).
 */
public interface ShareListener extends ShareCallback {
}
