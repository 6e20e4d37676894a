/*
 * Event that carries a single directive as an immutable string.
 */
package com.baidu.duer.superapp.core.event

class DirectiveEvent(
    val directive: String
)
