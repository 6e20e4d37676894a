/*
 * Delete response on top of BaseEntity; data.success carries the outcome, and data stays null if
 * not assigned.
 */
package com.baidu.duer.ttschange.model;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class DeleteUserAudioResponseBean extends BaseEntity {

    public DataDTO data;

    public static class DataDTO implements Serializable {
        public boolean success;
    }
}
