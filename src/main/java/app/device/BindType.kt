/*
 * Wraps one integer bind type and shares one default constant.
 */
package app.device

class BindType(val type: Int) {
    companion object {
        const val typeDefault = 1
    }
}
