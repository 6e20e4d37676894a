/*
 * Lists the four states a load can be in.
 */
package com.baidu.duer.superapp.childmode.util

enum class LoadingState {
    NONE,
    LOADING,
    ERROR,
    SUCCESS
}
