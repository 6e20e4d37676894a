/*
 * String constants naming how a phone call succeeded, with a marker annotation for tagging values
 * of this kind.
 */
package com.baidu.duer.superapp.business.phonecall.card.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打电话成功方式
 */
public class PhoneCallSuccessType {

    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_NAME = "name";
    public static final String TYPE_QUERY = "query";
    public static final String TYPE_CLICK = "click";


    /**
     * With SOURCE retention and no members, the annotation is dropped at compile time and carries
     * no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
