/*
 * Mutable parameter bag for a device scan: a log id, the client ids to look for, and optional
 * flags and strings set through setters. Getters and setters hand over references as they are, so
 * the caller's clientIds list is shared, not copied.
 */
package com.baidu.duer.superapp.dlp.scan;

import java.util.List;

public class ScanParam {
    /**
     * Leaves every reference field null and useDumi false until the setters run.
     */
    public ScanParam() {
    }

    /**
     * Delegates with a null logId, so only clientIds is set.
     */
    public ScanParam(List<String> clientIds) {
        this(null, clientIds);
    }

    public ScanParam(String logId, List<String> clientIds) {
        this.logId = logId;
        this.clientIds = clientIds;
    }

    private String logId;

    private List<String> clientIds;

    /**
     * Defaults to false because it is a primitive; isUseDumi is its getter.
     */
    private boolean useDumi;

    private String mode;

    private String appVersion;

    private String operationSystem;

    private String noApp;

    public String getAppVersion() {
        return appVersion;
    }

    public List<String> getClientIds() {
        return clientIds;
    }

    public String getLogId() {
        return logId;
    }

    public String getMode() {
        return mode;
    }

    public String getNoApp() {
        return noApp;
    }

    public String getOperationSystem() {
        return operationSystem;
    }

    public boolean isUseDumi() {
        return useDumi;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setClientIds(List<String> clientIds) {
        this.clientIds = clientIds;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setNoApp(String noApp) {
        this.noApp = noApp;
    }

    public void setOperationSystem(String operationSystem) {
        this.operationSystem = operationSystem;
    }

    public void setUseDumi(boolean useDumi) {
        this.useDumi = useDumi;
    }
}
