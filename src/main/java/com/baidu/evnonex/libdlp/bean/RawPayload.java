package com.baidu.evnonex.libdlp.bean;

/**
 * A status frame of the server's to-client stream: {"status":N,"body":{...}}. Status 0 means
 * online, -200 means the device is not online yet.
 */
public class RawPayload extends Payload {
    private int status;
    private String msg;
    private Body body;

    public static class Body {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
