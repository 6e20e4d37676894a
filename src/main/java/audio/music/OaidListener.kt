/*
 * Callback that delivers an oaid value, which may be null.
 */
package audio.music

interface OaidListener {
    fun onOaid(oaid: String?)
}
