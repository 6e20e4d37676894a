/*
 * Shared string keys; as interface fields they are implicitly public, static and final.
 */
package com.obvovik.cdr;

public interface CallPropertyConst {
    String CLICK_OBSERVER = "click_observer";
    String RECENT = "recent";
    String FAMILY_LIST = "family_list";
    String DETAIL = "detail";
    String DIAL = "dial";
    String HOME_PAGE_SCROLL = "home_page_scroll";
    String INCOME_ACCEPT = "income_accept";
    String AUTO_OBSERVER = "auto_observer";
    String IM_LIST = "im_list";
}
