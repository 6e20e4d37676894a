package app.util3

import java.security.MessageDigest

/**
 * The child-mode unlock password as it is stored in the settings: never the typed digits themselves,
 * but their MD5 digest in lower-case hex (a guess: the tree does not show the form the device compares).
 */
object DbManager {
    @JvmStatic
    fun encodePassword(pwd: String?): String? {
        if (pwd.isNullOrEmpty()) {
            return null
        }
        return MessageDigest.getInstance("MD5").digest(pwd.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
