package quavoza;

import android.text.TextUtils;

/**
 * Turns a feed resource type (an audio item type name such as MUSIC) into the source type the comment service takes, as
 * the player's comment view model maps them (MUSIC -> Music, UNICAST -> Unicast, NEWS -> News; any other type has no
 * comments: null).
 */
public final class DbManager {
    private DbManager() {
    }

    public static String toCommentType(String resourceType) {
        if (TextUtils.equals(resourceType, "MUSIC")) {
            return "Music";
        } else if (TextUtils.equals(resourceType, "UNICAST")) {
            return "Unicast";
        } else if (TextUtils.equals(resourceType, "NEWS")) {
            return "News";
        }
        return null;
    }
}
