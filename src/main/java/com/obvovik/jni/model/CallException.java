/*
 * Holds an exception report for one call: the call's index, the exception text and a list of URIs,
 * with a readable toString.
 */
package com.obvovik.jni.model;

import java.io.Serializable;
import java.util.List;

public class CallException implements Serializable {
    public int callIndex;
    public String exception;
    public List<String> urilist;

    @Override
    public String toString() {
        return "CallException{" +
                "callIndex=" + callIndex +
                ", exception='" + exception + '\'' +
                ", uriList=" + urilist +
                '}';
    }
}
