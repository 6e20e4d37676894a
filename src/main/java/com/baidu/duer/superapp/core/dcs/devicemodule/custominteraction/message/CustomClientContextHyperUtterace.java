package com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A phrase (or phrases) the user may say on the current screen, and the link it opens.
 */
public class CustomClientContextHyperUtterace implements Serializable {
    public List<String> utterances = new ArrayList<>();
    public String url;

    public CustomClientContextHyperUtterace() {
    }

    public CustomClientContextHyperUtterace(String utterance, String url) {
        this.utterances.add(utterance);
        this.url = url;
    }

    public CustomClientContextHyperUtterace(List<String> utterances, String url) {
        if (utterances != null) {
            this.utterances.addAll(utterances);
        }
        this.url = url;
    }
}
