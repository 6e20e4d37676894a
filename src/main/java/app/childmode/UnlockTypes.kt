/*
 * Groups the string names of the four unlock types: arithmetic, any adult, specified person and
 * password.
 */
package app.childmode

object UnlockTypes {
    object UnlockTypeNames {
        const val ARITHMETIC_UNLOCK = "ARITHMETIC"
        const val ANY_ADULT_UNLOCK = "ANY_ADULT"
        const val SPECIFIED_PERSON_UNLOCK = "SPECIFIED_PERSON"
        const val PASSWORD_UNLOCK = "PASSWORD"
    }
}
