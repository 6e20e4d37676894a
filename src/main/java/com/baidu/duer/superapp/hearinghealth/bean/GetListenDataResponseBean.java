/*
 * Response envelope for the listening-data query: data holds one page of HearingHealthData records
 * and whether more pages follow.
 */
package com.baidu.duer.superapp.hearinghealth.bean;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GetListenDataResponseBean extends BaseEntity {
    public GetListenDataBean data;

    public static class GetListenDataBean implements Serializable {
        public boolean has_next_page;
        public List<HearingHealthData> listen_data;
    }
}
