/*
 * Data model for a response whose data holds a list of resources; each resource's payload carries
 * an icon with an image URL and a click URL. Every nested bean is Serializable.
 */
package com.baidu.duer.superapp.bean;

import com.baidu.duer.superapp.network.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class VipInfoResult extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        public List<ResourceBean> resources;
    }

    public static class ResourceBean implements Serializable {
        public Payload payLoad;
    }

    public static class Payload implements Serializable {
        public Icon icon;
    }

    public static class Icon implements Serializable {
        public String imageUrl;

        public String clickUrl;
    }

}
