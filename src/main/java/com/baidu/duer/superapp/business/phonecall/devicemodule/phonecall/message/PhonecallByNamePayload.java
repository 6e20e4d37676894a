/*
 * Payload that names the callees to dial by name, as a list of CandidateCallee entries plus the
 * SIM index and carrier to use.
 */
package com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.util.List;

public class PhonecallByNamePayload extends Payload {
    /**
     * Null after the no-argument constructor; the other constructor stores the given list itself,
     * not a copy.
     */
    private List<CandidateCallee> candidateCallees;

    // 使用的SIM卡编号
    private String useSimIndex = "";

    // 运营商信息
    private String useCarrier = "";

    public PhonecallByNamePayload() {
    }

    /**
     * Passing null for useSimIndex or useCarrier replaces their empty-string defaults with null.
     */
    public PhonecallByNamePayload(List<CandidateCallee> candidateCallees, String useSimIndex, String useCarrier) {
        this.candidateCallees = candidateCallees;
        this.useSimIndex = useSimIndex;
        this.useCarrier = useCarrier;
    }

    public List<CandidateCallee> getCandidateCallees() {
        return candidateCallees;
    }

    public String getUseCarrier() {
        return useCarrier;
    }

    public String getUseSimIndex() {
        return useSimIndex;
    }

    public void setCandidateCallees(List<CandidateCallee> candidateCallees) {
        this.candidateCallees = candidateCallees;
    }

    public void setUseCarrier(String useCarrier) {
        this.useCarrier = useCarrier;
    }

    public void setUseSimIndex(String useSimIndex) {
        this.useSimIndex = useSimIndex;
    }
}
