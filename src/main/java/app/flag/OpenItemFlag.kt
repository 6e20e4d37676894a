/*
 * Wraps one read-only Boolean, hasOpenItem, with no other behaviour.
 */
package app.flag

class OpenItemFlag(val hasOpenItem: Boolean)
