/*
 * States of a load: idle, in progress, or failed.
 */
package com.baidu.duer.superapp.member.utilities

enum class LoadingState {
    NONE, LOADING, ERROR
}
