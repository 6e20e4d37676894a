/*
 * Holder for a response whose nested data object carries one enablePush flag.
 */
package com.baidu.duer.superapp.core.bean;

public class NavigationPushEnableBean {

    public class Data {
        public boolean enablePush;
    }

    public Data data;

}
