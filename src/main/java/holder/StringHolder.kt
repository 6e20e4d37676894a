/*
 * Mutable box holding a nullable string that callers can read and reassign.
 */
package holder

class StringHolder(var value: String?)
