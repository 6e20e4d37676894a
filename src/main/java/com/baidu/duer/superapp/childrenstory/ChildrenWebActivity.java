package com.baidu.duer.superapp.childrenstory;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;

/**
 * The children's story web page: the common web page with the address ("web_url") and web view type
 * ("webview_type") its callers pass (the baby plan, the story pages the web pages open).
 */
@Route(path = "/childrenstory/ChildrenWebActivity")
public class ChildrenWebActivity extends CommonWebActivity {
}
