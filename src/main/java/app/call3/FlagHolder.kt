/*
 * Holds one immutable Boolean enable flag so it can be passed as one object.
 */
package app.call3

class FlagHolder(val enable: Boolean)
