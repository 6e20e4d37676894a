package com.valvirex.android.rest.model.json;

public class CallChargeLimit {
    public static final String CONF_EXCEED_LIMIT_TIME = "CONF_SESSION_EXCEED_LIMIT_TIME";
    public static final String OFFICE_EXCEED_LIMIT_TIME = "OFFICE_NEMO_SESSION_EXCEED_LIMIT_TIME";
    /**
     * Only this prompt value makes isExceedLimitTime return true.
     */
    private static final String EXCEED_LIMIT_TIME = "HOME_NEMO_SESSION_EXCEED_LIMIT_TIME";
    /**
     * 最大通话次数，默认4次。
     */
    public int maxCount = 4;
    /**
     * 最大通话时长，默认30。
     */
    public int maxDuration = 30;
    /**
     * prompt，当试图拨打有收费限制的呼叫时，返回的提示词，例如"HOME_NEMO_SESSION_EXCEED_LIMIT_TIME"，可根据返回的值替换文本
     */
    public String prompt;

    /**
     * Return true if the prompt reports that the home nemo session exceeded the limit time.
     */
    public boolean isExceedLimitTime() {
        // Calling equals on the constant makes a null prompt return false instead of throwing.
        return EXCEED_LIMIT_TIME.equals(prompt);
    }

}
