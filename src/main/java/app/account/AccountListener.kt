/*
 * Declares callbacks for login and for phone binding, each given the user name.
 */
package app.account

interface AccountListener {
    fun onLogin(userName: String)
    fun onPhoneBind(userName: String, phone: String)
}
