/*
 * Wraps a single participant count in a serializable object.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class ParticipantCount implements Serializable {
    /*
     * 会议成员数量变化回调
     */
    public int count;
}
