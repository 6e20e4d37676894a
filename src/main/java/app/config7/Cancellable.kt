/*
 * Declares a single-method contract for objects whose ongoing work can be stopped.
 */
package app.config7

/**
 * 可以取消的接口
 *
 */
interface Cancellable {
    fun cancel()
}
