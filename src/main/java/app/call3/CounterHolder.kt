/*
 * Wraps one mutable Int so it can be passed and updated by reference.
 */
package app.call3

class CounterHolder(var data: Int)
