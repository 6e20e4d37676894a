/*
 * Parses a JSON charge-limit payload and shows at most one non-cancelable alert with a single
 * acknowledge button, explaining which call limit was reached. The exceed-limit-time flag is
 * checked first, and its message is filled with the maximum count and maximum duration from the
 * payload. Otherwise the prompt code is compared case-insensitively against two known values, each
 * with its own fixed message, and any other code shows nothing.
 */
package com.valvirex.android.utils;

import android.content.Context;

import com.valvirex.android.rest.model.json.CallChargeLimit;
import com.valvirex.vulture.business.dialog.IOSAlertDialog;
import com.valvirex.vulture.utils.JsonUtil;
import com.obvovik.call.R;

public class MeetingChargePrompt {

    public static void prompt(Context context, String info) {
        CallChargeLimit callChargeLimit = JsonUtil.toObject(info, CallChargeLimit.class);
        // A payload flagged as exceeding the time limit takes this branch even if its prompt field
        // also names one of the codes below.
        if (callChargeLimit.isExceedLimitTime()) {
            new IOSAlertDialog(context).builder()
                    .setTitle(context.getString(R.string.dialog_alert_title))
                    .setMsg(context.getString(R.string.home_nemo_session_exceed_limit_time, callChargeLimit.maxCount, callChargeLimit.maxDuration))
                    .setPositiveButton(context.getString(R.string.guide_i_got_it), null).setCancelable(false)
                    .show();
        } else if ("OFFICE_NEMO_SESSION_EXCEED_LIMIT_TIME".equalsIgnoreCase(callChargeLimit.prompt)) {
            new IOSAlertDialog(context).builder()
                    .setTitle(context.getString(R.string.dialog_alert_title))
                    .setMsg(context.getString(R.string.office_nemo_session_exceed_limit_time))
                    .setPositiveButton(context.getString(R.string.guide_i_got_it), null).setCancelable(false)
                    .show();
        } else if ("CONF_SESSION_EXCEED_LIMIT_TIME".equalsIgnoreCase(callChargeLimit.prompt)) {
            new IOSAlertDialog(context).builder()
                    .setTitle(context.getString(R.string.dialog_alert_title))
                    .setMsg(context.getString(R.string.conf_session_exceed_limit_time))
                    .setPositiveButton(context.getString(R.string.guide_i_got_it), null).setCancelable(false)
                    .show();
        }
    }
}
