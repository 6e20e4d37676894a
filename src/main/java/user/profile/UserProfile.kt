/*
 * Holds a mutable user name, an integer gender and a Long birthday, each nullable.
 */
package user.profile

class UserProfile(
    var userName: String?,
    var gender: Int?,
    var birthday: Long?
)
