package com.baidu.dueros.libopenapi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tag list answer of the open API; the whole body is this bean (status, code, data).
 */
public class UnicastTagList implements Serializable {
    private int status;
    private String code;
    private String msg;
    private List<Tag> data;

    public static class Tag implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Tag> getData() {
        return data;
    }
}
