/*
 * Response listing resources, each made of a Header and a Payload. The payload's own status and
 * msg are separate from the outer BaseResp ones, and category travels alongside them.
 */
package com.baidu.duer.superapp.audio.bean;

import java.io.Serializable;
import java.util.List;

public class InterconnectSetterResp extends BaseResp {

    public static class InterconnectSetterData  implements Serializable{
        public Header header;
        public Payload payload;
    }

    public static class Payload implements Serializable{
        public String msg;
        public int status;
        public String category;
    }

    public static class Resp implements Serializable{
        public List<InterconnectSetterData> resources;
    }

    public Resp data;
}
