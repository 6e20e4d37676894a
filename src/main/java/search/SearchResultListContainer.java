package search;

import home.list.DividerListContainer;

/**
 * One tab of the search results ("search.result_list"): the list of result cards the search screen builds per
 * result module, loaded from the module's data address or its inline data, like the common card list.
 */
public class SearchResultListContainer extends DividerListContainer {
}
