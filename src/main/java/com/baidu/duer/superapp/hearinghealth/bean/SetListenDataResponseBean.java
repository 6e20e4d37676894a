/*
 * Response envelope for the listening-data upload; data.success reports whether the server
 * accepted it.
 */
package com.baidu.duer.superapp.hearinghealth.bean;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;

public class SetListenDataResponseBean extends BaseEntity {
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public boolean success;
    }
}
