package com.baidu.duer.superapp.business.phonecall.devicemodule.contacts.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

/**
 * The SearchContact directive's payload: the names the user asked for.
 */
public class SearchContactPayload extends Payload {
    private List<String> candidateNames;

    public List<String> getCandidateNames() {
        return candidateNames;
    }

    public void setCandidateNames(List<String> candidateNames) {
        this.candidateNames = candidateNames;
    }
}
