/*
 * Data holder listing devices by sn, each with a flag for whether a guide should be shown; the
 * no-argument constructor leaves that flag true.
 */
package com.baidu.duer.superapp.device.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DmaUserGuideBean {

    public  List<DmaItem> list;

    @Keep
    public static class DmaItem {
        public String sn;
        public Boolean isNeedShowGuide = true;

        public DmaItem(String sn, Boolean isNeedShowGuide) {
            this.sn = sn;
            this.isNeedShowGuide = isNeedShowGuide;
        }
        public DmaItem() {}
    }

}
