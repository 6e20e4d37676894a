package ota;

/**
 * The answer of a firmware check a page asked for: status 0 checked (then whether an update is needed, its
 * description and version, and the version running), else failed with errMsg.
 */
public interface OtaCallback {
    void onCheckResult(int status, Boolean isNeedOTA, String firmwareDescription, String firmwareVersion,
                       String currentVersion, String errMsg);
}
