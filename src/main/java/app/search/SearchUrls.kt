/*
 * Request paths for the search, hot and sug endpoints, sharing one versioned prefix.
 */
package app.search

/**
 * 搜索接口常量
 */
object SearchUrls {
    const val SEARCH_PATH: String = "/xiaoduapp/v3/search"
    const val HOT_PATH: String = "/xiaoduapp/v3/search/hot"
    const val SUG_PATH: String = "/xiaoduapp/v3/search/sug"
}
