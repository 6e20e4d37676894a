/*
 * Single-method callback that receives one Boolean through onJoinCircle.
 */
package app.circle

interface CircleJoinListener {
    fun onJoinCircle(joinCircle: Boolean)
}
