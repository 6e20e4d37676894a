/*
 * Callback reporting whether pairing is possible, with an optional info map.
 */
package app.router2

interface RouterInfoCallback {
    fun onPairResult(canPaired: Boolean, duerRouterInfoMap: HashMap<String, Any>?)

}
