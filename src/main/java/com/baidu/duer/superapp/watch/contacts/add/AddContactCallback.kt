/*
 * Callbacks for the add-contact screen: submit, report failure or success, go back.
 */
package com.baidu.duer.superapp.watch.contacts.add

interface AddContactCallback {
    fun onSubmitClicked()
    fun showAddFailed()
    fun showAddSuccess()
    fun goBack()
}
