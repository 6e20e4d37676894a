/*
 * Payload that tells whether general utterances are enabled, holds a list of hyper-utterance
 * configurations and an optional map of extra data. The shorter constructors fill in defaults and
 * then hand off to the three-argument constructor.
 */
package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;
import java.util.Map;

public class CustomClientContextPayload extends Payload {

    /**
     * 是否启用通用表达
     */
    public Boolean enableGeneralUtterances;

    /**
     * 简化对话配置列表
     */
    public List<CustomClientContextHyperUtterace> hyperUtterances;

    public Map<String, Object> customData;

    public CustomClientContextPayload() {

    }

    public CustomClientContextPayload(List<CustomClientContextHyperUtterace> hyperUtterances) {
        // Passing only the list turns general utterances on, since this form fills in true.
        this(true, hyperUtterances);
    }

    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances) {
        // customData stays null when this constructor is used.
        this(enableGeneralUtterances, hyperUtterances, null);
    }

    /**
     * Stores the three references as given, with no copying or null checks.
     */
    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances, Map<String, Object> customData) {
        this.enableGeneralUtterances = enableGeneralUtterances;
        this.hyperUtterances = hyperUtterances;
        this.customData = customData;
    }

    public Boolean getEnableGeneralUtterances() {
        return enableGeneralUtterances;
    }

    public List<CustomClientContextHyperUtterace> getHyperUtterances() {
        return hyperUtterances;
    }

    public void setEnableGeneralUtterances(Boolean enableGeneralUtterances) {
        this.enableGeneralUtterances = enableGeneralUtterances;
    }

    public void setHyperUtterances(List<CustomClientContextHyperUtterace> hyperUtterances) {
        this.hyperUtterances = hyperUtterances;
    }
}
