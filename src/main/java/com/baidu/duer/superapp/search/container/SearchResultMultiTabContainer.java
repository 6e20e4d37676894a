package com.baidu.duer.superapp.search.container;

import com.baidu.duer.superapp.core.container.MultiTabContainer;

/**
 * The search results ("search.result_multi_tab"): one tab per result module (each a "search.result_list"), opened
 * on the module the answer marks selected.
 */
public class SearchResultMultiTabContainer extends MultiTabContainer {
}
