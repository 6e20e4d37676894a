/*
 * Mutable holder for one flag, openTab, which callers can change.
 */
package app.state

class TabState(var openTab: Boolean)
