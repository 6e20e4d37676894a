/*
 * Masks an account name for display by hiding its middle behind "***"; a null or blank name gives
 * an empty string.
 */
package com.baidu.duer.superapp.core.utils

/**
 * 用户登录信息处理，诸如脱敏等
 */
class AccountUtils {
    companion object {
        /**
         * 脱敏账号名
         */
        fun maskAccount(accountName: String?): String {
            if (accountName.isNullOrBlank())
                return ""

            // Examples: "a" gives "a***a", "abcd" gives "a***d", and "abcdef" gives "ab***ef".
            if (accountName.length == 1)
                return accountName + "***" + accountName

            if (accountName.length <= 4)
                return "${accountName[0]}***${accountName[accountName.length - 1]}"

            val start = accountName.substring(0, 2)
            val end = accountName.substring(accountName.length - 2, accountName.length)
            return "$start***$end"
        }
    }
}
