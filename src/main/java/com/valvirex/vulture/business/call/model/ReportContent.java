package com.valvirex.vulture.business.call.model;

import java.io.Serializable;

/**
 * The body of a ReportEvent: which device reported, when, from which module, what, and details.
 */
public class ReportContent implements Serializable {

    private String device;
    private String time;
    private String module;
    private String content;
    private String details;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
