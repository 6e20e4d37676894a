/*
 * Carries the custom interaction context: a switch for general utterances, a list of hyper
 * utterances and free-form custom data. Defaults are general utterances enabled and both
 * collections empty.
 */
package com.baidu.duer.dcs.devicemodule.custominteraction.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI终端上传内容，包括热词和泛化语等信息
 */
public class CustomClientContextPayload extends Payload implements Serializable {
    public Boolean enableGeneralUtterances = true;
    public List<CustomClientContextHyperUtterace> hyperUtterances = new ArrayList();
    public Map<String, Object> customData = new HashMap();

    public CustomClientContextPayload() {
    }

    /**
     * Constructors that omit a field keep its default. A null passed in replaces the default
     * rather than falling back to it.
     */
    public CustomClientContextPayload(List<CustomClientContextHyperUtterace> hyperUtterances) {
        this.hyperUtterances = hyperUtterances;
    }

    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances) {
        this.enableGeneralUtterances = enableGeneralUtterances;
        this.hyperUtterances = hyperUtterances;
    }

    public CustomClientContextPayload(Boolean enableGeneralUtterances, List<CustomClientContextHyperUtterace> hyperUtterances, Map<String, Object> customData) {
        this.enableGeneralUtterances = enableGeneralUtterances;
        this.hyperUtterances = hyperUtterances;
        this.customData = customData;
    }
}
