/*
 * A single step whose process method returns a Boolean result.
 */
package app.handler

interface ProcessStep {
    fun process(): Boolean
}
