/*
 * Holds the page name string PeldeLinHomePage, for use as a route.
 */
package app.router

object PeldeLinRoute { //页面名称
    const val DICT_PEN_HOME_PAGE = "PeldeLinHomePage"
}
