/*
 * Response whose data lists resources, each a Header plus a Payload carrying defaultDeviceId; data
 * and resources stay null when absent.
 */
package com.baidu.duer.superapp.audio.bean;

import java.io.Serializable;
import java.util.List;

public class InterconnectGetterResp extends BaseResp {

    public static class InterconnectGetterData  implements Serializable{
        public Header header;
        public Payload payload;
    }

    public static class Payload implements Serializable{
        public String defaultDeviceId;
    }

    public static class Resp implements Serializable{
        public List<InterconnectGetterData> resources;
    }

    public Resp data;
}
