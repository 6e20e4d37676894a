/*
 * Validates and classifies user ids that may end with an @ suffix. UID_SUFFIX_PATTERN splits an id
 * into a prefix and a trailing @word suffix. checkUid accepts only the @SOFT, @HARD and @TEL
 * suffixes and strips @TEL, while parseUri maps each suffix to an RtcUri subtype without
 * validating. In checkUid, both the whole id and the prefix must satisfy RtcInputLimit.UID, and
 * every violation throws IllegalArgumentException.
 */
package com.obvovik;

import android.text.TextUtils;
import android.util.Log;

import com.obvovik.open.RtcInputLimit;
import com.obvovik.open.RtcUri;
import com.obvovik.open.uri.RtcConferenceUri;
import com.obvovik.open.uri.RtcCustomerServiceUri;
import com.obvovik.open.uri.RtcSipUri;
import com.obvovik.open.uri.RtcTelUri;
import com.obvovik.open.uri.RtcUnknownUri;

import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtcUriParser {
    private static final Logger LOG = Logger.getLogger("RtcUri");

    public static String checkUid(String uid) {
        checkUidFormat(uid, uid);
        String finalId = uid;
        Matcher matcher = UID_SUFFIX_PATTERN.matcher(uid);
        if (matcher.find()) {
            String group1 = matcher.group(1);
            // The prefix may not contain another @, so a@b@SOFT is rejected even though its suffix
            // is allowed.
            if (group1.contains("@")) {
                throw new IllegalArgumentException("uid " + uid + " not allowed contain @ sign?");
            }
            String group2 = matcher.group(2);
            if (!"@SOFT".equals(group2)
                    && !"@HARD".equals(group2)
                    && !"@TEL".equals(group2)
            ) {
                throw new IllegalArgumentException("uid " + uid + " not allowed contain @ sign, see RtcUri subtype?");
            } else {
                checkUidFormat(group1, uid);
                if ("@TEL".equals(group2)) {
                    LOG.severe(Log.getStackTraceString(new UnsupportedOperationException("please use RtcTelUri construct used for " + uid)));
                    finalId = group1;
                }
            }
        } else if (uid.contains("@")) {
            throw new IllegalArgumentException("uid " + uid + " not allowed contain @ sign? ");
        }
        return finalId;
    }

    public static RtcUri parseUri(String uid) {
        Matcher matcher = UID_SUFFIX_PATTERN.matcher(uid);
        if (matcher.find()) {
            String group2 = matcher.group(2);
            if (!TextUtils.isEmpty(group2)) {
                String group1 = matcher.group(1);
                switch (group2) {
                    case "@CONFNO":
                        return new RtcConferenceUri(group1);
                    case "@SERVNO":
                        return new RtcCustomerServiceUri(group1);
                    case "@SIP":
                        return new RtcSipUri(group1);
                    case "@TEL":
                        return new RtcTelUri(group1);
                    case "@HARD":
                    case "@SOFT":
                        return new RtcUri(uid);
                    default:
                        return new RtcUnknownUri(group1);
                }
            } else {
                return new RtcUri(uid);
            }
        }
        return new RtcUri(uid);
    }

    /**
     * An empty or null appId passes only when skipNull is true; a non-empty one must contain a
     * match for RtcInputLimit.UID.
     */
    public static void checkAppId(String appId, boolean skipNull) {
        if (TextUtils.isEmpty(appId)) {
            if (!skipNull) {
                throw new IllegalArgumentException("appId is null");
            }
        } else if (!RtcInputLimit.UID.matcher(appId).find()) {
            throw new IllegalArgumentException("appId " + appId + " does not meet  RtcInputLimit.UID rules");
        }
    }

    /**
     * inputUid is used only in messages, so errors raised for a prefix still show the full id.
     */
    private static void checkUidFormat(String uid, String inputUid) {
        if (TextUtils.isEmpty(uid)) {
            throw new IllegalArgumentException("uid is null, input=" + inputUid);
        }
        Matcher matcher = RtcInputLimit.UID.matcher(uid);
        if (!matcher.find()) {
            throw new IllegalArgumentException("uid " + inputUid + "does not meet RtcInputLimit.UID rules");
        }
    }

    private static final Pattern UID_SUFFIX_PATTERN = Pattern.compile("^(.+)(@\\w+)$");
}
