/*
 * Wraps one mutable Int so callers can share and change it.
 */
package app.call3

class IntHolder(var data: Int)
